/*
 * Shows a paged grid of puzzle levels, fifteen per page, and lets the player start an unlocked
 * level or spend points to unlock a locked one. The constructor works out the starting page from
 * the application's saved level, then builds the skin, fonts, arrow buttons and the two dialogs
 * once. show() rebuilds the batch and stage each time the screen appears and calls loadLevel() to
 * lay out the current page. The arrow listeners change mCurScreen and then call reCalcScreen() and
 * loadLevel() in that order, so the level range is current before the grid is rebuilt. Tapping a
 * locked level stores it in mOpenLevel before the confirm dialog reads it.
 */
package com.belmenex.puzzle.qzyx30;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.belmenex.puzzle.qzyx30.utils.UIUnity;

import java.util.ArrayList;
import java.util.List;

public class SelectLevelScreen implements Screen {

	private Stage stage;
	private SpriteBatch batch;
	/**
	 * images and tBtns are parallel lists: index k in each holds the image and the button for the
	 * same level, which clearData() relies on when it removes them in pairs.
	 */
	private List<Image> images;
	private List<TextButton> tBtns;

	private DisplayMetrics mDisplayMetrics;
	private Activity mContext;
	private PuzzleApplication mPuzzleApplication;
	private Vector2 mScaleVector;

	/**
	 * 1-based page number; page p holds levels (p-1)*15+1 through p*15.
	 */
	private int mCurScreen;
	/**
	 * Inclusive level range of the current page, set by reCalcScreen(); the maximum is clamped to
	 * the number of configured levels.
	 */
	private int mCurScreenMaxLevel;
	private int mCurScreenMinLevel;
	private int mTotalScreen;
	private Skin mSkin;
	private DespicableGame mDespicableGame;

	private static final String TAG = "SelectLevelScreen";

	int mScreenCount = 0;

	boolean isTouching;

	public Window openLevelDialogWin;
	private Window.WindowStyle mDialogStyle;
	public Label.LabelStyle style;
	public BitmapFont bFont;

	public ImageButton confirmImgBtn;
	public ImageButton okImgBtn;
	public ImageButton cancelImgBtn;
	public ImageButton prevImgBtn, nextImgBtn;
	public ImageButton prevDisableImgBtn, nextDisableImgBtn;

	public Label screenLabel;
	float disRollBack;
	float SELECT_STATE;
	// 是否处于回弹状态
	boolean isRollbackIng;
	// 是否已经按过返回键
	private boolean backHasTouched = false;

	// 玩家要开启的关卡
	private int mOpenLevel = 1;

	public enum ScreenStatus {
		FIRST, MIDDLE, LAST
	}

	float SELECT_CHAPTER_FIRST;
	float SELECT_CHAPTER_SECOND;
	float SELECT_CHAPTER_THIRD;
	float SELECT_CHAPTER_FOURTH;
	float SELECT_CHAPTER_FIFTH;

	// 用户开启一关需要的积分
	public final int OPEN_LEVEL_SCORE = 10;

	public Label openLevelLabel;
	public Label scoreLessLabel;

	public Window scoreLessDialogWin;

	/**
	 * 关卡界面的构造函数
	 * 
	 * @param despicableGame
	 * @param displayMetrics
	 * @param context
	 */
	public SelectLevelScreen(DespicableGame despicableGame,
			DisplayMetrics displayMetrics, Activity context) {
		this.mDisplayMetrics = displayMetrics;
		this.mContext = context;
		mPuzzleApplication = (PuzzleApplication) mContext
				.getApplicationContext();
		mScaleVector = mPuzzleApplication.getScale();

		// Ceiling division by 15 maps a level to its page: level 15 gives 29/15 = 1 and level 16
		// gives 30/15 = 2. The page count below rounds up the same way, e.g. 40 configured levels
		// give ceil(2.67) = 3 pages.
		mCurScreen = (mPuzzleApplication.getLevel() + 14) / 15;
		// 总屏数, 每屏15关
		mTotalScreen = (int) Math.ceil(ConfigManager.configs.size() / 15.0);

		mDespicableGame = despicableGame;
		backHasTouched = false;
		// 初始化皮肤加载
		mSkin = new Skin();
		// reCalcScreen must run before initResource and show, because loadLevel reads the range it
		// sets; screenLabel is still null here, so only the range is computed.
		reCalcScreen();
		initResource();
	}

