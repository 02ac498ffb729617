/*
 * Receives transposition-factor changes from a ThiessenPrecip; onFactorChanged does nothing unless
 * a subclass overrides it.
 */
package hms.model.met.freqhypstorm;

import hms.ParameterValue;

public class FactorListener extends PrecipListener3 {
	public FactorListener(ThiessenPrecip context){
		super(context);
	}
	
	public void onFactorChanged(ParameterValue factor){

	}

} // end of FactorListener class
