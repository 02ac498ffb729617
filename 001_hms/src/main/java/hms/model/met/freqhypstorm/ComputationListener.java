package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDoubleArray;

import hms.ParameterValue;

/**
 * Every handler is empty, so a subclass overrides only the state, index or computed-values events
 * it uses.
 */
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
}
