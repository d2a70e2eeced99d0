package com.belrivan.alphabottemhdfree;

import org.cocos2d.actions.camera.CCOrbitCamera;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCFlipX;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;

/****************************************************
 * Añadi una máquina de estados para 2 estados
 * 	Selected.- cuando se selecciona
 * UnSelected.- cuando se puede seleccionar
 * Hay un estado, uno intermedio que bloquea el
 * boton, esto se logra con el flag, enableToTouch.
 ****************************************************/
public class CCMenuItemLetter extends CCMenuItemSprite{
    
    //Estados de la letrá.
	public enum State {Selected, UnSelected};
    
    public CardDefinition _def;
    private CCSprite _back;
    public CCSprite _selectedSprite;
    public State currentState = State.UnSelected;
    public boolean isMatch 	  = false; 
    /**
     * Cleared on touch and set again only by changeImageState(UnSelected); this is the blocking
     * state between Selected and UnSelected.
     */
    private boolean enableToTouch = true;    
    
    /*****************************************************
     * Interfaz y metodos para definir eventos para esta
     * clase
     *****************************************************/
    public interface OnFlipListener {
    	public void OnFlipFinish();
    }

    /**
     * Shared by every letter. It must be registered before any matched card finishes its flip,
     * because removeAfterMatch calls it directly.
     */
    private static OnFlipListener onFlipListener;
    
    protected CCMenuItemLetter(CardDefinition def, CCNode _target, String _selector) 
    {
        // All three menu images start as the back card, so every letter begins face down.
        super(
        		CCSprite.sprite(def.backCard), 
        		CCSprite.sprite(def.backCard), 
        		CCSprite.sprite(def.backCard), 
        		_target, _selector);
        
        _def   = def;
        _back  = CCSprite.sprite(def.backCard);
        _selectedSprite = CCSprite.sprite(def.frontCard);
    }
    
    public CardDefinition getCardDefinition() 
    {
        return this._def;
    }
    
    /*************************************************
     * Cuando seleccionas la carta, mandamos llamar
     * una accion en respuesta
     **************************************************/
    @Override
    public void onTouchUp() 
    {
       // Touch counts only when the card is face down, not already flipping, and the global touch
       // flag allows it.
       if(currentState == State.UnSelected && enableToTouch && Globals.bTouchFlags)
       {
    	   //Evitar que el usuario seleccione la carta
    	   //hasta que termine el efecto de la previa
    	   //carta seleccionada.
    	   enableToTouch = false;
    	   changeImageState(State.Selected);
       }
    }
    
	public void changeImageState(State state)
	{
		float duration = 0.15f;
    	switch (state)
    	{
    		case Selected:
    		{
    			//condicionar el llamado a esta accion 
    			//si es que no ha sido seleccionado, para evitar 
    			//cargar la accion otra ves. y desperdiciar 
    			//recursos de la maquina 
    			if (currentState == State.UnSelected)
    			{
    				// The two orbits turn the card 0 to 90 and then 90 to 180 degrees, which would
    				// show the face mirrored. Flipping X first compensates.
    				_selectedSprite.runAction(CCFlipX.action(true));
    				_selectedSprite.stopAllActions();
    		    	    
    				// Each half takes 0.15 s. The sprite swap runs at 90 degrees, while the card
    				// is edge-on.
    				CCOrbitCamera orbitback1 	= CCOrbitCamera.action(duration, 2f, 0, 0, 90, 0, 0);
    		    	CCCallFuncN changeFrontToBack 	= CCCallFuncN.action(this, "setSelectedLetter");
    		    	CCOrbitCamera orbitback2 	= CCOrbitCamera.action(duration, 2f, 0, 90, 90, 0, 0);
    		    	// This runs after both halves, about 0.30 s after the touch.
    		    	CCCallFuncN OnFlipFinish  	= CCCallFuncN.action(this, "removeAfterMatch");
    		    	  		    	
    		    	CCSequence seq = CCSequence.actions(orbitback1, changeFrontToBack, orbitback2, OnFlipFinish);
    				this.runAction(seq);
    				// The state is set now, not when the animation ends, so a repeated call
    				// returns early.
    				this.currentState = State.Selected;	
    				
    				// Only cards whose front is the audio icon play the letter sound when
    				// selected.
    				if(_def.frontCard.contains("game_screen/U_ARaudioicon.png"))
    					playLetterSound(_def.letter);
    			}
    			else 
    				return;
    			
    			break;
    		}
    		case UnSelected:
    		{
    			// Waits half a second so the player sees the face before it turns back.
    			CCDelayTime delayTime = CCDelayTime.action(0.500f);
    			    			
    			// This mirrors the selection flip: 180 to 90, swap to the back, then 90 to 0.
    			CCOrbitCamera orbitFront1 	= CCOrbitCamera.action(duration, 2f, 0, 180, -90, 0, 0);
    	    	CCCallFuncN changeBackToFront 	= CCCallFuncN.action(this, "setCarta");
    	    	CCOrbitCamera orbitFront2 	= CCOrbitCamera.action(duration, 2f, 0, 90, -90, 0, 0);
    	    	CCCallFuncN PlaySound 			= CCCallFuncN.action(this, "OnPlaySound");
    	    	
    	    	CCSequence seq = CCSequence.actions(delayTime, orbitFront1, PlaySound, changeBackToFront, orbitFront2);
    			this.runAction(seq);
    			// State and touch are restored as soon as the turn back is scheduled, not when it
    			// ends (0.5 + 0.15 + 0.15 = 0.8 s).
    			this.currentState = State.UnSelected;
                enableToTouch = true;    			
    			break;
    		}
    		default:	    		
    			break;
    	}
	}
    
