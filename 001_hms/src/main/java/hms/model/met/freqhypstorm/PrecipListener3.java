/*
 * Listens on a PrecipElement; getPrecipMethod casts the owner back, and onStart and onEnd are
 * empty hooks.
 */
package hms.model.met.freqhypstorm;

import hms.model.met.MetListener;

public class PrecipListener3 extends MetListener{

	public PrecipListener3(PrecipElement owner){
		super(owner);
	}
	
	public PrecipElement getPrecipMethod(){
		return (PrecipElement)owner;
	}

	public void onStart(){
		
	}
	
	public void onEnd(){
		
	}

}
