/*
 * Pairs a scene2d Image with an int tag; compareTo orders by tag descending, so a sort puts the
 * largest tag first.
 */
package com.belmenex.puzzle.qzyx30.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageBean implements Comparable<ImageBean> {

	private Image image;
	private int tag;

	public ImageBean(Image image, int tag) {
		this.image = image;
		this.tag = tag;
	}

	public Image getImage() {
		return image;
	}

	public int getTag() {
		return tag;
	}

	@Override
	public int compareTo(ImageBean another) {

		return another.getTag() - tag;
	}
}
