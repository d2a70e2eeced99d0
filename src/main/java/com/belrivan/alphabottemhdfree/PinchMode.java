package com.belrivan.alphabottemhdfree;

/**
 * The state of the pinch mode, determine which action perform.
 */
class PinchMode 
{
    /**
     * Plain int codes compared by value, so each must stay distinct.
     */
    public static final int NONE    = 0;
    public static final int ZOOM    = 1;
    public static final int ZOOMIN  = 2;
    public static final int ZOOMOUT = 3;
    public static final int DRAG = 4;
}
