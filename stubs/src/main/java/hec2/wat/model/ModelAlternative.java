/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.model;

import hec.model.RunTimeWindow;

/**
 * A model alternative as the host hands it to a plug-in for a compute: its time window, the DSS
 * file the results go to and the F part they are written under.
 */
public class ModelAlternative extends hec2.plugin.model.ModelAlternative
{
	private static final long serialVersionUID = 1L;

	public ModelAlternative()
	{
	}

	public ModelAlternative(String name, String program, RunTimeWindow runTimeWindow, String dssFilename, String fpart)
	{
		setName(name);
		setProgram(program);
		getComputeOptions().setRunTimeWindow(runTimeWindow);
		getComputeOptions().setDssFilename(dssFilename);
		getComputeOptions().setFpart(fpart);
	}

	public RunTimeWindow getRunTimeWindow()
	{
		return getComputeOptions().getRunTimeWindow();
	}

	public String getDssFilename()
	{
		return getComputeOptions().getDssFilename();
	}

	public String getFpart()
	{
		return getComputeOptions().getFpart();
	}
}
