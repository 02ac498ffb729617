package hec2.gfa.model;

import hec.heclib.dss.DSSPathname;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.Element;

/**
 * Performs analysis based on Analysis Input data.
 */
public abstract class Analysis
{
	private AnalysisInput _control;
	protected Report _report;
	protected AnalysisResult _result;

	private String name = "";
	private String description = "";
	private String projectPath = "";
	private String reportFilePath = "";
	private String _parameterLabel;
	private String _unitsLabel;
	private long _analysisTime;
	/**
	 * The month is written as a localized abbreviation (MMM), so a result written under one
	 * default locale may not parse under another. One SimpleDateFormat instance does both
	 * formatting and parsing, so calls on the same Analysis must not overlap across threads.
	 */
	private SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy.MMM.dd HH:mm:ss.SSS");
	/**
	 * getMessageLog returns this list itself. Entries stay until clearMessageLog is called.
	 */
	private List<String> _messageLog = new ArrayList<String>();

	/**
	 * Gets the AnalysisInput data.
	 * @return the AnalysisInput data.
	 */
	AnalysisInput getControl()
	{
		return _control;
	}

	/**
	 * Sets AnalysisInput data used to perform analysis.
	 * @param inputData - contains input parameters to be used in computing
	 * result of analysis.
	 * @throws GfaException if warning or error occurs.
	 */
	public void setControl(AnalysisInput inputData) throws GfaException
	{
		// Each known input type goes through its own copy constructor, so _control is a new object
		// and not inputData itself.
		if (inputData instanceof FrequencyAnalysisInput)
		{
			_control = new FrequencyAnalysisInput((FrequencyAnalysisInput)inputData);
		}
		else if (inputData instanceof DurationAnalysisInput)
		{
			_control = new DurationAnalysisInput((DurationAnalysisInput)inputData);
		}
		else if (inputData instanceof CoincidentFrequencyInput)
		{
			_control = new CoincidentFrequencyInput((CoincidentFrequencyInput)inputData);
		}
		else if (inputData instanceof CurveCombinationInput)
		{
			_control = new CurveCombinationInput((CurveCombinationInput)inputData);
		}
		// Name and description are set before the checks below, so a thrown GfaException still
		// leaves them updated.
		setName(_control.getAnalysisName());
		setDescription(_control.getDescription());
		String projectPath = _control.getProjectPath();
		// Only null is rejected here. The report file name below must also be non-empty.
		if (projectPath == null)
		{
			String message = GFAI18n.getI18n("Gfa.Error").getText() + " " +
					GFAI18n.getI18n("Gfa.Error.Undefined_Project_Path").getText();
			throw new GfaException(message);
		}
		setProjectPath(projectPath);
		String reportFileName = _control.getReportFileName();
		if (reportFileName == null || reportFileName.length() == 0)
		{
			String message = GFAI18n.getI18n("Gfa.Error").getText() + " " +
					GFAI18n.getI18n("Gfa.Error.Undefined_Report_Filename").getText();
			throw new GfaException(message);
		}
		// This must come after the project path check, because a relative report name is resolved
		// against that path.
		setReportFilePath(projectPath, reportFileName);
		setParameterLabel(_control);
	}

	/**
	 * Resets report variable so that a new report is generated when
	 * getReport() is called.
	 */
	void resetReport()
	{
		_report = null;
	}

	/**
	 * Clears all report messages.
	 */
	void clearMessageLog()
	{
		_messageLog.clear();
	}

	/**
	 * Adds a message to report.
	 * @param message - string message to be added
	 */
	void addMessageToLog(String message)
	{
		_messageLog.add(message);
	}

	/**
	 * Add a message prefixed with the localized error label to report.
	 * @param message The string message to be added to report. The error
	 * label will be prefixed to this string.
	 */
	void addErrorMessageToLog(String message)
	{
		String msg = GFAI18n.getI18n("Gfa.Error").getText() + " " + message;
		_messageLog.add(msg);
	}

