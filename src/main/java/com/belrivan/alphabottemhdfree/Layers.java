/*
 * Integer ids for the active screen, kept in MainActivity.currentLayer; the exit dialog switches
 * between PAUSE_LAYER and GAME_LAYER.
 */
package com.belrivan.alphabottemhdfree;

class Layers {
    
    //---- Layer ids
    public static final int MAIN_LAYER = 1;
    public static final int CREDITS_LAYER = 2;
	public static final int GAME_LAYER = 3;
	public static final int OPTION_SCREEN = 4;	
	public static final int PAUSE_LAYER = 5;
	public static final int GAME_PAUSED_LAYER = 6;
    public static final int HEAD_TO_HEAD = 7;
}
