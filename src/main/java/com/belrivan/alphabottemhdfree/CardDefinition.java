/*
 * Builds the data for one board card: it copies the letter from the given Card, always uses the
 * same back image, and picks the front image from the static MainActivity.currRound and
 * currCardMode. Most branches also append a letter image path to the shared GameScreen.array, so
 * building cards changes that list, and the build order sets the order of its entries.
 */
package com.belrivan.alphabottemhdfree;

public class CardDefinition 
{
	public int typeLetter;	
	public int letter;	
	public String backCard;
	public String frontCard;
    public Card card;
    public int round;
    
    /**
     * The round argument is only stored, because the branches below read MainActivity.currRound
     * instead. Acard must be non-null, since its letter is read at once.
     */
    public CardDefinition(int type, Card acard, int round) 
    {
    	this.round = round;
        typeLetter = type;
        card = acard;
        letter = card.letter;
        backCard  = "game_screen/U_ARbackcard.png";
        
        if(MainActivity.currRound == 1)
        {
        	if(MainActivity.currCardMode == CardMode.LOWER_LETTERS)
        	{
        		frontCard = card.lowerLetter;
        	}
        	else if(MainActivity.currCardMode == CardMode.UPPER_LETTERS)
        	{
        		frontCard = card.upperLetter;
        	}
        	else if (MainActivity.currCardMode == CardMode.MIXED_LETTERS)
        	{	
        		// Round 1 uses the type argument and adds to GameScreen.array only in mixed mode.
        		if (type == CardMode.LOWER_LETTERS)
    			{
        			frontCard = card.lowerLetter;
        			GameScreen.array.add(frontCard);
    			}
    			else if (type == CardMode.UPPER_LETTERS)
    			{
    				frontCard = card.upperLetter;
    				GameScreen.array.add(frontCard);
    			}
        	}
        }
        else if(MainActivity.currRound == 2 || MainActivity.currRound == 3)
        {   
        	if(MainActivity.currCardMode == CardMode.UPPER_LETTERS)
        	{
        		// A CARD_LETTER card shows letterSound on its face while the array receives the
        		// lowercase image; any other type shows and records the uppercase image.
        		if(typeLetter == CardMode.CARD_LETTER){
        			frontCard = card.letterSound;
        			GameScreen.array.add(card.lowerLetter);
        		}
        		else{
        			frontCard = card.upperLetter;
					GameScreen.array.add(frontCard);
        		}
        	}	
        	else if(MainActivity.currCardMode == CardMode.LOWER_LETTERS)
        	{	
        		if(typeLetter == CardMode.CARD_LETTER){
        			frontCard = card.letterSound;
        			GameScreen.array.add(card.upperLetter);
        		}
        		else{
        			frontCard = card.lowerLetter;
					GameScreen.array.add(frontCard);
        		}
        	}	
        	else if(MainActivity.currCardMode == CardMode.MIXED_LETTERS)
        	{	
        		
        		// Mixed mode changes by round: round 2 pairs the same way as upper mode, and round
        		// 3 the same way as lower mode.
        		if(MainActivity.currRound == 2){
        			if(typeLetter == CardMode.CARD_LETTER){
	        			frontCard = card.letterSound;
	        			GameScreen.array.add(card.lowerLetter);
	        		}
	        		else{
	        			frontCard = card.upperLetter;
						GameScreen.array.add(frontCard);
	        		}
        		}
        		else if(MainActivity.currRound == 3){
        			if(typeLetter == CardMode.CARD_LETTER){
	        			frontCard = card.letterSound;
	        			GameScreen.array.add(card.upperLetter);
	        		}
	        		else{
	        			frontCard = card.lowerLetter;
						GameScreen.array.add(frontCard);
	        		}
        		}
        	}	
        }   
    }
}