	/**
	 * Gets the messages for this report.
	 * @return messages
	 */
	public List<String> getMessageLog()
	{
		// Returns the live list, so changes made by the caller show up in this analysis's log.
		return _messageLog;
	}

	protected abstract AnalysisType analysisType();
	/**
	 * Gets the Report text for this analysis.
	 * @return report text.
	 */
	abstract Report getReport() throws GfaException;

    /**
     * Gets the set of values that are plotted for this analysis. The frequency analysis
     * uses this function to return the sample data, the curve fitting data, and the
     * graphical data.
     */
    public abstract DataSet getDataSet();

    /**
     * Gets the duration data that contains duration data for a group of frequency
     * curves for each of the specified durations.
     */
    public abstract List<DurationDataSet> getDurationData();

    /**
     * Writes the results contained in this Analysis as an Element.
     */
	abstract void saveResultContent(Element analysisResultsElement);

	/**
	 * Load the results for this analysis.
	 */
	abstract void loadResultContent(Element analysisResultsElement);

	/**
	 * Uses the same pattern that parseResultDate reads back.
	 */
	protected String formatResultDate(java.util.Date date)
	{
		String dateStr = _dateFormat.format(date);
		return dateStr;
	}

	protected Date parseResultDate(String date)
	{
		try
		{
			return _dateFormat.parse(date);
		}
		catch (ParseException e)
		{
		}
		// A malformed date yields null, and setAnalysisTime(Date) turns that into Long.MIN_VALUE.
		return null;
	}

    /**
     * Gets the description.
     *
     * @return Returns the description.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Sets the description.
     *
     * @param description
     *            The description to set.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Gets the analysis name.
     *
     * @return Returns the analysis name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the analysis name.
     *
     * @param name
     *            the analysis name.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Gets the projectPath
     *
     * @return Returns the project file.
     */
    public String getProjectPath()
    {
        return projectPath;
    }

    /**
     * Sets the project path for this analysis.
     *
     * @param projectPath
     *            project file.
     */
    public void setProjectPath(String projectPath)
    {
        this.projectPath = projectPath;
    }

    /**
     * Gets the report file path.
     * @return Returns reportFilePath.
     */
    public String getReportFilePath()
    {
        return reportFilePath;
    }

    /**
     * Sets reportFilePath to given path.
     *
     * @param path
     *            path to report file.
     */
    protected void setReportFilePath(String path)
    {
        reportFilePath = path;
    }

    /**
     * Sets reportFilePath to given file name prepended with given path.
     * If the file name is an absolute path, the directory path is
     * ignored and only the file name is used.
     *
     * @param dirPath
     * 			path to project directory.
     * @param fileName
     * 			file name to report file.
     */
    void setReportFilePath(String dirPath, String fileName)
    {
        // The stored path is always absolute. A relative name is joined to dirPath, and a relative
        // dirPath then resolves against the working directory.
        File f = new File(fileName);
        if(!f.isAbsolute())
        {
        	f = new File(dirPath, fileName);
        }
        reportFilePath = f.getAbsolutePath();
    }

    /**
     * Gets the AnalysisResult for this analysis.
     * @return the AnalysisResult. If it is null, an empty AnalysisResult is
     * created and returned.
     */
    public AnalysisResult getResult()
    {
        // Created once and then reused. The file-loading getResult overloads build separate
        // instances and leave this one unchanged.
        if (_result == null)
        	_result = new AnalysisResult(this);
        return _result;
    }

    /**
     * Gets the AnalysisResult from the file with the given resultFilePath.
     * @param resultFilePath - path name of file where the analysis result
     * is stored.
     * @return the AnalysisResult created from the file.
     * @throws Exception if a problem with the file occurs.
     */
    public AnalysisResult getResult(String resultFilePath) throws Exception
    {
        // Each call parses the file again and hands its root to this analysis's loadResultContent.
        AnalysisResult result = new AnalysisResult(this);
        result.setResultFilePath(resultFilePath);
        result.loadContent();
        return result;
    }

