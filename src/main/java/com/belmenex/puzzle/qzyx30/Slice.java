/*
 * Draws one piece of a picture as a scene2d actor, with its grid row and column, its bounds and an
 * int tag used to match pieces. Drawing reads the actor's own position and size, so the bounds set
 * at construction decide where it appears. When the border flag is on, the border texture fills
 * those bounds and the piece's region is drawn inset inside it. Each instance loads its own copy
 * of the border texture into its own skin, and dispose frees it.
 */
package com.belmenex.puzzle.qzyx30;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * <p>
 * <b>文件说明：</b><br/>单个碎片类
 * </p>
 */
public class Slice extends Actor {

	private static final String TAG = Slice.class.getSimpleName();
	private int row;// 所在图片碎片的行
	private int col;// 所在图片碎片的列
	private float sWidth;// 碎片宽度
	private float sHeight;// 碎片高度
	private float sX;// 左下角的x坐标
	private float sY;// 左下角的y坐标

	Skin mSkin = new Skin();

	private int tag;
	private TextureRegion mTextureRegion;
	ShapeRenderer sr;
	PerspectiveCamera camera;
	private DespicableScene scene;

	/**
	 * Pixels given up to the border, split evenly by integer division: a 100x100 slice draws its
	 * region at x+4, y+4, sized 92x92.
	 */
	private int border = 8;
	private boolean isDrawBorder = false;

	public void setDrawBorder(boolean isDraw) {
		this.isDrawBorder = isDraw;
	}

	public Slice(float pX, float pY, float pWidth, float pHeight, int pRow,
			int pCol, TextureRegion textureRegion, int tag,
			DespicableScene scene) {
		// The shorter constructor leaves bounds at zero, so a slice built only through it draws
		// with zero size until bounds are set.
		this(textureRegion, tag, scene);
		this.sX = pX;
		this.sY = pY;
		this.sWidth = pWidth;
		this.sHeight = pHeight;
		this.row = pRow;
		this.col = pCol;
		// draw uses getX/getWidth from the Actor, not sX/sWidth, so this call is what places the
		// piece on screen.
		setBounds(pX, pY, pWidth, pHeight);
	}

	public Slice(TextureRegion textureRegion, int tag, DespicableScene scene) {
		this.mTextureRegion = textureRegion;

		sr = new ShapeRenderer();

		camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());

		this.tag = tag;
		this.scene = scene;

		mSkin.add("border",
				new Texture(Gdx.files.internal("img/slice_border.png")));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);
		if (isDrawBorder) {
			batch.draw(mSkin.getRegion("border"), getX(), getY(), getWidth(),
					getHeight());
			batch.draw(mTextureRegion, getX() + border / 2, getY() + border
					/ 2, getWidth() - border, getHeight() - border);
		} else {
			batch.draw(mTextureRegion, getX(), getY(), getWidth(), getHeight());
		}
	}

	public boolean isTagEqual(int pTag) {
		// Tags 0 and -1 never match, even when this slice carries that same tag.
		if (pTag == 0 || pTag == -1) {
			return false;
		}

		if (tag == pTag) {
			return true;
		}
		return false;
	}

	public int getTag() {
		return tag;
	}

	/**
	 * Frees the border texture and the shape renderer that this slice made.
	 */
	public void dispose() {
		mSkin.dispose();
		sr.dispose();
	}
}
