package com.belrivan.alphabottemhdfree;

/******************************************************************
 * 				La resolucion de referencia sobre la que realizo
 * 				 las actas va a ser de 1024 x 768
 * 				   para dispositivos de mayor resolucion 
 * 				    se reajustara la posicion de los objetos
 * 				     en cada escena
 ******************************************************************/
class BaseResolution {
	
	//Resolucin base para reajustar el juegos segun resolucin del dispositivo
	final static public float WIDTH  = 1024;
	/**
	 * Reference height paired with WIDTH; scene positions are scaled from this 1024 x 768 layout
	 * to the device.
	 */
	final static public float HEIGHT =  768;
}
