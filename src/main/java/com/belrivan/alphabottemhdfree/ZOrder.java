/*
 * Integer z-order levels for addChild, where higher values draw above lower ones. ALERTS takes the
 * value of MENUS, 6, so both draw at the same level.
 */
package com.belrivan.alphabottemhdfree;

/**
 * The order of the objects over the game screen
 *
 */
public class ZOrder 
{
    public static final int BACKGROUND = 0;
    public static final int OVER_BACKGROUND = 1;
    public static final int HOLDER = 2;
    public static final int OVER_HOLDER = 3;
    public static final int DISPLAY = 4;
    public static final int BUTTONS = 5;
    public static final int MENUS = 6;
    public static final int ALERTS = MENUS;
    public static final int TOP = 7;
}
