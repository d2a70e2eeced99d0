/*
 * Shows a matched card as a big letter sprite with a "match found" banner, each fading in, holding
 * two seconds and fading out. The banner's sequence ends by calling removeBigCard, which removes
 * both sprites and this node, then calls OnClose on the shared static listener. That listener must
 * be set through setOnStateChangeListener before the sequence ends.
 */
package com.belrivan.alphabottemhdfree;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * When two cards match together
 *
 */
public class MatchFoundDisplay extends CCNode
{
	private CCSprite spBigLetter;
	private CCSprite matchFound;
	private Card _Letter;
	/**
	 * Static, so all instances share it, and only the last registered listener is called.
	 */
	private static OnStateListener onStateListener;

	/**
	 * Loads the screen
	 * @param oneletter
	 * @param rotate true if it is second player
	 */
	public MatchFoundDisplay(Card oneletter, boolean rotate) 
	{
		_Letter = oneletter;

		loadScreen(rotate);
	}
	
	private void loadScreen(boolean rotate)
	{
		//Load the big letter
		try
		{
			spBigLetter = CCSprite.sprite(_Letter.bigLetter);
		}
		catch (Exception ex)
		{
			spBigLetter = CCSprite.sprite(_Letter.bigLetter);
		}
		
		spBigLetter.setPosition(CGPoint.getMiddle());
		spBigLetter.setScale(0.25f);
		spBigLetter.setOpacity(0);
	
		// Runs at the same time as the fade sequence, growing the letter from 0.25 to 0.85 scale
		// during the 0.45 second fade-in.
		CCScaleTo scaleto = CCScaleTo.action(0.45f, 0.85f);
		spBigLetter.runAction(scaleto);
		
		CCFadeIn fadein = CCFadeIn.action(0.45f);
		CCFadeOut fadeout = CCFadeOut.action(0.45f);
		CCDelayTime st1 = CCDelayTime.action(2.0f);
		// Lasts 0.45 + 2.0 + 0.45 = 2.9 seconds.
		CCSequence s = CCSequence.actions(fadein, st1, fadeout);
		
		spBigLetter.runAction(s);
		
		//Match Found
		matchFound = CCSprite.sprite("game_screen/U_ARmatchFound.png");
		matchFound.setPosition(CGPoint.ccp(512,565));
		matchFound.setScale(0.85f);
		matchFound.setOpacity(0);
		
		if (rotate)
		{
		  matchFound.setRotation(180);
		  spBigLetter.setRotation(180);
          // The banner moves from y 565 to 197, and both sprites are turned upside down.
          matchFound.setPosition(512, 197);
		}
		
		//SEQUENCE
		CCFadeIn fadein1 = CCFadeIn.action(0.45f);
		CCFadeOut fadeout1 = CCFadeOut.action(0.45f);
		CCDelayTime st = CCDelayTime.action(2.0f);
	    CCCallFuncN removeBigLetter = CCCallFuncN.action(this, "removeBigCard");
		// This sequence also lasts 2.9 seconds, so the letter has finished fading when removal
		// runs.
		CCSequence s1 = CCSequence.actions(fadein1, st, fadeout1, removeBigLetter);
		
		matchFound.runAction(s1);
		
		addChild(spBigLetter);
		addChild(matchFound);

	}
	
    /**
     * Removes the sprites from the layer
     * @param Object sender
     */
    public void removeBigCard(Object sender)
    {
      spBigLetter.removeFromParentAndCleanup(true);
      matchFound.removeFromParentAndCleanup(true);
      
      removeFromParentAndCleanup(true);
      
      onStateListener.OnClose();
    }
    
    public interface OnStateListener
    {
      public void OnClose();
    }
    
    public static void setOnStateChangeListener(OnStateListener eventListener)
    {
      onStateListener = eventListener;
    }

}