    /**
     * Reproduce el sonido de la carta seleccionada
     * @param letter La letra de la carta a reproducir
     */
    private void playLetterSound(int letter)
	{
		//definir el nombre del archivo de sonido
		int nLetterSound = 0; 
		
		// Letters 1 to 26 map to a to z. Any other value leaves nLetterSound at 0 for playEffect.
		switch (letter)
		{
			case 1:  nLetterSound = R.raw.letter_a; break;
			case 2:  nLetterSound = R.raw.letter_b; break;
			case 3:  nLetterSound = R.raw.letter_c; break;
			case 4:  nLetterSound = R.raw.letter_d; break;
			case 5:  nLetterSound = R.raw.letter_e; break;
			case 6:  nLetterSound = R.raw.letter_f; break;
			case 7:  nLetterSound = R.raw.letter_g; break;
			case 8:  nLetterSound = R.raw.letter_h; break;
			case 9:  nLetterSound = R.raw.letter_i; break;
			case 10: nLetterSound = R.raw.letter_j; break;
			case 11: nLetterSound = R.raw.letter_k; break;
			case 12: nLetterSound = R.raw.letter_l; break;
			case 13: nLetterSound = R.raw.letter_m; break;
			case 14: nLetterSound = R.raw.letter_n; break;
			case 15: nLetterSound = R.raw.letter_o; break;
			case 16: nLetterSound = R.raw.letter_p; break;
			case 17: nLetterSound = R.raw.letter_q; break;
			case 18: nLetterSound = R.raw.letter_r; break;
			case 19: nLetterSound = R.raw.letter_s; break;
			case 20: nLetterSound = R.raw.letter_t; break;
			case 21: nLetterSound = R.raw.letter_u; break;
			case 22: nLetterSound = R.raw.letter_v; break;
			case 23: nLetterSound = R.raw.letter_w; break;
			case 24: nLetterSound = R.raw.letter_x; break;
			case 25: nLetterSound = R.raw.letter_y; break;
			case 26: nLetterSound = R.raw.letter_z; break;
			default: break;
		}
		
		//Ejecutar sonido.
		SoundEngine.sharedEngine().playEffect(
				CCDirector.sharedDirector().getActivity(),  
				nLetterSound);	
	}
    

    /**
     * This and the other callbacks are invoked by their name strings in the sequences, so renaming
     * one breaks its flip.
     */
    public void OnPlaySound(Object sender)
    {
    	
    }
    
    public void setSelectedLetter(Object sender)
    {
    	// Normal and selected images are set to the same sprite, so the card does not change while
    	// pressed.
    	this.setNormalImage(_selectedSprite);
    	this.setSelectedImage(_selectedSprite);
    }
    
    public void setCarta(Object sender)
    {
    	this.setNormalImage(_back);
    	this.setSelectedImage(_back);
    }
    
    public void removeAfterMatch(Object sender)
    {
    	//avisar solo cuando hay match. 
    	if(isMatch)
    	{
    		onFlipListener.OnFlipFinish();
    	}	
    }
    
    /**
     * Registra el listener que se avisa al terminar el giro de una carta con match.
     * @param eventListener Referencia a la funcion OnFlipFinish
     */
    public static void setOnFlipListener(OnFlipListener eventListener) {
    	onFlipListener = eventListener;
    }
}
