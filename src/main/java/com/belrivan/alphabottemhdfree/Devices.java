/*
 * Classifies the device by comparing its model name, with spaces removed and case ignored, to
 * "kindlefire", and stores the result in Globals.CurrentDevice. The check is posted to the UI
 * thread, so the value may not be set yet when isKindleFire returns.
 */
package com.belrivan.alphabottemhdfree;

import android.os.Build;

import org.cocos2d.nodes.CCDirector;

class Devices {
    
    //---- the current device integer
    public static final int KINDLE_FIRE = 1;
    public static final int OTHER_DEVICE = 2;
    
    public static void isKindleFire(){
        
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
        public void run(){
        	if (Build.MODEL.trim().replace(" ", "").equalsIgnoreCase("kindlefire"))
            {
                Globals.CurrentDevice = KINDLE_FIRE;
            }else{
            	Globals.CurrentDevice = OTHER_DEVICE;
            }
        }});
    }
}
