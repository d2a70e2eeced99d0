/*
 * Holds the full deck of 26 letter cards and draws a random set of distinct ones for a game. The
 * constructor builds one Card per index from the parallel static tables, so index i of letters,
 * lowerCards, upperCards and bigCard must all describe the same letter. setSelectedCards then
 * picks half as many cards as the grid size for the current MainActivity.currLevelMode, draws
 * indices through CardsRandom and keeps the result in selectedCards.
 */
package com.belrivan.alphabottemhdfree;

import java.util.LinkedList;

public class Cards
{    
	/*************************************************
     * DECLARACION DE VARIABLES INTERNAS
     *************************************************/
    public LinkedList<Card> cards;						//Todos los posibles objetos carta.
    /**
     * Each setSelectedCards call either replaces or reuses this list and returns it directly, so
     * callers share it with this object.
     */
    public LinkedList<Card> selectedCards;				//Estos son los elegidos

    /*************************************************
     * MEMBERS
     *************************************************/
    public static String[] upperCards =
    {
    	"game_screen/letters/upper_cards/U_ARaUpper.png","game_screen/letters/upper_cards/U_ARbUpper.png",
    	"game_screen/letters/upper_cards/U_ARcUpper.png","game_screen/letters/upper_cards/U_ARdUpper.png",
    	"game_screen/letters/upper_cards/U_AReUpper.png","game_screen/letters/upper_cards/U_ARfUpper.png",
    	"game_screen/letters/upper_cards/U_ARgUpper.png","game_screen/letters/upper_cards/U_ARhUpper.png",
    	"game_screen/letters/upper_cards/U_ARiUpper.png","game_screen/letters/upper_cards/U_ARjUpper.png",
    	"game_screen/letters/upper_cards/U_ARkUpper.png","game_screen/letters/upper_cards/U_ARlUpper.png",
    	"game_screen/letters/upper_cards/U_ARmUpper.png","game_screen/letters/upper_cards/U_ARnUpper.png",
    	"game_screen/letters/upper_cards/U_ARoUpper.png","game_screen/letters/upper_cards/U_ARpUpper.png",
    	"game_screen/letters/upper_cards/U_ARqUpper.png","game_screen/letters/upper_cards/U_ARrUpper.png",
    	"game_screen/letters/upper_cards/U_ARsUpper.png","game_screen/letters/upper_cards/U_ARtUpper.png",
    	"game_screen/letters/upper_cards/U_ARuUpper.png","game_screen/letters/upper_cards/U_ARvUpper.png",
    	"game_screen/letters/upper_cards/U_ARwUpper.png","game_screen/letters/upper_cards/U_ARxUpper.png",
    	"game_screen/letters/upper_cards/U_ARyUpper.png","game_screen/letters/upper_cards/U_ARzUpper.png"
    };
    
    public static String[] lowerCards =
    {
    	"game_screen/letters/lower_cards/U_ARaLower.png","game_screen/letters/lower_cards/U_ARbLower.png",
    	"game_screen/letters/lower_cards/U_ARcLower.png","game_screen/letters/lower_cards/U_ARdLower.png",
    	"game_screen/letters/lower_cards/U_AReLower.png","game_screen/letters/lower_cards/U_ARfLower.png",
    	"game_screen/letters/lower_cards/U_ARgLower.png","game_screen/letters/lower_cards/U_ARhLower.png",
    	"game_screen/letters/lower_cards/U_ARiLower.png","game_screen/letters/lower_cards/U_ARjLower.png",
    	"game_screen/letters/lower_cards/U_ARkLower.png","game_screen/letters/lower_cards/U_ARlLower.png",
    	"game_screen/letters/lower_cards/U_ARmLower.png","game_screen/letters/lower_cards/U_ARnLower.png",
    	"game_screen/letters/lower_cards/U_ARoLower.png","game_screen/letters/lower_cards/U_ARpLower.png",
    	"game_screen/letters/lower_cards/U_ARqLower.png","game_screen/letters/lower_cards/U_ARrLower.png",
    	"game_screen/letters/lower_cards/U_ARsLower.png","game_screen/letters/lower_cards/U_ARtLower.png",
    	"game_screen/letters/lower_cards/U_ARuLower.png","game_screen/letters/lower_cards/U_ARvLower.png",
    	"game_screen/letters/lower_cards/U_ARwLower.png","game_screen/letters/lower_cards/U_ARxLower.png",
    	"game_screen/letters/lower_cards/U_ARyLower.png","game_screen/letters/lower_cards/U_ARzLower.png"
    };
    
