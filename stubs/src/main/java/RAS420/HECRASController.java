/*
 * Stand-in for the COM controller of the external hydraulic program (RAS420), reached through the
 * COM bridge. The program itself is not here: every call fails with ComJniException, as a call to
 * a COM server that is not installed does, and the callers take their error path.
 */
package RAS420;

import com.inzoom.comjni.ComJniException;

/**
 * The hydraulic program's controller; each argument is passed in a one-element array.
 */
public class HECRASController
{
	private ComJniException notConnected(String call)
	{
		return new ComJniException(call + ": the hydraulic program is not installed on this machine");
	}

	/** @return the XML of the plan's input data locations */
	public String wcf_InputDataLocations_Get(String[] projectFile, String[] plan) throws ComJniException
	{
		throw notConnected("wcf_InputDataLocations_Get");
	}

	/** @return the program's XML reply to the data locations set */
	public String wcf_InputDataLocations_Set(String[] projectFile, String[] plan, String[] xmlText) throws ComJniException
	{
		throw notConnected("wcf_InputDataLocations_Set");
	}

	/** @return the XML of the plan's output data locations */
	public String wcf_OutputDataLocations(String[] projectFile, String[] plan) throws ComJniException
	{
		throw notConnected("wcf_OutputDataLocations");
	}

	/** @return the XML reply describing the new plan */
	public String wcf_CreateNewPlan(String[] xmlText) throws ComJniException
	{
		throw notConnected("wcf_CreateNewPlan");
	}
}
