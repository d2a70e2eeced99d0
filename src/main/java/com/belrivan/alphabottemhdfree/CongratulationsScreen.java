/*
 * Shows the end-of-puzzle score table as a node. The constructor stores the score, the play time
 * in seconds and whether the player made no mistakes; setBonus derives the bonus and total from
 * those and the current level mode; then loadCongratsScreen builds the table, four labels and two
 * buttons and animates them in. setBonus must run first, because the labels print bonus and
 * totalScore. Play Again removes the node and then calls the listener given to
 * setOnRemoveListener, while Main Menu swaps the whole scene for the main menu.
 */
package com.belrivan.alphabottemhdfree;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

class CongratulationsScreen extends CCNode{
	
	private CCSprite shadow;
	private CCSprite backGround;
	private CCBitmapFontAtlas lblScore;
	private CCBitmapFontAtlas lblTime;
	private CCBitmapFontAtlas lblBonus;
	private CCBitmapFontAtlas lblTotalScore;
	private CCMenuItemSprite btnPlayAgain;
	private CCMenuItemSprite btnQuit;
	private CCMenu menu;
	/**
	 * Overwritten by the constructor; setBonus reads it to grant the mistake-free bonus.
	 */
	private boolean cleanFinish = true;
	private int score;
	private int bonus;
	/**
	 * Play time in whole seconds; it drives both the time bonus and the time label.
	 */
	private int secondsplayed;
	private int totalScore;
	/**
	 * Called by OnPlayAgain after the node removes itself; only one listener is held.
	 */
	private OnRemoveAlertListener onRemoveListener;
	
    public CongratulationsScreen(int thisScore, int playTime, boolean CleanFinish){
        super();
        
        //store the given results
        score = thisScore;
        secondsplayed = playTime;
        cleanFinish = CleanFinish;
        
        //---------- set values for the congratulations table
        setBonus();
        
        //---------- init this layer
        loadCongratsScreen();
    }
    
    /**
     * set Bonus values depending on how much time wasted to finish the puzzle
     */
    private void setBonus(){
    	
    	// Stays 0 for any mode other than medium or hard, such as easy, so the time windows then
    	// end at 120, 180 and 250 seconds.
    	int maxBonusTime = 0;
    	bonus = 0;
    	
    	
    	//---- set extra bonus time on seconds, depending on selected level mode
    	if(MainActivity.currLevelMode == LevelMode.MEDIUM_MODE) //if medium mode
    		maxBonusTime = 180;
        else if (MainActivity.currLevelMode == LevelMode.HARD_MODE)//if hard mode
        	maxBonusTime = 450;
    	
    	
    	//---- check if the player finished without mistakes, and if so, set his extra bonus
    	if(cleanFinish){
    		// Mistake-free bonus: 100 for medium, 250 for hard, 50 otherwise, granted only when
    		// cleanFinish is true.
    		if(MainActivity.currLevelMode == LevelMode.MEDIUM_MODE){ //if medium mode
    			bonus += 100;
    		}else if (MainActivity.currLevelMode == LevelMode.HARD_MODE){//if hard mode
                bonus += 250;
            }else{//any other mode
                bonus += 50;
            }
    	}
        
    	
    	//---- the bonus point by second, depends of how much time remains to max time
        if(secondsplayed <= (maxBonusTime + 120)){
        	// Each second under maxBonusTime + 250 is worth 3 points when the player finishes
        	// within maxBonusTime + 120; for medium (max 180) at 250 seconds that is (430 - 250) *
        	// 3 = 540, plus 100 for a clean finish, giving 640.
        	bonus += ((maxBonusTime + 250) - secondsplayed) * 3;
        }else if(secondsplayed <= (maxBonusTime + 180)){
        	// Two points per remaining second in the second window; in easy mode at 150 seconds,
        	// (250 - 150) * 2 = 200.
        	bonus += ((maxBonusTime + 250) - secondsplayed) * 2;
        }else if(secondsplayed < (maxBonusTime + 250)){
        	// One point per remaining second; at or beyond maxBonusTime + 250 no branch matches,
        	// so no time bonus is added and the bonus never goes negative.
        	bonus += ((maxBonusTime + 250) - secondsplayed) * 1;
        }
        
        totalScore = score + bonus;
        //------------- end -------------
   }
    
