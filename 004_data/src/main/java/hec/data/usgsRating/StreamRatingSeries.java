/*
 * Holds the stream ratings of one location, sorted by effective time, and rates stages to flows or
 * flows to stages at a given time. Each rating call first goes through usable(), which narrows the
 * list to the selected rating or to the ratings activated by the computation time. ratingAt then
 * picks the rating effective at the time and the one after it, and rate either uses one rating or
 * interpolates in time between the results of the two. The array methods call the single-value
 * methods for each element and collect the errors for each value instead of stopping at the first.
 * The location, parameter and unit setters push the new value into every held rating, and the
 * series converts to and from a container and an XML form.
 */
package hec.data.usgsRating;

import hec.data.Units;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The stream ratings of one location in order of effective time. A stage or flow at a time is
 * rated by the rating effective then (or the selected one), and, where the interpolate behavior
 * is linear, between the results of the ratings effective before and after the time. Ratings
 * activated after the computation time, when one is set, are left out.
 */
public class StreamRatingSeries implements Cloneable, Serializable
{
	static final long serialVersionUID = 1L;

	/**
	 * Kept in ascending effective time with no two ratings sharing a time; addRating keeps that
	 * order, and ratingAt depends on it to find the rating in effect.
	 */
	private List<StreamRating> _ratings = new ArrayList<StreamRating>();
	private String _location = "";
	private String _optionName = "";
	private String _measuredParameter = "Stage";
	private String _measuredUnits = "";
	private String _ratedParameter = "Flow";
	private String _ratedUnits = "";
	/**
	 * The three behavior defaults also stay in place when setData reads a container that holds 0
	 * for a behavior.
	 */
	private byte _interpolateBehavior = RatingBehavior.PREVIOUS;
	private byte _underflowBehavior = RatingBehavior.CLOSEST;
	private byte _overflowBehavior = RatingBehavior.CLOSEST;
	/**
	 * -1 means no rating is selected. When one is set, usable() returns only that rating, and rate
	 * skips the underflow, overflow and interpolation handling.
	 */
	private int _selectedIndex = -1;
	/**
	 * While this is UNSET_TIME, every rating counts as activated.
	 */
	private long _computationTime = SimpleRating.UNSET_TIME;
	/**
	 * Time used by rateAll for every value when no times array is passed.
	 */
	private long _dataTime = SimpleRating.UNSET_TIME;
	private boolean _iterateOnReverse;

	public StreamRatingSeries()
	{
	}

	public int length()
	{
		return _ratings.size();
	}

	public int ratingCount()
	{
		return _ratings.size();
	}

	public StreamRating streamRating(int index)
	{
		// Index 0 is the rating with the earliest effective time. An index out of range throws
		// IndexOutOfBoundsException from ArrayList.
		return _ratings.get(index);
	}

	/** Adds a rating in order of its effective time; one with the same effective time is replaced. */
	public void addRating(StreamRating rating)
	{
		// Scans to the first rating not earlier than the new one. With effective times 10, 20, 30,
		// adding 20 stops at i=1 and replaces that rating, while adding 25 stops at i=2 and
		// inserts before 30. The selected index is not adjusted, so an insertion at or before it
		// changes which rating it names.
		int i = 0;
		while (i < _ratings.size() && _ratings.get(i).getEffectiveTimeLong() < rating.getEffectiveTimeLong()) ++i;
		if (i < _ratings.size() && _ratings.get(i).getEffectiveTimeLong() == rating.getEffectiveTimeLong()) _ratings.set(i, rating);
		else _ratings.add(i, rating);
	}

	public String getLocation()
	{
		return _location;
	}

	public void setLocation(String location) throws RatingException
	{
		// The series field is set before the loop, so a rating that throws leaves the series and
		// the earlier ratings already changed.
		_location = location;
		for (StreamRating rating : _ratings) rating.setLocation(location);
	}

	public String getOptionName()
	{
		return _optionName;
	}

