// Renderer stand-in (no OpenGL here): plays the GLSurfaceView's render thread for libGDX's AndroidGraphics
// with a GL20 that draws nothing. Game code, input, timers and audio run as they would on a device.
package com.belmenex.puzzle.qzyx30.host;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class StandInRenderer extends Thread {
	private final AndroidGraphics graphics;
	private final int width, height;
	private final AtomicInteger ids = new AtomicInteger();
	private volatile boolean stopped;
	private volatile int frames;
	private volatile Throwable failure;

	public StandInRenderer(AndroidGraphics graphics, int width, int height) {
		super("GLThread stand-in");
		this.graphics = graphics;
		this.width = width;
		this.height = height;
		setDaemon(true);
	}

	/**
	 * A GL20 that draws nothing: fresh names for glGen and glCreate (returned, or put in the buffer
	 * of glGenTextures and its kind), success for status queries.
	 */
	GL20 noOpGL20() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					Class<?> type = method.getReturnType();
					if (name.startsWith("glGen") || name.startsWith("glCreate")) {
						if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
							for (int i = 0; i < (Integer) args[0]; i++) ((IntBuffer) args[1]).put(i, ids.incrementAndGet());
						}
						return ids.incrementAndGet();
					}
					if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
					}
					if (type == String.class) return "";
					if (type == int.class) return 0;
					if (type == boolean.class) return false;
					return null;
				});
	}

	@Override
	public void run() {
		try {
			GL20 gl20 = noOpGL20();
			Field field = AndroidGraphics.class.getDeclaredField("gl20");
			field.setAccessible(true);
			field.set(graphics, gl20);
			Gdx.gl = gl20;
			Gdx.gl20 = gl20;
			GL10 gl10 = (GL10) ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL();
			graphics.onSurfaceCreated(gl10, null);
			graphics.onSurfaceChanged(gl10, width, height);
			while (!stopped) {
				graphics.onDrawFrame(gl10);
				frames++;
				Thread.sleep(16);
			}
		} catch (Throwable t) {
			failure = t;
			t.printStackTrace();
		}
	}

	public int frames() {
		if (failure != null) throw new IllegalStateException("render thread failed", failure);
		return frames;
	}

	public void finish() throws InterruptedException {
		stopped = true;
		join(2000);
	}
}