    /**
     * Reaches each Card only as bigLetter.
     */
    public static String[] bigCard =
    {
    	"game_screen/letters/big_cards/U_ARaLarge.png","game_screen/letters/big_cards/U_ARbLarge.png",
    	"game_screen/letters/big_cards/U_ARcLarge.png","game_screen/letters/big_cards/U_ARdLarge.png",
    	"game_screen/letters/big_cards/U_AReLarge.png","game_screen/letters/big_cards/U_ARfLarge.png",
    	"game_screen/letters/big_cards/U_ARgLarge.png","game_screen/letters/big_cards/U_ARhLarge.png",
    	"game_screen/letters/big_cards/U_ARiLarge.png","game_screen/letters/big_cards/U_ARjLarge.png",
    	"game_screen/letters/big_cards/U_ARkLarge.png","game_screen/letters/big_cards/U_ARlLarge.png",
    	"game_screen/letters/big_cards/U_ARmLarge.png","game_screen/letters/big_cards/U_ARnLarge.png",
    	"game_screen/letters/big_cards/U_ARoLarge.png","game_screen/letters/big_cards/U_ARpLarge.png",
    	"game_screen/letters/big_cards/U_ARqLarge.png","game_screen/letters/big_cards/U_ARrLarge.png",
    	"game_screen/letters/big_cards/U_ARsLarge.png","game_screen/letters/big_cards/U_ARtLarge.png",
    	"game_screen/letters/big_cards/U_ARuLarge.png","game_screen/letters/big_cards/U_ARvLarge.png",
    	"game_screen/letters/big_cards/U_ARwLarge.png","game_screen/letters/big_cards/U_ARxLarge.png",
    	"game_screen/letters/big_cards/U_ARyLarge.png","game_screen/letters/big_cards/U_ARzLarge.png",
    };

    /**
     * Letter numbers 1 to 26, the same numbering CCMenuItemLetter.playLetterSound maps to sound
     * resources.
     */
    public static int[] letters = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26};

    
    /******************************************************
     * INICIALIZADO DLAS CARTAS
     *****************************************************/
    public Cards() 
    {    	
        // Every card gets the audio icon path as letterSound, and CardDefinition shows that path
        // on CARD_LETTER cards.
        cards = new LinkedList<Card>();
        // The bound of 26 matches the length of each of the four tables.
        for (int i = 0; i < 26; i++) 
        {
            cards.add(new Card(
            		letters[i], 
            		lowerCards[i], 
            		upperCards[i], 
            		bigCard[i], 
            		"game_screen/U_ARaudioicon.png"));
        }
    }

    /*****************************************************
     * Elige al azar cartas distintas, la mitad del
     * tamano de la rejilla segun el nivel actual.
     * @return Una lista con las latras elegidas
     ****************************************************/
    public LinkedList<Card> setSelectedCards() 
    {
    	
        // A non-null empty list is reused. A non-empty one is swapped for a fresh list rather than
        // cleared, so a list returned by an earlier call keeps its cards.
        if (selectedCards != null) 
        {
            if (selectedCards.size() > 0)
            	selectedCards = new LinkedList<Card>();	
        } 
        else 
        {
        	selectedCards = new LinkedList<Card>();
        }
        
        // 16 also stays in effect for any level mode not matched below.
        int cardsGridSize = 16;
        switch (MainActivity.currLevelMode)
        {
        	case LevelMode.EASY_MODE:
        	{
        		cardsGridSize = 16;
        		break;
        	}
        	case LevelMode.MEDIUM_MODE:
        	{
        		cardsGridSize = 24;
        		break;	
        	}
        	// A 36-cell grid asks for 18 distinct cards, the most any mode here draws from the
        	// 26-card deck.
        	case LevelMode.HARD_MODE:
        	{
        		cardsGridSize = 36;
        		break;	
        	}
        	
        	default: 
        		break;	
        }
        
        //hay cartas aleatorias totalmente cargadas.
        for (int i = 1; i <= (cardsGridSize / 2); i++) 
        {
            // Draws until a card not yet chosen comes up. On the 18th pick in hard mode, 17 are
            // taken, so each try succeeds with chance 9/26. The loop can only end if half the grid
            // is at most the deck size.
            boolean bFound = false;
            while (!bFound) 
            {
                // rand(0, size - 1) computes ceil(random * size) % size. With 26 cards, ceil gives
                // 1 to 26 and 26 % 26 wraps to 0, so the index lies in 0 to 25.
                int randomIndex      = (int) CardsRandom.rand(0, this.cards.size() - 1);
                Card randomCard      = this.cards.get(randomIndex);
                // contains compares with equals, which Card does not override. This is a check for
                // the same Card object, and it works because every candidate comes from
                // this.cards.
                if (!this.selectedCards.contains(randomCard)) 
                {
                    this.selectedCards.add(randomCard);
                    bFound = true;
                }
            }
        }
        // The field itself is returned, not a copy.
        return this.selectedCards;
    }
}