	/**
	 * 计算当前屏幕显示的关卡界面
	 */
	public void reCalcScreen() {

		// 当前屏最大值
		mCurScreenMaxLevel = mCurScreen * 15;
		// 当前屏幕最小值
		mCurScreenMinLevel = mCurScreenMaxLevel - 15 + 1;

		// Clamps the last page when the level count is not a multiple of 15: with 40 levels, page
		// 3 gives min 31 and max 45, cut down to 40.
		if (mCurScreenMaxLevel > ConfigManager.configs.size())
			mCurScreenMaxLevel = ConfigManager.configs.size();

		// The label is null until initResource creates it, as during the constructor's call.
		if (screenLabel != null) {
			screenLabel.setText("[ " + mCurScreen + " - " + mTotalScreen
					+ " ]");
		}
	}

	/**
	 * 初始化资源
	 */
	public void initResource() {

		// Textures added under a name let the skin hand out drawables by the same name through
		// getDrawable, and mSkin.dispose() later frees them.
		mSkin.add("backNormal", new Texture(
				Gdx.files.internal("img/rovio_id_ms_button_arrow_back.png")));
		mSkin.add("backDown", new Texture(
				Gdx.files.internal("img/rovio_id_ms_button_arrow_back_down.png")));
		mSkin.add("forwardNormal", new Texture(
				Gdx.files.internal("img/rovio_id_ms_button_arrow_forward.png")));
		mSkin.add("forwardDown", new Texture(
				Gdx.files.internal("img/rovio_id_ms_button_arrow_forward_down.png")));
		// 确认
		mSkin.add("confirmNormal", new Texture(
				Gdx.files.internal("img/confirm_normal.png")));
		mSkin.add("confirmPress", new Texture(
				Gdx.files.internal("img/confirm_press.png")));
		mSkin.add("openLevelDialog", new Texture(
				Gdx.files.internal("img/back_dialog.png")));

		bFont = new BitmapFont(Gdx.files.internal("font/uifont.fnt"),
				Gdx.files.internal("font/uifont.png"), false);
		// The window style needs both the font and the dialog background, so it is built after
		// both are loaded and before the two dialog builders use it.
		mDialogStyle = new Window.WindowStyle(bFont, Color.RED,
				mSkin.getDrawable("openLevelDialog"));

		confirmImgBtn = new ImageButton(mSkin.getDrawable("confirmNormal"),
				mSkin.getDrawable("confirmPress"));

		// okImgBtn reuses the confirm textures, so both buttons are sized from this one texture.
		Texture texture = mSkin.get("confirmNormal", Texture.class);

		UIUnity.setImageButtonWidth(confirmImgBtn, texture, mScaleVector.x);
		UIUnity.setImageButtonHeight(confirmImgBtn, texture, mScaleVector.y);

		// 确定
		okImgBtn = new ImageButton(mSkin.getDrawable("confirmNormal"),
				mSkin.getDrawable("confirmPress"));
		UIUnity.setImageButtonWidth(okImgBtn, texture, mScaleVector.x);
		UIUnity.setImageButtonHeight(okImgBtn, texture, mScaleVector.y);

		// 取消
		mSkin.add("cancelNormal", new Texture(
				Gdx.files.internal("img/cancel_normal.png")));
		mSkin.add("cancelPress", new Texture(
				Gdx.files.internal("img/cancel_press.png")));

		texture = mSkin.get("cancelNormal", Texture.class);
		cancelImgBtn = new ImageButton(mSkin.getDrawable("cancelNormal"),
				mSkin.getDrawable("cancelPress"));
		UIUnity.setImageButtonWidth(cancelImgBtn, texture, mScaleVector.x);
		UIUnity.setImageButtonHeight(cancelImgBtn, texture, mScaleVector.y);

		// 字体
		Label.LabelStyle labelStyle = new Label.LabelStyle(bFont,
				bFont.getColor());
		labelStyle.fontColor = Color.WHITE;

		// 按钮字体样式
		TextButton.TextButtonStyle ts = new TextButton.TextButtonStyle();
		// A second font is loaded for the level buttons; it lives only inside this style, which is
		// why dispose() frees it separately.
		ts.font = new BitmapFont(Gdx.files.internal("font/uifont.fnt"),
				Gdx.files.internal("font/uifont.png"), false);

		// Registered by name so that loadLevel and screenLabel can look the styles up as
		// "textBtnstyle" and "labelStyle".
		mSkin.add("textBtnstyle", ts);
		mSkin.add("labelStyle", labelStyle);

		// 屏幕翻转
		Texture backTexture = mSkin.get("backNormal", Texture.class);
		prevImgBtn = new ImageButton(mSkin.getDrawable("backNormal"),
				mSkin.getDrawable("backDown"));

		UIUnity.setImageButtonWidth(prevImgBtn, backTexture, mScaleVector.x);
		UIUnity.setImageButtonHeight(prevImgBtn, backTexture, mScaleVector.y);

		// 上一屏
		prevImgBtn.addListener(new InputListener() {
			// Returning true from touchDown is what makes scene2d deliver the matching touchUp to
			// this listener; the same holds for every listener below.
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// 如果当前屏是第一屏
				if (mCurScreen == 1) {
					// Already on page 1: there is nothing to go back to, so only the arrow state
					// is reapplied.
					setArrowButtonStatus(ScreenStatus.FIRST);
					Log.d(TAG, "current screen is first screen");
				} else {
					// Page first, then range, then arrow state, then the grid, because loadLevel
					// uses the min and max that reCalcScreen has just set.
					mCurScreen--;
					reCalcScreen();

					if (mCurScreen == 1)
						setArrowButtonStatus(ScreenStatus.FIRST);
					else
						setArrowButtonStatus(ScreenStatus.MIDDLE);

					loadLevel();
					super.touchUp(event, x, y, pointer, button);
				}
			}
		});

