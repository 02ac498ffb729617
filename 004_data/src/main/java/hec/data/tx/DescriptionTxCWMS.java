package hec.data.tx;

/**
 * A time-series description in the database's naming, built from a description
 * ("Location.Parameter.Type.Interval.Duration.Version") or from a DSS pathname
 * ("/A/B/C/D/E/F/": location B, parameter C, interval E, version F, an instantaneous
 * value of zero duration).
 */
public class DescriptionTxCWMS extends DescriptionTx
{
	public DescriptionTxCWMS(String description)
	{
		super();
		String s = description == null ? "" : description.trim();
		if (s.startsWith("/")) {
			String[] parts = DSSTimeSeries.getPathnameParts(s);
			set(parts[1], parts[2], "Inst", parts[4], "0", parts[5]);
		}
		else {
			DescriptionTx d = new DescriptionTx(s);
			_location = d._location;
			_parameter = d._parameter;
			_parameterType = d._parameterType;
			_interval = d._interval;
			_duration = d._duration;
			_version = d._version;
		}
	}
}
