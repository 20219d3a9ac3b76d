/*
 * Shows the title screen: a full-screen background and a start button that switches the game to
 * its level-select screen. Each show() rebuilds the whole stage through init, so the skin, font
 * and stage belong to the most recent show. The first frame on which the back key is held adds a
 * quit dialog to the stage. Confirm exits the app; cancel removes the dialog and lets the back key
 * open it again. Texture-based sizes and offsets are multiplied by the application's per-axis
 * scale, while positions are in display pixels.
 */
package com.belmenex.puzzle.qzyx30;

import android.app.Activity;
import android.util.DisplayMetrics;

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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.belmenex.puzzle.qzyx30.utils.UIUnity;

/**
 * <p><b>文件说明：</b><br/>欢迎界面,操作或其他
 */
public class WelcomeScreen implements Screen {

    private final String TAG = WelcomeScreen.class.getSimpleName();

    private DisplayMetrics mDisplayMetrics;
    private Activity mContext;
    private PuzzleApplication mPuzzleApplication;
    /**
     * Per-axis scale factors taken from the application; every texture-based size and offset in
     * this screen is multiplied by them.
     */
    private Vector2 scaleVector;
    private DespicableGame mDespicableGame;

    private Skin skin = new Skin();

    private Image bgImage;
    private ImageButton startButton;

    public Window backDialogWindow;
    public ImageButton confirmImgBtn, cancelImgBtn;
    private Window.WindowStyle backDialogStyle;
    public SpriteBatch batch;
    public BitmapFont bFont;
    private Texture tex;
    public Label quitLabel;
    public Label.LabelStyle style;

    /**
     * isKeyPressed stays true on every frame the key is held, so this flag stops the window being
     * added again on each frame; only cancel clears it.
     */
    private boolean backHasTouched = false;
    private Stage stage;

    public WelcomeScreen(DespicableGame despicableGame,DisplayMetrics displayMetrics,
                         Activity context) {
        mDisplayMetrics = displayMetrics;
        mContext = context;
        mDespicableGame=despicableGame;
        mPuzzleApplication = (PuzzleApplication) mContext.getApplication();
        scaleVector = mPuzzleApplication.getScale();
    }

    /**
     * This runs on every show(), so the stage is rebuilt and the textures reloaded each time the
     * screen is shown, after the last show's are freed.
     */
    private void init() {
        // The old skin's textures are freed by dispose, so a new Skin is needed before loadRes
        // adds to it.
        if (stage != null) {
            dispose();
            skin = new Skin();
        }
        // Must run first: it creates the bg and start drawables that are looked up next, and the
        // font and label style that quitLabel needs.
        loadRes();

        batch = new SpriteBatch();
        bgImage = new Image(skin, "bg");
        // The background is stretched to the display's pixel size and does not use the scale
        // vector.
        bgImage.setWidth(mDisplayMetrics.widthPixels);
        bgImage.setHeight(mDisplayMetrics.heightPixels);
        startButton = new ImageButton(skin.getDrawable("startNormal"),
                skin.getDrawable("startPress"));
        // The button takes the normal texture's pixel size times the scale: a 200-pixel-wide
        // texture at scale.x 1.5 gives a 300-wide button.
        Texture startTexture = skin.get("startNormal", Texture.class);
        UIUnity.setImageButtonWidth(startButton, startTexture, scaleVector.x);
        UIUnity.setImageButtonHeight(startButton, startTexture, scaleVector.y);

        skin.add("confirmNormal", new Texture(
                Gdx.files.internal("img/confirm_normal.png")));
        skin.add("confirmPress", new Texture(
                Gdx.files.internal("img/confirm_press.png")));
        confirmImgBtn = new ImageButton(skin.getDrawable("confirmNormal"),
                skin.getDrawable("confirmPress"));
        Texture confirmTexture = skin.get("confirmNormal", Texture.class);
        UIUnity.setImageButtonWidth(confirmImgBtn, confirmTexture, scaleVector.x);
        UIUnity.setImageButtonHeight(confirmImgBtn, confirmTexture, scaleVector.y);

        skin.add("cancelNormal", new Texture(
                Gdx.files.internal("img/cancel_normal.png")));
        skin.add("cancelPress", new Texture(
                Gdx.files.internal("img/cancel_press.png")));
        cancelImgBtn = new ImageButton(skin.getDrawable("cancelNormal"),
                skin.getDrawable("cancelPress"));
        Texture cancelTexture = skin.get("cancelNormal", Texture.class);
        UIUnity.setImageButtonWidth(cancelImgBtn, cancelTexture, scaleVector.x);
        UIUnity.setImageButtonHeight(cancelImgBtn, cancelTexture, scaleVector.y);

        quitLabel = new Label("亲, 玩累了好好休息一会"+"\n"+"欢迎下次继续!", style);
        quitLabel.setColor(250,255,251,255);
        quitLabel.setFontScale(quitLabel.getFontScaleX() * scaleVector.x,
                quitLabel.getFontScaleY() * scaleVector.y);

        // The centre x lies 17.5 * scale right of the screen's middle: a 1080-pixel-wide display
        // at scale 1 gives 557.5; y is 80 * scale above the bottom.
        startButton.setCenterPosition(
                (mDisplayMetrics.widthPixels + 35 * scaleVector.x) / 2,
                80 * scaleVector.y);

        // Both calls depend on the buttons and label built above; setBackDialog places and wires
        // them inside the window.
        setBackDialog();
        registerListener();

        stage = new Stage();
        // Touches go to this new stage; the dialog is not on it until the back key is pressed.
        Gdx.input.setInputProcessor(stage);
        stage.addActor(bgImage);
        stage.addActor(startButton);
    }

