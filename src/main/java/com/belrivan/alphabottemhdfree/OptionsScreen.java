/*
 * Builds and runs the options screen as a cocos2d layer. It has three button groups, for the play
 * mode, the card letter mode and the board level, plus two buttons that leave the screen.
 * initUIContent draws each group from the current MainActivity mode fields: the chosen button gets
 * its selected art and is disabled so it cannot be tapped again. A group's callback writes the new
 * mode into MainActivity, rebuilds every button of that group at the same positions and scales
 * with swapped art, and stores the mode as an int in shared preferences. Continue opens the
 * one-player or head-to-head game scene for the current play mode, and Back returns to the main
 * menu.
 */
package com.belrivan.alphabottemhdfree;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class OptionsScreen extends CCLayer {

    /**
     * Holds the preferences object fetched by the most recent setSharedSettings call; nothing else
     * in this class reads it.
     */
    private SharedPreferences settings;
	/**
	 * Adds a new options layer to the scene supplied by MainActivity.getScene() and returns that
	 * scene, ready to hand to a scene replacement call.
	 */
	public static CCScene scene()
	{
		CCScene scene = MainActivity.getScene();
		CCLayer layer = new OptionsScreen();
		scene.addChild(layer);
		
		return scene;
	}
	
	/**
	 * Records this screen as MainActivity's current layer as soon as the layer object exists; the
	 * controls themselves are built later, in onEnter.
	 */
	protected OptionsScreen() {
        MainActivity.currentLayer = Layers.OPTION_SCREEN;        
    }
	
	/**
	 * Calls super first, then builds the controls, so the buttons and sprites are created each
	 * time the layer enters rather than in the constructor.
	 */
	@Override
    public void onEnter(){
    	super.onEnter();
    	
    	initUIContent();    	
    	
    }
    
    private void initUIContent(){    	
    
    	// Both sprites share the BACKGROUND z order, so the boxes sprite, added second, is drawn
    	// above the photo.
    	spBackground = CCSprite.sprite("players_screen/" + "WFPlayerScreen.jpg");
    	spBackground.setPosition(BaseResolution.WIDTH / 2, BaseResolution.HEIGHT / 2);        
        this.addChild(spBackground, ZOrder.BACKGROUND);
        
        
        spPlayerScreen = CCSprite.sprite("players_screen/" + "PlayerScreenBoxes_2x.png");
        spPlayerScreen.setPosition(BaseResolution.WIDTH / 2, BaseResolution.HEIGHT / 2);        
        this.addChild(spPlayerScreen, ZOrder.BACKGROUND);
                        
        // play mode: 0 - single play, 1 - head to head
        if (MainActivity.currPlayMode == PlayMode.ONE_PLAYER)
        {
            // In each group the selected button uses the selected image as its normal art and is
            // disabled, so it shows as chosen and ignores taps. Unselected buttons show the
            // selected image only while pressed. The string names the public method taking an
            // Object that the item calls when tapped, so renaming a callback needs the same change
            // here.
            itemOnePlayer = CCMenuItemImage
    		.item("players_screen/" + "OneSelected_2x.png", 
    			  "players_screen/" + "OneUnselected_2x.png",
    			  this,
    			  "onePlayerCallback");
            itemOnePlayer.setIsEnabled(false);
    		
            // Two is the unselected choice in this branch, so it keeps tappable art and stays
            // enabled.
            itemTwoPlayers = CCMenuItemImage
    		.item("players_screen/" + "TwoUnselected_2x.png", 
    			  "players_screen/" + "TwoSelected_2x.png",
    			  this,
    			  "twoPlayerCallback");
        }
        else
        {
            // Any play mode other than ONE_PLAYER takes this branch, so two players is shown as
            // the chosen mode.
            itemOnePlayer = CCMenuItemImage
    		.item("players_screen/" + "OneUnselected_2x.png", 
    			  "players_screen/" + "OneSelected_2x.png",
    			  this,
    			  "onePlayerCallback");
            
            itemTwoPlayers = CCMenuItemImage
    		.item("players_screen/" + "TwoSelected_2x.png", 
    			  "players_screen/" + "TwoUnselected_2x.png",
    			  this,
    			  "twoPlayerCallback");
            itemTwoPlayers.setIsEnabled(false);
        }
        // Images are drawn at half size. Positions are in BaseResolution coordinates and hold
        // because the menu is moved to the origin further down.
        itemOnePlayer.setPosition(185, 580);        
        itemOnePlayer.setScale(0.5f);
        itemTwoPlayers.setPosition(185, 415);
        itemTwoPlayers.setScale(0.5f);
        
        // currCardMode must hold one of the three card modes. The three ifs assign the items only
        // for those values, and the layout lines after them use all three items.
        if (MainActivity.currCardMode == CardMode.UPPER_LETTERS)
        {
        	
        	itemUpper = CCMenuItemImage
    		.item("players_screen/" + "FlagSelected_2x.png", 
    				  "players_screen/" + "FlagUInselected_2x.png",
    				  this,
    				  "upperLetterCallback");
        	itemUpper.setIsEnabled(false);
        	
        	itemLower = CCMenuItemImage
    		.item("players_screen/" + "TextUnselected_2x.png", 
    				  "players_screen/" + "TextSelected_2x.png",
    				  this,
    				  "lowerLetterCallback");
        	
        	itemMixed = CCMenuItemImage
    		.item("players_screen/" + "Flag_textUnselected_2x.png", 
    				  "players_screen/" + "Flag_textSselected_2x.png",
    				  this,
    				  "mixedLetterCallback");
        	
        }
        else if (MainActivity.currCardMode == CardMode.LOWER_LETTERS)
        {
        	itemUpper = CCMenuItemImage
    		.item("players_screen/" + "FlagUInselected_2x.png", 
    				  "players_screen/" + "FlagSelected_2x.png",
    				  this,
    				  "upperLetterCallback");
        	
        	itemLower = CCMenuItemImage
    		.item("players_screen/" + "TextSelected_2x.png", 
    				  "players_screen/" + "TextUnselected_2x.png",
    				  this,
    				  "lowerLetterCallback");
        	itemLower.setIsEnabled(false);
        	itemMixed = CCMenuItemImage
    		.item("players_screen/" + "Flag_textUnselected_2x.png", 
    				  "players_screen/" + "Flag_textSselected_2x.png",
    				  this,
    				  "mixedLetterCallback");
        	
        }
        else if (MainActivity.currCardMode == CardMode.MIXED_LETTERS)
        {
        	itemUpper = CCMenuItemImage
    		.item("players_screen/" + "FlagUInselected_2x.png", 
    				  "players_screen/" + "FlagSelected_2x.png",
    				  this,
    				  "upperLetterCallback");
        	
        	itemLower = CCMenuItemImage
    		.item("players_screen/" + "TextUnselected_2x.png", 
    				  "players_screen/" + "TextSelected_2x.png",
    				  this,
    				  "lowerLetterCallback");
        	
        	itemMixed = CCMenuItemImage
    		.item("players_screen/" + "Flag_textSselected_2x.png", 
    				  "players_screen/" +"Flag_textUnselected_2x.png", 
    				  this,
    				  "mixedLetterCallback");
        	itemMixed.setIsEnabled(false);
        }
        
        // The three card buttons sit on one row at y 560, spaced 172 apart: 513, 685 and 857.
        itemUpper.setPosition(513, 560);        
        itemUpper.setScale(0.5f);
        itemLower.setPosition(685, 560);        
        itemLower.setScale(0.5f);
        itemMixed.setPosition(857, 560);        
        itemMixed.setScale(0.5f);
        
        // Same pattern for the level group: one of the three modes must match so that itemEasy,
        // itemMedium and itemHard are all assigned before the layout lines use them.
        if (MainActivity.currLevelMode == LevelMode.EASY_MODE)
        {
        	itemEasy = CCMenuItemImage
    		.item("players_screen/" + "4x4Selected_2x.png", 
        		  "players_screen/" + "4x4Unselected_2x.png",
        		  this,
        		  "easyCallback");
        	itemEasy.setIsEnabled(false);
        	
        	itemMedium = CCMenuItemImage
    		.item("players_screen/" + "5x5Unselected_2x.png", 
        		  "players_screen/" + "5x5Sselected_2x.png",
        		  this,
        		  "mediumCallback");

        	itemHard = CCMenuItemImage
    		.item("players_screen/" + "6x6Unselected_2x.png", 
        		  "players_screen/" + "6x6Sselected_2x.png",
        		  this,
        		  "hardCallback");
        	
        }
        else if (MainActivity.currLevelMode == LevelMode.MEDIUM_MODE)
        {
        	itemEasy = CCMenuItemImage
    		.item("players_screen/" + "4x4Unselected_2x.png", 
        		  "players_screen/" + "4x4Selected_2x.png",
        		  this,
        		  "easyCallback");

        	itemMedium = CCMenuItemImage
    		.item("players_screen/" + "5x5Sselected_2x.png", 
        		  "players_screen/" + "5x5Unselected_2x.png",
        		  this,
        		  "mediumCallback");
        	itemMedium.setIsEnabled(false);
        	itemHard = CCMenuItemImage
    		.item("players_screen/" + "6x6Unselected_2x.png", 
        		  "players_screen/" + "6x6Sselected_2x.png",
        		  this,
        		  "hardCallback");
        	
        }
        else if (MainActivity.currLevelMode == LevelMode.HARD_MODE)
        {
        	itemEasy = CCMenuItemImage
    		.item("players_screen/" + "4x4Unselected_2x.png", 
        		  "players_screen/" + "4x4Selected_2x.png",
        		  this,
        		  "easyCallback");

        	itemMedium = CCMenuItemImage
    		.item("players_screen/" + "5x5Unselected_2x.png", 
        		  "players_screen/" + "5x5Sselected_2x.png",
        		  this,
        		  "mediumCallback");
        	
        	itemHard = CCMenuItemImage
    		.item("players_screen/" + "6x6Sselected_2x.png", 
        		  "players_screen/" + "6x6Unselected_2x.png",
        		  this,
        		  "hardCallback");
        	itemHard.setIsEnabled(false);
        }
        
        // Level buttons share the row at y 128, with uneven spacing of 231 and then 224.
        itemEasy.setPosition(288, 128);        
        itemEasy.setScale(0.5f);
        itemMedium.setPosition(519, 128);        
        itemMedium.setScale(0.5f);
        itemHard.setPosition(743, 128);        
        itemHard.setScale(0.5f);
        
        
        
        // Continue uses the same image for its normal and pressed states, so tapping it gives
        // feedback only through the pulse in continueCallback; Back is built the same way.
        itemContinue = CCMenuItemImage
		.item("players_screen/" + "continue_2x.png", 
			  "players_screen/" + "continue_2x.png",
			  this,
			  "continueCallback");
        
        itemContinue.setPosition(810, 345); 
        itemContinue.setScale(0.5f);
        
        itemBack = CCMenuItemImage
		.item("players_screen/" + "back_2x.png", 
			  "players_screen/" + "back_2x.png",
			  this,
			  "backCallback");
        
        // Back sits 170 to the left of Continue, on the same row at y 345.
        itemBack.setPosition(640, 345);
        itemBack.setScale(0.5f);
        
        // All ten buttons share one menu, so a single setIsTouchEnabled(false) call blocks taps on
        // every group during a scene change.
        ccMenu = CCMenu.menu(itemOnePlayer,
        		             itemTwoPlayers,
        		             itemUpper,
        		             itemLower,
        		             itemMixed,
        		             itemEasy,
        		             itemMedium,
        		             itemHard,
        		             itemContinue,
        		             itemBack);
        // A CCMenu is centred on the screen by default; moving it to zero makes its children's
        // positions absolute within this layer.
        ccMenu.setPosition(CGPoint.getZero());
        
        
		this.addChild(ccMenu, ZOrder.BUTTONS);
    }
    
    /**
     * Sets the shared EndTransition flag once the transition into this screen has finished, before
     * passing the event on to the base layer.
     */
    @Override
    public void onEnterTransitionDidFinish() {
    	Globals.EndTransition = true;
        super.onEnterTransitionDidFinish();
    }
	
	/**
	 * Plays the click only when Globals.bSounds is set, then leaves for the game scene that
	 * matches the play mode chosen on this screen.
	 */
	public void continueCallback(Object sender) { 
		   
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.click1);
		
		// Touch is switched off on the whole menu before the fade starts, so a second tap cannot
		// queue another scene replacement.
		ccMenu.setIsTouchEnabled(false);		
		// The pulse grows the button from 0.5 to 0.6 and back over 0.4 seconds in total, while the
		// fade below starts at once.
		itemContinue.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 0.6f), CCScaleTo.action(0.2f, 0.5f)));
		// The target is chosen from currPlayMode as the play-mode buttons left it, so a change
		// made on this screen takes effect here.
		if (MainActivity.currPlayMode == PlayMode.ONE_PLAYER)
			MainActivity.replaceSceneFade(GameScreen.scene());
		else if (MainActivity.currPlayMode == PlayMode.TWO_PLAYERS)
			MainActivity.replaceSceneFade( HeadToHeadGameScreen.scene());
	}
	
	/**
	 * Mirrors continueCallback without any mode check: click, lock the menu, pulse Back, and fade
	 * to the main menu scene.
	 */
	public void backCallback(Object sender) { 
		   
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		ccMenu.setIsTouchEnabled(false);
		itemBack.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 0.6f), CCScaleTo.action(0.2f, 0.5f)));
		MainActivity.replaceSceneFade(MainMenuLayer.scene());
	}
	
	/**
	 * Runs only when two players is the current choice, since the selected One button is disabled.
	 * It updates MainActivity first, so Continue sees the new mode at once.
	 */
	public void onePlayerCallback(Object sender) { 
		
		MainActivity.currPlayMode = PlayMode.ONE_PLAYER;
		// Position and scale are read from the live items before they are removed, so the rebuilt
		// buttons land where initUIContent put them, (185, 580) and (185, 415) at scale 0.5.
		CGPoint posOnePlayer = itemOnePlayer.getPosition();
		CGPoint posTwoPlayer = itemTwoPlayers.getPosition();
		
		float scaleOnePlayer = itemOnePlayer.getScale();
		float scaleTwoPlayers = itemTwoPlayers.getScale();
		
		
		// Passing true also stops any actions still running on the old items, such as an
		// unfinished pulse.
		itemOnePlayer.removeFromParentAndCleanup(true);
		itemTwoPlayers.removeFromParentAndCleanup(true);
		
		// A new item is built because the normal and pressed art is fixed when an item is created;
		// this one gets the selected art and is disabled.
		itemOnePlayer = CCMenuItemImage
		.item("players_screen/" + "OneSelected_2x.png", 
		 	  "players_screen/" + "OneUnselected_2x.png",
			  this,
			  "onePlayerCallback");
		
		itemOnePlayer.setPosition(posOnePlayer);		
		itemOnePlayer.setScale(scaleOnePlayer);
		itemOnePlayer.setIsEnabled(false);
		// The new items go into the existing menu rather than the layer, so they keep the menu's
		// touch handling and its zero position.
		ccMenu.addChild(itemOnePlayer, ZOrder.BUTTONS); 
		
		itemTwoPlayers = CCMenuItemImage
		.item("players_screen/" + "TwoUnselected_2x.png", 
						 	 "players_screen/" + "TwoSelected_2x.png",
						 	 this,
						 	 "twoPlayerCallback");
		itemTwoPlayers.setPosition(posTwoPlayer);		
		itemTwoPlayers.setScale(scaleTwoPlayers);
		ccMenu.addChild(itemTwoPlayers, ZOrder.BUTTONS);
		
		
		// The pulse ends at scale 0.5, matching the layout scale, so the button settles at its
		// normal size.
		itemOnePlayer.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 0.6f), CCScaleTo.action(0.2f, 0.5f)));
		
		// Saved under the key playMode as the mode constant passed as an int.
		setSharedSettings("playMode", MainActivity.currPlayMode);
		
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.click1);
	}
	
	/**
	 * Mirror of onePlayerCallback with the art and the disabled state swapped: Two becomes
	 * selected and disabled, and One becomes tappable again.
	 */
	public void twoPlayerCallback(Object sender) { 
		
		MainActivity.currPlayMode = PlayMode.TWO_PLAYERS;
		
		CGPoint posOnePlayer = itemOnePlayer.getPosition();
		CGPoint posTwoPlayers = itemTwoPlayers.getPosition();
		
		float scaleOnePlayer = itemOnePlayer.getScale();
		float scaleTwoPlayers = itemTwoPlayers.getScale();
		
		
		itemOnePlayer.removeFromParentAndCleanup(true);
		itemTwoPlayers.removeFromParentAndCleanup(true);
		
		itemOnePlayer = CCMenuItemImage
		.item("players_screen/" + "OneUnselected_2x.png", 
		 	  "players_screen/" + "OneSelected_2x.png",
			  this,
			  "onePlayerCallback");
		
		itemOnePlayer.setPosition(posOnePlayer);
		itemOnePlayer.setScale(scaleOnePlayer);
		ccMenu.addChild(itemOnePlayer, ZOrder.BUTTONS); 
		
		itemTwoPlayers = CCMenuItemImage
		.item("players_screen/" + "TwoSelected_2x.png", 
						 	 "players_screen/" + "TwoUnselected_2x.png",
						 	 this,
						 	 "twoPlayerCallback");
		itemTwoPlayers.setPosition(posTwoPlayers);		
		itemTwoPlayers.setScale(scaleTwoPlayers);
		itemTwoPlayers.setIsEnabled(false);
		ccMenu.addChild(itemTwoPlayers, ZOrder.BUTTONS);
		
		
		itemTwoPlayers.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 0.6f), CCScaleTo.action(0.2f, 0.5f)));
		
		setSharedSettings("playMode", MainActivity.currPlayMode);
		
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.click1);
	}
	
	/**
	 * Reached only from lower or mixed mode, since Upper is disabled while it is the chosen mode.
	 * All three card buttons are rebuilt whatever the previous mode was, so the method does not
	 * need to know which one was selected before.
	 */
	public void upperLetterCallback(Object sender) { 
		
		MainActivity.currCardMode = CardMode.UPPER_LETTERS;
		
		CGPoint posUpper = itemUpper.getPosition();
		CGPoint posLower = itemLower.getPosition();
		CGPoint posMixed = itemMixed.getPosition();
		
		float scaleUpper = itemUpper.getScale();
		float scaleLower = itemLower.getScale();
		float scaleMixed = itemMixed.getScale();
		
		
		// Each old item is detached from ccMenu with cleanup before its field is overwritten;
		// without the removal the old button would stay in the menu and still take taps.
		itemUpper.removeFromParentAndCleanup(true);
		itemLower.removeFromParentAndCleanup(true);
		itemMixed.removeFromParentAndCleanup(true);
        
		itemUpper = CCMenuItemImage
		.item("players_screen/" + "FlagSelected_2x.png", 
		 	  "players_screen/" + "FlagUInselected_2x.png",
			  this,
			  "upperLetterCallback");
		itemUpper.setPosition(posUpper);
		itemUpper.setScale(scaleUpper);
		itemUpper.setIsEnabled(false);
		ccMenu.addChild(itemUpper, ZOrder.BUTTONS); 
		
		itemLower = CCMenuItemImage
		.item("players_screen/" + "TextUnselected_2x.png", 
		 	  "players_screen/" + "TextSelected_2x.png",
			  this,
			  "lowerLetterCallback");
		itemLower.setPosition(posLower);
		itemLower.setScale(scaleLower);        	
		ccMenu.addChild(itemLower, ZOrder.BUTTONS); 
		
		itemMixed = CCMenuItemImage
		.item("players_screen/" + "Flag_textUnselected_2x.png", 
		 	  "players_screen/" + "Flag_textSselected_2x.png",
			  this,
			  "mixedLetterCallback");
		itemMixed.setPosition(posMixed);
		itemMixed.setScale(scaleMixed);        	
		ccMenu.addChild(itemMixed, ZOrder.BUTTONS); 
		
		itemUpper.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 0.6f), CCScaleTo.action(0.2f, 0.5f)));
		
		// Persisted under the key cardMode, which the other two card callbacks write as well, so
		// only the latest choice is kept.
		setSharedSettings("cardMode", MainActivity.currCardMode);
		
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.click1);
	}
     
	/**
	 * Same rebuild as upperLetterCallback, with Lower shown selected and disabled, and Upper and
	 * Mixed restored to their tappable art.
	 */
	public void lowerLetterCallback(Object sender) { 
		
		MainActivity.currCardMode = CardMode.LOWER_LETTERS;
		
		CGPoint posUpper = itemUpper.getPosition();
		CGPoint posLower = itemLower.getPosition();
		CGPoint posMixed = itemMixed.getPosition();
		
		float scaleUpper = itemUpper.getScale();
		float scaleLower = itemLower.getScale();
		float scaleMixed = itemMixed.getScale();
		
		
		itemUpper.removeFromParentAndCleanup(true);
		itemLower.removeFromParentAndCleanup(true);
		itemMixed.removeFromParentAndCleanup(true);
        
		itemUpper = CCMenuItemImage
		.item("players_screen/" + "FlagUInselected_2x.png", 
		 	  "players_screen/" + "FlagSelected_2x.png",
			  this,
			  "upperLetterCallback");
		itemUpper.setPosition(posUpper);
		itemUpper.setScale(scaleUpper);
		ccMenu.addChild(itemUpper, ZOrder.BUTTONS); 
		
		itemLower = CCMenuItemImage
		.item("players_screen/" + "TextSelected_2x.png", 
		 	  "players_screen/" + "TextUnselected_2x.png",
			  this,
			  "lowerLetterCallback");
		itemLower.setPosition(posLower);
		itemLower.setScale(scaleLower);        	
		itemLower.setIsEnabled(false);
		ccMenu.addChild(itemLower, ZOrder.BUTTONS); 
		
		itemMixed = CCMenuItemImage
		.item("players_screen/" + "Flag_textUnselected_2x.png", 
		 	  "players_screen/" + "Flag_textSselected_2x.png",
			  this,
			  "mixedLetterCallback");
		itemMixed.setPosition(posMixed);
		itemMixed.setScale(scaleMixed);        	
		ccMenu.addChild(itemMixed, ZOrder.BUTTONS); 
		
		itemLower.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 0.6f), CCScaleTo.action(0.2f, 0.5f)));
		
		setSharedSettings("cardMode", MainActivity.currCardMode);
		
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.click1);
	}
	
	/**
	 * Selects mixed letters: Upper and Lower get tappable art, and Mixed gets the selected art and
	 * is disabled.
	 */
	public void mixedLetterCallback(Object sender) { 
		
		MainActivity.currCardMode = CardMode.MIXED_LETTERS;
		
		CGPoint posUpper = itemUpper.getPosition();
		CGPoint posLower = itemLower.getPosition();
		CGPoint posMixed = itemMixed.getPosition();
		
		float scaleUpper = itemUpper.getScale();
		float scaleLower = itemLower.getScale();
		float scaleMixed = itemMixed.getScale();
		
		
		itemUpper.removeFromParentAndCleanup(true);
		itemLower.removeFromParentAndCleanup(true);
		itemMixed.removeFromParentAndCleanup(true);
        
		itemUpper = CCMenuItemImage
		.item("players_screen/" + "FlagUInselected_2x.png", 
		 	  "players_screen/" + "FlagSelected_2x.png",
			  this,
			  "upperLetterCallback");
		itemUpper.setPosition(posUpper);
		itemUpper.setScale(scaleUpper);
		ccMenu.addChild(itemUpper, ZOrder.BUTTONS); 
		
		itemLower = CCMenuItemImage
		.item("players_screen/" + "TextUnselected_2x.png", 
		 	  "players_screen/" + "TextSelected_2x.png",
			  this,
			  "lowerLetterCallback");
		itemLower.setPosition(posLower);
		itemLower.setScale(scaleLower);        	
		ccMenu.addChild(itemLower, ZOrder.BUTTONS); 
		
		itemMixed = CCMenuItemImage
		.item("players_screen/" + "Flag_textSselected_2x.png", 
		 	  "players_screen/" + "Flag_textUnselected_2x.png",
			  this,
			  "mixedLetterCallback");
		itemMixed.setPosition(posMixed);
		itemMixed.setScale(scaleMixed);        	
		itemMixed.setIsEnabled(false);
		ccMenu.addChild(itemMixed, ZOrder.BUTTONS); 
		
		itemMixed.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 0.6f), CCScaleTo.action(0.2f, 0.5f)));
		
		setSharedSettings("cardMode", MainActivity.currCardMode);
		
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.click1);
	}
	
	/**
	 * Level-group version of the rebuild: it reads the positions and scales of the three level
	 * buttons, replaces them, and leaves Easy selected and disabled.
	 */
	public void easyCallback(Object sender) { 
		
		MainActivity.currLevelMode = LevelMode.EASY_MODE;
		
		CGPoint posEasy = itemEasy.getPosition();
		CGPoint posMedium = itemMedium.getPosition();
		CGPoint posHard = itemHard.getPosition();
		
		float scaleEasy = itemEasy.getScale();
		float scaleMedium = itemMedium.getScale();
		float scaleHard = itemHard.getScale();
		
		
		itemEasy.removeFromParentAndCleanup(true);
		itemMedium.removeFromParentAndCleanup(true);
		itemHard.removeFromParentAndCleanup(true);
        
		itemEasy = CCMenuItemImage
		.item("players_screen/" + "4x4Selected_2x.png", 
		 	  "players_screen/" + "4x4Unselected_2x.png",
			  this,
			  "easyCallback");
		itemEasy.setPosition(posEasy); 
		itemEasy.setScale(scaleEasy);
		itemEasy.setIsEnabled(false);
		ccMenu.addChild(itemEasy, ZOrder.BUTTONS); 
		
		itemMedium = CCMenuItemImage
		.item("players_screen/" + "5x5Unselected_2x.png", 
		 	  "players_screen/" + "5x5Sselected_2x.png",
			  this,
			  "mediumCallback");
		itemMedium.setPosition(posMedium);
		itemMedium.setScale(scaleMedium);        	
		ccMenu.addChild(itemMedium, ZOrder.BUTTONS); 
		
		itemHard = CCMenuItemImage
		.item("players_screen/" + "6x6Unselected_2x.png", 
		 	  "players_screen/" + "6x6Sselected_2x.png",
			  this,
			  "hardCallback");
		itemHard.setPosition(posHard);
		itemHard.setScale(scaleHard);        	
		ccMenu.addChild(itemHard, ZOrder.BUTTONS); 
		
		itemEasy.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 0.6f), CCScaleTo.action(0.2f, 0.5f)));
		
		// All three level callbacks persist under the levelMode key, so each write overwrites the
		// previous level choice.
		setSharedSettings("levelMode", MainActivity.currLevelMode);
		
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.click1);
	}
	
	/**
	 * Leaves Medium selected and disabled and restores Easy and Hard; otherwise it works the same
	 * as easyCallback.
	 */
	public void mediumCallback(Object sender) { 
		
		MainActivity.currLevelMode = LevelMode.MEDIUM_MODE;
		
		CGPoint posEasy = itemEasy.getPosition();
		CGPoint posMedium = itemMedium.getPosition();
		CGPoint posHard = itemHard.getPosition();
		
		float scaleEasy = itemEasy.getScale();
		float scaleMedium = itemMedium.getScale();
		float scaleHard = itemHard.getScale();
		
		
		itemEasy.removeFromParentAndCleanup(true);
		itemMedium.removeFromParentAndCleanup(true);
		itemHard.removeFromParentAndCleanup(true);
        
		itemEasy = CCMenuItemImage
		.item("players_screen/" + "4x4Unselected_2x.png", 
		 	  "players_screen/" + "4x4Selected_2x.png",
			  this,
			  "easyCallback");
		itemEasy.setPosition(posEasy); 
		itemEasy.setScale(scaleEasy);
		ccMenu.addChild(itemEasy, ZOrder.BUTTONS); 
		
		itemMedium = CCMenuItemImage
		.item("players_screen/" + "5x5Sselected_2x.png", 
		 	  "players_screen/" + "5x5Unselected_2x.png",
			  this,
			  "mediumCallback");
		itemMedium.setPosition(posMedium);
		itemMedium.setScale(scaleMedium);        	
		itemMedium.setIsEnabled(false);
		ccMenu.addChild(itemMedium, ZOrder.BUTTONS); 
		
		itemHard = CCMenuItemImage
		.item("players_screen/" + "6x6Unselected_2x.png", 
		 	  "players_screen/" + "6x6Sselected_2x.png",
			  this,
			  "hardCallback");
		itemHard.setPosition(posHard);
		itemHard.setScale(scaleHard);        	
		ccMenu.addChild(itemHard, ZOrder.BUTTONS); 
		
		itemMedium.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 0.6f), CCScaleTo.action(0.2f, 0.5f)));
		
		setSharedSettings("levelMode", MainActivity.currLevelMode);
		
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.click1);
	}
	
	/**
	 * Leaves Hard selected and disabled; Easy and Medium become tappable with their unselected
	 * art.
	 */
	public void hardCallback(Object sender) { 
		
		MainActivity.currLevelMode = LevelMode.HARD_MODE;
		
		CGPoint posEasy = itemEasy.getPosition();
		CGPoint posMedium = itemMedium.getPosition();
		CGPoint posHard = itemHard.getPosition();
		
		float scaleEasy = itemEasy.getScale();
		float scaleMedium = itemMedium.getScale();
		float scaleHard = itemHard.getScale();
		
		
		itemEasy.removeFromParentAndCleanup(true);
		itemMedium.removeFromParentAndCleanup(true);
		itemHard.removeFromParentAndCleanup(true);
        
		itemEasy = CCMenuItemImage
		.item("players_screen/" + "4x4Unselected_2x.png", 
		 	  "players_screen/" + "4x4Selected_2x.png",
			  this,
			  "easyCallback");
		itemEasy.setPosition(posEasy); 
		itemEasy.setScale(scaleEasy);
		ccMenu.addChild(itemEasy, ZOrder.BUTTONS); 
		
		itemMedium = CCMenuItemImage
		.item("players_screen/" + "5x5Unselected_2x.png", 
		 	  "players_screen/" + "5x5Sselected_2x.png",
			  this,
			  "mediumCallback");
		itemMedium.setPosition(posMedium);
		itemMedium.setScale(scaleMedium);        	
		ccMenu.addChild(itemMedium, ZOrder.BUTTONS); 
		
		itemHard = CCMenuItemImage
		.item("players_screen/" + "6x6Sselected_2x.png", 
		 	  "players_screen/" + "6x6Unselected_2x.png",
			  this,
			  "hardCallback");
		itemHard.setPosition(posHard);
		itemHard.setScale(scaleHard);        	
		itemHard.setIsEnabled(false);
		ccMenu.addChild(itemHard, ZOrder.BUTTONS);
		
		itemHard.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 0.6f), CCScaleTo.action(0.2f, 0.5f)));
		
		setSharedSettings("levelMode", MainActivity.currLevelMode);
		
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.click1);
	}
	
	/**
	 * Opens the private AlphaBotten preferences through the activity in CCDirector.theApp and
	 * writes one int under the given key, replacing any earlier value. commit writes to storage
	 * before returning. Its boolean result is ignored, so a failed write leaves only the in-memory
	 * MainActivity value changed.
	 */
	private void setSharedSettings(String option, int data){		
		settings = CCDirector.theApp.getSharedPreferences("AlphaBotten", Context.MODE_PRIVATE);		
		SharedPreferences.Editor  editor = settings.edit();				
		editor.putInt(option , data);		
        editor.commit(); 	
	}
	
	
	/**
	 * Kept as fields, but used only while initUIContent adds them to the layer.
	 */
	private CCSprite spBackground;
	private CCSprite spPlayerScreen;
	
    /**
     * These references are replaced each time a group callback rebuilds its buttons, so they name
     * the items currently inside ccMenu; the callbacks read position and scale from them.
     */
    private CCMenuItemImage itemOnePlayer;
    private CCMenuItemImage itemTwoPlayers;
    
    private CCMenuItemImage itemUpper;
    private CCMenuItemImage itemLower;
    private CCMenuItemImage itemMixed;
    
    private CCMenuItemImage itemEasy;
    private CCMenuItemImage itemMedium;
    private CCMenuItemImage itemHard;
    private CCMenuItemImage itemContinue;
    private CCMenuItemImage itemBack;
    
	/**
	 * The menu holding all ten buttons. The group callbacks add rebuilt items to it, and the two
	 * exit callbacks disable its touch.
	 */
	private CCMenu ccMenu;
}