    /**
     * Gets the AnalysisResult from the file with the given  fileName.
     * If fileName is a full path, path is ignored and fileName is used.
     * If fileName is a relative path, path is prepended to fileName.
     * @param path - path where analysis result file is located.
     * @param fileName - name of file where the analysis result is stored.
     * @return the AnalysisResult created from the file.
     * @throws Exception if a problem with the file occurs.
     */
    public AnalysisResult getResult(String path, String fileName) throws Exception
    {
        AnalysisResult result = new AnalysisResult(this);
        result.setResultFilePath(path, fileName);
        result.loadContent();
        return result;
    }

    /**
     * Gets the time this analysis was performed.
     * @return long value representing when analysis was performed
     * returned by System.currentTimeMillis at the time analysis was performed.
     */
    public long getAnalysisTime()
    {
        return _analysisTime;
    }

    /**
     * Sets analysis time to current system time as returned by
     * System.currentTimeMillis().
     */
    void setAnalysisTime()
    {
        _analysisTime = System.currentTimeMillis();
    }

    /**
     * Sets analysis time to given value.
     * @param time - time that analysis was performed, in the form
     * returned by System.currentTimeMillis().
     */
    void setAnalysisTime(long time)
    {
        _analysisTime = time;
    }

    /**
     * Sets analysis time to correspond to the given Date parameter.
     * @param date - date used to set analysis time
     */
    void setAnalysisTime(Date date)
    {
        // Long.MIN_VALUE marks an unknown time, such as an unreadable stored date.
        if (date != null)
        	_analysisTime = date.getTime();
        else
        	_analysisTime = Long.MIN_VALUE;
    }

    /**
     * Gets the parameter label used on output plots.
     * @return the parameter label as a String
     */
	public String getParameterLabel()
	{
		return _parameterLabel;
	}

	/**
	 * Sets the parameter label.
	 * @param configuration contains the parameter label.
	 */
	protected void setParameterLabel(AnalysisInput configuration)
	{
		String label = "";
		OutputLabels outputLabels = configuration.getOutputLabels();
		if (outputLabels.useParameterLabel())
			label = outputLabels.getParameterLabel();
		// The fallback applies only to frequency input, when the configured label is switched off
		// or empty. Other input types keep the label as read, which may be empty.
		if ((label == null || label.length() == 0) &&
				configuration instanceof FrequencyAnalysisInput)
		{
			// Label has not been set by User, use the C part of the
			// dataset pathname.
			FrequencyAnalysisInput control = (FrequencyAnalysisInput)configuration;
			DSSPathname pathname = new DSSPathname(control.getDataSetPathname());
			label = pathname.cPart();
			// Because the test is dash > 0, a C part of FLOW-REG gives FLOW, while a C part
			// starting with a dash is kept whole.
			int dash = label.indexOf('-');
			if (dash > 0)
			{
				// keep only the part before the first dash.
				label = label.substring(0, dash);
			}
		}
		setParameterLabel(label);
	}

	/**
	 * Sets the parameter label to the specified value.
	 * @param label the parameter label as a String.
	 */
	protected void setParameterLabel(String label)
	{
		_parameterLabel = label;
	}

	/**
	 * Gets the Units label used on output plots.
	 * @return the Units label as a String
	 */
	public String getUnitsLabel()
	{
		return _unitsLabel;
	}

	/**
	 * Sets the Units label.
	 * @param configuration contains the Units label.
	 */
	protected void setUnitsLabel(AnalysisInput configuration)
	{
		String label = "";
		OutputLabels outputLabels = configuration.getOutputLabels();
		if (outputLabels.useUnitsLabel())
			label = outputLabels.getUnitsLabel();
		setUnitsLabel(label);
	}

	/**
	 * Sets the units label to the specified value.
	 * @param label the Units label as a String.
	 */
	protected void setUnitsLabel(String label)
	{
		_unitsLabel = label;
	}
}
