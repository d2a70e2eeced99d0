package com.belrivan.alphabottemhdfree;

/**
* Define el estado de la carta 
**/
class Card implements Cloneable {
	
	public int letter;		
	public String lowerLetter;
	public String upperLetter;
	public String bigLetter;
	public String letterSound; 

	public Card(
			int letter, 
			String lowerLetter,
			String upperLetter,
			String bigLetter,
			String letterSound) 
	{
		this.letter  	  = letter;
		this.lowerLetter  = lowerLetter;
		this.upperLetter  = upperLetter;
		this.bigLetter    = bigLetter;
		this.letterSound  = letterSound;
	}
	
	/**
	 * Clona el objeto.
	 * @return El objeto clonado, o null si falla.
	**/
	@Override
	public Card clone() {
		Card tmp = null;
		try{
			// The copy is shallow. The fields are an int and immutable Strings, so it does not
			// share mutable state. It returns null if cloning throws.
			tmp = (Card) super.clone();
		}
		catch(Exception exc){
		}
		return tmp;
	}
}
