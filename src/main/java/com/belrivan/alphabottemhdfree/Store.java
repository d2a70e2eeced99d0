package com.belrivan.alphabottemhdfree;

/**
 * Current store
 * Used by the game for redirecting to the different markets and url if it is assigned to amazon or google or others
 */
class Store 
{
    /** The current store of the game */
    public static int CurrentStore = Store.GOOGLE;
    
    /** Google Play */
    public static final int GOOGLE = 0;
    
    /** Amazon Store */
    public static final int AMAZON = 1;
    
    /** Synapsy */
    public static final int SYNAPSY = 2;
    
    /** Barnes & Noble */
    public static final int BARNESNOBLE = 3;
    
    /** Samsung **/
    public static final int SAMSUNG = 4;
    
    /** Wild Tangent */
    public static final int WILD_TANGENT = 5;
}
