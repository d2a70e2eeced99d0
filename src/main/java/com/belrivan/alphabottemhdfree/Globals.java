/*
 * Shared static state read and written by every screen: music and sound switches, UI flags, card
 * counts, timer parts and the device kind.
 */
package com.belrivan.alphabottemhdfree;

class Globals {
    
    public static boolean bXmassTheme = false;
    public static boolean bGameScreenShowed = false;
    public static boolean bPlaySongResume = false;
    public static boolean bMusic = true;
    /**
     * Checked before each sound effect that the shown screens play.
     */
    public static boolean bSounds = true;
    public static boolean bSoundsPlayed = false;
    public static boolean bFirstPlaySong = true;
    public static boolean fromLockScreen = false;
    public static boolean SilentMode = false;
    public static boolean EndTransition = true;
    public static int nCardsToPlay = 0;
    public static int nTotalCards = 0;
    public static int timerMil = 0;
    public static int timerSec = 0;
    public static int timerMin = 0;
    public static int CurrentDevice = 0;   //one of the Devices constants
    public static boolean bTouchFlags = true;
}