	public void setOptionName(String optionName) throws RatingException
	{
		// Kept only on the series; getData writes it out as the container's version.
		_optionName = optionName;
	}

	public String getMeasured1ParameterName()
	{
		return _measuredParameter;
	}

	public void setMeasured1ParameterName(String name) throws RatingException
	{
		_measuredParameter = name;
		for (StreamRating rating : _ratings) rating.setMeasured1ParameterName(name);
	}

	public String getMeasured1UnitsName()
	{
		return _measuredUnits;
	}

	public void setMeasured1UnitsName(String units) throws RatingException
	{
		_measuredUnits = units;
		for (StreamRating rating : _ratings) rating.setMeasured1UnitsName(units);
	}

	public String getRatedParameterName()
	{
		return _ratedParameter;
	}

	public void setRatedParameterName(String name) throws RatingException
	{
		_ratedParameter = name;
		for (StreamRating rating : _ratings) rating.setRatedParameterName(name);
	}

	public String getRatedUnitsName()
	{
		return _ratedUnits;
	}

	public void setRatedUnitsName(String units) throws RatingException
	{
		_ratedUnits = units;
		for (StreamRating rating : _ratings) rating.setRatedUnitsName(units);
	}

	public void convertMeasuredUnits(String units) throws RatingException
	{
		// Ratings are converted first and the series unit name changes only after all of them
		// succeed. If one fails, the earlier ratings stay converted while the name still shows the
		// old units.
		for (StreamRating rating : _ratings) rating.convertMeasuredUnits(units);
		_measuredUnits = units;
	}

	public void convertRatedUnits(String units) throws RatingException
	{
		for (StreamRating rating : _ratings) rating.convertRatedUnits(units);
		_ratedUnits = units;
	}

	/** Converts stages to feet and flows to cfs. */
	public void convertToEnglishUnits() throws RatingException
	{
		convertToSystem(1, "ft", "cfs");
	}

	/** Converts stages to meters and flows to cms. */
	public void convertToSIUnits() throws RatingException
	{
		convertToSystem(2, "m", "cms");
	}

	private void convertToSystem(int system, String stageUnits, String flowUnits) throws RatingException
	{
		// Callers pass 1 for English and 2 for SI. Each side converts only when its units lie
		// outside that system: stages in m and flows in cfs with system 1 convert only the stages,
		// to ft.
		if (Units.getUnitSystemForUnits(_measuredUnits) != system) convertMeasuredUnits(stageUnits);
		if (Units.getUnitSystemForUnits(_ratedUnits) != system) convertRatedUnits(flowUnits);
	}

	/**
	 * Converts units: "EN" or "SI" for the unit system, a stage and a flow unit separated by a
	 * comma or semicolon, or one unit for the values it fits.
	 * @throws RatingException If the units fit neither the stages nor the flows.
	 */
	public void convertUnits(String units) throws RatingException
	{
		// Null is handled as empty text.
		String u = units == null ? "" : units.trim();
		if (u.equalsIgnoreCase("EN") || u.equalsIgnoreCase("English")) {
			convertToEnglishUnits();
			return;
		}
		if (u.equalsIgnoreCase("SI") || u.equalsIgnoreCase("Metric")) {
			convertToSIUnits();
			return;
		}
		// "ft,cfs" or "ft;cfs" gives two parts, the first for stages and the second for flows. Any
		// other count uses the whole trimmed string as one unit, tried against the stages before
		// the flows.
		String[] parts = u.split("[,;]");
		if (parts.length == 2) {
			convertMeasuredUnits(parts[0].trim());
			convertRatedUnits(parts[1].trim());
		}
		else if (Units.canConvertBetweenUnits(_measuredUnits, u)) convertMeasuredUnits(u);
		else if (Units.canConvertBetweenUnits(_ratedUnits, u)) convertRatedUnits(u);
		else throw new RatingException("Cannot convert rating " + _location + " to " + units);
	}

