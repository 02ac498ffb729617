package hms.model.basin.method;

import hms.model.basin.sediment.SedimentComponent2;
import hms.model.basin.sediment.SedimentTask;

/**
 * Task class to refresh the sediment method.
 * 
 *@see SedimentMethod
 */

class SedimentMethodTask extends SedimentTask
{
	//data
	
	//reference to the sediment method.
	SedimentMethod method;
	
	//methods
	
	SedimentMethodTask(SedimentMethod method, SedimentMethod sedimentMethod, SedimentComponent2 calculator)
	{
		super(calculator);
		
		// Keeps the second method argument; the first is ignored.
		this.method = sedimentMethod;
	}
	
	/**
	 * Refreshes the sediment method.
	 */
	
	public void run()
	{
		method.invalidate();
	}
}
