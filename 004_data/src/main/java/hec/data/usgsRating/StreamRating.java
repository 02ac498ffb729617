package hec.data.usgsRating;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.io.PairedDataContainer;
import hec.io.RatingValuesContainer;
import hec.io.StreamRatingContainer;
import hec.lang.Const;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A stream rating: a table of stage to flow, with the shifts (time series of stage corrections,
 * each a {@link SimpleRating SimpleRating} of stage to shift) and the offsets (a constant one or a
 * table of stage breakpoints to offsets) of the stage of zero flow. A stage is rated by adding the
 * shift effective at its time, then interpolating the table; for the logarithmic behaviors the
 * stage is taken less its offset. A flow is reverse-rated the same way back.
 */
public class StreamRating extends SimpleRating
{
	static final long serialVersionUID = 1L;

	private double _datumElevation;
	private double _constantOffset = Const.UNDEFINED_DOUBLE;
	private SimpleRating _variableOffsets;
	private RatingTimeSeries _shifts = new RatingTimeSeries();
	private int _selectedShift = -1;

	public StreamRating()
	{
		_measured.setParameterName("Stage");
		_rated.setParameterName("Flow");
	}

	/**
	 * Creates a stream rating of the stages to the flows.
	 * @throws RatingException If the tables differ in length or the stages do not increase.
	 */
	public StreamRating(long effectiveTime, double[] stages, double[] flows) throws RatingException
	{
		this();
		_effectiveTime = effectiveTime;
		setValues(stages, flows);
	}

	public void setLocation(String location) throws RatingException
	{
		super.setLocation(location);
		for (int i = 0; i < _shifts.size(); ++i) _shifts.getRating(i).setLocation(location);
	}

	public double getDatumElevation()
	{
		return _datumElevation;
	}

	public void setDatumElevation(double datumElevation)
	{
		_datumElevation = datumElevation;
	}

	public boolean usesConstantOffset()
	{
		return !Const.isUndefined(_constantOffset);
	}

	public double getConstantOffset()
	{
		return _constantOffset;
	}

	public void setConstantOffset(double value)
	{
		_constantOffset = value;
	}

	/** Whether a table of offsets is used, that is one with an offset other than zero. */
	public boolean usesVariableOffsets()
	{
		if (_variableOffsets == null) return false;
		for (double offset : _variableOffsets.getRated().getValues()) {
			if (offset != 0.) return true;
		}
		return false;
	}

	public SimpleRating getVariableOffsets()
	{
		return _variableOffsets;
	}

	/** Sets the offset table, stage breakpoints to offsets; each offset holds from its breakpoint up. */
	public void setVariableOffsets(SimpleRating offsets)
	{
		_variableOffsets = offsets;
		try {
			_variableOffsets.setInterpolateBehavior(RatingBehavior.PREVIOUS);
			_variableOffsets.setUnderflowBehavior(RatingBehavior.CLOSEST);
			_variableOffsets.setOverflowBehavior(RatingBehavior.CLOSEST);
		}
		catch (RatingException e) {
			// the behaviors are valid codes
		}
	}

	/** Sets a one-row offset table: the offset from the breakpoint up. */
	public void setVariableOffsets(double breakpoint, double offset)
	{
		try {
			setVariableOffsets(new SimpleRating(_effectiveTime, new double[]{breakpoint}, new double[]{offset}));
		}
		catch (RatingException e) {
			// a one-row table is always valid
		}
	}

	/**
	 * Gets the offset of the stage of zero flow at a stage.
	 * @throws RatingException If the offset table cannot rate the stage.
	 */
	public double getOffset(double stage) throws RatingException
	{
		if (usesVariableOffsets()) return _variableOffsets.getRatedValue(stage);
		return usesConstantOffset() ? _constantOffset : 0.;
	}

	public RatingTimeSeries getShifts()
	{
		return _shifts;
	}

	public int getShiftCount()
	{
		return _shifts.size();
	}

	public SimpleRating getShift(int index)
	{
		return _shifts.getRating(index);
	}

	public void insertShift(SimpleRating shift)
	{
		_shifts.add(shift);
	}