	/**
	 * Lists the rating effective at the time, expanded to tenths of the stage unit.
	 * @throws RatingException If there is no rating.
	 */
	public String[] getExpandedTable(long time) throws RatingException
	{
		// Uses the rating that ratingAt picks, so the selected index and computation time apply
		// here as they do in rate.
		return ratingAt(time, 0).getExpandedTable(time);
	}

	public byte getInterpolateBehavior()
	{
		return _interpolateBehavior;
	}

	public void setInterpolateBehavior(byte behavior) throws RatingException
	{
		// check rejects any byte that RatingBehavior has no name for.
		_interpolateBehavior = check(behavior);
	}

	public byte getUnderflowBehavior()
	{
		return _underflowBehavior;
	}

	public void setUnderflowBehavior(byte behavior) throws RatingException
	{
		_underflowBehavior = check(behavior);
	}

	public byte getOverflowBehavior()
	{
		return _overflowBehavior;
	}

	public void setOverflowBehavior(byte behavior) throws RatingException
	{
		_overflowBehavior = check(behavior);
	}

	public boolean selectedIndexIsSet()
	{
		return _selectedIndex >= 0;
	}

	/**
	 * @throws RatingException If no rating is selected.
	 */
	public int getSelectedIndex() throws RatingException
	{
		if (_selectedIndex < 0) throw new RatingException("No rating of " + _location + " is selected");
		return _selectedIndex;
	}

	/**
	 * Rates with one rating at every time.
	 * @throws RatingException If there is no rating at the index.
	 */
	public void setSelectedIndex(int index) throws RatingException
	{
		// The bound is the whole list, not just the ratings activated by the computation time.
		if (index < 0 || index >= _ratings.size()) throw new RatingException("No rating at index " + index);
		_selectedIndex = index;
	}

	public void unsetSelectedIndex()
	{
		_selectedIndex = -1;
	}

	public boolean computationTimeIsSet()
	{
		return _computationTime != SimpleRating.UNSET_TIME;
	}

	/**
	 * @throws RatingException If no computation time is set.
	 */
	public long getComputationTimeLong() throws RatingException
	{
		if (!computationTimeIsSet()) throw new RatingException("No computation time is set for " + _location);
		return _computationTime;
	}

	/**
	 * Leaves out ratings activated after the time.
	 * @throws RatingException If the time is the unset value.
	 */
	public void setComputationTime(long time) throws RatingException
	{
		// UNSET_TIME is the marker for "no computation time", so it cannot also be a real one.
		if (time == SimpleRating.UNSET_TIME) throw new RatingException("Invalid computation time");
		_computationTime = time;
	}

	public void unsetComputationTime() throws RatingException
	{
		_computationTime = SimpleRating.UNSET_TIME;
	}

	/** Sets the time at which values given without their own times are rated. */
	public void setDataTime(long time)
	{
		// Not checked; passing UNSET_TIME has the same effect as unsetDataTime.
		_dataTime = time;
	}

	public void unsetDataTime()
	{
		_dataTime = SimpleRating.UNSET_TIME;
	}

	public boolean iteratesOnReverse()
	{
		return _iterateOnReverse;
	}

	public void setIterateOnReverse(boolean yes)
	{
		_iterateOnReverse = yes;
	}

	/** Whether the measured values are elevations rather than stages above the datum. */
	public boolean heightIsElevation()
	{
		// Case-insensitive prefix test: "Elev" and "Elevation" match, while "Stage" and null do
		// not. When it matches, the elevation methods pass heights through unchanged.
		return _measuredParameter != null && _measuredParameter.toLowerCase().startsWith("elev");
	}

	public double getFlowFromStage(double stage, long time) throws RatingException
	{
		return rate(stage, time, false);
	}

	public double getStageFromFlow(double flow, long time) throws RatingException
	{
		return rate(flow, time, true);
	}

	public double getFlowFromElevation(double elevation, long time) throws RatingException
	{
		// For stage-based ratings, the rating in effect at the time turns elevation into stage
		// before rating, even when rate then interpolates between two ratings.
		return getFlowFromStage(heightIsElevation() ? elevation : ratingAt(time, 0).getStageFromElevation(elevation), time);
	}

