package hec2.gfa.model;

import java.io.Serializable;

/**
 * The parameter and units labels the user gives for an analysis's output; a label is used only
 * when it is given (not null or empty).
 */
public class OutputLabels implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String _parameterLabel;
	private String _unitsLabel;

	public OutputLabels()
	{
	}

	public OutputLabels(OutputLabels other)
	{
		_parameterLabel = other._parameterLabel;
		_unitsLabel = other._unitsLabel;
	}

	public String getParameterLabel() { return _parameterLabel; }
	public void setParameterLabel(String label) { _parameterLabel = label; }
	public String getUnitsLabel() { return _unitsLabel; }
	public void setUnitsLabel(String label) { _unitsLabel = label; }

	public boolean useParameterLabel() { return _parameterLabel != null && _parameterLabel.length() > 0; }
	public boolean useUnitsLabel() { return _unitsLabel != null && _unitsLabel.length() > 0; }
}
