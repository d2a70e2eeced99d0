/*
 * Int card-mode codes, compared against both the current mode and each CardDefinition's type.
 */
package com.belrivan.alphabottemhdfree;

class CardMode
{
	//Modo de cartas disponibles
    final public static int UPPER_LETTERS = 0;
    final public static int LOWER_LETTERS = 1;
    final public static int MIXED_LETTERS = 2;
    final public static int CARD_LETTER   = 3;
}
