/*
 * Holds the background music asset path and a 0.5 volume; every playback method has an empty body
 * and does nothing.
 */
package com.belmenex.puzzle.qzyx30.utils;

public class MusicManager {
    public static final String bgMusic="music/bg_music.mp3";
    public float mMusicVolume=0.5f;

    public void playerMusicByType(String musicName){
        
    }
    
    public void stopMusic(){
        
    }
    
    public void rewindMusic(){
        
    }
    
    public void setVolume(float volume){}
    
    public void pauseMusic(){}
}
