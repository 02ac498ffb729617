package hms.model.project;

import hec.heclib.util.HecTime;

/**
 * Describes one run: its names, time window, ratio and state options. It also has hooks before and
 * after the run, and a modified flag that is the only setter.
 */
public interface TrialInfo
{


    public String getKey();

    public String getDescription();

    public String getFilePath();

	/** The DSS file the results are written to. */
	public String getDssFileName();

	/** The compute log file's name. */
	public String getLogFileName();

	public default String getTrialName()
	{
		return getKey();
	}

	public default Units getRatioMethod()
	{
		return getRatioType();
	}

	public String getSaveStateNameText();
	
	public String getLabel();

	public SimWindow getTimeWindow();

	public void prepareForRun();

	public void completeRun();

	/** The ratio type of the trial; a trial names it either way. */
	public default Units getUnits()
	{
		return getRatioType();
	}

	public default Units getRatioType()
	{
		return getUnits();
	}

	public hms.ParameterValue getRatio();

	public boolean isUseFlowRatioSubbasins();

	public boolean isUseFlowRatioSources();

	public HecTime getStartTime();

	public HecTime getEndTime();

	public String getStartStateName();

	public boolean hasStartState();

	public String getSaveStateDescription();

	public String getRunName();

	public String getBasinName();

	public String getMetName();

	/** When the basin model of the run was last computed. */
	public HecTime getBasinExecutionTime();

	/** When the meteorologic model of the run was last computed. */
	public HecTime getMetExecutionTime();

	/** The compute log file's name, the file made when it is missing. */
	public String getLogFileNameForRun();

	public boolean isSaveStateAtEnd();

	public HecTime getSaveStateTime();

	public boolean isModified();

	public void setModified(boolean modified);

}
