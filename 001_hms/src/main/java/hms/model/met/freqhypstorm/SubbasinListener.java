/*
 * Empty default handlers for GriddedPrecip index and gage events; subclasses override the ones
 * they need.
 */
package hms.model.met.freqhypstorm;

import hms.ParameterValue;

public class SubbasinListener extends PrecipListener3 {
	public SubbasinListener( GriddedPrecip subbasin )
	{
		super(subbasin);
	}
	
	public void onIndexChanged(ParameterValue index) { }
	
	public void onGageChanged(GageWeight gage, boolean isNew) { }
	public void onGageRemoved(GageWeight gage) { }
}
