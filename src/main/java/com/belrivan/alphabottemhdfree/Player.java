package com.belrivan.alphabottemhdfree;

/**
 * Information about the player. 
 *
 */
public class Player
{
	/* IVARS */
	private int numWons;
	private int points;
    public Type type;

	/* DEFINES */
	public enum Type
	{
		Player1,
        Player2
	}

	/**
	 * Initializes the class
	 */
	public Player(Type type)
	{
	    // Both counters start at zero for a new player.
	    numWons = 0;
	    points = 0;
		this.type = type;
	}

	/**
	 * increase the number of won
	 */
	public void increaseWon()
	{
	    numWons += 1;
	}
	
	/**
	 * gets the total number of games won by the player.
	 * @return number of won games
	 */
	public int getWon()
	{
		return numWons;
	}
	
	/**
	 * The points obtained 
	 * @param Points the total number of points
	 */
	public void setPoints (int Points)
	{
	   points = Points;
	}
	
	/**
	 * Increase the number of points
	 */
	public void increasePoints()
	{
	   // Each call adds a fixed 15, so three calls from zero give 45.
	   points = points + 15;
	}
	
	/**
	 * Returns the number of points won by the player
	 * @return the total amount of points
	 */
	public int getpoints ()
	{
	   return this.points;
	}
	
	/**
	 * clear points when a new game starts;
	 */
	public void clearPoints()
	{
        // Only points reset here; numWons keeps counting across games.
        points = 0;
	}
}
