/*
 * Mutable holder with public fields and no behaviour; callers fill in and read the fields
 * directly.
 */
package hec.webedit.client;

import java.util.Date;

public class TimeSeriesInfo {
	public int index;
	public String label;
	public int count;
	public String units;
	public String description;
	public Date startTime;
	public Date endTime;
	public String source;
	public String location;
	public double minValue;
	public double maxValue;
}
