// The host's part (Android runs here as Robolectric): builds GameActivity, runs the renderer stand-in's
// frames, and delivers touches and keys to the game view as a user's would.
package com.belmenex.puzzle.qzyx30.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.belmenex.puzzle.qzyx30.DespicableGame;
import com.belmenex.puzzle.qzyx30.GameActivity;

import org.junit.Assume;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.locks.LockSupport;

public class GameHost {
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final View gameView;
	private final StandInRenderer renderer;

	/** Skips the caller where libGDX's natives can't load (no Arm build of them exists). */
	public static void assumeNatives() {
		String reason = null;
		try {
			new SharedLibraryLoader().load("gdx");
		} catch (Throwable t) {
			reason = "libGDX natives can't load on " + System.getProperty("os.arch") + ": " + t.getMessage();
			System.out.println("Skipped: " + reason);
		}
		Assume.assumeTrue(reason, reason == null);
	}

	public GameHost() {
		assumeNatives();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		gameView = ((AndroidGraphics) activity.getGraphics()).getView();
		renderer = new StandInRenderer((AndroidGraphics) activity.getGraphics(), gameView.getWidth(),
				gameView.getHeight());
		renderer.start();
		while (screen() == null) frames(1);
		frames(2);
	}

	public DespicableGame game() {
		return (DespicableGame) activity.getApplicationListener();
	}

	public Screen screen() {
		return game() == null ? null : game().getScreen();
	}

	/** The showing screen's stage: each screen makes its stage the input processor. */
	public Stage stage() {
		return (Stage) Gdx.input.getInputProcessor();
	}

	/**
	 * Waits until the render thread has drawn n more frames, running the main looper meanwhile. It
	 * waits in real time: the game's timers and actions run on it, not on Robolectric's clock.
	 */
	public void frames(int n) {
		int target = renderer.frames() + n;
		long deadline = System.currentTimeMillis() + 10000;
		while (renderer.frames() < target) {
			if (System.currentTimeMillis() > deadline) throw new IllegalStateException("no frame drawn");
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(5000000);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs frames for the given real time, so that actions and timers move on. */
	public void run(float seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) frames(1);
	}

	/** A tap at stage coordinates (the stage's y points up, the screen's down). */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, gameView.getHeight() - y, 0);
		gameView.dispatchTouchEvent(event);
		event.recycle();
		frames(2);
	}

	/** Presses and releases a key, with frames between so that polled keys are seen. */
	public void key(int keyCode) {
		gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frames(3);
		gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(2);
	}

	/** Pauses, stops and destroys the activity as the system would when it finishes. */
	public void close() throws InterruptedException {
		activity.finish();
		controller.pause().stop().destroy();
		renderer.finish();
	}
}
