/*
 * Sizes an ImageButton along one axis to its texture's pixel size times a scale factor, setting
 * both the button and its image cell, and makes the image fit that area while keeping its aspect
 * ratio.
 */
package com.belmenex.puzzle.qzyx30.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Scaling;

/**
 * <p>
 * <b>文件说明：</b><br/>ui统一方法类
 */
public class UIUnity {

	public static void setImageButtonWidth(ImageButton imgBtn,Texture texture, float x) {
		imgBtn.setWidth(texture.getWidth() * x);
		imgBtn.getImageCell().width(texture.getWidth() * x);
		imgBtn.getImage().setScaling(Scaling.fit);
	}

	public static void setImageButtonHeight(ImageButton imgBtn, Texture texture,float y) {
		imgBtn.setHeight(texture.getHeight() * y);
		imgBtn.getImageCell().height(texture.getHeight() * y);
		imgBtn.getImage().setScaling(Scaling.fit);
	}

}