    private void loadRes() {
        skin.add("bg", new Texture(Gdx.files.internal("img/home_bg.png")));
        skin.add("startNormal", new Texture(Gdx.files.internal("img/start_normal.png")));
        skin.add("startPress", new Texture(Gdx.files.internal("img/start_press.png")));
        bFont = new BitmapFont(
                Gdx.files.internal("font/uifont.fnt"),
                Gdx.files.internal("font/uifont.png"), false);
        style = new Label.LabelStyle(bFont, bFont.getColor());

    }

    private void registerListener() {
        // touchDown must return true, or the stage does not deliver the matching touchUp to this
        // listener.
        startButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                mDespicableGame.setScreen(mDespicableGame.mSelectLevelScreen);
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void dispose() {
        // Assumes init has run, since the font, batch and stage are only created there.
        skin.dispose();
        bFont.dispose();
        batch.dispose();
        stage.dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void render(float delta) {
        // Clears to white on every frame before the stage draws over it.
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The key is polled each frame rather than handled as an event, so the dialog appears on
        // the first frame the key is down.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK) && !backHasTouched) {
            stage.addActor(backDialogWindow);
            backHasTouched = true;
        }
        // act runs actions and updates actors before they are drawn.
        stage.act();
        stage.draw();
    }

    @Override
    public void show() {
        init();
    }

    public void setBackDialog() {

        skin.add("backDialog", new Texture(
                Gdx.files.internal("img/back_dialog.png")));
        // The title is empty, so the red title colour shows no text; the scaled back_dialog image
        // serves as the window background.
        backDialogStyle = new Window.WindowStyle(bFont, Color.RED,
                skin.getDrawable("backDialog"));
        backDialogWindow = new Window("", backDialogStyle);

        // 450x282 scaled by the per-axis factors, then centred on the display.
        backDialogWindow.setWidth(450 * scaleVector.x);
        backDialogWindow.setHeight(282 * scaleVector.y);

        backDialogWindow.setCenterPosition(mDisplayMetrics.widthPixels / 2f,
                mDisplayMetrics.heightPixels / 2f);
        backDialogWindow.setMovable(true);
        // Confirm sits left of cancel, with their centres confirm width + 80 * scale apart. The
        // window's own centre and y serve as its children's local offsets: at any display size they
        // put both buttons 69 * scale above the window's bottom edge, inside it.
        confirmImgBtn.setCenterPosition(backDialogWindow.getCenterX()
                        - confirmImgBtn.getWidth() - confirmImgBtn.getWidth() - 80 * scaleVector.x,
                backDialogWindow.getY() - scaleVector.y * 60);
        cancelImgBtn.setCenterPosition(
                backDialogWindow.getCenterX() - confirmImgBtn.getWidth(),
                backDialogWindow.getY() - scaleVector.y * 60);
        quitLabel.setPosition(
                backDialogWindow.getCenterX() - 3 * confirmImgBtn.getWidth(),
                backDialogWindow.getY() + 30 * scaleVector.y);

        // As children of the window, the label and buttons appear with it and leave with it on
        // removal.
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
                // Confirm ends the application.
                Gdx.app.exit();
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
                // Removing the window and clearing the flag lets the next back press show the
                // dialog again.
                backDialogWindow.remove();
                backHasTouched = false;
                super.touchUp(event, x, y, pointer, button);
            }
        });

    }
}
