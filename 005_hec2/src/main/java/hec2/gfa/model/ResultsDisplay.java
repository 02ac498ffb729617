package hec2.gfa.model;

import java.util.HashMap;
import java.util.Map;

/**
 * How results are shown: the number of decimal places a report gives the values of each
 * parameter (keyed by its identifier, the data set pathname), with a default for the others.
 */
public class ResultsDisplay
{
	private static final ResultsDisplay _instance = new ResultsDisplay();

	private final Map<String, Integer> _precisions = new HashMap<String, Integer>();
	private int _defaultPrecision = 3;

	public static ResultsDisplay getInstance()
	{
		return _instance;
	}

	/** @return the decimal places for the parameter, the default when none was set for it */
	public synchronized int getPrecisionForParam(String paramId)
	{
		Integer precision = paramId == null ? null : _precisions.get(paramId);
		return precision == null ? _defaultPrecision : precision.intValue();
	}

	public synchronized void setPrecisionForParam(String paramId, int precision)
	{
		_precisions.put(paramId, Integer.valueOf(precision));
	}
}
