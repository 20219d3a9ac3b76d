/*
 * Runs one level of a picture-swap puzzle as a libGDX Screen: the level's picture is cut into a
 * grid of Slice actors, the slices are scattered over shuffled home rectangles (Range), and the
 * player swaps two slices by tapping them in turn. The constructor reads level, score, scale and
 * music switch from the application object and calls initResource, which loads sounds, font and
 * textures and builds the labels, buttons and four dialog windows. show then creates the Stage and
 * calls splitPuzzleToStage, which places the slices and starts a one-second countdown task. After
 * each swap animation, checkWin compares every slice's centre with its own home rectangle: a win
 * raises level and score and opens a dialog, and a countdown reaching zero without a win opens the
 * failed dialog. clearup and setLevel reset the shared lists and counters between rounds, and
 * dispose frees what initResource and splitPuzzleToStage loaded.
 */
package com.belmenex.puzzle.qzyx30;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.belmenex.puzzle.qzyx30.utils.FileTool;
import com.belmenex.puzzle.qzyx30.utils.UIUnity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DespicableScene implements Screen {
	private final String TAG = "DespicableScene";
	public DespicableGame mDespicableGame;
	public DisplayMetrics mDisplayMetrics;
	private Activity mContext;
	private PuzzleApplication mPuzzleApplication;
	private ViewMode viewMode = ViewMode.CYCLE_9;
	/**
	 * Slices in row-major order of the picture: tag 1 is the top-left piece, and tags rise left to
	 * right and then row by row.
	 */
	private List<Slice> slices = new ArrayList<Slice>();
	/**
	 * One home rectangle per slice. After the shuffle in splitPuzzleToStage, entry i gives only
	 * the starting position of slices.get(i); matching a slice to its own home goes by tag.
	 */
	private List<Range> mRanges = new ArrayList<Range>();
	public Texture bgTexture;
	public TextureRegion bgRegion;
	public TextureRegionDrawable bgRegionDraw;
	public Image puzzleImage;
	public Image bgImage;
	public Image limitImage;
	public Image previewImage;
	public Image fuzzyImage;
	public Texture borderTexture;
	// the level's picture, which the slices are cut from
	private Texture puzzleTexture;
	// font
	public BitmapFont bFont;
	public Label.LabelStyle style;

	/**
	 * The slice picked by the first tap of a swap, drawn with a border; null while nothing is
	 * selected.
	 */
	private Slice firstImg;
	private Skin mSkin = new Skin();
	public ImageButton againImgBtn;
	public ImageButton nextWinImgBtn;
	public ImageButton confirmImgBtn;
	public ImageButton cancelImgBtn;
	public ImageButton okLargeImgBtn;

	public ImageButton bgmp3OnImgBtn;
	public ImageButton bgmp3OffImgBtn;

	private Window.WindowStyle successDialogStyle;
	public Window successDialogWindow;

	private Window.WindowStyle winDialogStyle;
	public Window winDialogWindow;

	public Window failedDialogWindow;
	public Image failedDialogPrevImg;

	public Image winDialogPrevImg;
	private Window.WindowStyle backDialogStyle;
	public Window backDialogWindow;
	public Label quitLabel;
	/**
	 * render only acts and draws the stage while this is true. splitPuzzleToStage clears it when
	 * no config exists for the level, and clearup sets it again.
	 */
	private boolean isStartup = true;
	/**
	 * Cleared while a swap animation runs and set again in the animation's completion runnable, so
	 * taps during the move do not start a second swap.
	 */
	private boolean mClickAbility = true;

	// 关卡
	private int mLevel;
	// 积分
	private int mScore;
	// 积分
	private Label presentScoreLabel;
	// 积分
	private Label totalWinScoreLabel;
	private Label totalFailedScoreLabel;

	// 级别
	private Label levelWinLabel;
	private Label levelFailedLabel;
	// 时间
	int levelTime = 90;
	/**
	 * mRepeatCount is the repeat count handed to Timer.schedule; mCounter is the second shown on
	 * limitLabel and counts down once per timer run.
	 */
	int mRepeatCount = levelTime;
	int mCounter = levelTime;
	private Label limitLabel;
	private IntroduceLabel introduceLabel;

	/**
	 * Keeps render from adding the back dialog on every frame while BACK is held. It is cleared by
	 * the cancel button, splitPuzzleToStage, setLevel and the constructor.
	 */
	private boolean backHasTouched = false;
	private boolean bgMp3Switch = true; // 背景音乐开关
	public boolean needReSplitPuzzle = false;
	private Sound successSound;
	private Sound failedSound;
	private Sound warnSound;
	private Sound clickSound;
	/**
	 * Factor from design units to screen pixels; sizes and positions in this class multiply design
	 * values by its x or y.
	 */
	private Vector2 scaleVector;
	/**
	 * paddingTop and paddingLeft are the lower-left corner of the slice grid: 40 and 60 design
	 * units, scaled.
	 */
	private float paddingTop;
	private float paddingLeft;
	/** 游戏配置 **/
	private ConfigManager.GameConfig mGameConfig;
	private Handler mHandler;

	private Stage stage;

	/**
	 * The fields are set before initResource because it reads scaleVector, mDisplayMetrics, mLevel
	 * and mScore. The Stage is not created here; show does that.
	 */
	public DespicableScene(DespicableGame g, DisplayMetrics dm, Activity ctx,
			Handler handler) {
		mDespicableGame = g;
		mDisplayMetrics = dm;
		mContext = ctx;
		mPuzzleApplication = (PuzzleApplication) mContext
				.getApplicationContext();
		mLevel = mPuzzleApplication.getLevel();
		mScore = mPuzzleApplication.getScore();
		scaleVector = mPuzzleApplication.getScale();
		bgMp3Switch = mPuzzleApplication.getBgMusicSwitch();

		// Example: with a scale of (1.5, 2), paddingLeft is 90 px and paddingTop is 80 px.
		paddingTop = 40.0f * scaleVector.y;
		paddingLeft = 60.0f * scaleVector.x;
		backHasTouched = false;
		mHandler = handler;
		initResource();
	}

	/**
	 * Resources are rebuilt from scratch: the last ones are freed, and a new skin takes the new
	 * textures. needReSplitPuzzle is only set here, so the pieces for the new level get cut
	 * elsewhere.
	 */
	public void setLevel(int level) {
		mLevel = level;
		mScore = mPuzzleApplication.getScore();
		backHasTouched = false;
		needReSplitPuzzle = true;
		// clearup runs first, while the slices are still on the stage, so they can be removed and
		// freed. dispose then frees the previous sounds, textures, font and skin, and the fresh
		// Skin gets filled again by initResource.
		clearup();
		dispose();
		mSkin = new Skin();
		initResource();
	}

	@Override
	public void dispose() {
		// Skin.dispose also frees every texture added to it through mSkin.add. puzzleTexture and
		// stage are null-checked because they exist only after the first splitPuzzleToStage and
		// show.
		warnSound.dispose();
		successSound.dispose();
		failedSound.dispose();
		clickSound.dispose();
		mSkin.dispose();
		bgTexture.dispose();
		borderTexture.dispose();
		bFont.dispose();
		if (puzzleTexture != null) {
			puzzleTexture.dispose();
		}
		if (stage != null) {
			stage.dispose();
		}
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
		// Stores level and score so they survive the app going to the background.
		mPuzzleApplication.putLevelAndScore(mLevel, mScore);
	}

	@Override
	public void render(float arg0) {
		// BACK is polled once per frame rather than handled as an event, so backHasTouched must
		// gate it. Without the gate the dialog would be re-added on every frame the key stays
		// down.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
			if (!backHasTouched) {
				this.stage.addActor(this.backDialogWindow);
				backHasTouched = true;
			}

		}
		if (isStartup) {
			stage.act();
			stage.draw();
		}
	}

	@Override
	public void resize(int arg0, int arg1) {
	}

	public void againGame() {
		// The countdown is cancelled first so it cannot fire against the new layout. mLevel is
		// unchanged, so the same picture is reshuffled with a full time.
		cancelTimer();
		clearup();
		splitPuzzleToStage();
	}

	public void nextGame() {
		// mLevel was already raised by the win runnable, so splitPuzzleToStage loads the following
		// level.
		firstImg = null;
		cancelTimer();
		clearup();
		splitPuzzleToStage();
	}

	@Override
	public void resume() {
		Log.d(TAG, "resume...");

	}

	@Override
	public void show() {
		Log.d(TAG, "show. stage = " + stage + " , time = "
				+ FileTool.getCurrTime());
		// A new Stage is made on each show and set as the input processor, so slice taps and
		// buttons receive touches.
		stage = new Stage();

		Gdx.input.setInputProcessor(stage);

		// 切出图片到舞台
		splitPuzzleToStage();

	}

	/**
	 * This resets state and lists, and takes the slices off the stage and frees them. The time is
	 * reset to the last level's value, and splitPuzzleToStage may change it again.
	 */
	public void clearup() {
		isStartup = true;
		firstImg = null;
		mRanges.clear();
		for (Slice slice : slices) {
			slice.remove();
			slice.dispose();
		}
		slices.clear();
		// levelTime still holds the value from the level just cleared here.
		reassignTime();
	}

	public void reassignTime() {
		mRepeatCount = levelTime;
		mCounter = levelTime;
	}

	// 初始化资源
	public void initResource() {
		// 本地音效
		successSound = Gdx.audio.newSound(Gdx.files.internal("music/success.mp3"));
		failedSound = Gdx.audio.newSound(Gdx.files.internal("music/failed.mp3"));
		warnSound = Gdx.audio.newSound(Gdx.files.internal("music/warn.mp3"));
		clickSound = Gdx.audio.newSound(Gdx.files.internal("music/click.mp3"));
		// 字体
		bFont = new BitmapFont(Gdx.files.internal("font/uifont.fnt"),
				Gdx.files.internal("font/uifont.png"), false);

		// Labels share this style and take the font's own colour until setColor overrides it.
		style = new Label.LabelStyle(bFont, bFont.getColor());
		// 边框
		borderTexture = new Texture(Gdx.files.internal("img/border.png"));

		// 背景
		bgTexture = new Texture(Gdx.files.internal("img/play_bg.jpg" ));
		bgRegion = new TextureRegion(bgTexture);
		bgRegionDraw = new TextureRegionDrawable(bgRegion);
		bgImage = new Image(bgRegionDraw);


		// quit quitLabel
		quitLabel = new Label("亲, 真的要退出吗. %>_<%", style);
		quitLabel.setColor(Color.WHITE);
		// Label text is scaled with the screen by multiplying the existing font scale by the scale
		// vector.
		quitLabel.setFontScale((quitLabel.getFontScaleX() * scaleVector.x),
				(quitLabel.getFontScaleY() * scaleVector.y));

		// OK confirm
		mSkin.add("confirmNormal",
				new Texture(Gdx.files.internal("img/confirm_normal.png")));
		mSkin.add("confirmPress",
				new Texture(Gdx.files.internal("img/confirm_press.png")));
		mSkin.add("fuzzy", 
				new Texture(Gdx.files.internal("img/show_preview.png")));
		// The texture is read back from the skin only to take its pixel size for the button.
		Texture confirmTexture = mSkin.get("confirmNormal", Texture.class);
		confirmImgBtn = new ImageButton(mSkin.getDrawable("confirmNormal"),
				mSkin.getDrawable("confirmPress"));
		UIUnity.setImageButtonWidth(confirmImgBtn, confirmTexture,
				scaleVector.x);
		UIUnity.setImageButtonHeight(confirmImgBtn, confirmTexture,
				scaleVector.y);

		// CANCEL
		mSkin.add("cancelNormal",
				new Texture(Gdx.files.internal("img/cancel_normal.png")));
		mSkin.add("cancelPress",
				new Texture(Gdx.files.internal("img/cancel_press.png")));
		Texture cancelTexture = mSkin.get("cancelNormal", Texture.class);
		cancelImgBtn = new ImageButton(mSkin.getDrawable("cancelNormal"),
				mSkin.getDrawable("cancelPress"));
		UIUnity.setImageButtonWidth(cancelImgBtn, cancelTexture,
				scaleVector.x);
		UIUnity.setImageButtonHeight(cancelImgBtn, cancelTexture,
				scaleVector.y);

		// TIME LIMIT
		mSkin.add("timelimit",
				new Texture(Gdx.files.internal("img/timelimit.png")));

		// BGMUSIC ON/OFF
		mSkin.add("bgmp3Off",
				new Texture(Gdx.files.internal("img/bgmusic_pause.png")));
		mSkin.add("bgmp3On",
				new Texture(Gdx.files.internal("img/bgmusic_player.png")));
		Texture bgmp3Texture = mSkin.get("bgmp3Off", Texture.class);
		// The two music buttons use the same pair of images in opposite order, so each shows the
		// state it stands for and flips while pressed. setBgMusicSwitchStatus keeps exactly one
		// visible.
		bgmp3OnImgBtn = new ImageButton(mSkin.getDrawable("bgmp3On"),
				mSkin.getDrawable("bgmp3Off"));

		UIUnity.setImageButtonWidth(bgmp3OnImgBtn, bgmp3Texture, scaleVector.x);
		UIUnity.setImageButtonHeight(bgmp3OnImgBtn, bgmp3Texture,
				scaleVector.y);

		bgmp3OffImgBtn = new ImageButton(mSkin.getDrawable("bgmp3Off"),
				mSkin.getDrawable("bgmp3On"));
		UIUnity.setImageButtonWidth(bgmp3OffImgBtn, bgmp3Texture,
				scaleVector.x);
		UIUnity.setImageButtonHeight(bgmp3OffImgBtn, bgmp3Texture,
				scaleVector.y);

		// Both buttons take the same spot, computed from the on button's width, so they overlap
		// exactly. Example: with width 1280 px, height 720 px, scale 1 and a 64 px button, x =
		// 1280 - 50 - 64 = 1166 and y = 720 - 215 = 505.
		bgmp3OnImgBtn.setPosition(mDisplayMetrics.widthPixels - scaleVector.x
				* 50.0f - bgmp3OnImgBtn.getWidth(), mDisplayMetrics.heightPixels
				- scaleVector.y * 215.0f);
		bgmp3OffImgBtn.setPosition(mDisplayMetrics.widthPixels - scaleVector.x
				* 50.0f - bgmp3OnImgBtn.getWidth(), mDisplayMetrics.heightPixels
				- scaleVector.y * 215.0f);
		// This needs both music buttons to exist, since it toggles their visibility.
		setBgMusicSwitchStatus();

		bgmp3OnImgBtn.addListener(new InputListener() {
			// touchDown returns true so that scene2d delivers the later touchUp to this listener;
			// the same pattern is used by every listener in this class.
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Tapping the visible on button turns music off, saves the switch and swaps which
				// button is shown.
				bgMp3Switch = false;
				setBgMusicSwitchStatus();
				mDespicableGame.bgMusicPause();
				super.touchUp(event, x, y, pointer, button);
			}
		});

		bgmp3OffImgBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Tapping the visible off button turns music back on.
				bgMp3Switch = true;
				setBgMusicSwitchStatus();
				mDespicableGame.bgMusicPlay();
				super.touchUp(event, x, y, pointer, button);
			}
		});

		limitImage = new Image(mSkin, "timelimit");
		Texture limitTexture = mSkin.get("timelimit", Texture.class);
		limitImage.setWidth(limitTexture.getWidth() * scaleVector.x);
		limitImage.setHeight(limitTexture.getHeight() * scaleVector.y);
		limitImage.setPosition(mDisplayMetrics.widthPixels
				- 130.0f * scaleVector.x - limitImage.getWidth(),
				mDisplayMetrics.heightPixels - 255.0f * scaleVector.y);

		// limit Label
		limitLabel = new Label(mRepeatCount + " 秒", style);
		limitLabel.setPosition(mDisplayMetrics.widthPixels
				- 220.0f * scaleVector.x,
				mDisplayMetrics.heightPixels - 220.0f * scaleVector.y);
		limitLabel.setColor(Color.BLUE);
		limitLabel.setFontScale((limitLabel.getFontScaleX() * scaleVector.x),
				(limitLabel.getFontScaleY() * scaleVector.y));

		// WRITE introduceLabel
		introduceLabel = new IntroduceLabel("Hello world", style);
		introduceLabel.setPosition(scaleVector.x * 150.0f, 0);
		introduceLabel.setColor(Color.BLUE);
		introduceLabel.setWidth(mDisplayMetrics.widthPixels);
		introduceLabel.setHeight(mDisplayMetrics.heightPixels);
		introduceLabel.setFontScale((introduceLabel.getFontScaleX() * scaleVector.x),
				(introduceLabel.getFontScaleY() * scaleVector.y));

		// 积分
		presentScoreLabel = new Label("赠送积分: 10 ", style);
		presentScoreLabel.setColor(Color.BLUE);
		presentScoreLabel.setFontScale((presentScoreLabel.getFontScaleX() * scaleVector.x),
				(presentScoreLabel.getFontScaleY() * scaleVector.y));
		
		totalWinScoreLabel = new Label("累计积分: " + mScore, style);
		totalWinScoreLabel.setColor(Color.BLUE);
		totalWinScoreLabel.setFontScale((totalWinScoreLabel.getFontScaleX() * scaleVector.x),
				(totalWinScoreLabel.getFontScaleY() * scaleVector.y));
		
		totalFailedScoreLabel = new Label("累计积分: " + mScore, style);
		totalFailedScoreLabel.setColor(Color.BLUE);
		totalFailedScoreLabel.setFontScale((totalFailedScoreLabel.getFontScaleX() * scaleVector.x),
				(totalFailedScoreLabel.getFontScaleY() * scaleVector.y));
		// 累计级别
		levelWinLabel = new Label(mLevel + " / "
				+ ConfigManager.configs.size(), style);
		levelWinLabel.setColor(Color.BLUE);
		levelWinLabel.setFontScale((levelWinLabel.getFontScaleX() * scaleVector.x),
				(levelWinLabel.getFontScaleY() * scaleVector.y));
		levelFailedLabel = new Label(mLevel + " / "
				+ ConfigManager.configs.size(), style);
		levelFailedLabel.setColor(Color.BLUE);
		levelFailedLabel.setFontScale(
				(levelFailedLabel.getFontScaleX() * scaleVector.x),
				(levelFailedLabel.getFontScaleY() * scaleVector.y));
		
		// 真正拼图的图片
		puzzleImage = new Image();
		// 552 x 400 design units is the same area the slice grid fills, because splitPuzzleToStage
		// divides 552 and 400 by the column and row counts.
		puzzleImage.setWidth(552.0f * scaleVector.x);
		puzzleImage.setHeight(400.0f * scaleVector.y);
		puzzleImage.setPosition(paddingLeft, paddingTop);

		// FOR preview. 预览图片
		previewImage = new Image();
		previewImage.setWidth(scaleVector.x * 200.0f);
		previewImage.setHeight(scaleVector.y * 150.0f);
		previewImage.setPosition(mDisplayMetrics.widthPixels - 280.0f
				* scaleVector.x, scaleVector.y * 100.0f);
		
		// 模糊的图片进行展示
		fuzzyImage = new Image(mSkin,"fuzzy");
		fuzzyImage.setWidth(scaleVector.x * 200.0f);
		fuzzyImage.setHeight(scaleVector.y * 150.0f);
		fuzzyImage.setPosition(mDisplayMetrics.widthPixels - 280.0f
				* scaleVector.x, scaleVector.y * 100.0f);
		fuzzyImage.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Tapping the cover hides it to reveal the preview underneath, and startFuzzyTimer
				// brings it back after a delay.
				super.touchUp(event, x, y, pointer, button);
				fuzzyImage.setVisible(false);
				startFuzzyTimer();
			}
		});

		bgImage.setWidth(mDisplayMetrics.widthPixels);
		bgImage.setHeight(mDisplayMetrics.heightPixels);

		setDialogButton();
		// WIN DIALOG
		setWinDialog();
		// BACK DIALOG
		setBackDialog();
		// FAILED DIALOG
		setFailedDialog();
		// SUCCESS DIALOG
		setSuccessDialog();
	}

	/**
	 * 设置背景音乐开关状态 setBgMusicSwitchStatus.
	 */
	public void setBgMusicSwitchStatus() {
		// The switch is saved on every change, so it persists across levels.
		mPuzzleApplication.putBgMusicSwitch(bgMp3Switch);
		if (bgMp3Switch) {
			bgmp3OnImgBtn.setVisible(true);
			bgmp3OffImgBtn.setVisible(false);
		} else {
			bgmp3OnImgBtn.setVisible(false);
			bgmp3OffImgBtn.setVisible(true);
		}
	}
	
	public void splitPuzzleToStage() {
		// Each call loads the config for mLevel, sets the time, cuts the picture, builds a slice
		// and a home rectangle per grid cell, shuffles the homes, adds everything to the stage and
		// starts the countdown.
		backHasTouched = false;
		// 获取图片配置
		mGameConfig = ConfigManager.getConfigByLevel(mLevel);
		// 进度
		if (mGameConfig != null) {
			// levelTime keeps its earlier value when no config exists.
			levelTime = mGameConfig.time;
		}
		reassignTime();
		// With no config for mLevel, the level is stepped back by one and the stage stops drawing.
		if (mGameConfig == null) {
			mLevel--;
			isStartup = false;
		} else {
			// The last cut's picture is freed before the next one is loaded.
			if (puzzleTexture != null) {
				// The previous picture is freed before the next is loaded, so only one puzzle
				// texture is held.
				puzzleTexture.dispose();
			}
			puzzleTexture = new Texture(Gdx.files.internal(ConfigManager.configFileName + "/" + mGameConfig.imageName));
			TextureRegion puzzleTextureRegion = new TextureRegion(puzzleTexture);
			TextureRegionDrawable puzzleDraw = new TextureRegionDrawable(puzzleTextureRegion);

			puzzleImage.setDrawable(puzzleDraw);
			previewImage.setDrawable(puzzleDraw);
			winDialogPrevImg.setDrawable(puzzleDraw);
			failedDialogPrevImg.setDrawable(puzzleDraw);

			// Source pixel size of one slice. Integer division drops leftover pixels: an 800x600
			// picture with 3 columns and 3 rows gives 266x200, so 2 px on the right are never
			// shown.
			int sliceWidth = puzzleTexture.getWidth() / mGameConfig.col;
			int sliceHeight = puzzleTexture.getHeight() / mGameConfig.row;

			// On-screen slice size. 552 / col is integer division before scaling: with col 3 and a
			// scale x of 1.5, the width is 184 * 1.5 = 276 px.
			int sliceRealWidth = (int) ((552 / mGameConfig.col) * scaleVector.x);
			int sliceRealHeight = (int) ((400 / mGameConfig.row) * scaleVector.y);
			// 分割图片
			TextureRegion[][] puzzleRegions = TextureRegion.split(puzzleTexture, sliceWidth, sliceHeight);

			// The counts come from the split, not from the config. They equal row and col only
			// when each remainder is smaller than one slice, and puzzleRegions[0] needs at least
			// one row.
			int rows = puzzleRegions.length, // get # of rows
			cols = puzzleRegions[0].length; // get # of columns
			int tag = 0;

			// calcRow counts down because stage y grows upward. Split row 0, the top of the
			// picture, gets the highest y: with 3 rows it sits at paddingTop + 2 *
			// sliceRealHeight.
			int calcRow = rows - 1;
			for (int row = 0; row < rows; ++row) {
				float y = paddingTop + sliceRealHeight * calcRow;
				for (int col = 0; col < cols; ++col) {
					++tag;
					float x = this.paddingLeft + sliceRealWidth * col;
					final Slice slice = new Slice(puzzleRegions[row][col], tag, this);
					// The name is the tag as text, and the tap handler compares names to detect a
					// second tap on the same slice.
					slice.setName("" + tag);
					slice.setWidth(sliceRealWidth);
					slice.setHeight(sliceRealHeight);
					// This is the slice's home rectangle in screen pixels. checkWin requires the
					// slice's centre to lie strictly inside it.
					final Range range = new Range(x, y, sliceRealWidth, sliceRealHeight, tag);
					slice.addListener(new InputListener() {
						@Override
						public void touchUp(InputEvent event, float x,
								float y, int pointer, int button) {
							// On the first tap the slice is remembered and bordered, and a second
							// tap on it returns and keeps it selected. A tap on a different slice
							// swaps the two positions with 0.5 s moves.
							Slice sli = (Slice) event.getTarget();
							clickSound.play();
							if (mClickAbility) {
								if (firstImg == null) {
									firstImg = sli;
									firstImg.setDrawBorder(true);
								} else {
									if (sli.getName().equals(firstImg.getName())) {
										return;
									} else {
										mClickAbility = false;
										// The first slice's position is read before its move
										// action starts, since the second slice must travel to
										// where the first one was.
										float firstX = firstImg.getX();
										float firstY = firstImg.getY();
										firstImg.setDrawBorder(false);

										MoveToAction moveFirstAction = Actions.moveTo(sli.getX(), sli.getY(), 0.5f);
										SequenceAction firstSequenceAction = Actions.sequence(moveFirstAction);
										firstImg.addAction(firstSequenceAction);

										MoveToAction moveSecAction = Actions.moveTo(firstX, firstY, 0.5f);
										// The completion runnable is chained only after the second
										// slice's move, so checkWin runs once that move has
										// finished.
										RunnableAction completedAction = Actions.run(new Runnable() {
											@Override
											public void run() {
												boolean isWin = checkWin();
												if (isWin) {
													// 跳转到下一关,积分+ 10
													++mLevel;
													mScore = mScore + 10;
													mPuzzleApplication.putLevelAndScore(mLevel, mScore);
													mPuzzleApplication.putOpenLevel(mLevel);
													cancelTimer();
													successSound.play();
													// mLevel has been incremented, so it passes the
													// config count only when the last level is won:
													// then the final success dialog shows instead of
													// the next-level dialog.
													if (mLevel > ConfigManager.configs.size()) {
														stage.addActor(successDialogWindow);
													} else {
														refreshScore();
														stage.addActor(winDialogWindow);
													}
												}
												// Set back whether or not the swap solved the
												// puzzle, so tapping resumes.
												mClickAbility = true;
											}
										});
										SequenceAction secSequenceAction = Actions.sequence(moveSecAction, completedAction);
										sli.addAction(secSequenceAction);
										// Cleared at once; the runnable does not use it.
										firstImg = null;
									}
								}
								super.touchUp(event, x, y, pointer, button);
							}
						}

						@Override
						public boolean touchDown(InputEvent event, float x,float y, int pointer, int button) {
							return true;
						}
					});
					slices.add(slice);
					mRanges.add(range);
				}
				calcRow--;
			}
			// After shuffling, mRanges no longer lines up with slices by index. Range lookups must
			// go through getRangeByTag, not through the list position.
			for (int i = 0; i < 5; i++) {
				// The list is shuffled five times, so the index pairing with slices used just
				// below is random.
				Collections.shuffle(mRanges);
			}
			// add to stage
			stage.addActor(bgImage);
			stage.addActor(limitImage);
			stage.addActor(limitLabel);
			stage.addActor(bgmp3OffImgBtn);
			stage.addActor(bgmp3OnImgBtn);
			stage.addActor(previewImage);
			stage.addActor(fuzzyImage);
			for (int i = 0; i < slices.size(); i++) {
				Slice sli = slices.get(i);
				Range range = mRanges.get(i);
				// Each slice starts at the home rectangle that the shuffle put at its index, which
				// can be another slice's home or its own.
				sli.setPosition(range.x, range.y);
				stage.addActor(sli);
			}
			startTimer();
		}
	}

	/**
	 * A linear search over mRanges by tag. It returns null when no range has the tag, and the
	 * first match when several do.
	 */
	public Range getRangeByTag(int tag) {
		Range r = null;
		for (Range range : mRanges) {
			if (range.tag == tag) {
				r = range;
				break;
			}
		}
		return r;
	}

	/**
	 * The inequalities are strict: a slice with its home at x 60 and width 184 wins only when its
	 * centre x lies strictly between 60 and 244. A slice moved exactly onto its home has centre 60
	 * + 92 = 152. With no slices the result is true.
	 */
	public boolean checkWin() {
		boolean isWin = true;
		for (int i = 0; i < slices.size(); i++) {
			Slice sli = slices.get(i);
			Range range = getRangeByTag(sli.getTag());
			if (range == null) {
				isWin = false;
				break;
			}
			if (sli.getCenterX() > range.x
					&& sli.getCenterX() < range.x + range.width
					&& sli.getCenterY() > range.y
					&& sli.getCenterY() < range.y + range.height) {

			} else {
				isWin = false;
				break;
			}
		}
		return isWin;
	}

	/**
	 * A home rectangle in stage pixels; tag ties it to the Slice with the same tag.
	 */
	class Range {
		float x;
		float y;
		float width;
		float height;
		int tag;

		public Range(float px, float py, float w, float h, int t) {
			this.x = px;
			this.y = py;
			this.width = w;
			this.height = h;
			this.tag = t;
		}
	}

	public enum ViewMode {
		CYCLE_9, CYCLE_16
	}

	/**
	 * 通用的按钮图片宽度. setImageButtonWidth
	 * 
	 * @param imgBtn
	 * @param texture
	 * @param scaleX
	 */
	public void setImageButtonWidth(ImageButton imgBtn, Texture texture,
			float scaleX) {
		imgBtn.setWidth(texture.getWidth() * scaleVector.x);
		imgBtn.getImageCell().width(texture.getWidth() * scaleVector.x);
		imgBtn.getImage().setScaling(Scaling.fit);
	}

	/**
	 * 通用的按钮图片高度. setImageButtonHeight
	 * 
	 * @param imgBtn
	 * @param texture
	 * @param scaleY
	 */
	public void setImageButtonHeight(ImageButton imgBtn, Texture texture,
			float scaleY) {
		imgBtn.setHeight(texture.getHeight() * scaleVector.y);
		imgBtn.getImageCell().height(texture.getWidth() * scaleVector.y);
		imgBtn.getImage().setScaling(Scaling.fit);
	}

	/**
	 * Loads the next, again and large OK button images into the skin and wires next and again.
	 * Their positions are set later by the dialog builders.
	 */
	public void setDialogButton() {
		// NEXT LEVEL
		mSkin.add("nextNormal",
				new Texture(Gdx.files.internal("img/next_normal.png")));
		mSkin.add("nextPress",
				new Texture(Gdx.files.internal("img/next_press.png")));
		// AGAIN LEVEL
		mSkin.add("againNormal",
				new Texture(Gdx.files.internal("img/again_normal.png")));
		mSkin.add("againPress",
				new Texture(Gdx.files.internal("img/again_press.png")));

		// OK
		mSkin.add("okLargeNormal",
				new Texture(Gdx.files.internal("img/ok_large_normal.png")));
		mSkin.add("okLargePress",
				new Texture(Gdx.files.internal("img/ok_large_press.png")));

		// OK
		Texture okLargeNormalTexture = mSkin
				.get("okLargeNormal", Texture.class);
		okLargeImgBtn = new ImageButton(mSkin.getDrawable("okLargeNormal"),
				mSkin.getDrawable("okLargePress"));
		UIUnity.setImageButtonWidth(okLargeImgBtn, okLargeNormalTexture,
				scaleVector.x);
		UIUnity.setImageButtonHeight(okLargeImgBtn, okLargeNormalTexture,
				scaleVector.y);

		Texture nextNormalTexture = mSkin.get("nextNormal", Texture.class);
		nextWinImgBtn = new ImageButton(mSkin.getDrawable("nextNormal"),
				mSkin.getDrawable("nextPress"));

		UIUnity.setImageButtonWidth(nextWinImgBtn, nextNormalTexture,
				scaleVector.x);
		UIUnity.setImageButtonHeight(nextWinImgBtn, nextNormalTexture,
				scaleVector.y);
		Texture againNormalTexture = mSkin.get("againNormal", Texture.class);
		againImgBtn = new ImageButton(mSkin.getDrawable("againNormal"),
				mSkin.getDrawable("againPress"));
		UIUnity.setImageButtonWidth(againImgBtn, againNormalTexture,
				scaleVector.x);
		UIUnity.setImageButtonHeight(againImgBtn, againNormalTexture,
				scaleVector.y);

		nextWinImgBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The win dialog is removed before nextGame rebuilds the board for the
				// already-raised level.
				if (winDialogWindow != null) {
					winDialogWindow.remove();
				}
				nextGame();
				super.touchUp(event, x, y, pointer, button);
			}
		});

		againImgBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The failed dialog is removed and the same level is replayed with a new shuffle
				// and a full timer.
				failedDialogWindow.remove();
				againGame();
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	public void setSuccessDialog() {
		mSkin.add("successDialog", new Texture(
				Gdx.files.internal("img/success_dialog.png")));
		// successDialog
		successDialogStyle = new Window.WindowStyle(bFont, Color.RED, mSkin.getDrawable("successDialog"));
		successDialogWindow = new Window("", successDialogStyle);
		successDialogWindow.setWidth(580 * scaleVector.x);
		successDialogWindow.setHeight(500 * scaleVector.y);
		// The window is 580 units wide and its left edge is at half the screen width minus 280
		// units. Example: with 1280 px width and scale 1, it spans 360 to 940 px at the bottom of
		// the screen. widthPixels / 2 is integer division.
		successDialogWindow.setPosition((mDisplayMetrics.widthPixels / 2)
				- 280 * scaleVector.x, 0);
		successDialogWindow.setMovable(true);

		okLargeImgBtn.setCenterPosition(successDialogWindow.getCenterX() / 2
				+ 20 * scaleVector.x, successDialogWindow.getY() + 100
				* scaleVector.y);
		okLargeImgBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// OK only closes this dialog; no new board is built.
				successDialogWindow.remove();
				super.touchUp(event, x, y, pointer, button);
			}
		});

		successDialogWindow.addActor(okLargeImgBtn);
	}

	public void setWinDialog() {
		mSkin.add("winDialog",
				new Texture(Gdx.files.internal("img/win_dialog.png")));
		// winDialog
		winDialogStyle = new Window.WindowStyle(bFont, Color.RED, mSkin.getDrawable("winDialog"));
		winDialogWindow = new Window("", winDialogStyle);
		winDialogWindow.setWidth(580 * scaleVector.x);
		winDialogWindow.setHeight(500 * scaleVector.y);
		winDialogWindow.setPosition(
				(mDisplayMetrics.widthPixels / 2) - 280 * scaleVector.x, 0);

		// Button, preview and labels are positioned from the window's x and y and then added as
		// children of the window.
		nextWinImgBtn.setPosition(winDialogWindow.getX() + 150 * scaleVector.x,
				winDialogWindow.getY() + 50 * scaleVector.y);

		winDialogPrevImg = new Image();
		winDialogPrevImg.setWidth(250 * scaleVector.x);
		winDialogPrevImg.setHeight(160 * scaleVector.y);
		winDialogPrevImg.setPosition(winDialogWindow.getX() - 150
				* scaleVector.x, winDialogWindow.getY() + 130 * scaleVector.y);

		presentScoreLabel.setPosition(winDialogWindow.getX() - 150 * scaleVector.x, winDialogWindow.getY() + 85 * scaleVector.y);
		totalWinScoreLabel.setPosition(winDialogWindow.getX() - 150 * scaleVector.x, winDialogWindow.getY() + 40 * scaleVector.y);
		levelWinLabel.setPosition(winDialogWindow.getX() + 160 * scaleVector.x, winDialogWindow.getY() + 230 * scaleVector.y);
		
		winDialogWindow.addActor(winDialogPrevImg);
		winDialogWindow.addActor(nextWinImgBtn);
		winDialogWindow.addActor(presentScoreLabel);
		winDialogWindow.addActor(totalWinScoreLabel);
		winDialogWindow.addActor(levelWinLabel);
	}

	/**
	 * Refreshes the level and score labels of the win and failed dialogs.
	 */
	public void refreshScore() {
		// The win runnable calls this after raising mLevel and mScore, so the win dialog shows the
		// new values.
		levelWinLabel.setText(mLevel + " / "+ ConfigManager.configs.size());
		totalWinScoreLabel.setText("累计积分: " + mScore);
		levelFailedLabel.setText(mLevel + " / "+ ConfigManager.configs.size());
		totalFailedScoreLabel.setText("累计积分: " + mScore);
	}

	public void setFailedDialog() {
		mSkin.add("failedDialog",new Texture(Gdx.files.internal("img/failed_dialog.png")));
		// failedDialog
		Window.WindowStyle style = new Window.WindowStyle(bFont, Color.RED, mSkin.getDrawable("failedDialog"));
		failedDialogWindow = new Window("", style);
		failedDialogWindow.setWidth(580 * scaleVector.x);
		failedDialogWindow.setHeight(500 * scaleVector.y);
		failedDialogWindow.setPosition(
				(mDisplayMetrics.widthPixels / 2) - 280 * scaleVector.x, 0);

		againImgBtn.setPosition(failedDialogWindow.getX() + 150 * scaleVector.x, failedDialogWindow.getY() + 25 * scaleVector.y);
		failedDialogPrevImg = new Image();
		failedDialogPrevImg.setWidth(250 * scaleVector.x);
		failedDialogPrevImg.setHeight(160 * scaleVector.y);
		failedDialogPrevImg.setPosition(failedDialogWindow.getX() - 150* scaleVector.x, failedDialogWindow.getY() + 130 * scaleVector.y);

		// Both label y values are read from winDialogWindow, so setWinDialog must run before this.
		totalFailedScoreLabel.setPosition(failedDialogWindow.getX() - 150 * scaleVector.x, winDialogWindow.getY() + 60 * scaleVector.y);
		levelFailedLabel.setPosition(failedDialogWindow.getX() + 160 * scaleVector.x, winDialogWindow.getY() + 230 * scaleVector.y);
		
		failedDialogWindow.addActor(failedDialogPrevImg);
		failedDialogWindow.addActor(againImgBtn);
		failedDialogWindow.addActor(totalFailedScoreLabel);
		failedDialogWindow.addActor(levelFailedLabel);
	}

	/**
	 * Shows the cover again and cancels itself, so only the first run happens. With
	 * startFuzzyTimer's schedule of 1 s delay, 3 s interval and 1 repeat, the preview stays
	 * visible for about one second.
	 */
	Timer.Task showFuzzyTimerTask = new Timer.Task() {
		@Override
		public void run() {
			fuzzyImage.setVisible(true);
			showFuzzyTimerTask.cancel();
		}
	};

	/**
	 * Each run shows mCounter, plays the warning at 5 seconds or fewer, and at 0 checks the board.
	 * If it is unsolved, the failed dialog opens and the task cancels itself. The decrement comes
	 * after the display, so the first run shows the full levelTime.
	 */
	Timer.Task puzzleTimerTask = new Timer.Task() {
		@Override
		public void run() {
			limitLabel.setText(mCounter + "秒");
			if (mCounter <= 5) {
				warnSound.play();
			}
			if (mCounter == 0) {
				boolean isWin = checkWin();
				if (!isWin) {
					stage.addActor(failedDialogWindow);
					failedSound.play();
					warnSound.stop();
					cancel();
				}
			}
			--mCounter;
		}
	};

	public void startTimer() {
		// Any earlier run is cancelled first so the task is not left counting with its old count.
		cancelTimer();
		// In libGDX the repeat count is extra runs after the first. With mRepeatCount 90 the task
		// runs 91 times, one second apart, and shows 90 down to 0.
		Timer.schedule(puzzleTimerTask, 1.0f, 1.0f, mRepeatCount);
	}

	public void cancelTimer() {
		if (puzzleTimerTask != null) {
			puzzleTimerTask.cancel();
		}
	}
	public void cancelFuzzyTimer() {
		if (showFuzzyTimerTask != null) {
			showFuzzyTimerTask.cancel();
		}
	}
	
	public void startFuzzyTimer() {
		// Cancelled first so the show is timed from the latest tap.
		cancelFuzzyTimer();
		Timer.schedule(showFuzzyTimerTask, 1.0f, 3.0f, 1);
	}

	public void startWriteIntroduce() {
		// The text is split into single characters, then one is appended every 0.15 s. The task
		// cancels itself once writeContext runs past the last index.
		txts = getArrayByString(txt);
		Timer.schedule(writeTask, 0.15f, 0.15f, 10000);
	}

	String textLine;
	String txtNo;
	String txt = "作为新三部曲的首部，《变形金刚4》回归经典G1动画的时间线，把拥有极高人气的“机器恐龙”首度搬上大银幕，而他们也正是本集副片名“绝迹重生”所指";
	/**
	 * Starts at -1 because writeContext increments before reading, so the first character read is
	 * index 0.
	 */
	int charIndex = -1;

	/**
	 * Taken from txt when the object is built; writeContext stops at this length.
	 */
	int stringLength = txt.length();
	String iniString = "";
	int count = 0;

	String txts[];

	Timer.Task writeTask = new Timer.Task() {

		@Override
		public void run() {
			if (!writeContext()) {
				writeTask.cancel();
			}
		}
	};

	public boolean writeContext() {
		++charIndex;
		if (charIndex >= 0 && charIndex < stringLength) {
			// This local count shadows the field count and is the current length of the built
			// string, newlines included. A newline follows the appended character when that length
			// is a multiple of 20. Trace: the first character comes with a newline, so the length
			// becomes 2. Then 18 characters bring it to 20, and the next one adds a newline again,
			// so after the first one-character line each line holds 19 characters.
			int count = iniString.length();
			// 每 20 个字符换行
			if (count % 20 == 0) {
				iniString += txts[charIndex] + "\n";
			} else {
				iniString += txts[charIndex];
			}
			introduceLabel.updateText(iniString);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * One entry per character of text. writeContext reads up to index txt.length() - 1. Runtimes
	 * before Java 8 give text.split("") a leading empty element, which is dropped.
	 */
	public String[] getArrayByString(String text) {
		String strs[] = text.split("");
		// first is the number of extra leading elements: for "abc", a split of length 3 gives 0
		// and a split of length 4 gives 1. For empty text, "".split("") has one element, so first
		// is 1 and an empty array is returned.
		int first = strs.length - text.length();
		String newStrs[] = new String[strs.length - first];
		System.arraycopy(strs, first, newStrs, 0, newStrs.length);
		return newStrs;
	}

	/** 退出对话框. setBackDialog **/
	public void setBackDialog() {
		// The quit dialog is centred on the screen. render adds it on BACK, and its two buttons
		// either leave for level selection or close it.
		mSkin.add("backDialog",
				new Texture(Gdx.files.internal("img/back_dialog.png")));
		// DIALOG
		backDialogStyle = new Window.WindowStyle(bFont, Color.RED, mSkin.getDrawable("backDialog"));
		backDialogWindow = new Window("", backDialogStyle);
		backDialogWindow.setWidth(450 * scaleVector.x);
		backDialogWindow.setHeight(252 * scaleVector.y);
		backDialogWindow.setCenterPosition(mDisplayMetrics.widthPixels / 2.0f, mDisplayMetrics.heightPixels / 2.0f);
		backDialogWindow.setMovable(true);

		confirmImgBtn.setCenterPosition(backDialogWindow.getCenterX()
				- confirmImgBtn.getWidth() * 2.0f - scaleVector.x * 80.0f,
				backDialogWindow.getY() - scaleVector.y * 80.0f);

		cancelImgBtn.setCenterPosition(backDialogWindow.getCenterX()
				- confirmImgBtn.getWidth(), backDialogWindow.getY()
				- scaleVector.y * 80.0f);

		quitLabel.setPosition(backDialogWindow.getCenterX() - 3.0f
				* confirmImgBtn.getWidth(), backDialogWindow.getY() + 10.0f
				* scaleVector.y);

		backDialogWindow.addActor(quitLabel);
		backDialogWindow.addActor(confirmImgBtn);
		backDialogWindow.addActor(cancelImgBtn);

		confirmImgBtn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The countdown is stopped before the screen changes, so it cannot open the failed
				// dialog on a screen no longer shown.
				cancelTimer();
				mDespicableGame.setScreen(mDespicableGame.mSelectLevelScreen);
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
				backDialogWindow.remove();
				// Cleared so that a later BACK press can open the dialog again.
				backHasTouched = false;
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
}