		nextImgBtn = new ImageButton(mSkin.getDrawable("forwardNormal"),
				mSkin.getDrawable("forwardDown"));
		Texture forwardTexture = mSkin.get("forwardNormal", Texture.class);
		UIUnity.setImageButtonWidth(nextImgBtn, forwardTexture, mScaleVector.x);
		UIUnity.setImageButtonHeight(nextImgBtn, forwardTexture,
				mScaleVector.y);

		nextImgBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				// 如果是最后一屏
				if (mCurScreen == mTotalScreen) {
					// On the last page the arrow is hidden and the LAST state shows the disabled
					// forward image in its place.
					nextImgBtn.setVisible(false);
					Log.d(TAG, "current screen is last screen");
					setArrowButtonStatus(ScreenStatus.LAST);

				} else {
					// Mirror of the back arrow: from page 2 of 3 this moves to page 3,
					// recalculates the range 31 to max, and switches to LAST.
					mCurScreen++;
					reCalcScreen();

					if (mCurScreen == mTotalScreen)
						setArrowButtonStatus(ScreenStatus.LAST);
					else
						setArrowButtonStatus(ScreenStatus.MIDDLE);

					loadLevel();
					super.touchUp(event, x, y, pointer, button);
				}
			}
		});

		// 屏幕翻转按钮
		prevDisableImgBtn = new ImageButton(mSkin.getDrawable("backDown"));
		// The disabled arrows have only an up drawable and no listener; show() places them on the
		// active arrows' positions and setArrowButtonStatus makes one of each pair visible.
		UIUnity.setImageButtonWidth(prevDisableImgBtn, backTexture,
				mScaleVector.x);
		UIUnity.setImageButtonHeight(prevDisableImgBtn, backTexture,
				mScaleVector.y);

		nextDisableImgBtn = new ImageButton(mSkin.getDrawable("forwardDown"));
		UIUnity.setImageButtonWidth(nextDisableImgBtn, forwardTexture,
				mScaleVector.x);
		UIUnity.setImageButtonHeight(nextDisableImgBtn, forwardTexture,
				mScaleVector.y);

		screenLabel = new Label("[ " + mCurScreen + " - " + mTotalScreen
				+ " ]", mSkin, "labelStyle");
		// The page label is drawn at twice the scaled font size.
		screenLabel.setFontScale(screenLabel.getFontScaleX() * 2.0f
				* mScaleVector.x, screenLabel.getFontScaleY() * 2.0f
				* mScaleVector.y);

		// 消息提示
		openLevelLabel = new Label("亲, 确定要开启吗,将会扣除" + OPEN_LEVEL_SCORE
				+ "\n积分的哟!", labelStyle);
		openLevelLabel.setColor(Color.WHITE);
		openLevelLabel.setFontScale(
				openLevelLabel.getFontScaleX() * mScaleVector.x,
				openLevelLabel.getFontScaleY() * mScaleVector.y);

		// 不够分数提示
		scoreLessLabel = new Label("亲, 积分不充裕, 无法开启啦!", labelStyle);
		scoreLessLabel.setColor(Color.WHITE);
		scoreLessLabel.setFontScale(
				scoreLessLabel.getFontScaleX() * mScaleVector.x,
				scoreLessLabel.getFontScaleY() * mScaleVector.y);
		// Both dialogs position and attach the labels and buttons made above, so they must be
		// built after them.
		setOpenLevelDialog();
		setScoreLessDialog();

		// 第一屏
		if (mCurScreen == 1) {
			// Page 1 is tested first, so when there is only one page the FIRST state is chosen.
			setArrowButtonStatus(ScreenStatus.FIRST);

			// 最后一屏
		} else if (mCurScreen == mTotalScreen) {
			setArrowButtonStatus(ScreenStatus.LAST);

			// 其他屏
		} else {
			setArrowButtonStatus(ScreenStatus.MIDDLE);
		}
	}

	@Override
	public void dispose() {
		// batch and stage exist only once show() has run, so they are freed only then.
		if (stage != null) {
			batch.dispose();
			stage.dispose();
		}
		// Skin.dispose frees its Disposable resources, here the textures; the fonts are held
		// inside styles rather than as resources, so both are disposed directly.
		mSkin.dispose();
		bFont.dispose();
		mSkin.get("textBtnstyle", TextButton.TextButtonStyle.class).font.dispose();
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void show() {
		// 后退键开始时没有按下
		backHasTouched = false;
		// The last show's batch and stage are freed before new ones are made.
		if (stage != null) {
			batch.dispose();
			stage.dispose();
		}
		// 新建画布
		this.batch = new SpriteBatch();
		// 储存关卡图形和按钮
		this.images = new ArrayList<Image>();
		// Fresh lists go with the new stage; actors from the previous stage are not carried over.
		this.tBtns = new ArrayList<TextButton>();

		// Loaded on the first show only: the skin keeps the drawables it made from them.
		if (!mSkin.has("levelBg", Texture.class)) {
			mSkin.add("levelBg", new Texture(
					Gdx.files.internal("img/level_select_bg.png")));
			mSkin.add("lock", new Texture(Gdx.files.internal("img/lock.png")));
			mSkin.add("unlock", new Texture(Gdx.files.internal("img/unlock.png")));
		}

		// Centres the arrows vertically; right puts the forward arrow 20 scaled pixels from the
		// right edge, e.g. width 1280, scale 1 and a 100-wide button give x = 1160.
		float top = (mDisplayMetrics.heightPixels - prevImgBtn.getHeight())
				/ 2.0f;
		float right = mDisplayMetrics.widthPixels
				- (20.0f * mScaleVector.x + nextImgBtn.getWidth());
		prevImgBtn.setPosition((20.0f * mScaleVector.x), top);
		nextImgBtn.setPosition(right, top);

		prevDisableImgBtn.setPosition((20.0f * mScaleVector.x), top);
		nextDisableImgBtn.setPosition(right, top);

		// 页数
		screenLabel.setCenterPosition(mDisplayMetrics.widthPixels / 2.0f
				- (60.0f * mScaleVector.x), 70.0f * mScaleVector.y);

		// 初始化画布
		stage = new Stage();
		// 初始化输入设备, 并设置舞台
		Gdx.input.setInputProcessor(stage);
		// 加载关卡
		loadLevel();

		// The arrows and page label are added after loadLevel's actors, so they draw above the
		// level grid.
		stage.addActor(screenLabel);
		stage.addActor(prevImgBtn);
		stage.addActor(nextImgBtn);

		stage.addActor(prevDisableImgBtn);
		stage.addActor(nextDisableImgBtn);

	}

	/**
	 * 清除舞台上的演员
	 */
	public void clearData() {
		// Does nothing before the first stage exists; images and tBtns grow in pairs, so the size
		// of images bounds both lists.
		if (stage != null) {
			// 清楚 Actor
			int size = images.size();

			for (int i = 0; i < size; i++) {
				stage.getRoot().removeActor(images.get(i));
				stage.getRoot().removeActor(tBtns.get(i));
			}
			images.clear();
			tBtns.clear();
		}
	}

	/**
	 * 加载关卡
	 */
	public void loadLevel() {
		// Removing the previous page's actors first keeps pages from piling up on the stage.
		clearData();
		// Row 2 is the top row because stage y grows upward; each level advances col, and each
		// multiple of 5 drops one row and restarts at col 0, giving 3 rows of 5.
		int row = 2, col = 0;
		float paddingLeft = 200.0f * mScaleVector.x;
		float paddingTop = 110.0f * mScaleVector.y;
		float widthInterval = 40.0f * mScaleVector.x;
		float heightInterval = 40.0f * mScaleVector.y;

		// Since each page starts at a multiple of 15 plus 1, the i % 5 check breaks rows exactly
		// after every fifth level of the page; a short last page leaves the lower rows empty.
		for (int i = mCurScreenMinLevel; i <= mCurScreenMaxLevel; i++) {
			Image image;
			TextButton tBtn;

			// 开了
			if (mPuzzleApplication.getLevelOpenList().contains(i)) {
				// Unlocked levels show their number; locked ones show the lock image under a
				// button with empty text, which still receives taps.
				image = new Image(mSkin, "unlock");
				tBtn = new TextButton(String.valueOf(i), mSkin, "textBtnstyle");
				tBtn.addListener(new LevelClickListener(i, true));

			} else {
				image = new Image(mSkin, "lock");
				tBtn = new TextButton("", mSkin, "textBtnstyle");
				tBtn.addListener(new LevelClickListener(i, false));
			}

			// Name
			image.setName("" + i);
			// Image and button share the level number as name and the same bounds, and the button
			// is added later, so it sits on top and takes the touch.
			tBtn.setName("" + i);
			// 设置大小和文字居中
			image.setSize(80.0f * mScaleVector.x, 80.0f * mScaleVector.y);
			tBtn.getLabel().setAlignment(Align.center);
			tBtn.setSize(80.0f * mScaleVector.x, 80.0f * mScaleVector.y);
			tBtn.getLabel().setFontScale(
					tBtn.getLabel().getFontScaleX() * mScaleVector.x,
					tBtn.getLabel().getFontScaleY() * mScaleVector.y);

			// With scale 1, posX = 200 + col*120 gives 200, 320, ..., 680, and posY = 110 +
			// row*120 gives 350, 230, 110 for rows 2, 1, 0.
			float posX = paddingLeft + col
					* (image.getWidth() + widthInterval);
			float posY = paddingTop + row
					* (image.getHeight() + heightInterval);

			image.setPosition(posX, posY);
			tBtn.setPosition(posX, posY);

			// 设置动画, 淡入效果: an action acts on one actor, so each actor gets its own
			image.addAction(Actions.sequence(Actions.fadeIn(5.0f)));
			tBtn.addAction(Actions.sequence(Actions.fadeIn(5.0f)));

			// x轴
			col++;
			if (i % 5 == 0) {
				row -= 1;
				col = 0;
			}

			images.add(image);
			tBtns.add(tBtn);
			// The stage must already exist, so loadLevel can run only after show() has created it.
			stage.addActor(image);
			stage.addActor(tBtn);
		}
	}

	@Override
	public void render(float delta) {

		// Clears to white before the background texture covers the whole screen.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// 按钮返回
		if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {

			// isKeyPressed stays true in every frame while the key is held, so the flag lets the
			// switch happen once; show() resets it.
			if (!backHasTouched) {
				mDespicableGame.setScreen(mDespicableGame.mWelcomeScreen);
				backHasTouched = true;
			}
		}

		batch.begin();
		// The background is drawn in its own batch before stage.draw(), so it stays behind all
		// actors.
		batch.draw(mSkin.get("levelBg", Texture.class), 0, 0,
				mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);

		batch.end();
		// 画布更新

		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {
	}

	// 设置箭头的状态
	public void setArrowButtonStatus(ScreenStatus status) {
		// Each active arrow overlaps its disabled twin, so every state shows exactly one of each
		// pair.
		switch (status) {
		case FIRST:
			nextImgBtn.setVisible(true);
			prevImgBtn.setVisible(false);

			prevDisableImgBtn.setVisible(true);
			nextDisableImgBtn.setVisible(false);
			break;
		case MIDDLE:
			prevImgBtn.setVisible(true);
			nextImgBtn.setVisible(true);

			prevDisableImgBtn.setVisible(false);
			nextDisableImgBtn.setVisible(false);
			break;
		case LAST:
			nextImgBtn.setVisible(false);
			prevImgBtn.setVisible(true);

			nextDisableImgBtn.setVisible(true);
			prevDisableImgBtn.setVisible(false);
			break;
		}
	}

	// 设置开启关卡对话框
	public void setOpenLevelDialog() {
		// As called from initResource, the window and its listeners are built once, and the same
		// window is added to and removed from the stage as needed.
		openLevelDialogWin = new Window("", mDialogStyle);
		openLevelDialogWin.setWidth(500.0f * mScaleVector.x);
		openLevelDialogWin.setHeight(252.0f * mScaleVector.y);

		// Centres the window: with width 1280 and scale 1, x = (1280 - 500) / 2 = 390.
		openLevelDialogWin.setPosition(
				(mDisplayMetrics.widthPixels - openLevelDialogWin.getWidth())
						/ 2.0f,
				(mDisplayMetrics.heightPixels - openLevelDialogWin.getHeight())
						/ 2.0f);

		openLevelDialogWin.setMovable(true);

		// 确认和取消按钮设置
		confirmImgBtn.setPosition(
				openLevelDialogWin.getX() - 200.0f * mScaleVector.x,
				openLevelDialogWin.getY() - 100.0f * mScaleVector.y);
		cancelImgBtn.setPosition(
				openLevelDialogWin.getRight() - 420.0f * mScaleVector.x,
				openLevelDialogWin.getY() - 100.0f * mScaleVector.y);
		// 提示文字
		openLevelLabel.setPosition(
				openLevelDialogWin.getX() - 200.0f * mScaleVector.x,
				openLevelDialogWin.getY() - 20.0f * mScaleVector.y);

		confirmImgBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The dialog is removed before scoring, so it does not stay on the stage through a
				// screen switch or behind the score-less dialog.
				openLevelDialogWin.remove();
				// putSubScore reports whether OPEN_LEVEL_SCORE could be taken; mOpenLevel holds
				// the level that LevelClickListener stored when the dialog was opened.
				boolean isSuccess = mPuzzleApplication
						.putSubScore(OPEN_LEVEL_SCORE);

				if (isSuccess) {
					mPuzzleApplication.reloadScoreAndLevel();
					// After the deduction the level is stored as unlocked and current, and the
					// game scene's level is set before the screen switches to it.
					mPuzzleApplication.putOpenLevel(mOpenLevel);
					mPuzzleApplication.putLevel(mOpenLevel);
					mDespicableGame.mDespicableScene.setLevel(mOpenLevel);
					mDespicableGame.setScreen(mDespicableGame.mDespicableScene);
				} else {
					// The failure dialog is added on top; its ok button removes it again.
					stage.addActor(scoreLessDialogWin);
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});

		cancelImgBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				openLevelDialogWin.remove();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		openLevelDialogWin.addActor(openLevelLabel);
		openLevelDialogWin.addActor(confirmImgBtn);
		openLevelDialogWin.addActor(cancelImgBtn);
	}

	/**
	 * 设置积分不足对话框
	 */
	public void setScoreLessDialog() {
		scoreLessDialogWin = new Window("", mDialogStyle);
		scoreLessDialogWin.setWidth(480.0f * mScaleVector.x);
		scoreLessDialogWin.setHeight(252.0f * mScaleVector.y);

		// Unlike the open dialog, this one is centred with setCenterPosition on the middle of the
		// screen.
		scoreLessDialogWin.setCenterPosition(mDisplayMetrics.widthPixels / 2.0f,
				mDisplayMetrics.heightPixels / 2.0f);

		scoreLessDialogWin.setMovable(true);
		// 确定按钮
		okImgBtn.setCenterPosition(scoreLessDialogWin.getCenterX()
				- okImgBtn.getWidth() - 100.0f * mScaleVector.x,
				scoreLessDialogWin.getY() - 70.0f * mScaleVector.y);

		// The horizontal offset is three widths of the confirm button, which shares its texture
		// with okImgBtn.
		scoreLessLabel
				.setPosition(
						scoreLessDialogWin.getCenterX()
								- 3.0f * confirmImgBtn.getWidth(),
						scoreLessDialogWin.getY() + 10.0f * mScaleVector.y);

		scoreLessDialogWin.addActor(scoreLessLabel);
		scoreLessDialogWin.addActor(okImgBtn);

		okImgBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				scoreLessDialogWin.remove();
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	/**
	 * Each level button gets its own listener holding that level and whether it was unlocked when
	 * loadLevel built it; loadLevel rebuilds the listeners, so the lock state is refreshed on
	 * every page load.
	 */
	class LevelClickListener extends InputListener {
		private int cLevel;
		private boolean cIsOpen;

		public LevelClickListener(int level, boolean isOpen) {
			this.cLevel = level;
			this.cIsOpen = isOpen;
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// 已经开启
			if (cIsOpen) {

				// Opening an unlocked level costs nothing: it is recorded as open and current, and
				// the scene is switched to directly.
				mPuzzleApplication.putOpenLevel(cLevel);
				mPuzzleApplication.putLevel(cLevel);
				mDespicableGame.mDespicableScene.setLevel(cLevel);
				mDespicableGame.setScreen(mDespicableGame.mDespicableScene);
			} else {
				// Kept in a screen field because the confirm listener is built once and has no
				// other way to know which level was tapped.
				mOpenLevel = cLevel;
				stage.addActor(openLevelDialogWin);
			}

			super.touchUp(event, x, y, pointer, button);
		}

	};

}