    /* Init ui components */
    private void loadCongratsScreen(){
        
    	// Shared x for the four labels, so their values line up in one column of the table image.
    	final float ALIGN_X = 650;
        
        
        //--------------------------------------------------------------------------------------------------------
        //--------------------------------------Set shadow background------------------------------------
        //--------------------------------------------------------------------------------------------------------
        shadow = CCSprite.sprite("game_screen/alphaBack.png");
        shadow.setPosition(CGPoint.getMiddle());
        
        
        //-----------------------------------------------------------------------------------------------------------------
        //-------------------------------------Start set the congrats screen data-------------------------------------
        //-----------------------------------------------------------------------------------------------------------------
        backGround = CCSprite.sprite("game_screen/U_ARscoreTable.png");
        backGround.setPosition(CGPoint.getMiddle());
        // Starts at a fifth of its size; the scale actions below grow it and the labels to full
        // size in half a second.
        backGround.setScale(0.2f);
        
        
        //------------------set score to congrats screen
        lblScore = CCBitmapFontAtlas.bitmapFontAtlas(String.valueOf(score), "Tipografia.fnt");
        lblScore.setPosition(CGPoint.ccp(ALIGN_X, 483));
        lblScore.setScale(0.2f);
        
        
        //------------------set time to congrats screen
        lblTime = CCBitmapFontAtlas.bitmapFontAtlas(CCTimeScore.secondsToString(secondsplayed), "Tipografia.fnt");
        lblTime.setPosition(CGPoint.ccp(ALIGN_X, 412));
        lblTime.setScale(0.2f);
        
        
        //------------------set bonus to congrats screen
        lblBonus = CCBitmapFontAtlas.bitmapFontAtlas(String.valueOf(bonus), "Tipografia.fnt");
        lblBonus.setPosition(CGPoint.ccp(ALIGN_X, 348));
        lblBonus.setScale(0.2f);
        
        
        //------------------set total score gained, to congrats screen
        lblTotalScore = CCBitmapFontAtlas.bitmapFontAtlas(String.valueOf(totalScore), "Tipografia.fnt");
        lblTotalScore.setPosition(CGPoint.ccp(ALIGN_X, 275));
        lblTotalScore.setScale(0.2f);
        
        
        //------------------ Play again button
        btnPlayAgain = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game_screen/U_playAgainBtn.png")), 
        		CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game_screen/U_playAgainBtn.png")), this, "OnPlayAgain");
        
        // Positions are in layer coordinates because the menu is placed at the origin below.
        btnPlayAgain.setPosition(CGPoint.ccp(332, 172));
        // Starts at 0.1 and scales to 0.5, so the buttons end at half their image size.
        btnPlayAgain.setScale(0.1f);
        
        
        //------------------ Main menu button
        btnQuit = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game_screen/mainmenuBtn2.png")), 
        		CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game_screen/mainmenuBtn2.png")), this, "OnQuit");
        
        btnQuit.setPosition(CGPoint.ccp(692, 172));
        btnQuit.setScale(0.1f);
        
        
        // Setting the menu position to zero makes the item positions above act as screen
        // coordinates rather than offsets from the menu's default centre.
        menu = CCMenu.menu(btnPlayAgain, btnQuit);
        menu.setPosition(CGPoint.getZero());
		//----------------------------------------------------------------------------------------------------------------
		//------------------------------------------End set the congrats screen data-------------------------------------
		//----------------------------------------------------------------------------------------------------------------
        
        
        //----- add data to this lauer
        this.addChild(shadow);
        // Added after the shadow, so at equal z-order the table draws over it, and the labels and
        // menu draw over the table.
        this.addChild(backGround);
        this.addChild(lblScore);
        this.addChild(lblTime);
        this.addChild(lblBonus);
        this.addChild(lblTotalScore);
        this.addChild(menu);
        
        // The shadow fades in over 1.5 seconds, three times as long as the half-second scale-in of
        // the other nodes.
        shadow.runAction(CCFadeIn.action(1.50f));
        backGround.runAction(CCScaleTo.action(0.5f, 1.0f));
        lblScore.runAction(CCScaleTo.action(0.5f, 1.0f));
        lblTime.runAction(CCScaleTo.action(0.5f, 1.0f));
        lblBonus.runAction(CCScaleTo.action(0.5f, 1.0f));
        lblTotalScore.runAction(CCScaleTo.action(0.5f, 1.0f));
        btnPlayAgain.runAction(CCScaleTo.action(0.5f, 0.5f));
        btnQuit.runAction(CCScaleTo.action(0.5f, 0.5f));
        
        //---- congratulations sound
        if(Globals.bSounds)
        	SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.congrats);
    }
    
    
    /**
     * Lets the owner react once the table has removed itself after Play Again.
     */
    public interface OnRemoveAlertListener {
        public void OnRemove();
    }
    
    /**
	 *  Play again callback
	 */
	public void OnPlayAgain(Object sender){
	    // Runs when Play Again is pressed; the button finds it by the name "OnPlayAgain", so the
	    // name must match. A click plays only if sounds are on.
	    if(Globals.bSounds)
	    	SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		
		//---- end code
		this.removeFromParentAndCleanup(true);
		// Runs after the node is detached and cleaned up; if no listener was set, this call throws
		// a NullPointerException.
		onRemoveListener.OnRemove();
	}
	
	/**
	 * Main menu button
	 */
	public void OnQuit(Object sender){
		// Main Menu handler, found by the name "OnQuit"; it leaves the listener uncalled and
		// relies on replacing the scene.
		if(Globals.bSounds)
	    	SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		
		//---- change to main menu layer
		MainActivity.replaceSceneFade(MainMenuLayer.scene());
	}
    
    /**
     * A later call replaces the earlier listener.
     */
    public void setOnRemoveListener(OnRemoveAlertListener eventListener) {
        onRemoveListener = eventListener;
    }
}
