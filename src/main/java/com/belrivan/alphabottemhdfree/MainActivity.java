/*
 * Hosts a cocos2d game in a full-screen landscape GL surface, restoring saved play settings and
 * preloading every sound effect when created. On first start it attaches the director and runs a
 * splash scene, which fades to the main menu after three seconds. Static fields hold state the
 * game screens share: the visible layer, the play, card and level modes, and the current scene.
 * Lifecycle callbacks, a screen-state broadcast receiver and a phone-call listener all start or
 * pause music and restart the one-player game timer. They coordinate through Globals flags and
 * homeKeyPressed. Back presses are routed by the current layer, or handed to a registered
 * listener.
 */
package com.belrivan.alphabottemhdfree;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class MainActivity extends Activity {

	/**
	 * Callback a layer registers so that onBackPressed can hand the back key to it.
	 */
	public interface OnBackListener {
		 	public abstract void OnBack ();
	}
	
	/**
	 * Only one listener is held at a time, and each setOnBackListener call replaces the previous
	 * one; it is invoked for layer id 0 and for any layer without its own case.
	 */
	private static OnBackListener onBackListener;
	
	/**
	 * Stays true until the first onPause or onRestart, so onStart runs the splash scene only on a
	 * fresh launch, not when returning from the background.
	 */
	public static boolean bOnCreate = true;
	/**
	 * Set in onUserLeaveHint and cleared in onResume; while it is set the screen receiver ignores
	 * every broadcast, so unlocking the device doesn't restart music for an app the user left.
	 */
	public static boolean homeKeyPressed = false;
	/**
	 * Compared with Layers constants to route back presses and to decide whether to restart the
	 * game timer; -1 matches no layer until a screen sets it.
	 */
	public static int currentLayer = -1;
	public static int currRound = 1;
	/**
	 * These three defaults are overwritten from saved preferences by setGlobals during onCreate.
	 */
	public static int currPlayMode = PlayMode.ONE_PLAYER;
	public static int currCardMode = CardMode.UPPER_LETTERS;
	public static int currLevelMode = LevelMode.EASY_MODE;
	public static CCScene currentScene;
	// Setup content view layout and assign view references
    protected CCGLSurfaceView _glSurfaceView;

    public BroadcastReceiver screenListener;
    
    protected int _splashTime = 3000;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //hide the application name/title bar
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // requestWindowFeature must run before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Attach GL display surface
        _glSurfaceView = new CCGLSurfaceView(this);
        setContentView(_glSurfaceView);
        
        // Listen for the screen turning off and the device being unlocked
        screenListener = new BroadcastReceiver() {
        	 @Override
             public void onReceive(Context context, Intent intent) {
        	// A screen-off broadcast only flags the lock; the music restart waits for the unlock,
        	// through either the USER_PRESENT or the SCREEN_ON branch.
        	if (!homeKeyPressed) {
	 		   if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
	 			   Globals.fromLockScreen = true;
	 		   } 
	 		   // fromLockScreen is cleared here only when music is enabled, so with music off it
	 		   // stays true and onResume keeps skipping its own music and timer restarts.
	 		   if (intent.getAction().equals(Intent.ACTION_USER_PRESENT) && Globals.fromLockScreen){
	 			   if (Globals.bMusic) {
	 				   ESMusicPlayer.startMusic();
	 			       Globals.fromLockScreen = false;
	 			       // Only a one-player game has its timer restarted.
	 			       if (currentLayer == Layers.GAME_LAYER && MainActivity.currPlayMode == PlayMode.ONE_PLAYER) {
	 			    	  // update game timer
                          GameScreen.timerScore.restart();
	 			       }
	 			   } 
	 		   } 
	 		   // This branch covers screen-on without a locked keyguard, and unlike the
	 		   // USER_PRESENT branch it also respects the ringer mode.
	 		   if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {	 			 
 				  KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
 				  if(!myKM.inKeyguardRestrictedInputMode() && Globals.fromLockScreen) {
 					  if (Globals.bMusic && !checkSilentMode()) {
 						  ESMusicPlayer.startMusic();
			    		  Globals.fromLockScreen = false;
			    		  if (currentLayer == Layers.GAME_LAYER && MainActivity.currPlayMode == PlayMode.ONE_PLAYER) {
	 			    		// update game timer
	 			    		GameScreen.timerScore.restart();
	 			    	  }
	 				  }
 				  }
 			   } 
        }
      }
     };
     
     // Each call adds one action for the same receiver object.
     registerReceiver(screenListener, new IntentFilter(Intent.ACTION_SCREEN_OFF));
     registerReceiver(screenListener, new IntentFilter(Intent.ACTION_USER_PRESENT));
     registerReceiver(screenListener, new IntentFilter(Intent.ACTION_SCREEN_ON));
     ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(new myCallListener(), PhoneStateListener.LISTEN_CALL_STATE);
     
     // set default values for app
     setGlobals();
     
     // pre-load sound samples
     preloadSounds();
    }

    @Override
    public void onStart() {
        super.onStart();
        
        // Attach our surface to the director
        CCDirector.sharedDirector().attachInView(_glSurfaceView);
        // Director Settings
        CCDirector.sharedDirector().setDeviceOrientation(2);
        CCDirector.sharedDirector().setDisplayFPS(false); 
        CCDirector.sharedDirector().setLandscape(true);
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
        
        if (bOnCreate) {
        	currentScene = SplashLayer.scene();
        	// onBackPressed ignores the back key while EndTransition is false.
        	Globals.EndTransition = false;
        	CCDirector.sharedDirector().runWithScene(currentScene);
		}
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs before onStart on a return from the stopped state, so clearing the flag
        // here keeps the splash from replaying.
        bOnCreate = false;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        homeKeyPressed = false;
        
        // bPlaySongResume lets other code suppress a single resume, since it is set back to true
        // right after. When returning from the lock screen, the receiver starts the music instead.
        if (Globals.bMusic && Globals.bPlaySongResume && !checkSilentMode() && !Globals.fromLockScreen) {
        	// resume the music
        	ESMusicPlayer.startMusic();
        }
        Globals.bPlaySongResume = true;
        
        // resume the mundane tasks
        CCDirector.sharedDirector().onResume();
        
        // Skipped after a lock so the timer is not restarted twice, since the receiver restarts it
        // on unlock.
        if (currentLayer == Layers.GAME_LAYER && !Globals.fromLockScreen && MainActivity.currPlayMode == PlayMode.ONE_PLAYER) {
	    	// update game timer 
	    	GameScreen.timerScore.restart();
	    }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Android calls this before onPause when the user leaves through the home key, which lets
        // the receiver tell that case apart from a screen lock.
        homeKeyPressed = true;       
    }

    @Override
    public void onPause() {        
        super.onPause();
        // onPause also runs when the phone rings, called by myCallListener.
        bOnCreate = false;
        if (Globals.bMusic) {
        	ESMusicPlayer.pauseMusic();
        }
        
        // pause the mundane tasks
        CCDirector.sharedDirector().pause();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Globals.bMusic) {
	        ESMusicPlayer.stopMusic();
	        ESMusicPlayer.destroyMusic();
        }
        
        // Stops the director, then ends the whole process rather than only this activity.
        CCDirector.sharedDirector().end();
        System.exit(0);
    }
    
    
    private void setGlobals() {
        // When a key is missing the defaults are one player, upper letters, easy mode, and music
        // and sounds on.
        SharedPreferences settings = CCDirector.theApp.getSharedPreferences("AlphaBotten", Context.MODE_PRIVATE);
    	currPlayMode = settings.getInt("playMode", PlayMode.ONE_PLAYER);
		currCardMode = settings.getInt("cardMode", CardMode.UPPER_LETTERS);
		currLevelMode = settings.getInt("levelMode", LevelMode.EASY_MODE);
    	Globals.bMusic = settings.getBoolean("Music", true);
    	Globals.bSounds = settings.getBoolean("Sounds", true);
    }
    
    /** Returns a new scene scaled from 1024x768 to the window size. */
	public static CCScene getScene() {
		CCScene scene = CCScene.node();
		
		CGSize winSize = CCDirector.sharedDirector().winSize();
		
		scene.setContentSize(BaseResolution.WIDTH, BaseResolution.HEIGHT);
		// With the anchor at the origin, scaling grows the scene from its bottom-left corner
		// instead of its centre.
		scene.setAnchorPoint(CGPoint.ccp(0, 0));
		scene.setPosition(0,0);
		
		// The x and y scales are set separately, so a window whose aspect differs from the base
		// stretches; a window twice the base width and 1.5 times its height gives scaleX 2.0 and
		// scaleY 1.5.
		scene.setScaleX(winSize.width / BaseResolution.WIDTH);
		scene.setScaleY(winSize.height / BaseResolution.HEIGHT);

		return scene;
	}
	
	public static void replaceSceneFade(CCScene current) {
		// Disables the back key until something sets EndTransition true again.
		Globals.EndTransition = false;					
		try {	
			// Uses a one-second fade; if building the transition throws, the scene is swapped in
			// directly with no animation.
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.0f, current));
		} catch(Exception e) {
			CCDirector.sharedDirector().replaceScene(current);
		}		
	}
	
	public boolean checkSilentMode(){
		final AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Vibrate counts as silent as well as silent mode; the result is also cached in
		// Globals.SilentMode.
		if(am.getRingerMode()!= AudioManager.RINGER_MODE_NORMAL){
			Globals.SilentMode = true;
		} else{
			Globals.SilentMode = false;
		}
		return Globals.SilentMode;
	}

    @Override
    public void onBackPressed(){
    	
    	// Back presses during a scene transition are dropped.
    	if (Globals.EndTransition) {
    				
    		// The main layer plays no click, because back there quits the app.
    		if (Globals.bSounds && currentLayer != Layers.MAIN_LAYER) {
    			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
    		}	
    	switch(currentLayer) {
				
                case 0:
                	//transfer control to the layer itself
                	onBackListener.OnBack();
                    break;
                    
                case Layers.MAIN_LAYER:	
                	//exit
                	onDestroy();
                	
                    break;
                    
                case Layers.CREDITS_LAYER:
                	MainMenuLayer.hideCredits();
                	
                	break;
                	
                case Layers.PAUSE_LAYER: 
                	//keep playing
                		ExitScreen.onKeepPlaying();
                	
                	break;
                
                
                
                // Back from the options screen returns to the main menu with a fade.
                case Layers.OPTION_SCREEN:
                	//replace scene
                		replaceSceneFade(MainMenuLayer.scene());
                		
                    break;
                	
                case Layers.GAME_PAUSED_LAYER:
                	GameScreen.hidePauseOptions();
                	break;
                	
                default:
                	//transfer control to the layer itself
                	onBackListener.OnBack();
                    break;
                    
            }
    	}
    }
    
    public static void setOnBackListener(OnBackListener eventListener) {
    	onBackListener = eventListener;
	}
    
    public static class SplashLayer extends CCColorLayer {
		/**
		 * Protected so that instances come from scene(), which wraps the layer in a scene.
		 */
		protected SplashLayer(ccColor4B color) {
			super(color);
			// ask director for the display size
			CGSize winSize = CCDirector.sharedDirector().displaySize();

			CCSprite bg = CCSprite.sprite("splashscreencube.png");
			Log.w("Mensajes", "tamaño pantalla " + winSize);
			
			addChild(bg);   
			
			// Centred using the display size, not the 1024x768 base, since this scene is not
			// scaled by getScene.
			bg.setPosition(winSize.getWidth() / 2, winSize.getHeight()/2);
			
			// The director finds the callback by its name, so renaming showMainMenuScreen or
			// changing its float parameter breaks the splash.
			this.schedule("showMainMenuScreen", 3.0f);
			
		}
		
		
		public void showMainMenuScreen(float time) {
			try {
				// replaceSceneFade already falls back to a plain swap; this catch also covers
				// MainMenuLayer.scene() throwing, though the retry builds the menu a second time.
				replaceSceneFade(MainMenuLayer.scene());
			} catch(Exception e) {
				CCDirector.sharedDirector().replaceScene(MainMenuLayer.scene());
			}		
		}
	
		
		public static CCScene scene() {
			CCScene scene = CCScene.node();
			// Opaque black background behind the splash sprite.
			CCColorLayer layer = new SplashLayer(ccColor4B.ccc4(0, 0, 0, 255));
			scene.addChild(layer);
			return scene;
		} 
    }
    
	private void preloadSounds() {
		// Uses the director's activity as the context, so it depends on CCGLSurfaceView
		// construction in onCreate having made that available.
		Context cntxt = CCDirector.sharedDirector().getActivity();
		SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.abfound1);
		SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.abfound2);
		SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.abfound3);
		SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.abfound4);
		SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.congrats);
		SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.abhit1);
		SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.abhit2);
		SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.abhit3);
		SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.abhit4);
		SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.abhit5);
		SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.click1);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.findthelettersthatarethesame);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_a);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_b);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_c);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_d);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_e);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_f);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_g);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_h);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_i);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_j);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_k);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_l);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_m);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_n);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_o);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_p);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_q);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_r);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_s);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_t);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_u);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_v);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_w);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_x);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_y);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_z);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.matchletteraudio);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.matchlowercaseaudio);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.matchuppercaseaudio);
        SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.matchuppercasetolowercase);
	}
     
    class myCallListener extends PhoneStateListener {
      private boolean bCallPaused = false;
      @Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch(state){
				case TelephonyManager.CALL_STATE_RINGING:
					//pause music
					MainActivity.this.onPause();
					bCallPaused = true;
				  break;
				case TelephonyManager.CALL_STATE_IDLE:
					//resume music when the call has ended
					if (bCallPaused) {
						bCallPaused = false;
						MainActivity.this.onResume();
					}
				  break;
				default:
				  break;
				}
			super.onCallStateChanged(state, incomingNumber);
			}  
	};
}