	/**
	 * Adds a shift of the same amount at every stage.
	 * @throws RatingException If the shift cannot be made.
	 */
	public void insertConstantShift(long effectiveTime, long activatedTime, double shift) throws RatingException
	{
		SimpleRating rating = new SimpleRating(effectiveTime, new double[]{0.0}, new double[]{shift});
		rating.setUnderflowBehavior(RatingBehavior.CLOSEST);
		rating.setOverflowBehavior(RatingBehavior.CLOSEST);
		rating.setActivatedTime(activatedTime);
		rating.setLocation(_location);
		_shifts.add(rating);
	}

	/**
	 * Removes a shift.
	 * @throws RatingException If the shift is not one of this rating's.
	 */
	public void removeShift(SimpleRating shift) throws RatingException
	{
		int index = _shifts.indexOf(shift);
		if (index < 0) throw new RatingException("The shift is not one of this rating's");
		_shifts.remove(shift);
		if (_selectedShift == index) _selectedShift = -1;
		else if (_selectedShift > index) --_selectedShift;
	}

	public int getSelectedShift() throws RatingException
	{
		return _selectedShift;
	}

	/**
	 * Selects a shift, or none with -1.
	 * @throws RatingException If there is no shift at the index.
	 */
	public void setSelectedShift(int index) throws RatingException
	{
		if (index < -1 || index >= _shifts.size()) throw new RatingException("No shift at index " + index);
		_selectedShift = index;
	}

	/**
	 * Gets the shift at a stage and time, zero if there are no shifts.
	 * @throws RatingException If the shifts cannot rate the stage at the time.
	 */
	public double getShiftValue(double stage, long time) throws RatingException
	{
		return _shifts.size() == 0 ? 0. : _shifts.getValue(stage, time);
	}

	/**
	 * Rates a stage at a time to a flow.
	 * @throws RatingException If the stage is outside the table and the behavior is ERROR.
	 */
	public double getFlowFromStage(double stage, long time) throws RatingException
	{
		double shifted = stage + getShiftValue(stage, time);
		return lookup(_measured.getValues(), _rated.getValues(), shifted, getOffset(shifted));
	}

	/**
	 * Reverse-rates a flow at a time to a stage. A shift that varies with stage is met by
	 * repeating until the stage holds.
	 * @throws RatingException If the flows do not increase, or the flow is outside the table and the behavior is ERROR.
	 */
	public double getStageFromFlow(double flow, long time) throws RatingException
	{
		double[] stages = _measured.getValues();
		double[] flows = _rated.getValues();
		for (int i = 1; i < flows.length; ++i) {
			if (!(flows[i] > flows[i - 1])) throw new RatingException("Flows do not increase; the rating cannot be reversed");
		}
		double shifted = lookup(flows, stages, flow, 0.);
		if (getInterpolateBehavior() == RatingBehavior.LOGARITHMIC || getInterpolateBehavior() == RatingBehavior.USGS) {
			// the table in flow is not logarithmic in stage: find the stage whose flow is the one given
			shifted = solveStage(stages, flows, flow, shifted);
		}
		double stage = shifted - getShiftValue(shifted, time);
		for (int i = 0; i < 50; ++i) {
			double next = shifted - getShiftValue(stage, time);
			if (Math.abs(next - stage) < 1e-9) break;
			stage = next;
		}
		return stage;
	}

	private double solveStage(double[] stages, double[] flows, double flow, double guess) throws RatingException
	{
		int n = stages.length;
		if (n < 2 || flow < flows[0] || flow > flows[n - 1]) return guess;
		int i = 0;
		while (i < n - 2 && flow > flows[i + 1]) ++i;
		double lo = stages[i], hi = stages[i + 1];
		for (int k = 0; k < 100; ++k) {
			double mid = (lo + hi) / 2.;
			if (lookup(stages, flows, mid, getOffset(mid)) < flow) lo = mid;
			else hi = mid;
		}
		return (lo + hi) / 2.;
	}

	/**
	 * Converts the stages, datum, offsets and shifts to other units.
	 * @throws RatingException If the units cannot be converted.
	 */
	public void convertMeasuredUnits(String toUnits) throws RatingException
	{
		String from = getMeasured1UnitsName();
		try {
			_measured.setValues(convert(_measured.getValues(), from, toUnits));
			_datumElevation = Units.convertUnits(_datumElevation, from, toUnits);
			if (usesConstantOffset()) _constantOffset = Units.convertUnits(_constantOffset, from, toUnits);
			if (_variableOffsets != null) {
				_variableOffsets.getMeasured().setValues(convert(_variableOffsets.getMeasured().getValues(), from, toUnits));
				_variableOffsets.getRated().setValues(convert(_variableOffsets.getRated().getValues(), from, toUnits));
			}
			for (int i = 0; i < _shifts.size(); ++i) {
				SimpleRating shift = _shifts.getRating(i);
				if (shift.getMeasured().length() > 1) shift.getMeasured().setValues(convert(shift.getMeasured().getValues(), from, toUnits));
				shift.getRated().setValues(convert(shift.getRated().getValues(), from, toUnits));
			}
		}
		catch (UnitsConversionException e) {
			throw new RatingException(e.getMessage());
		}
		_measured.setUnitsName(toUnits);
	}

