/*
 * Difficulty ids compared with MainActivity.currLevelMode.
 */
package com.belrivan.alphabottemhdfree;

class LevelMode {
    
    //---- The game level modes
    public static final int EASY_MODE = 0;
    public static final int MEDIUM_MODE = 1;
    public static final int HARD_MODE = 2;
}
