package com.belrivan.alphabottemhdfree;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

/**
 * Exit dialog. The fields are static so the static onKeepPlaying can reach them; each
 * initUIContent overwrites them with the newest instance's nodes.
 */
public class ExitScreen extends CCNode {

    private static CCSprite spAlpha,spBackGround;
    private static CCMenuItemSprite itemKeepPlay,itemLetMeOut;
    private static CCMenu ccMenu;
    private OnRemoveAlertListener onRemoveListener;

    public ExitScreen() {
        // The pause flag is set when the object is constructed, before the node is shown.
        MainActivity.currentLayer = Layers.PAUSE_LAYER;
    }
	/* Build the content when the node enters the scene */
    @Override
    public void onEnter() {
        // Content is built on enter, not in the constructor, so the nodes are created when the
        // dialog is actually shown.
        super.onEnter();
        // init ui content
        initUIContent();
    }

    /**
     *  @brief initUIContent
     *  <b>Start the shadow and dialog box and init menu with behaviors</b>
     */
    private void initUIContent(){
    	//---- Set the backgound
    	spAlpha = CCSprite.sprite("game_screen/alphaBack.png");
		spAlpha.setPosition(512, 384);
		
		//---- Set the BackGround
		spBackGround = CCSprite.sprite("game_screen/U_ARexitAlert.png"); 
		spBackGround.setPosition(CGPoint.getMiddle());	

		itemLetMeOut = CCMenuItemSprite.item(
				CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game_screen/U_ARletmeoutUp.png")),
				CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game_screen/U_ARletmeoutDown.png")),
				this, "OnLetMeOut");
		itemLetMeOut.setPosition(CGPoint.ccp(390,285));
		
		itemKeepPlay = CCMenuItemSprite.item(
				CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game_screen/U_ARkeepUp.png")),
				CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game_screen/U_ARkeepDown.png")),
				this, "OnKeepPlaying");
        itemKeepPlay.setPosition(CGPoint.ccp(633,285));

        ccMenu = CCMenu.menu(itemLetMeOut,itemKeepPlay);
        ccMenu.setPosition(CGPoint.getZero());

		 //---- Add to CCNODE for draw id on the Scene
		addChild(spAlpha,3);
		// All three children share z 3, so add order decides layering: shadow, then box, then
		// menu.
		addChild(spBackGround,3);
		addChild(ccMenu,3);
				
		//----- run transition animation
        spAlpha.runAction(CCFadeIn.action(0.25f));
        spBackGround.runAction(CCFadeIn.action(0.25f));
        itemKeepPlay.runAction(CCFadeIn.action(0.25f));
        itemLetMeOut.runAction(CCFadeIn.action(0.25f));
		
    }
	    	
    /**
     *  Keep playing callback
     */
    public void OnKeepPlaying(Object sender){
        onKeepPlaying();
    }

    /**
     *  Keep playing without a sender, fades the dialog out and removes it
     */
    public static void onKeepPlaying(){
        //---- change to current layer flag
        MainActivity.currentLayer = Layers.GAME_LAYER;

        // Static so it can run without a button press; it uses whichever dialog was built last.
        if(Globals.bSounds)
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.click1);

        //----- restart time score
        if(MainActivity.currPlayMode == PlayMode.ONE_PLAYER){
            // One player resumes the timer and re-enables the board and card menus. Head to head
            // re-enables the card, main and player menus.
            GameScreen.timerScore.restart();
            GameScreen.ccMenu.setIsTouchEnabled(true);
            GameScreen.ccMenuCards.setIsTouchEnabled(true);
        }else{
            HeadToHeadGameScreen.ccMenuCards.setIsTouchEnabled(true);
            HeadToHeadGameScreen.ccMenu.setIsTouchEnabled(true);
            HeadToHeadGameScreen.ccMenuPlayers.setIsTouchEnabled(true);
        }

        //---- set flags to disable all touch events until this layer removed to avoid multi touch events
        ccMenu.setIsTouchEnabled(false);

        // All four fades last 0.25 s, so the callback on the last one fires after every fade is
        // done.
        spAlpha.runAction(CCFadeOut.action(0.25f));
        spBackGround.runAction(CCFadeOut.action(0.25f));
        itemKeepPlay.runAction(CCFadeOut.action(0.25f));
        // The static method has no this, so the menu's parent, the dialog node, is the target of
        // onRemove, which is called by name.
        itemLetMeOut.runAction(CCSequence.actions(
                CCFadeOut.action(0.25f),CCCallFuncN.action(ccMenu.getParent(), "onRemove")));
    }

	/**
	 *  CCNODE onRemoved callback
	 */
	public void onRemove(Object sender){
		//---- end code
        this.removeFromParentAndCleanup(true);

        //---- change to current layer flag
        MainActivity.currentLayer = Layers.GAME_LAYER;
	}
    
    /**
     *  LetMeOut Callback
     */
    public void OnLetMeOut(Object sender)
    { 
        if(Globals.bSounds)
            SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
    	
    	// Touch is disabled before the fade so repeated taps cannot start the change again.
    	ccMenu.setIsTouchEnabled(false);
    	
    	//---- change to options screen
        MainActivity.replaceSceneFade(OptionsScreen.scene());
    }
    
    /**
     * OnRemoveAlertListener
     */
    public interface OnRemoveAlertListener {
        public void OnRemove();
    }
    
    /**
     * setOnRemoveListener
     */
    public void setOnRemoveListener(OnRemoveAlertListener eventListener) {
        onRemoveListener = eventListener;
    }
}