	/**
	 * Converts the flows to other units.
	 * @throws RatingException If the units cannot be converted.
	 */
	public void convertRatedUnits(String toUnits) throws RatingException
	{
		try {
			_rated.setValues(convert(_rated.getValues(), getRatedUnitsName(), toUnits));
		}
		catch (UnitsConversionException e) {
			throw new RatingException(e.getMessage());
		}
		_rated.setUnitsName(toUnits);
	}

	private static double[] convert(double[] values, String from, String to)
	{
		Units.convertUnits(values, from, to);
		return values;
	}

	public double getElevationFromStage(double stage)
	{
		return stage + _datumElevation;
	}

	public double getStageFromElevation(double elevation)
	{
		return elevation - _datumElevation;
	}

	/** Puts the rating's parameters, units and datum in a paired data container's header. */
	public void setPairedDataContainerHeader(PairedDataContainer pdc)
	{
		if (pdc == null) return;
		pdc.location = _location;
		pdc.xparameter = getMeasured1ParameterName();
		pdc.xunits = getMeasured1UnitsName();
		pdc.yparameter = getRatedParameterName();
		pdc.yunits = getRatedUnitsName();
		pdc.datum = _datumElevation;
		pdc.offset = usesConstantOffset() ? _constantOffset : 0.;
		pdc.transformType = getInterpolateBehavior() == RatingBehavior.LINEAR ? 0 : 1;
	}