	public double getElevationFromFlow(double flow, long time) throws RatingException
	{
		double stage = getStageFromFlow(flow, time);
		// The stage comes from the possibly interpolated rate and is then shifted by the single
		// rating in effect at the time.
		return heightIsElevation() ? stage : ratingAt(time, 0).getElevationFromStage(stage);
	}

	public double getElevationFromStage(double stage, long time) throws RatingException
	{
		return heightIsElevation() ? stage : ratingAt(time, 0).getElevationFromStage(stage);
	}

	public double getStageFromElevation(double elevation, long time) throws RatingException
	{
		return heightIsElevation() ? elevation : ratingAt(time, 0).getStageFromElevation(elevation);
	}

	/** Rates stages at their times; element 0 holds the flows, element 1 a RatingException (or null) for each. */
	public Object[] getFlowsFromStages(double[] stages, long[] times) throws RatingException
	{
		return rateAll(stages, times, 0);
	}

	public Object[] getStagesFromFlows(double[] flows, long[] times) throws RatingException
	{
		return rateAll(flows, times, 1);
	}

	public Object[] getFlowsFromElevations(double[] elevations, long[] times) throws RatingException
	{
		return rateAll(elevations, times, 2);
	}

	public Object[] getElevationsFromFlows(double[] flows, long[] times) throws RatingException
	{
		return rateAll(flows, times, 3);
	}

	public Object[] getElevationsFromStages(double[] stages, long[] times) throws RatingException
	{
		return rateAll(stages, times, 4);
	}

	public Object[] getStagesFromElevations(double[] elevations, long[] times) throws RatingException
	{
		return rateAll(elevations, times, 5);
	}

	private Object[] rateAll(double[] values, long[] times, int kind) throws RatingException
	{
		// A length mismatch is the only error thrown here; a null times array instead rates every
		// value at _dataTime.
		if (times != null && times.length != values.length) throw new RatingException("Values and times differ in number");
		double[] results = new double[values.length];
		RatingException[] errors = new RatingException[values.length];
		for (int i = 0; i < values.length; ++i) {
			long time = times == null ? _dataTime : times[i];
			// A failing value gets UNDEFINED_DOUBLE and its exception at the same index, and the
			// loop goes on. Stages {1, 2} with the second failing give results {flow,
			// UNDEFINED_DOUBLE} and errors {null, e}.
			try {
				switch (kind) {
				case 0: results[i] = getFlowFromStage(values[i], time); break;
				case 1: results[i] = getStageFromFlow(values[i], time); break;
				case 2: results[i] = getFlowFromElevation(values[i], time); break;
				case 3: results[i] = getElevationFromFlow(values[i], time); break;
				case 4: results[i] = getElevationFromStage(values[i], time); break;
				// Covers code 5 and any other code.
				default: results[i] = getStageFromElevation(values[i], time); break;
				}
			}
			catch (RatingException e) {
				results[i] = hec.lang.Const.UNDEFINED_DOUBLE;
				errors[i] = e;
			}
		}
		return new Object[]{results, errors};
	}

	/** The ratings in use: those activated by the computation time, if it is set. */
	private List<StreamRating> usable() throws RatingException
	{
		// Rebuilt on every call. A selected rating bypasses the computation-time filter.
		List<StreamRating> list = new ArrayList<StreamRating>();
		if (_selectedIndex >= 0) {
			list.add(_ratings.get(_selectedIndex));
			return list;
		}
		for (StreamRating rating : _ratings) {
			long activated = rating.getActivatedTimeLong();
			// A rating with no activated time is always kept. With computation time 100, ratings
			// activated at 50, 150 and unset keep the first and third.
			if (!computationTimeIsSet() || activated == SimpleRating.UNSET_TIME || activated <= _computationTime) list.add(rating);
		}
		// Throwing on an empty list lets callers index 0 and size()-1 without checks.
		if (list.isEmpty()) throw new RatingException("No rating in the series " + _location);
		return list;
	}

