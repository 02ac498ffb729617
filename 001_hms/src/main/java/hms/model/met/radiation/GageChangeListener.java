/*
 * Radiation task whose two hooks, called by SatterlundRadiation2 when a gage name changes, do
 * nothing.
 */
package hms.model.met.radiation;

public class GageChangeListener extends RadiationTask 
{
	public GageChangeListener(Radiation element) 
	{
		super(element);
	}
	
	public void onTemperatureGageChanged(String value) 
	{
	}
	
	public void onHumidityGageChanged(String value) 
	{
	}
}
