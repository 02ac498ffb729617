package hec.geometry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * The scale settings of a plot axis: whether it runs reversed and whether its limits come from
 * the data (default limits). Written as key=value lines closed by a named end line.
 */
public class AxisProp implements Cloneable
{
	private static final String REVERSED_KEY = "isReversed";
	private static final String DEFAULT_LIMITS_KEY = "isDefaultLimits";

	public boolean isReversed;
	public boolean isDefaultLimits = true;

	public AxisProp()
	{
	}

	/** Writes the settings that differ from the defaults, then the closing line. */
	public void writeProperties(BufferedWriter out, String lastLine)
	{
		if (out == null) {
			return;
		}
		if (isReversed) {
			RMAIO.fout(out, REVERSED_KEY + "=" + isReversed);
		}
		if (!isDefaultLimits) {
			RMAIO.fout(out, DEFAULT_LIMITS_KEY + "=" + isDefaultLimits);
		}
		RMAIO.fout(out, lastLine);
	}

	/** Reads key=value lines up to the closing line; unknown keys are skipped. */
	public void readProperties(BufferedReader in, String lastLine)
	{
		if (in == null) {
			return;
		}
		try {
			String line;
			while ((line = in.readLine()) != null) {
				String type = RMAIO.getType(line.trim(), "=");
				if (type.equalsIgnoreCase(lastLine)) {
					break;
				}
				String param = RMAIO.getParam(line.trim(), "=");
				if (type.equalsIgnoreCase(REVERSED_KEY)) {
					isReversed = Boolean.valueOf(param).booleanValue();
				}
				else if (type.equalsIgnoreCase(DEFAULT_LIMITS_KEY)) {
					isDefaultLimits = Boolean.valueOf(param).booleanValue();
				}
			}
		}
		catch (IOException e) {
			System.out.println("Error in readProperties(BufferedReader) of AxisProp " + e);
		}
	}

	public Object getClone()
	{
		AxisProp copy = new AxisProp();
		copy.isReversed = isReversed;
		copy.isDefaultLimits = isDefaultLimits;
		return copy;
	}
}
