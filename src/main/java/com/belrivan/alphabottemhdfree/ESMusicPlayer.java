/*
 * Plays background music through one shared static MediaPlayer that cycles through four raw songs.
 * startMusic creates the player on first use and attaches a completion listener; that listener
 * releases the finished player and creates a new one for the next song, so playback loops through
 * the playlist. stopMusic releases the player and clears it, and pauseMusic pauses it.
 * destroyMusic drops the reference and rewinds the playlist. playMusicEffect loads a single
 * resource into the same player, so startMusic must have created it first.
 */
package com.belrivan.alphabottemhdfree;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

import org.cocos2d.nodes.CCDirector;

public class ESMusicPlayer extends Activity{
    
    /**
     * Null before the first startMusic and after stopMusic or destroyMusic.
     */
    private static MediaPlayer mpPlayer;
    private static int[] arraySongsID;
    public static int nSongCounter = 0;
    public static boolean isReleased = true;
    /**
     * Read from the director once, when the class is initialized, so the director must already
     * hold its activity by then.
     */
    public static Context context = CCDirector.sharedDirector().getActivity();
    
    public ESMusicPlayer(){
        loadSongList();
    }
    
    /**
     * Returns the next song id and advances the playlist counter
     */
    private static int loadSongToPlay(){
        // Rebuilding the list here keeps arraySongsID filled even if no instance was ever
        // constructed.
        loadSongList();
        
        // Reads the index before advancing it, so the counter cycles 0, 1, 2, 3, 0; at 3 it
        // returns the fourth song and resets to 0.
        int nSongID = arraySongsID[nSongCounter];
                
        if(nSongCounter < 3)
            nSongCounter ++;
        else
        	nSongCounter = 0;
        
        return nSongID;
    }
    
    
    public static void loadSongList(){
        arraySongsID = new int[]{R.raw.silly, R.raw.mylaststop, R.raw.dreamy, R.raw.dusty};
    }
    
    public static void playMusicEffect(Context getContext, int nResSong) {
        
        AssetFileDescriptor afd = getContext.getResources().openRawResourceFd(nResSong);
        
        try { 
            
            // Reset returns the player to idle, which it must be in before a new data source can
            // be set.
            mpPlayer.reset();
            mpPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            mpPlayer.prepare();
            mpPlayer.start();
            afd.close();
                    
        } catch (IllegalArgumentException e) { 
            Log.e("ESMusicPlayer", "Unable to play audio queue do to exception: " + e.getMessage(), e); }
        catch (IllegalStateException e) { 
            Log.e("ESMusicPlayer", "Unable to play audio queue do to exception: " + e.getMessage(), e); } 
        catch (IOException e) { 
            Log.e("ESMusicPlayer", "Unable to play audio queue do to exception: " + e.getMessage(), e);  
        } 
    }
    
    private static class SongCompletionListener implements MediaPlayer.OnCompletionListener{
        
        public void onCompletion(MediaPlayer mp){
            
            mp.release();
            // A new player is needed because the finished one was just released; passing this
            // listener again keeps the chain going.
            mpPlayer = MediaPlayer.create(context, loadSongToPlay());
            mpPlayer.setOnCompletionListener(this);
            mpPlayer.setVolume(0.3f, 0.3f);
            mpPlayer.start();
        
        }
    }
    
    /**
     * Starts the background music, creating the player if needed
     */
    public static void startMusic(){
        
        try{
            
            
            // Creates a player only on the first start or after stopMusic or destroyMusic cleared
            // it.
            if (mpPlayer == null) {
                mpPlayer = MediaPlayer.create(context, loadSongToPlay());
                mpPlayer.setOnCompletionListener(new SongCompletionListener());
            } 
            
            // Skips the start while music is already playing; after pauseMusic this resumes the
            // same song.
            if(!mpPlayer.isPlaying()){
                
                mpPlayer.setVolume(0.3f, 0.3f);
                mpPlayer.start();
                isReleased = false;
            }
            
        } catch (IllegalArgumentException e){
            Log.e("ESMusicPlayer", "Unable to play audio queue do to exception: " + e.getMessage(), e); }
        catch (IllegalStateException e) { 
            Log.e("ESMusicPlayer", "Unable to play audio queue do to exception: " + e.getMessage(), e); }
    }
    
    
    public static void stopMusic(){
        if(mpPlayer != null){            
            // After the player is stopped, reset and released it is cleared, so the next
            // startMusic builds a fresh one.
            mpPlayer.stop();
            mpPlayer.reset();
            mpPlayer.release();
            mpPlayer = null;
            isReleased = true;
        }
    }
    
    
    public static void pauseMusic(){
        if(mpPlayer != null)
            mpPlayer.pause();
    }
    
    public static void  destroyMusic(){
        // Does not touch the player itself; it only drops the reference, so the next startMusic
        // begins again from the first song.
        mpPlayer = null;
        nSongCounter = 0;
        isReleased = true;
    }
}
