/*
 * Binds to one GageWeight: the constructor registers the listener and unregister detaches it. A
 * second unregister finds the reference null and is caught as a no-op, and both hooks are empty.
 */
package hms.model.met.freqhypstorm;

import hms.ParameterValue;

public class GageWeightListener{
	protected GageWeight gageWeight;
	
	public GageWeightListener(GageWeight gageWeight){
		this.gageWeight = gageWeight;
		this.gageWeight.addListener(this);
	}

	public void unregister(){
		try{
			gageWeight.removeListener(this);
			gageWeight = null;
		} catch(NullPointerException e){
			//no_op
		}
	}
	
	public void onTimingChanged(ParameterValue timing){
		
	}

	public void onVolumeChanged(ParameterValue volume){
		
	}
}
