package com.belrivan.alphabottemhdfree;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCBitmapFontAtlas;

/**
 * Counts whole seconds through a 1 s scheduled "timer" callback and shows them as mm:ss or
 * hh:mm:ss.
 */
public class CCTimeScore extends CCNode {
	
	private int secondsPassed 		= 0;
	private boolean isStarted 		= false;
	private boolean bTimerEnable  	= true;
	private CCBitmapFontAtlas lblTime;
	
	public CCTimeScore() {
		lblTime = CCBitmapFontAtlas.bitmapFontAtlas("00:00","Tipografia.fnt");
		addChild(lblTime);
	}
	
	public void clearTimer(){
		secondsPassed = 0;
		lblTime.setString("00:00");
	}
	 
	public void setTime(int nSeconds) {
		String strSeconds = secondsToString(nSeconds);
        lblTime.setString(strSeconds);
	}
	
	public void startTimer() {
		
		// Scheduling happens only once. Later calls just re-enable counting, so repeated starts
		// add no extra ticks.
		if(isStarted == false) {
			isStarted = true;
			bTimerEnable = true;
			schedule("timer", 1.0f);
		}
		else if(!bTimerEnable) {
			bTimerEnable = true;
		}	
	}
	
	public void setStateTimer(boolean active) {
		bTimerEnable = active;
	}
	
	public void stopTimer() {
		// isStarted stays true after this, so a later startTimer only sets the flag and does not
		// schedule again.
		try {
			unschedule("timer");
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * This changes the count only; the label updates on the next tick.
	 */
	public void setStartTime(int Seconds) {
		secondsPassed = Seconds;
	}
	
	public int getTimeSeconds(){
		return secondsPassed;
	}
	
	/**
	 * Convierte segundos a texto. Retorna uno String de la forma.
	 * Menos de 60 minutos: 03:10
	 * 60 minutos o mas   : 01:03:10
	 * @param nSeconds Segundos a pasar en 
	 * texto
	 * @return texto que representa el tiempo
	 */
	static public String secondsToString(int nSeconds)
	{
		String strFinal, strMin, strSecond;
		int min, hours;
		int seconds;
		
		//parte entera de minutos
		min = nSeconds / 60;
		
		//segundos sobrantes
		seconds = nSeconds % 60;

		//formato menos de una hora
		if(min <= 59)
		{
			// Example: 190 s gives min 3 and seconds 10, shown as "03:10".
			strMin    = String.valueOf( (min < 10) ? ("0" + min) : min );
			strSecond = String.valueOf( (seconds < 10) ? ("0" + seconds) : seconds );
			
			//formato de salida 
			strFinal = strMin + ":" + strSecond;
		}
		//formato mas de una hora
		else
		{	
			//salvar la parte entera de min
			hours = min / 60;

			//quitamos las horas sobrantes
			min -= hours * 60;
		      
			//formato de minutos
			strFinal  = String.valueOf( (hours < 10) ? ("0" + hours) : hours );
			// Example: 3790 s gives min 63, then hours 1 and min 3, shown as "01:03:10".
			strMin    = String.valueOf( (min < 10) ? ("0" + min) : min );
			strSecond = String.valueOf( (seconds < 10) ? ("0" + seconds) : seconds );
			
			//formato de salida 
			strFinal = strFinal + ":" + strMin + ":" + strSecond;
		}
		
		return strFinal;
	}

	public void restartTime(){
		setStartTime(0);
	}
	
	/**
	 * The name must match the "timer" string passed to schedule.
	 */
	public void timer(float time)
	{
		if (bTimerEnable)
		{	
			this.secondsPassed++;
			setTime(this.secondsPassed);
		}
	}
	
	//Pausar el contador.
	public void pause(){
		bTimerEnable = false;
	}
	
	//Reanudar el contador.
    public void restart(){
        bTimerEnable = true;
    }
    
    public boolean isPaused(){
    	return !bTimerEnable;
    }
	
}
