package com.belrivan.alphabottemhdfree;

import android.content.Intent;
import android.net.Uri;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

/**
 * This is the main menu screen, where the options are available.
 */
public class MainMenuLayer extends CCLayer 
{

    private CCSprite spLogo; // the logo
    private CCSprite spBackground; // the background
    private CCSprite spRobots; // the robots character
    private CCSprite spSquirrel; // the squirrel character
    private CCMenu ccMenu;
    /**
     * These are static so the static hideCredits can reach them; they always hold the items of the
     * most recently built layer, and hideCredits needs initUIContent and showCreditsScreen to have
     * run first.
     */
    private static CCMenuItemImage itemMoreGames; // the more games button
    private static CCMenuItemImage itemCredits; // the credits button
    private static CCMenuItemImage itemPlay; // the play button
    private static CCMenuItemImage itemBack; // the back button of the credit screen
    private static CCMenuItemSprite itemTwitter; // the twitter button
    private static CCMenuItemSprite itemFacebook; // the facebook button
    private static CCSprite spCreditBG; // background of the credit screen
    private static CCSprite spText; // text of the credit screen 
    
    /**
     * Creates the CCScene Cocos2d method
     */
    public static CCScene scene() 
    {
        // The scene comes from MainActivity rather than being created here, and each call adds a
        // new MainMenuLayer to it.
        CCScene scene = MainActivity.getScene();
        CCLayer layer = new MainMenuLayer();
        
        scene.addChild(layer);
        return scene;
    }
    
    /**
     * Default Constructor. Initialize the layer.
     */
    protected MainMenuLayer() 
    {
        super();
        
        // Set in the constructor, so it is already MAIN_LAYER before onEnter. showCreditsScreen
        // and hideCredits switch it between MAIN_LAYER and CREDITS_LAYER.
        MainActivity.currentLayer = Layers.MAIN_LAYER;
    }


    @Override
    public void onEnter()
    {
        super.onEnter();
        
        // The UI is built on every onEnter, not in the constructor, so each entry creates and adds
        // a fresh set of sprites and a new menu.
        initUIContent();
        
        setIsTouchEnabled(true);
    }


