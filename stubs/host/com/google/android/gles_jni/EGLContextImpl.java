// Renderer stand-in (no OpenGL/EGL here): replaces the platform's EGL context, whose GL would be native,
// with one whose GL10 does nothing. It sits on the test class path ahead of android-all.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

import java.lang.reflect.Proxy;

public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		return (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> method.getReturnType() == String.class ? "stand-in" : null);
	}
}
