// Renderer stand-in (no OpenGL/EGL here): replaces the platform's EGL so that libGDX's checkGL20 finds
// one ES 2.0 config. It sits on the test class path ahead of android-all; nothing is drawn.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Answers each EGL call with success or one shared placeholder. eglChooseConfig ignores the
 * attributes and always reports one config, where a real EGL reports only matching configs;
 * eglGetConfigAttrib and the query calls return false and fill nothing, where a real EGL fills
 * valid queries.
 */
public class EGLImpl implements EGL10 {
	private static final EGLDisplay DISPLAY = new EGLDisplay() {};
	private static final EGLSurface SURFACE = new EGLSurface() {};
	private static final EGLConfig CONFIG = new EGLConfig() {};
	private static final EGLContext CONTEXT = new EGLContextImpl(1);

	public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
		if (configs != null && size > 0) configs[0] = CONFIG;
		num[0] = 1;
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
	public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) { return CONTEXT; }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return SURFACE; }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return SURFACE; }
	public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) { return SURFACE; }
	public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
	public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) { return false; }
	public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] num) { return eglChooseConfig(d, null, configs, size, num); }
	public EGLContext eglGetCurrentContext() { return CONTEXT; }
	public EGLDisplay eglGetCurrentDisplay() { return DISPLAY; }
	public EGLSurface eglGetCurrentSurface(int readdraw) { return SURFACE; }
	public EGLDisplay eglGetDisplay(Object nativeDisplay) { return DISPLAY; }
	public int eglGetError() { return EGL_SUCCESS; }
	public boolean eglInitialize(EGLDisplay d, int[] version) { return true; }
	public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
	public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return false; }
	public String eglQueryString(EGLDisplay d, int name) { return "stand-in"; }
	public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return false; }
	public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglTerminate(EGLDisplay d) { return true; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglWaitGL() { return true; }
	public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
