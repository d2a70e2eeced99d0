/*
 * Integer codes for the playing mode: one player is 0, two players is 1.
 */
package com.belrivan.alphabottemhdfree;

/**
 * the playing mode 
 *
 */
class PlayMode 
{
    public static final int ONE_PLAYER = 0;
    public static final int TWO_PLAYERS = 1;
}
