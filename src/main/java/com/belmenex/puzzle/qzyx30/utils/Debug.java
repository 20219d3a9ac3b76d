/*
 * Constant switches for background display, debug mode and music playback.
 */
package com.belmenex.puzzle.qzyx30.utils;

public class Debug {
    public static final boolean showBg=true;
    public static final boolean debug=false;
    public static final boolean playMusic=true;
}