	/** The rating effective at the time, offset by steps (1 gives the next one), nearest end outside the series. */
	private StreamRating ratingAt(long time, int step) throws RatingException
	{
		List<StreamRating> list = usable();
		int index = 0;
		// The loop ends with index at the last rating effective at or before the time, or at 0 if
		// the time precedes them all. With effective times 10, 20, 30: time 25 gives 1 (step 1
		// gives 2), time 35 gives 2 (step 1 is clamped to 2), and time 5 gives 0 (step 1 gives 1).
		for (int i = 0; i < list.size() && list.get(i).getEffectiveTimeLong() <= time; ++i) index = i;
		return list.get(Math.min(list.size() - 1, index + step));
	}

	private double rate(double value, long time, boolean reverse) throws RatingException
	{
		List<StreamRating> list = usable();
		StreamRating first = list.get(0);
		StreamRating last = list.get(list.size() - 1);
		// Before the first effective time, ERROR and NULL both throw, ZERO returns 0, and any
		// other behavior rates with the first rating.
		if (time < first.getEffectiveTimeLong() && _selectedIndex < 0) {
			if (_underflowBehavior == RatingBehavior.ERROR || _underflowBehavior == RatingBehavior.NULL) {
				throw new RatingException("Time is before the first rating of " + _location);
			}
			return _underflowBehavior == RatingBehavior.ZERO ? 0. : rateWith(first, value, time, reverse);
		}
		StreamRating r1 = ratingAt(time, 0);
		StreamRating r2 = ratingAt(time, 1);
		// One rating is used when the time is at or after the last effective time (so r1 equals
		// r2), when a rating is selected, or when the interpolate behavior is neither LINEAR nor
		// LOGARITHMIC; the PREVIOUS default therefore uses the rating in effect.
		if (r1 == r2 || _selectedIndex >= 0 || !(_interpolateBehavior == RatingBehavior.LINEAR || _interpolateBehavior == RatingBehavior.LOGARITHMIC)) {
			// A time equal to the last effective time is not overflow. After it, ERROR throws,
			// ZERO returns 0, and any other behavior rates with the last rating.
			if (r1 == last && time > last.getEffectiveTimeLong() && _selectedIndex < 0) {
				if (_overflowBehavior == RatingBehavior.ERROR) throw new RatingException("Time is after the last rating of " + _location);
				if (_overflowBehavior == RatingBehavior.ZERO) return 0.;
			}
			return rateWith(r1, value, time, reverse);
		}
		// Reached only with r1's effective time at or before the time and r2's after it. Both
		// ratings rate the value at the same time, and their results are interpolated across the
		// two effective times.
		return RatingBehavior.interpolate(RatingBehavior.LINEAR, time, r1.getEffectiveTimeLong(), r2.getEffectiveTimeLong(),
			rateWith(r1, value, time, reverse), rateWith(r2, value, time, reverse));
	}

	private static double rateWith(StreamRating rating, double value, long time, boolean reverse) throws RatingException
	{
		// reverse true rates flow to stage, false stage to flow.
		return reverse ? rating.getStageFromFlow(value, time) : rating.getFlowFromStage(value, time);
	}

	private static byte check(byte behavior) throws RatingException
	{
		// A null name marks a code RatingBehavior does not know.
		if (RatingBehavior.getBehaviorString(behavior) == null) throw new RatingException("Invalid rating behavior: " + behavior);
		return behavior;
	}

	/**
	 * Creates a series from its container.
	 * @throws RatingException If a rating in it is not valid.
	 */
	public static StreamRatingSeries createStreamRatingSeriesFromContainer(StreamRatingSeriesContainer rsc) throws RatingException
	{
		StreamRatingSeries series = new StreamRatingSeries();
		series.setData(rsc);
		return series;
	}

