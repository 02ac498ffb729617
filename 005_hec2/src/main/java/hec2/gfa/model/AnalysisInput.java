/*
 * Abstract base class holding the settings that each kind of analysis input shares. The defaults
 * are a text report, 2 fraction digits, 3 significant digits and no rounding of ordinates.
 * Subclasses copy these settings through the protected copy constructor.
 */
package hec2.gfa.model;

import java.io.Serializable;

/**
 * The values every kind of analysis input shares: its name and description, the project folder,
 * the report and result file names, the report's format and number formatting, and the labels
 * used on output.
 */
public abstract class AnalysisInput implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The strings start empty rather than null, but the setters accept any value, null included.
	 */
	private String _analysisName = "";
	private String _description = "";
	private String _projectPath = "";
	private String _reportFileName = "";
	private String _resultFileName = "";
	private ReportFormat _reportFormat = ReportFormat.TEXT;
	private int _numberFractionDigits = 2;
	private int _numberSignificantDigits = 3;
	private boolean _roundOrdinateValues;
	private OutputLabels _outputLabels = new OutputLabels();

	protected AnalysisInput()
	{
	}

	/**
	 * The other input must not be null. Its strings, enum value and primitives are carried over as
	 * they are.
	 */
	protected AnalysisInput(AnalysisInput other)
	{
		_analysisName = other._analysisName;
		_description = other._description;
		_projectPath = other._projectPath;
		_reportFileName = other._reportFileName;
		_resultFileName = other._resultFileName;
		_reportFormat = other._reportFormat;
		_numberFractionDigits = other._numberFractionDigits;
		_numberSignificantDigits = other._numberSignificantDigits;
		_roundOrdinateValues = other._roundOrdinateValues;
		// The labels get a new object, so changing the copy's labels leaves the original's
		// untouched.
		_outputLabels = new OutputLabels(other._outputLabels);
	}

	public String getAnalysisName() { return _analysisName; }
	public void setAnalysisName(String name) { _analysisName = name; }
	public String getDescription() { return _description; }
	public void setDescription(String description) { _description = description; }
	public String getProjectPath() { return _projectPath; }
	public void setProjectPath(String path) { _projectPath = path; }
	public String getReportFileName() { return _reportFileName; }
	public void setReportFileName(String fileName) { _reportFileName = fileName; }
	public String getResultFileName() { return _resultFileName; }
	public void setResultFileName(String fileName) { _resultFileName = fileName; }
	public ReportFormat getReportFormat() { return _reportFormat; }
	public void setReportFormat(ReportFormat format) { _reportFormat = format; }
	public int getNumberFractionDigits() { return _numberFractionDigits; }
	public void setNumberFractionDigits(int digits) { _numberFractionDigits = digits; }
	public int getNumberSignificantDigits() { return _numberSignificantDigits; }
	public void setNumberSignificantDigits(int digits) { _numberSignificantDigits = digits; }
	public boolean isRoundOrdinateValues() { return _roundOrdinateValues; }
	public void setRoundOrdinateValues(boolean round) { _roundOrdinateValues = round; }
	/**
	 * There is no setter: callers change the labels through the object returned here, which is the
	 * one this input holds.
	 */
	public OutputLabels getOutputLabels() { return _outputLabels; }
}
