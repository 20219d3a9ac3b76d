/*
 * A Label that resets its displayed text to a stored string on every act call, so a value passed
 * to updateText appears on the next frame.
 */
package com.belmenex.puzzle.qzyx30;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class IntroduceLabel extends Label {
	
	private String text;

	@Override
	public void act(float delta) {
		setText(text);
		super.act(delta);
	}

	public IntroduceLabel(CharSequence text, LabelStyle style) {
		super(text, style);
		this.text = text.toString();
	}
	
	public void updateText(String str) {
		text = str;
	}
	
}