	/**
	 * Replaces the series with the container's.
	 * @throws RatingException If a rating in it is not valid.
	 */
	public void setData(StreamRatingSeriesContainer rsc) throws RatingException
	{
		// The old ratings are dropped before any are read, so a rating that fails leaves the
		// series holding the container's fields and only its earlier ratings.
		List<StreamRating> ratings = new ArrayList<StreamRating>();
		_ratings = ratings;
		_location = rsc.location;
		_optionName = rsc.version;
		_measuredParameter = rsc.measuredParameter;
		_measuredUnits = rsc.measuredUnits;
		_ratedParameter = rsc.ratedParameter;
		_ratedUnits = rsc.ratedUnits;
		// A 0 in the container means no behavior was given, so the current value is kept.
		if (rsc.interpolateBehavior != 0) _interpolateBehavior = check((byte)rsc.interpolateBehavior);
		if (rsc.underflowBehavior != 0) _underflowBehavior = check((byte)rsc.underflowBehavior);
		if (rsc.overflowBehavior != 0) _overflowBehavior = check((byte)rsc.overflowBehavior);
		// Old indices mean nothing for the new list. The computation and data times are not reset.
		_selectedIndex = -1;
		for (int i = 0; rsc.ratings != null && i < rsc.ratings.length; ++i) {
			// Null entries are skipped. addRating sorts the rest whatever the container order, and
			// for duplicate effective times the later entry wins.
			if (rsc.ratings[i] != null) addRating(StreamRating.createStreamRatingFromContainer(rsc.ratings[i]));
		}
	}

	/**
	 * Gets the series as a container.
	 * @throws RatingException If a rating cannot be written.
	 */
	public StreamRatingSeriesContainer getData() throws RatingException
	{
		StreamRatingSeriesContainer rsc = new StreamRatingSeriesContainer();
		rsc.location = _location;
		rsc.version = _optionName;
		rsc.measuredParameter = _measuredParameter;
		rsc.measuredUnits = _measuredUnits;
		rsc.ratedParameter = _ratedParameter;
		rsc.ratedUnits = _ratedUnits;
		rsc.interpolateBehavior = _interpolateBehavior;
		rsc.underflowBehavior = _underflowBehavior;
		rsc.overflowBehavior = _overflowBehavior;
		rsc.ratingCount = _ratings.size();
		// Parallel to ratings, both in effective-time order, so the first and last entries give
		// the span.
		rsc.availableTimes = new long[_ratings.size()];
		rsc.ratings = new StreamRatingContainer[_ratings.size()];
		for (int i = 0; i < _ratings.size(); ++i) {
			rsc.ratings[i] = _ratings.get(i).getData();
			rsc.availableTimes[i] = _ratings.get(i).getEffectiveTimeLong();
		}
		// With no ratings, start and end times keep the container's own defaults.
		if (!_ratings.isEmpty()) {
			rsc.startTime = rsc.availableTimes[0];
			rsc.endTime = rsc.availableTimes[rsc.availableTimes.length - 1];
		}
		return rsc;
	}