    /*
     * Creates and place the controls into the screen
     */
    private void initUIContent()
    {    
        // Positions assume a 1024x768 design space; 512,384 is its centre.
        spBackground = CCSprite.sprite("main_screen/Mainscreen.jpg");
        spBackground.setPosition(512, 384);
        addChild(spBackground, ZOrder.BACKGROUND);
        
        spLogo = CCSprite.sprite("main_screen/LOGO.png");
        spLogo.setPosition(512, 610);
        addChild(spLogo, ZOrder.BACKGROUND);
        
        spRobots = CCSprite.sprite("main_screen/mainmenuRobots.png");
        spRobots.setPosition(512, 360);
        addChild(spRobots, ZOrder.BACKGROUND);
        
        spSquirrel = CCSprite.sprite("main_screen/mainmenuSammy.png");
        spSquirrel.setPosition(512, 220);
        addChild(spSquirrel, ZOrder.BACKGROUND);

        // More games button
        itemMoreGames = CCMenuItemImage.item("main_screen/U_moreBtn.png", "main_screen/U_moreBtn.png", this, "moreGamesCallback");
        itemMoreGames.setPosition(112, 59);
      
        // Add menu to scene
        ccMenu = CCMenu.menu(itemMoreGames);
        // With the menu at the origin, each item's position is in screen coordinates.
        ccMenu.setPosition(CGPoint.getZero());
        addChild(ccMenu, ZOrder.BUTTONS);
        
        //Play Button
        itemPlay = CCMenuItemImage.item("main_screen/PlayButton.png", "main_screen/PlayButton.png", this, "playCallback");
        itemPlay.setPosition(512, 80);
        ccMenu.addChild(itemPlay);
        
        //Social network buttons
        itemTwitter = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("main_screen/twitter32.png")), CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("main_screen/twitter32.png")), this, "twitterCallback");    
        itemTwitter.setPosition(975, 715);
        itemTwitter.setScale(1.2f);
        ccMenu.addChild(itemTwitter);
        
        itemFacebook = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("main_screen/facebook32.png")), CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("main_screen/facebook32.png")), this, "facebookCallback");    
        itemFacebook.setPosition(930, 715);
        itemFacebook.setScale(1.2f);
        ccMenu.addChild(itemFacebook);
       //end of Social Network
        
        //Credits menu button
        itemCredits = CCMenuItemImage.item("main_screen/U_dragons-20.png", "main_screen/U_dragons-20.png", this, "creditsCallback");
        itemCredits.setPosition(912, 59);
        ccMenu.addChild(itemCredits);
    
        //if the store is Wild Tangent then hide the social network and more games buttons
        if (Store.CurrentStore == Store.WILD_TANGENT)
        {
          itemFacebook.setVisible(false);
          itemTwitter.setVisible(false);
          itemMoreGames.setVisible(false);
        }
        
        if (Globals.bMusic && !Globals.SilentMode)
        {
          ESMusicPlayer.startMusic();
        }
        
        if (Globals.bSounds && !Globals.bSoundsPlayed)
        {
            Globals.bSoundsPlayed = true;
        }

    }
    
    @Override
    public void onEnterTransitionDidFinish() 
    {
        // The flag is set before the base call, so it is already true when the base class finishes
        // the transition.
        Globals.EndTransition = true;
        super.onEnterTransitionDidFinish();
    }

    /**
     * facebookCallback.
     * Start the facebook page app
     *   
     * @param   Object caller (CCMenuItemSprite)
     * @ingroup Menu callBacks 
     */
    public void facebookCallback(Object sender)
    {
        String pageURL = "http://www.facebook.com/SampleGames"; 
        
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(pageURL));
        CCDirector.sharedDirector().getActivity().startActivity(i);
    }

    /**
     * twitterCallback.
     * on "Twitter" callback, go to the twitter page
     *   
     * @param   Object caller (CCMenuItemSprite)
     * @ingroup Menu callBacks 
     */
    
    public void twitterCallback(Object sender) 
    {
       
        // Go to the twitter page
        String pageURL = "http://twitter.com/#!/samplegames"; 
        
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(pageURL));
        CCDirector.sharedDirector().getActivity().startActivity(i);

    }
    
    /**
     * more games.
     * on "More Games" callback, go to the developer page of the current store
     *   
     * @param   Object caller (CCMenuItemImage)
     * @ingroup Menu callBacks 
     */
    public void moreGamesCallback(Object sender) 
    {
        //Play sound effect
        if (Globals.bSounds)
        {
          SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.click1);

        }

        //scale effect 
        itemMoreGames.runAction(CCSequence.actions(CCScaleTo.action(0.2f,1.3f),CCScaleTo.action(0.2f, 1f)));

       
          // Go to the market
       String pageURL = "https://market.android.com/developer?pub=SampleGames";
       
       // Store values with no branch here, such as SYNAPSY and WILD_TANGENT, keep the default web
       // URL above.
       if (Store.CurrentStore == Store.GOOGLE)
       {
           // The market scheme opens the store app directly instead of a browser page.
           pageURL = "market://search?q=SampleGames&c=apps";
       }
       else if (Store.CurrentStore == Store.AMAZON)
       {
           pageURL = "http://www.amazon.com/gp/mas/dl/android?p=com.belrivan.alphabottemhdfree&showAll=1";
       }
       else if (Store.CurrentStore == Store.BARNESNOBLE)
       {
           pageURL = "http://www.samplegames.example/index.php/products/nookapps/";
           
       }
       else if (Store.CurrentStore == Store.SAMSUNG)
       {
           pageURL = "http://www.samplegames.example/";   
       }
       
       Intent i = new Intent(Intent.ACTION_VIEW);
       i.setData(Uri.parse(pageURL));
       CCDirector.sharedDirector().getActivity().startActivity(i);

    }
  
    /**
     * Starts the game.
     * 
     * @param Object caller (CCMenuItemImage)
     */
    public void playCallback(Object sender)
    {
        //Play sound effect
        if (Globals.bSounds)
        {
          SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.click1);
        }
        
        
        MainActivity.replaceSceneFade(OptionsScreen.scene());
        
         //Disable the menu touches
        ccMenu.setIsTouchEnabled(false);
    }
    

    public void replaceScene(Object sender)
    {
        // The same transition as playCallback, but with no sound and without disabling touches.
        MainActivity.replaceSceneFade(OptionsScreen.scene());   
    }
    
    /**
     * on "Credits" callback
     * 
     * @param   sender An object that is sending the event.
     */
    public void creditsCallback(Object sender) 
    {
      //Play sound
      if (Globals.bSounds)
      {
        SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.click1);

      }
        
        // All five buttons stay disabled through the 0.4s scale and the credits fade. Only
        // hideCredits enables them again.
        itemCredits.setIsEnabled(false);
        itemPlay.setIsEnabled(false);
        itemMoreGames.setIsEnabled(false);
        itemFacebook.setIsEnabled(false);
        itemTwitter.setIsEnabled(false);
        
        
        //scale animation
        itemCredits.runAction(
                CCSequence.actions(CCScaleTo.action(0.2f, 1.3f),
                CCScaleTo.action(0.2f, 1f),
                CCCallFuncN.action(this, "showCredits")));

    }
    
    /**
     * on "showCredits" callback
     * Shows the credits screen
     * 
     * @param   sender An object that is sending the event.
     */
    public void showCredits(Object sender)
    {
        float duration = 0.5f;
   
        // The main buttons fade out but stay in the menu. They are already disabled, so they
        // cannot be tapped while invisible.
        itemCredits.runAction(CCFadeOut.action(duration));
        itemMoreGames.runAction(CCFadeOut.action(duration));
        itemPlay.runAction(CCFadeOut.action(duration));
        itemFacebook.runAction(CCFadeOut.action(duration));
        itemTwitter.runAction(CCFadeOut.action(duration));
        
        showCreditsScreen();
        
    }
    
    
    private void showCreditsScreen()
    {
      MainActivity.currentLayer = Layers.CREDITS_LAYER;
   
      spCreditBG = CCSprite.sprite("credits/CreditsScreen.jpg");
      spCreditBG.setPosition(512, 384);
      
      spText = CCSprite.sprite("credits/credits.png");
      spText.setPosition(512, 384);
      
      // Each time the credits open, this replaces the static itemBack with a new button inside a
      // new menu.
      itemBack = CCMenuItemImage.item("credits/U_close_Up.png", "credits/U_close_Down.png", this, "backCallback");
      itemBack.setPosition(980, 730);
   
      //Add menu to this screen
      CCMenu ccCreditsMenu = CCMenu.menu(itemBack);
      ccCreditsMenu.setPosition(CGPoint.getZero());
      
      // Opacity is zeroed before the nodes are added, so they never appear fully opaque before the
      // fade-in.
      spCreditBG.setOpacity(0);
      spText.setOpacity(0);
      itemBack.setOpacity(0);
      
      // At the same z as the main sprites, these draw above them because they are added later.
      addChild(spCreditBG, ZOrder.BACKGROUND);
      addChild(spText, ZOrder.BACKGROUND);
      addChild(ccCreditsMenu, ZOrder.BUTTONS);
   
      //Actions
      float duration = 1.0f;

      spCreditBG.runAction(CCFadeIn.action(duration));
      spText.runAction(CCFadeIn.action(duration));
      itemBack.runAction(CCFadeIn.action(duration));
    }
    
    /**
    * on "Back" callback
    * Brings back the main screen and hide the credits features.
    * 
    * @param   sender An object that is sending the event.
    */
    public void backCallback(Object sender)
    {
       // Disabling the button first keeps a second tap from running hideCredits again.
       itemBack.setIsEnabled(false);
       hideCredits();
    }
    
    /**
     * on "removeCredits" callback
     * Removes a faded credits node from the screen.
     * 
     * @param   sender The node that has faded out.
     */
    public void removeCredits(Object sender)
    {
       ((CCNode) sender).removeFromParentAndCleanup(true);
    }
    
    /**
     * hideCredits.
     * Brings back the main screen and hide the credits features.
     *   
     * @ingroup Menu callBacks 
     */
    public static void hideCredits() 
    {
      //Play sound
      if (Globals.bSounds)
      {
        SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(),R.raw.click1);
      }
       MainActivity.currentLayer = Layers.MAIN_LAYER;
       
       //Enable again
       itemCredits.setIsEnabled(true);
       itemPlay.setIsEnabled(true);
       itemMoreGames.setIsEnabled(true);
       itemFacebook.setIsEnabled(true);
       itemTwitter.setIsEnabled(true);
       
       //Actions 
       itemPlay.runAction(CCFadeIn.action(0.5f));
       itemCredits.runAction(CCFadeIn.action(0.5f));
       itemMoreGames.runAction(CCFadeIn.action(0.5f));
       itemTwitter.runAction(CCFadeIn.action(0.5f));
       itemFacebook.runAction(CCFadeIn.action(0.5f));
       
       // This method is static and has no this. The layer is found through the credits
       // background's parent, and removeCredits is called on that layer with each faded node as
       // sender.
       CCNode layer = spCreditBG.getParent();
       spCreditBG.runAction(CCSequence.actions(CCFadeOut.action(1.0f), CCCallFuncN.action(layer, "removeCredits")));
       spText.runAction(CCSequence.actions(CCFadeOut.action(1.0f), CCCallFuncN.action(layer, "removeCredits")));
       
       // itemBack's parent is the credits menu, so removeCredits removes it from that menu.
       itemBack.runAction(CCSequence.actions(CCFadeOut.action(1.0f), CCCallFuncN.action(layer, "removeCredits")));
    }
    

}