	/** The table, stage against flow, for plotting. */
	public PairedDataContainer getPlotData()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.xOrdinates = _measured.getValues();
		pdc.yOrdinates = new double[][]{_rated.getValues()};
		pdc.numberOrdinates = pdc.xOrdinates.length;
		pdc.numberCurves = 1;
		setPairedDataContainerHeader(pdc);
		return pdc;
	}

	public String getDefaultPathname()
	{
		return "//" + _location + "/" + getMeasured1ParameterName() + "-" + getRatedParameterName() + "///USGS/";
	}

	/**
	 * Creates a stream rating from its container.
	 * @throws RatingException If the container's tables are not a rating.
	 */
	public static StreamRating createStreamRatingFromContainer(StreamRatingContainer src) throws RatingException
	{
		StreamRating rating = new StreamRating();
		rating._location = src.location;
		rating._serialNumber = src.serialNumber;
		rating._comment = src.description;
		rating._effectiveTime = src.effectiveTime;
		rating._activatedTime = src.activatedTime;
		rating._measured.setParameterName(src.measuredParameter);
		rating._measured.setUnitsName(src.measuredUnits);
		rating._rated.setParameterName(src.ratedParameter);
		rating._rated.setUnitsName(src.ratedUnits);
		rating._datumElevation = src.datumElevation;
		rating._constantOffset = src.constantOffset;
		if (src.measuredData != null && src.ratedData != null) {
			rating.setValues(src.measuredData.values, src.ratedData.values);
			if (src.measuredData.interpolateBehavior != 0) rating.setInterpolateBehavior((byte)src.measuredData.interpolateBehavior);
			if (src.measuredData.underflowBehavior != 0) rating.setUnderflowBehavior((byte)src.measuredData.underflowBehavior);
			if (src.measuredData.overflowBehavior != 0) rating.setOverflowBehavior((byte)src.measuredData.overflowBehavior);
		}
		if (src.variableOffsetBreakpoints != null && src.variableOffsetValues != null) {
			rating.setVariableOffsets(new SimpleRating(src.effectiveTime, src.variableOffsetBreakpoints.values, src.variableOffsetValues.values));
		}
		for (int i = 0; i < src.shiftCount; ++i) {
			SimpleRating shift;
			if (src.variableShiftBreakpoints != null && src.variableShiftBreakpoints[i] != null) {
				shift = new SimpleRating(src.shiftEffectiveTimes[i], src.variableShiftBreakpoints[i].values, src.variableShiftValues[i].values);
			}
			else {
				shift = new SimpleRating(src.shiftEffectiveTimes[i], new double[]{0.0}, new double[]{src.constantShifts[i]});
			}
			shift.setUnderflowBehavior(RatingBehavior.CLOSEST);
			shift.setOverflowBehavior(RatingBehavior.CLOSEST);
			if (src.shiftActivatedTimes != null) shift.setActivatedTime(src.shiftActivatedTimes[i]);
			shift.setLocation(src.location);
			rating._shifts.add(shift);
		}
		if (src.shiftTimeInterpolateBehavior != 0) rating._shifts.setInterpolateBehavior((byte)src.shiftTimeInterpolateBehavior);
		if (src.shiftTimeUnderflowBehavior != 0) rating._shifts.setUnderflowBehavior((byte)src.shiftTimeUnderflowBehavior);
		if (src.shiftTimeOverflowBehavior != 0) rating._shifts.setOverflowBehavior((byte)src.shiftTimeOverflowBehavior);
		return rating;
	}

	/**
	 * Gets the rating as a container.
	 * @throws RatingException If the rating cannot be written.
	 */
	public StreamRatingContainer getData() throws RatingException
	{
		StreamRatingContainer src = new StreamRatingContainer();
		src.location = _location;
		src.fullName = getDefaultPathname();
		src.serialNumber = _serialNumber;
		src.description = _comment;
		src.effectiveTime = _effectiveTime;
		src.activatedTime = _activatedTime;
		src.measuredParameter = getMeasured1ParameterName();
		src.measuredUnits = getMeasured1UnitsName();
		src.ratedParameter = getRatedParameterName();
		src.ratedUnits = getRatedUnitsName();
		src.datumElevation = _datumElevation;
		src.constantOffset = _constantOffset;
		src.measuredData = values(_measured.getValues(), this);
		src.ratedData = values(_rated.getValues(), this);
		if (_variableOffsets != null) {
			src.variableOffsetBreakpoints = values(_variableOffsets.getMeasured().getValues(), _variableOffsets);
			src.variableOffsetValues = values(_variableOffsets.getRated().getValues(), _variableOffsets);
		}
		int n = _shifts.size();
		src.shiftCount = n;
		src.shiftEffectiveTimes = new long[n];
		src.shiftActivatedTimes = new long[n];
		src.constantShifts = new double[n];
		src.variableShiftBreakpoints = new RatingValuesContainer[n];
		src.variableShiftValues = new RatingValuesContainer[n];
		for (int i = 0; i < n; ++i) {
			SimpleRating shift = _shifts.getRating(i);
			src.shiftEffectiveTimes[i] = shift.getEffectiveTimeLong();
			src.shiftActivatedTimes[i] = shift.getActivatedTimeLong();
			if (shift.getMeasured().length() == 1) {
				src.constantShifts[i] = shift.getRated().getValue(0);
			}
			else {
				src.variableShiftBreakpoints[i] = values(shift.getMeasured().getValues(), shift);
				src.variableShiftValues[i] = values(shift.getRated().getValues(), shift);
			}
		}
		src.shiftTimeInterpolateBehavior = _shifts.getInterpolateBehavior();
		src.shiftTimeUnderflowBehavior = _shifts.getUnderflowBehavior();
		src.shiftTimeOverflowBehavior = _shifts.getOverflowBehavior();
		return src;
	}

	/**
	 * Gets the rating as a container with the header (names, file, pathname) of another.
	 * @throws RatingException If the rating cannot be written.
	 */
	public StreamRatingContainer getData(StreamRatingContainer header) throws RatingException
	{
		StreamRatingContainer src = getData();
		if (header != null) header.clone(src);
		return src;
	}

	/**
	 * Checks the table, the offsets and the shifts.
	 * @throws RatingException If one of them cannot rate.
	 */
	public void validate() throws RatingException
	{
		super.validate();
		if (_variableOffsets != null) _variableOffsets.validate();
		for (int i = 0; i < _shifts.size(); ++i) _shifts.getRating(i).validate();
	}

	/**
	 * Lists the table expanded to tenths of the stage unit: stage, shift, offset and flow at the time.
	 * @throws RatingException If a stage cannot be rated.
	 */
	public String[] getExpandedTable(long time) throws RatingException
	{
		double[] stages = _measured.getValues();
		java.util.List<String> lines = new java.util.ArrayList<String>();
		lines.add("Stage\tShift\tOffset\tFlow");
		if (stages.length == 0) return lines.toArray(new String[0]);
		long first = Math.round(Math.ceil(stages[0] * 10.));
		long last = Math.round(Math.floor(stages[stages.length - 1] * 10.));
		for (long k = first; k <= last && lines.size() <= 100000; ++k) {
			double stage = k / 10.;
			double shift = getShiftValue(stage, time);
			double flow;
			try {
				flow = getFlowFromStage(stage, time);
			}
			catch (RatingException e) {
				continue;
			}
			lines.add(String.format("%.1f\t%.2f\t%.2f\t%.2f", stage, shift, getOffset(stage + shift), flow));
		}
		return lines.toArray(new String[0]);
	}

	private static RatingValuesContainer values(double[] values, SimpleRating rating)
	{
		RatingValuesContainer rvc = new RatingValuesContainer();
		rvc.values = values;
		rvc.interpolateBehavior = rating.getInterpolateBehavior();
		rvc.underflowBehavior = rating.getUnderflowBehavior();
		rvc.overflowBehavior = rating.getOverflowBehavior();
		return rvc;
	}

	/**
	 * Writes the rating as XML, which {@link #createStreamRatingFromXML(String)} reads back.
	 * @throws RatingException If the rating cannot be written.
	 */
	public String toXMLString() throws RatingException
	{
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?>\n<streamRating");
		attribute(sb, "location", _location);
		attribute(sb, "effectiveTime", String.valueOf(_effectiveTime));
		attribute(sb, "activatedTime", String.valueOf(_activatedTime));
		attribute(sb, "serialNumber", String.valueOf(_serialNumber));
		attribute(sb, "comment", _comment);
		attribute(sb, "measuredParameter", getMeasured1ParameterName());
		attribute(sb, "measuredUnits", getMeasured1UnitsName());
		attribute(sb, "ratedParameter", getRatedParameterName());
		attribute(sb, "ratedUnits", getRatedUnitsName());
		attribute(sb, "datumElevation", String.valueOf(_datumElevation));
		attribute(sb, "interpolate", RatingBehavior.getBehaviorString(getInterpolateBehavior()));
		attribute(sb, "underflow", RatingBehavior.getBehaviorString(getUnderflowBehavior()));
		attribute(sb, "overflow", RatingBehavior.getBehaviorString(getOverflowBehavior()));
		if (usesConstantOffset()) attribute(sb, "constantOffset", String.valueOf(_constantOffset));
		attribute(sb, "shiftInterpolate", RatingBehavior.getBehaviorString(_shifts.getInterpolateBehavior()));
		attribute(sb, "shiftUnderflow", RatingBehavior.getBehaviorString(_shifts.getUnderflowBehavior()));
		attribute(sb, "shiftOverflow", RatingBehavior.getBehaviorString(_shifts.getOverflowBehavior()));
		sb.append(">\n");
		table(sb, "values", null, this);
		if (_variableOffsets != null) table(sb, "offsets", null, _variableOffsets);
		for (int i = 0; i < _shifts.size(); ++i) table(sb, "shift", _shifts.getRating(i), _shifts.getRating(i));
		sb.append("</streamRating>\n");
		return sb.toString();
	}

	private static void table(StringBuilder sb, String tag, SimpleRating timed, SimpleRating rating)
	{
		sb.append("\t<").append(tag);
		if (timed != null) {
			attribute(sb, "effectiveTime", String.valueOf(timed.getEffectiveTimeLong()));
			attribute(sb, "activatedTime", String.valueOf(timed.getActivatedTimeLong()));
		}
		sb.append(">\n");
		double[] xs = rating.getMeasured().getValues();
		double[] ys = rating.getRated().getValues();
		for (int i = 0; i < xs.length; ++i) sb.append("\t\t<point x=\"").append(xs[i]).append("\" y=\"").append(ys[i]).append("\"/>\n");
		sb.append("\t</").append(tag).append(">\n");
	}

	private static void attribute(StringBuilder sb, String name, String value)
	{
		if (value == null) return;
		sb.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append('"');
	}

	/**
	 * Reads a stream rating written by {@link #toXMLString()} from a file.
	 * @throws RatingException If the file cannot be read or holds no stream rating.
	 */
	public static StreamRating createStreamRatingFromXML(String fileName) throws RatingException
	{
		try (InputStream in = new FileInputStream(new File(fileName))) {
			return createStreamRatingFromDOMElement(RatingEngine.xmlFactory().newDocumentBuilder().parse(in).getDocumentElement());
		}
		catch (RatingException e) {
			throw e;
		}
		catch (IOException | javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException | RuntimeException e) {
			throw new RatingException("Cannot read stream rating " + fileName + ": " + e.getMessage());
		}
	}

	static StreamRating createStreamRatingFromDOMElement(Element e) throws RatingException
	{
		if (!"streamRating".equals(e.getTagName())) throw new RatingException("Not a stream rating: " + e.getTagName());
		StreamRating rating = new StreamRating();
		rating._location = e.getAttribute("location");
		rating._effectiveTime = Long.parseLong(e.getAttribute("effectiveTime"));
		rating._activatedTime = Long.parseLong(e.getAttribute("activatedTime"));
		rating._serialNumber = Integer.parseInt(e.getAttribute("serialNumber"));
		rating._comment = e.getAttribute("comment");
		rating._measured.setParameterName(e.getAttribute("measuredParameter"));
		rating._measured.setUnitsName(e.getAttribute("measuredUnits"));
		rating._rated.setParameterName(e.getAttribute("ratedParameter"));
		rating._rated.setUnitsName(e.getAttribute("ratedUnits"));
		rating._datumElevation = Double.parseDouble(e.getAttribute("datumElevation"));
		rating.setInterpolateBehavior(RatingBehavior.getBehavior(e.getAttribute("interpolate")));
		rating.setUnderflowBehavior(RatingBehavior.getBehavior(e.getAttribute("underflow")));
		rating.setOverflowBehavior(RatingBehavior.getBehavior(e.getAttribute("overflow")));
		if (e.hasAttribute("constantOffset")) rating._constantOffset = Double.parseDouble(e.getAttribute("constantOffset"));
		rating._shifts.setInterpolateBehavior(RatingBehavior.getBehavior(e.getAttribute("shiftInterpolate")));
		rating._shifts.setUnderflowBehavior(RatingBehavior.getBehavior(e.getAttribute("shiftUnderflow")));
		rating._shifts.setOverflowBehavior(RatingBehavior.getBehavior(e.getAttribute("shiftOverflow")));
		NodeList tables = e.getChildNodes();
		for (int i = 0; i < tables.getLength(); ++i) {
			if (!(tables.item(i) instanceof Element)) continue;
			Element table = (Element)tables.item(i);
			NodeList points = table.getElementsByTagName("point");
			double[] xs = new double[points.getLength()];
			double[] ys = new double[xs.length];
			for (int j = 0; j < xs.length; ++j) {
				xs[j] = Double.parseDouble(((Element)points.item(j)).getAttribute("x"));
				ys[j] = Double.parseDouble(((Element)points.item(j)).getAttribute("y"));
			}
			if ("values".equals(table.getTagName())) rating.setValues(xs, ys);
			else if ("offsets".equals(table.getTagName())) rating.setVariableOffsets(new SimpleRating(rating._effectiveTime, xs, ys));
			else if ("shift".equals(table.getTagName())) {
				SimpleRating shift = new SimpleRating(Long.parseLong(table.getAttribute("effectiveTime")), xs, ys);
				shift.setActivatedTime(Long.parseLong(table.getAttribute("activatedTime")));
				shift.setUnderflowBehavior(RatingBehavior.CLOSEST);
				shift.setOverflowBehavior(RatingBehavior.CLOSEST);
				shift.setLocation(rating._location);
				rating._shifts.add(shift);
			}
		}
		return rating;
	}

	/** Rates a stage at the time to a flow. */
	@Override
	public double getRatedValue(double measured1, double measured2, long time) throws RatingException
	{
		return getFlowFromStage(measured1, time);
	}

	public boolean equals(Object o)
	{
		if (!super.equals(o)) return false;
		StreamRating other = (StreamRating)o;
		return _datumElevation == other._datumElevation && _constantOffset == other._constantOffset
			&& _shifts.equals(other._shifts)
			&& (_variableOffsets == null ? other._variableOffsets == null : _variableOffsets.equals(other._variableOffsets));
	}

	public int hashCode()
	{
		return super.hashCode();
	}
}