	/**
	 * Writes the series as XML, which {@link #createStreamRatingSeriesFromXML(String)} reads back.
	 * @throws RatingException If a rating cannot be written.
	 */
	public String toXMLString() throws RatingException
	{
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?>\n<streamRatingSeries location=\"");
		// Units and parameters are not written at series level; the reader takes them from the
		// ratings.
		sb.append(escape(_location)).append("\" option=\"").append(escape(_optionName)).append("\" interpolate=\"")
			.append(RatingBehavior.getBehaviorString(_interpolateBehavior)).append("\" underflow=\"")
			.append(RatingBehavior.getBehaviorString(_underflowBehavior)).append("\" overflow=\"")
			.append(RatingBehavior.getBehaviorString(_overflowBehavior)).append("\">\n");
		// Removes each rating's XML declaration and the newline after it, so the output keeps only
		// the one declaration at its head.
		for (StreamRating rating : _ratings) sb.append(rating.toXMLString().replaceFirst("<\\?xml[^>]*>\\n", ""));
		sb.append("</streamRatingSeries>\n");
		return sb.toString();
	}

	private static String escape(String value)
	{
		// & is replaced first so the entities added by the later replacements are not escaped
		// again; a"b becomes a&quot;b. Null becomes empty.
		return value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	/**
	 * Reads a series written by {@link #toXMLString()}.
	 * @throws RatingException If the XML is not a stream rating series.
	 */
	public static StreamRatingSeries createStreamRatingSeriesFromXML(String xml) throws RatingException
	{
		Element root;
		try {
			root = RatingEngine.xmlFactory().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		}
		catch (Exception e) {
			// Any parse failure is wrapped, keeping only its message.
			throw new RatingException("Cannot read stream rating series: " + e.getMessage());
		}
		if (!"streamRatingSeries".equals(root.getTagName())) throw new RatingException("Not a stream rating series: " + root.getTagName());
		StreamRatingSeries series = new StreamRatingSeries();
		series._location = root.getAttribute("location");
		series._optionName = root.getAttribute("option");
		// Read straight into the fields, without the check the setters apply.
		series._interpolateBehavior = RatingBehavior.getBehavior(root.getAttribute("interpolate"));
		series._underflowBehavior = RatingBehavior.getBehavior(root.getAttribute("underflow"));
		series._overflowBehavior = RatingBehavior.getBehavior(root.getAttribute("overflow"));
		// Finds streamRating elements at any depth in document order; addRating sorts them by
		// effective time.
		NodeList list = root.getElementsByTagName("streamRating");
		for (int i = 0; i < list.getLength(); ++i) {
			StreamRating rating = StreamRating.createStreamRatingFromDOMElement((Element)list.item(i));
			series.addRating(rating);
			// Each rating overwrites these fields, so the last one in document order wins. With no
			// ratings, the defaults stay.
			series._measuredParameter = rating.getMeasured1ParameterName();
			series._measuredUnits = rating.getMeasured1UnitsName();
			series._ratedParameter = rating.getRatedParameterName();
			series._ratedUnits = rating.getRatedUnitsName();
		}
		return series;
	}

	public Object clone()
	{
		try {
			// super.clone copies the fields, then the list is replaced by clones of each rating so
			// that changes to the copy's ratings do not reach this series.
			StreamRatingSeries copy = (StreamRatingSeries)super.clone();
			copy._ratings = new ArrayList<StreamRating>();
			for (StreamRating rating : _ratings) copy._ratings.add((StreamRating)rating.clone());
			return copy;
		}
		catch (CloneNotSupportedException e) {
			// Not reached, since the class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof StreamRatingSeries)) return false;
		StreamRatingSeries other = (StreamRatingSeries)o;
		// Compares ratings, location and the three behaviors only; units, option name, selection
		// and times are ignored. String.valueOf lets a null location compare without throwing.
		return _ratings.equals(other._ratings) && String.valueOf(_location).equals(String.valueOf(other._location))
			&& _interpolateBehavior == other._interpolateBehavior && _underflowBehavior == other._underflowBehavior
			&& _overflowBehavior == other._overflowBehavior;
	}

	public int hashCode()
	{
		// Built from the ratings alone, which equal series share, so it agrees with equals.
		return _ratings.hashCode();
	}

	/** Lists each rating's table, values with the given number of decimals. */
	public String toString(int numberDecimals)
	{
		StringBuilder sb = new StringBuilder(toString()).append('\n');
		// Negative decimals count as 0. With 2 the row format is "%.2f\t%.2f\n", pairing stage i
		// with flow i.
		String format = "%." + Math.max(0, numberDecimals) + "f\t%." + Math.max(0, numberDecimals) + "f\n";
		for (StreamRating rating : _ratings) {
			sb.append(rating.getEffectiveTimeString()).append('\n');
			double[] stages = rating.getMeasured().getValues();
			double[] flows = rating.getRated().getValues();
			for (int i = 0; i < stages.length; ++i) sb.append(String.format(format, stages[i], flows[i]));
		}
		return sb.toString();
	}

	public String toString()
	{
		return "StreamRatingSeries " + _location + " (" + _ratings.size() + " ratings)";
	}
}
