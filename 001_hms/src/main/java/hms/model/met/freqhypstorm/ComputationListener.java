/*
 * Gives empty default handlers for every event a FreqBasedHypStormMethod listener can receive:
 * enable, dirty and reset state, index changes, computed values, and changes to storm settings and
 * depths. Subclasses override only the callbacks they need. The constructor just passes the method
 * on to MetListener2.
 */
package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDoubleArray;

import hms.ParameterValue;

public class ComputationListener extends MetListener2 {
	public ComputationListener( FreqBasedHypStormMethod method )
	{
		super(method);
	}
	
	public void onEnabled(boolean b) { }
	public void onDirty(boolean b) { }
	public void onReset(boolean b) { }
	
	public void onIndexChanged(ParameterValue n) { }
	public void onIndexAdded(ParameterValue n) { }
	public void onIndexRemoved(ParameterValue n) { }
	public void onIndexSet(ParameterValue n) { }
	public void onIndexCleared(ParameterValue n) { }
	
	public void onValuesComputed(HecDoubleArray values) { }
	
	public void exceedenceChanged(ParameterValue value) { }
	public void stormSizeChanged(ParameterValue value) { }
	public void totalDurationChanged(ParameterValue value) { }
	public void timeIntervalChanged(ParameterValue value) { }
	public void peakPercentChanged(ParameterValue value) { }
	public void convertFromAnnualChanged(boolean value) { }
	public void convertToAnnualChanged(boolean value) { }
	public void uniformDepthDurationChanged(boolean value) { }
	public void depthsChanged(HecDoubleArray depths) { }
}
