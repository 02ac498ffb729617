/*
 * Holds one elevation band of a temperature index snow element: five band parameters (initial cold
 * content, cold content ATI, liquid water content, melt rate ATI and snow water equivalent), a
 * cumulative interception value, a table set and a snow pack built on the band. Changes come in
 * through string, HecDouble or ModelParameter setters. Each accepted change runs
 * propagateParameter, which informs the superclass, the registered editors and every listener that
 * is a SnowParameterTarget. Most other values and the table and pattern names come from the band's
 * own tables when set there, and otherwise from the owning element. loadList reads saved records,
 * validate counts problems before a run, and dispose releases the tables and the pack.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.NumericValue;
import hms.ParameterOwner;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.ModelParams;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
Elevation band of the temperature index snow model.
*/

public class ElevationBand2 extends SnowBand implements TemperatureIndexValues, ParameterOwner, LayeredSnowData {
	/**
	 * Band-level overrides of element values and table names; each getter below reads it first and
	 * falls back to the element when its entry is not valid or its name is empty.
	 */
	private ElevationBandTables tables;
	/**
	 * Gets this band both as its data source and as its listener, so it must be created after the
	 * band's own fields exist; it is also what getModelParams returns.
	 */
	private TemperatureIndexSnowPack snowPack;

	/**
	 * Starts at zero with precision 0 in the first constructor; setCumulativeInterception
	 * refreshes the elevation display only when the value really changes.
	 */
	private ParameterValue cumulativeInterception;

	/**
	 * Per-band copies of the static templates below; every setter, validate, printDetails and the
	 * weight and value lists work on these five objects.
	 */
	private ModelParameter initialColdContent, coldContentAti, liquidWaterContent, meltRateAti, swe;

	/**
	 * Each template carries a parameter type, a lower and upper bound, 4 decimals, a dimension and
	 * the metric and English unit names; the band copies it and then resets the decimals to the
	 * element's precision.
	 */
	private static final ModelParameter initialColdContentTemplate = new ModelParameter(
		TemperatureIndexElevationBandParameterType.INITIAL_COLD_CONTENT,
		new ParameterValue(-10000.0, 0.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

	private static final ModelParameter coldContentAtiTemplate = new ModelParameter(
		TemperatureIndexElevationBandParameterType.COLD_CONTENT_ATI,
		new ParameterValue(-100.0, 45.0, 4, DimensionType.TEMPERATURE, "C", "F"));

	private static final ModelParameter liquidWaterContentTemplate = new ModelParameter(
		TemperatureIndexElevationBandParameterType.LIQUID_WATER_CONTENT,
		new ParameterValue(0.0, 10000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

	/**
	 * The only template whose units carry a day term; toDisplayValue and toStorageValue convert
	 * just this parameter type.
	 */
	private static final ModelParameter meltRateAtiTemplate = new ModelParameter(
		TemperatureIndexElevationBandParameterType.MELT_RATE_ATI,
		new ParameterValue(0.0, 1000.0, 4, DimensionType.OTHER_DIMENSION, "DEGC-DAY", "DEGF-DAY"));

	private static final ModelParameter sweTemplate = new ModelParameter(
		TemperatureIndexElevationBandParameterType.SWE,
		new ParameterValue(0.0, 20000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

	private ParameterValue elevation;

	private ParameterValue percentOfSubbasin;

	private ParameterValue indexPrecipitation;

	private ParameterValue areaFraction;

	private ParameterValue elevationOffset;

	private ParameterValue lapseRate;

	/**
	 * Filled once in the static block with the five templates in type order: initial cold content,
	 * cold content ATI, liquid water content, melt rate ATI, SWE.
	 */
	private static List templates = new ArrayList();

	static {
		templates.add(initialColdContentTemplate);
		templates.add(coldContentAtiTemplate);
		templates.add(liquidWaterContentTemplate);
		templates.add(meltRateAtiTemplate);
		templates.add(sweTemplate);
	}

	/**
	 * Builds a new band from the templates and defaults, with every decimal count taken from the
	 * element's precision p.
	 */
	public ElevationBand2(TemperatureIndexSnow nds) {
		super(nds);
		tables = new ElevationBandTables(this);
		// Created after tables, since the pack is built on this band, which reads its overrides
		// from tables.
		snowPack = new TemperatureIndexSnowPack(nds, this, this);
		int p = getNodeSelection().getPrecision();
		cumulativeInterception = new ParameterValue(Defaults.INTERCEPTION, p);
		cumulativeInterception.setValue(new HecDouble(0.0, 0));

		initialColdContent = new ModelParameter(initialColdContentTemplate);
		initialColdContent.setDecimals(p);

		coldContentAti = new ModelParameter(coldContentAtiTemplate);
		coldContentAti.setDecimals(p);

		liquidWaterContent = new ModelParameter(liquidWaterContentTemplate);
		liquidWaterContent.setDecimals(p);

		// The melt rate ATI is the only parameter given this band as its owner; toDisplayValue and
		// toStorageValue convert only that parameter type.
		meltRateAti = new ModelParameter(meltRateAtiTemplate);
		meltRateAti.setDecimals(p);
		meltRateAti.setOwner(this);

		swe = new ModelParameter(sweTemplate);
		swe.setDecimals(p);

		elevation = new ParameterValue(Defaults.ELEVATION, p);
		percentOfSubbasin = new ParameterValue(Defaults.PERCENT_OF_SUBBASIN, p);
		indexPrecipitation = new ParameterValue(Defaults.INDEX_PRECIPITATION, p);
		areaFraction = new ParameterValue(Defaults.AREA_FRACTION, p);
		elevationOffset = new ParameterValue(Defaults.ELEVATION_OFFSET, p);
		lapseRate = new ParameterValue(Defaults.LAPSE_RATE, p);
	}

	/**
	 * Copy constructor: every value comes from ebc through new ParameterValue or ModelParameter
	 * objects, so decimals and unit settings follow ebc and not the new element's precision.
	 */
	public ElevationBand2(ElevationBand2 ebc, TemperatureIndexSnow nds) {
		super(ebc, nds);
		tables = new ElevationBandTables(ebc.tables, this);

		cumulativeInterception = new ParameterValue(ebc.cumulativeInterception);
		initialColdContent = new ModelParameter(ebc.initialColdContentParam());
		coldContentAti = new ModelParameter(ebc.coldContentAtiParam());
		liquidWaterContent = new ModelParameter(ebc.liquidWaterContentParam());
		meltRateAti = new ModelParameter(ebc.meltRateAtiParam());
		swe = new ModelParameter(ebc.sweParam());

		// The copied parameter would still name ebc as owner, so ownership is set again to this
		// band.
		meltRateAti.setOwner(this);

		elevation = new ParameterValue(ebc.elevation);
		percentOfSubbasin = new ParameterValue(ebc.percentOfSubbasin);
		indexPrecipitation = new ParameterValue(ebc.indexPrecipitation);
		areaFraction = new ParameterValue(ebc.areaFraction);
		elevationOffset = new ParameterValue(ebc.elevationOffset);
		lapseRate = new ParameterValue(ebc.lapseRate);
		// The pack is not taken from ebc; a fresh one is built last, after all fields it may read
		// have been filled, on the element that getNodeSelection returns for this band.
		snowPack = new TemperatureIndexSnowPack(getNodeSelection(), this, this);
	}

	/**
	 * Empty the structures so that the memory usage can be minimized.
	 */
	protected void dispose() {
		// The tables and pack are released before super.dispose, so they are gone while the
		// superclass tears down.
		tables.dispose();
		snowPack.dispose();
		// After dispose, getModelParams returns null.
		snowPack = null;
		super.dispose();
	}

	/*
	 * The band as its editor (the snow layer tab) reads and sets it: the elevation, the percent
	 * of the subbasin, the starting snow water equivalent, liquid water, cold content, cold
	 * content ATI and melt rate ATI, and the index precipitation, in the element's units.
	 */
	private List editors = new ArrayList();

	/**
	 * Each LayeredSnowData getter maps a layer slot to a band value; for example the
	 * percent-ground slot shows the liquid water content and the exponent slot shows the index
	 * precipitation.
	 */
	public ParameterValue getLayerA() { return getElevation(); }
	public ParameterValue getLayerB() { return getPercentOfSubbasin(); }
	public ParameterValue getLayerC() { return getSwe(); }
	public ParameterValue getPercentGround() { return getLiquidWaterContent(); }
	public ParameterValue getEstimatedArea() { return getInitialColdContent(); }
	public ParameterValue getPercentArea() { return getColdContentAti(); }
	public ParameterValue getCoefficient() { return getMeltRateAti(); }
	public ParameterValue getExponent() { return getIndexPrecipitation(); }

	/**
	 * The setters use the same slot mapping as the getters above and return the band setter's
	 * status code.
	 */
	public int setLayerA(String text) { return setElevation(text); }
	public int setLayerB(String text) { return setPercentOfSubbasin(text); }
	public int setLayerC(String text) { return setSwe(text); }
	public int setPercentGround(String text) { return setLiquidWaterContent(text); }
	public int setEstimatedArea(String text) { return setInitialColdContent(text); }
	public int setPercentArea(String text) { return setColdContentAti(text); }
	public int setCoefficient(String text) { return setMeltRateAti(text); }
	public int setExponent(String text) { return setIndexPrecipitation(text); }

	/**
	 * Synchronized together with the snapshot in notifyEditors, so the list is never changed while
	 * it is being copied.
	 */
	public synchronized void addListener(LayeredSnowDataAdapter listener) { editors.add(listener); }
	public synchronized void removeListener(LayeredSnowDataAdapter listener) { editors.remove(listener); }

	/** A value of the band changed: its editors show the band again. */
	private void notifyEditors() {
		List list;
		// The list is copied under the lock and the callbacks run outside it, so an editor can add
		// or remove listeners from inside a callback without breaking the loop.
		synchronized (this) { list = new ArrayList(editors); }
		// Every editor gets all eight slots again, not just the one that changed.
		for (Iterator it = list.iterator(); it.hasNext();) {
			LayeredSnowDataAdapter editor = (LayeredSnowDataAdapter) it.next();
			editor.layerAChanged(getLayerA());
			editor.layerBChanged(getLayerB());
			editor.layerCChanged(getLayerC());
			editor.percentGroundChanged(getPercentGround());
			editor.estimatedAreaChanged(getEstimatedArea());
			editor.percentAreaChanged(getPercentArea());
			editor.coefficientChanged(getCoefficient());
			editor.exponentChanged(getExponent());
		}
	}

	@Override
	protected void refreshElevation() {
		// The superclass refresh runs first, so the editors read the updated values.
		super.refreshElevation();
		notifyEditors();
	}

	public ModelParams getModelParams() {
		return snowPack;
	}

	public ParameterValue getCumulativeInterception() {
		return cumulativeInterception;
	}
	/**
	 * Returns a new ParameterValue built from the parameter's format, so callers work on a
	 * separate object; the other four getters below work the same way.
	 */
	public ParameterValue getInitialColdContent() {
		return new ParameterValue(initialColdContentParam().getFormat());
	}

	private ModelParameter initialColdContentParam() {
		return initialColdContent;
	}

	public ParameterValue getColdContentAti() {
		return new ParameterValue(coldContentAtiParam().getFormat());
	}

	private ModelParameter coldContentAtiParam() {
		return coldContentAti;
	}

	public ParameterValue getLiquidWaterContent() {
		return new ParameterValue(liquidWaterContentParam().getFormat());
	}

	private ModelParameter liquidWaterContentParam() {
		return liquidWaterContent;
	}

	public ParameterValue getMeltRateAti() {
		return new ParameterValue(meltRateAtiParam().getFormat());
	}

	private ModelParameter meltRateAtiParam() {
		return meltRateAti;
	}

	public ParameterValue getSwe() {
		return new ParameterValue(sweParam().getFormat());
	}

	private ModelParameter sweParam() {
		return swe;
	}

	/**
	 * The early return on an equal value skips the refresh, so editors are notified only on a real
	 * change; the status code from setValue is returned.
	 */
	public int setCumulativeInterception(HecDouble in) {
		if (cumulativeInterception.getValue().equals(in)) {
			return 0;
		}
		int out = cumulativeInterception.setValue(in);
		refreshElevation();
		return out;
	}

	/**
	 * Returns 0 when the text is taken, or when setValueFromString reports false (then nothing
	 * propagates); returns -3 when the text is not a number. The four string setters below follow
	 * the same codes.
	 */
	public int setInitialColdContent(String s) {
		try {
			if (!initialColdContent.setValueFromString(s))
				return 0;
		} catch (NumberFormatException ex) {
			return -3;
		}
		propagateParameter(initialColdContent);
		return 0;
	}

	/**
	 * Returns 0 without propagating when the value equals the current formatted value; otherwise
	 * it returns the code from formatValue and propagates even if that code is nonzero. The four
	 * HecDouble setters below work the same way.
	 */
	public int setInitialColdContent(HecDouble in) {
		if (initialColdContent.getFormat().getValue().equals(in)) {
			return 0;
		}
		int out = 0;
		out = initialColdContent.formatValue(in);
		propagateParameter(initialColdContent);
		return out;
	}

	public int setColdContentAti(String s) {
		try {
			if (!coldContentAti.setValueFromString(s))
				return 0;
		} catch (NumberFormatException ex) {
			return -3;
		}
		propagateParameter(coldContentAti);
		return 0;
	}

	public int setColdContentAti(HecDouble in) {
		if (coldContentAti.getFormat().getValue().equals(in)) {
			return 0;
		}
		int out = 0;
		out = coldContentAti.formatValue(in);
		propagateParameter(coldContentAti);
		return out;
	}

	public int setLiquidWaterContent(String s) {
		try {
			if (!liquidWaterContent.setValueFromString(s))
				return 0;
		} catch (NumberFormatException ex) {
			return -3;
		}
		propagateParameter(liquidWaterContent);
		return 0;
	}

	public int setLiquidWaterContent(HecDouble in) {
		if (liquidWaterContent.getFormat().getValue().equals(in)) {
			return 0;
		}
		int out = 0;
		out = liquidWaterContent.formatValue(in);
		propagateParameter(liquidWaterContent);
		return out;
	}

	public int setMeltRateAti(String s) {
		try {
			if (!meltRateAti.setValueFromString(s))
				return 0;
		} catch (NumberFormatException ex) {
			return -3;
		}
		propagateParameter(meltRateAti);
		return 0;
	}

	public int setMeltRateAti(HecDouble in) {
		if (meltRateAti.getFormat().getValue().equals(in)) {
			return 0;
		}
		int out = 0;
		out = meltRateAti.formatValue(in);
		propagateParameter(meltRateAti);
		return out;
	}

	public int setSwe(String s) {
		try {
			if (!swe.setValueFromString(s))
				return 0;
		} catch (NumberFormatException ex) {
			return -3;
		}
		propagateParameter(swe);
		return 0;
	}

	public int setSwe(HecDouble in) {
		if (swe.getFormat().getValue().equals(in)) {
			return 0;
		}
		int out = 0;
		out = swe.formatValue(in);
		propagateParameter(swe);
		return out;
	}

	/**
	 * Order: superclass notice first, then the band's editors, then parameter targets. All targets
	 * receive the same ParameterValue built once from the parameter's format.
	 */
	protected void propagateParameter(ModelParameter mp) {
		super.notifyParameterChanged(mp);
		notifyEditors();
		ParameterValue format = new ParameterValue(mp.getFormat());
		// The cast needs mp to carry a TemperatureIndexElevationBandParameterType; the five
		// setters above pass only their own fields, which meet this.
		TemperatureIndexElevationBandParameterType type = (TemperatureIndexElevationBandParameterType)mp.getParameterType();

		for (Iterator iter = getListeners().iterator(); iter.hasNext();) {
			try {
				// Listeners that are not SnowParameterTarget throw ClassCastException here, and
				// the empty catch skips them, so mixed listener lists are allowed.
				SnowParameterTarget pt = (SnowParameterTarget)iter.next();
				switch (type) {
					case INITIAL_COLD_CONTENT:
						pt.setInitialColdContent(format);
						break;

					case COLD_CONTENT_ATI:
						pt.setColdContentAti(format);
						break;

					case LIQUID_WATER_CONTENT:
						pt.setLiquidWaterContent(format);
						break;

					case MELT_RATE_ATI:
						pt.setMeltRateAti(format);
						break;

					case SWE:
						pt.setSwe(format);
						break;

				}
			} catch (ClassCastException ex) {
				;
			}
		}
	}
	/** 
	supplies the value of the parameter <b>p</b> for display; the melt rate ATI
	is converted when the unit system is 2
	*/
	public HecDouble toDisplayValue(ParameterValue p) {
		// Any other parameter type, and any unit system other than 2, is returned with an
		// unchanged value and precision.
		HecDouble out = new HecDouble(p.getValue());
		if (p.getUnitSystem()!= 1 && p.getParameterType().equals(TemperatureIndexElevationBandParameterType.MELT_RATE_ATI)) {
			double value = p.getValue().value();
			int decimals = p.getValue().precision();
			if (p.getUnitSystem() == 2) {
				// Multiplies by 1.8 and drops one decimal; for example a stored 2.00 (precision 2)
				// becomes 3.6 with precision 1.
				value *= 1.8;
				out.set(value, decimals - 1);
			}
		}
		return out;
	}
	/** 
	supplies the value of the parameter <b>p</b> for storage; the melt rate ATI
	is converted when the unit system is 1
	*/
	public HecDouble toStorageValue(ParameterValue p) {
		// Any other parameter type, and any unit system other than 1, is returned with an
		// unchanged value and precision.
		HecDouble out = new HecDouble(p.getValue());
		if (p.getUnitSystem()!= 2 && p.getParameterType().equals(TemperatureIndexElevationBandParameterType.MELT_RATE_ATI)) {
			double value = p.getValue().value();
			int decimals = p.getValue().precision();
			if (p.getUnitSystem() == 1) {
				// The factor is 1/1.8, the inverse of the display conversion, and one decimal is
				// added; for example 3.6 with precision 1 becomes 2.00 with precision 2, which
				// undoes toDisplayValue.
				value *= 0.5555555555555556;
				out.set(value, decimals + 1);
			}
		}
		return out;
	}

	/**
	 * The superclass, the tables, the interception value and the five band parameters all move to
	 * the new decimal count together.
	 */
	protected void setPrecision(int precision) {
		super.setPrecision(precision);
		tables.setPrecision(precision);
		cumulativeInterception.setPrecision(precision);

		initialColdContent.setDecimals(precision);

		coldContentAti.setDecimals(precision);

		liquidWaterContent.setDecimals(precision);

		meltRateAti.setDecimals(precision);

		swe.setDecimals(precision);
	}

	protected void writeOutput(
		String runId,
		String basinId,
		String pathName) {
		// Output is keyed per band by joining basin and band names with a hyphen; basin "B1" and
		// band "Upper" give "B1-Upper".
		String subId = basinId + '-' + getName();
		snowPack.setParameters(runId, subId, pathName);
	}

	protected void setTimeWindow(HecTime start, HecTime stop, int interval) {
		snowPack.setTimeWindow(start, stop, interval);
	}

	/**
	 * Starts from the superclass count and adds one for each error found here; notes and warnings
	 * are reported but not counted.
	 */
	protected int validate() {
		int out = super.validate();
		Object[] data =
			{ getName(), getNodeSelection().getUnitsName()};

		// An invalid (unset) cumulative interception is only a note and does not raise the count;
		// if it is set but has errors, it counts.
		if (!cumulativeInterception.isValid()) {
			ErrorProcessor.notifyError(
				21056,
				data,
				ErrorLevel.NOTE,
				ErrorDestination.DISPLAYLIST);
		} else {
			if (cumulativeInterception.getErrorCount() != 0) {
				ErrorProcessor.notifyError(
					21057,
					data,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++out;
			}
		}

		// Each of the five band parameters must be valid and error-free; an invalid value or a
		// value with errors each adds one.
		ParameterValue PTValue = initialColdContentParam().getFormat();

		if (!PTValue.isValid()) {
			ErrorProcessor.notifyError(
				21058,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		} else {
			if (PTValue.getErrorCount() != 0) {
				ErrorProcessor.notifyError(
					21059,
					data,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++out;
			}
		}

		PTValue = coldContentAtiParam().getFormat();

		if (!PTValue.isValid()) {
			ErrorProcessor.notifyError(
				21060,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		} else {
			if (PTValue.getErrorCount() != 0) {
				ErrorProcessor.notifyError(
					21061,
					data,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++out;
			}
		}

		PTValue = liquidWaterContentParam().getFormat();

		if (!PTValue.isValid()) {
			ErrorProcessor.notifyError(
				21062,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		} else {
			if (PTValue.getErrorCount() != 0) {
				ErrorProcessor.notifyError(
					21063,
					data,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++out;
			}
		}

		PTValue = meltRateAtiParam().getFormat();

		if (!PTValue.isValid()) {
			ErrorProcessor.notifyError(
				21064,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		} else {
			if (PTValue.getErrorCount() != 0) {
				ErrorProcessor.notifyError(
					21065,
					data,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++out;
			}
		}

		PTValue = sweParam().getFormat();

		if (!PTValue.isValid()) {
			ErrorProcessor.notifyError(
				21066,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		} else {
			if (PTValue.getErrorCount() != 0) {
				ErrorProcessor.notifyError(
					21067,
					data,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				++out;
			}
		}

		// Table overrides are optional: an invalid entry means the element's value is used, so
		// only a set entry that has errors is counted.
		PTValue = tables.getInitialSnowDepth();

		if (PTValue.isValid() && PTValue.getErrorCount() != 0) {
			ErrorProcessor.notifyError(
				21068,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		}

		PTValue = tables.getSnowThreshold();

		if (PTValue.isValid() && PTValue.getErrorCount() != 0) {
			ErrorProcessor.notifyError(
				21069,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		}

		PTValue = tables.getRainThreshold();

		if (PTValue.isValid() && PTValue.getErrorCount() != 0) {
			ErrorProcessor.notifyError(
				21070,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		}

		PTValue = tables.getInitialStorage();

		if (PTValue.isValid() && PTValue.getErrorCount() != 0) {
			ErrorProcessor.notifyError(
				21071,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		}

		PTValue = tables.getStorageCoefficient();

		if (PTValue.isValid() && PTValue.getErrorCount() != 0) {
			ErrorProcessor.notifyError(
				21072,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		}

		PTValue = tables.getMeltFactor();

		if (PTValue.isValid() && PTValue.getErrorCount() != 0) {
			ErrorProcessor.notifyError(
				21073,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		}

		PTValue = tables.getOutflowCoefficient();

		if (PTValue.isValid() && PTValue.getErrorCount() != 0) {
			ErrorProcessor.notifyError(
				21074,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		}

		PTValue = tables.getMaxStorage();

		if (PTValue.isValid() && PTValue.getErrorCount() != 0) {
			ErrorProcessor.notifyError(
				21075,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		}

		PTValue = tables.getAreaFraction();

		if (PTValue.isValid() && PTValue.getErrorCount() != 0) {
			ErrorProcessor.notifyError(
				21076,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		}

		PTValue = tables.getLapseRate();

		if (PTValue.isValid() && PTValue.getErrorCount() != 0) {
			ErrorProcessor.notifyError(
				21077,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		}

		PTValue = tables.getMinimumValue();

		if (PTValue.isValid() && PTValue.getErrorCount() != 0) {
			ErrorProcessor.notifyError(
				21078,
				data,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++out;
		}

		ParameterValue maxS = tables.getMaxStorage();
		ParameterValue initialS = tables.getInitialStorage();

		// When both storages are set and isCompatibleWith holds, a warning is reported without
		// raising the count.
		if (maxS.isValid()
			&& initialS.isValid()
			&& initialS.isCompatibleWith((NumericValue) maxS)) {
			ErrorProcessor.notifyError(
				21080,
				data,
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
		}

		return out;
	}

	/**
	 * Returns true as soon as start precedes the start time of any table or pattern this band
	 * resolves to; null ones are skipped, and the result is false when none precedes.
	 */
	public boolean isBeforeDataStart(HecTime start) {
		boolean out = false;
		// Each lookup below resolves the band's name first and the element's otherwise, so a table
		// set only on the element is also checked.
		PairedDataTable tempTable = getTemperatureTable();

		if (tempTable != null) {
			out = start.lessThan(tempTable.getStartTime());
			if (out)
				return out;
		}

		PairedDataTable ratingTable = getColdRateTable();

		if (ratingTable != null) {
			out = start.lessThan(ratingTable.getStartTime());
			if (out)
				return out;
		}

		PairedDataTable lapseTable = getMeltRateTable();

		if (lapseTable != null) {
			out = start.lessThan(lapseTable.getStartTime());
			if (out)
				return out;
		}

		PairedDataTable corrTable = getElevationAreaTable();

		if (corrTable != null) {
			out = start.lessThan(corrTable.getStartTime());
			if (out)
				return out;
		}

		PairedDataTable depthTable = getElevationStorageTable();

		if (depthTable != null) {
			out = start.lessThan(depthTable.getStartTime());
			if (out)
				return out;
		}

		AnnualPattern precipPattern = getGroundMeltPattern();

		if (precipPattern != null) {
			out = start.lessThan(precipPattern.getStartTime());
			if (out)
				return out;
		}

		AnnualPattern tempPattern = getInterceptionPattern();

		if (tempPattern != null) {
			out = start.lessThan(tempPattern.getStartTime());
			if (out)
				return out;
		}

		AnnualPattern evapPattern = getEvaporationPattern();

		if (evapPattern != null) {
			out = start.lessThan(evapPattern.getStartTime());
			if (out)
				return out;
		}

		AnnualPattern snowPattern = getPercentPattern();

		if (snowPattern != null) {
			out = start.lessThan(snowPattern.getStartTime());
			if (out)
				return out;
		}

		return out;
	}

	/**
	 * Output order: header, superclass summary, interception only when valid, the five parameters,
	 * the table summary, then the closing line.
	 */
	protected void printDetails(PrintWriter oFile) {
		oFile.println();
		oFile.println("     Elevation Band: " + getName());
		super.writeSummary(oFile);

		if (cumulativeInterception.isValid())
			oFile.println(
				"     Cumulative Interception: "
					+ cumulativeInterception.format(2));

		initialColdContentParam().writeValue(oFile);
		coldContentAtiParam().writeValue(oFile);
		liquidWaterContentParam().writeValue(oFile);
		meltRateAtiParam().writeValue(oFile);
		sweParam().writeValue(oFile);

		tables.writeSummary(oFile);

		oFile.println("     End Elevation Band:");
	}

	protected void loadList(List lines) {
		// One scratch value is reused for every text record and is read with unit system 2.
		ParameterValue value = new ParameterValue();
		value.setUnitSystem(2);

		for (Iterator iter = lines.iterator(); iter.hasNext();) {
			ParameterRecord pl = (ParameterRecord)iter.next();

			// Records already taken by an earlier reader are skipped, and each record this band
			// takes is marked, so later readers skip it.
			if (pl.processed)
				continue;

			// The key is first matched against the band parameter types; those values go through
			// the HecDouble setters and so propagate like user edits.
			switch (
				TemperatureIndexElevationBandParameterType
					.fromNoBlanksString(
					pl.key)) {

				case INITIAL_COLD_CONTENT :
					setInitialColdContent(
						ModelParameter.parseDouble(pl.value));
					pl.processed = true;
					break;

				case COLD_CONTENT_ATI :
					setColdContentAti(
						ModelParameter.parseDouble(pl.value));
					pl.processed = true;
					break;

				case LIQUID_WATER_CONTENT :
					setLiquidWaterContent(
						ModelParameter.parseDouble(pl.value));
					pl.processed = true;
					break;

				case MELT_RATE_ATI :
					setMeltRateAti(
						ModelParameter.parseDouble(pl.value));
					pl.processed = true;
					break;

				case SWE :
					setSwe(ModelParameter.parseDouble(pl.value));
					pl.processed = true;
					break;
			}

			if (pl.processed)
				continue;

			// Keys not matched as parameter types are compared case-insensitively to the names of
			// the band's other values.
			if (pl.key.compareToIgnoreCase("elevation") == 0) {
				value.setFromText(pl.value);
				setElevation(value.getValue());
				pl.processed = true;
			} else if (
				pl.key.compareToIgnoreCase("PercentOfSubbasin") == 0) {
				value.setFromText(pl.value);
				setPercentOfSubbasin(value.getValue());
				pl.processed = true;
			} else if (
				pl.key.compareToIgnoreCase("IndexPrecipitation") == 0) {
				value.setFromText(pl.value);
				setIndexPrecipitation(value.getValue());
				pl.processed = true;
			} else if (
				pl.key.compareToIgnoreCase("CumulativeInterception")
					== 0) {
				value.setFromText(pl.value);
				setCumulativeInterception(value.getValue());
				pl.processed = true;
			} else if (pl.key.compareToIgnoreCase("endelevationband") == 0) {
				pl.processed = true;
			}
		}
		// After this loop the tables receive the whole list, processed flags included.
		tables.readParameters(lines);
	}

	/**
	 * Uses the band's table value when valid, else the element's; the getters down to
	 * getAreaFraction follow this rule.
	 */
	public ParameterValue getInitialStorage() {
		if (tables.getInitialStorage().isValid())
			return tables.getInitialStorage();
		else
			return getNodeSelection().getInitialStorage();
	}

	public ParameterValue getMaxStorage() {
		if (tables.getMaxStorage().isValid())
			return tables.getMaxStorage();
		else
			return getNodeSelection().getMaxStorage();
	}

	public ParameterValue getStorageCoefficient() {
		if (tables.getStorageCoefficient().isValid())
			return tables.getStorageCoefficient();
		else
			return getNodeSelection().getStorageCoefficient();
	}

	public ParameterValue getMeltFactor() {
		if (tables.getMeltFactor().isValid())
			return tables.getMeltFactor();
		else
			return getNodeSelection().getMeltFactor();
	}

	public ParameterValue getOutflowCoefficient() {
		if (tables.getOutflowCoefficient().isValid())
			return tables.getOutflowCoefficient();
		else
			return getNodeSelection().getOutflowCoefficient();
	}

	public ParameterValue getRainThreshold() {
		if (tables.getRainThreshold().isValid())
			return tables.getRainThreshold();
		else
			return getNodeSelection().getRainThreshold();
	}

	public ParameterValue getSnowThreshold() {
		if (tables.getSnowThreshold().isValid())
			return tables.getSnowThreshold();
		else
			return getNodeSelection().getSnowThreshold();
	}

	public ParameterValue getInitialSnowDepth() {
		if (tables.getInitialSnowDepth().isValid())
			return tables.getInitialSnowDepth();
		else
			return getNodeSelection().getInitialSnowDepth();
	}

	public ParameterValue getLapseRate() {
		if (tables.getLapseRate().isValid())
			return tables.getLapseRate();
		else
			return getNodeSelection().getLapseRate();
	}

	public ParameterValue getAreaFraction() {
		if (tables.getAreaFraction().isValid())
			return tables.getAreaFraction();
		else
			return getNodeSelection().getAreaFraction();
	}

	/**
	 * A calc mode of 0 in the band's tables counts as unset and falls back to the element's mode.
	 */
	public int getCalcMode() {
		if (tables.getCalcMode() != 0)
			return tables.getCalcMode();
		else
			return getNodeSelection().getCalcMode();
	}

	public ParameterValue getMinimumValue() {
		if (tables.getMinimumValue().isValid())
			return tables.getMinimumValue();
		else
			return getNodeSelection().getMinimumValue();
	}

	/**
	 * Uses the band's table name when non-empty, else the element's; if both are null or empty, no
	 * lookup runs and null is returned. The other table and pattern getters follow this rule, each
	 * with its own data type.
	 */
	public PairedDataTable getTemperatureTable() {
		PairedDataTable table = null;
		String tableName = tables.getTemperatureTableName();

		if (tableName == null || tableName.length() == 0)
			tableName =
				getNodeSelection()
					.getTemperatureTableName();

		if (tableName != null && tableName.length() > 0)
			table =
				DataManager.findPairedDataTable(
					tableName,
					PairedDataType.ELEVATION_PERCENT_EVAPORATION);

		return table;
	}

	public AnnualPattern getGroundMeltPattern() {
		AnnualPattern pat = null;
		String name = tables.getPrecipitationPatternName();

		if (name == null || name.length() == 0)
			name =
				getNodeSelection()
					.getPrecipitationPatternName();

		if (name != null && name.length() > 0)
			pat =
				DataManager.findAnnualPattern(
					name,
					PairedDataType.GROUNDMELT_PATTERN);

		return pat;
	}

	public AnnualPattern getInterceptionPattern() {
		AnnualPattern pat = null;
		String name = tables.getTemperaturePatternName();

		if (name == null || name.length() == 0)
			name =
				getNodeSelection()
					.getTemperaturePatternName();

		if (name != null && name.length() > 0)
			pat =
				DataManager.findAnnualPattern(
					name,
					PairedDataType.INTERCEPTION_PATTERN);

		return pat;
	}

	public AnnualPattern getEvaporationPattern() {
		AnnualPattern pat = null;
		String name = tables.getEvaporationPatternName();

		if (name == null || name.length() == 0)
			name =
				getNodeSelection()
					.getEvaporationPatternName();

		if (name != null && name.length() > 0)
			pat =
				DataManager.findAnnualPattern(
					name,
					PairedDataType.EVAPORATION_PATTERN);

		return pat;
	}

	public AnnualPattern getPercentPattern() {
		AnnualPattern pat = null;
		String name = tables.getSnowPatternName();

		if (name == null || name.length() == 0)
			name =
				getNodeSelection().getSnowPatternName();

		if (name != null && name.length() > 0)
			pat =
				DataManager.findAnnualPattern(
					name,
					PairedDataType.PERCENT_PATTERN);

		return pat;
	}

	public PairedDataTable getColdRateTable() {
		PairedDataTable table = null;
		String tableName = tables.getRatingTableName();

		if (tableName == null || tableName.length() == 0)
			tableName =
				getNodeSelection().getRatingTableName();

		if (tableName != null && tableName.length() > 0)
			table =
				DataManager.findPairedDataTable(
					tableName,
					PairedDataType.ATI_COLD_RATE);

		return table;
	}

	public PairedDataTable getMeltRateTable() {
		PairedDataTable table = null;
		String tableName = tables.getLapseTableName();

		if (tableName == null || tableName.length() == 0)
			tableName = getNodeSelection().getLapseTableName();

		if (tableName != null && tableName.length() > 0)
			table =
				DataManager.findPairedDataTable(
					tableName,
					PairedDataType.ATI_MELT_RATE);

		return table;
	}

	public PairedDataTable getElevationAreaTable() {
		PairedDataTable table = null;
		String tableName = tables.getCorrectionTableName();

		if (tableName == null || tableName.length() == 0)
			tableName =
				getNodeSelection()
					.getCorrectionTableName();

		if (tableName != null && tableName.length() > 0)
			table =
				DataManager.findPairedDataTable(
					tableName,
					PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);

		return table;
	}

	public PairedDataTable getElevationStorageTable() {
		PairedDataTable table = null;
		String tableName = tables.getDepthTableName();

		if (tableName == null || tableName.length() == 0)
			tableName =
				getNodeSelection().getDepthTableName();

		if (tableName != null && tableName.length() > 0)
			table =
				DataManager.findPairedDataTable(
					tableName,
					PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);

		return table;
	}

	/**
	 * The superclass adjusts first, then the five band parameters take the new unit system.
	 */
	public void adjustPrecision(int unitSystem) {
		super.adjustPrecision(unitSystem);
		initialColdContentParam().setUnitSystem(unitSystem);
		coldContentAtiParam().setUnitSystem(unitSystem);
		liquidWaterContentParam().setUnitSystem(unitSystem);
		meltRateAtiParam().setUnitSystem(unitSystem);
		sweParam().setUnitSystem(unitSystem);
	}

	/**
	 * Appends the five band parameters, in template order, to the list the superclass returns.
	 */
	public List getWeights() {
		List out = super.getWeights();
		out.add(initialColdContentParam());
		out.add(coldContentAtiParam());
		out.add(liquidWaterContentParam());
		out.add(meltRateAtiParam());
		out.add(sweParam());
		return out;
	}

	public List getValues() {
		List out = super.getValues();
		out.add(initialColdContentParam());
		out.add(coldContentAtiParam());
		out.add(liquidWaterContentParam());
		out.add(meltRateAtiParam());
		out.add(sweParam());
		return out;
	}

	/**
	 * Each band parameter handled here adds one to the superclass count; a parameter of another
	 * type family is left to the superclass alone.
	 */
	public int setValue(ModelParameter param, HecDouble value) {
		int out = super.setValue(param, value);
		if (param.getParameterType() instanceof TemperatureIndexElevationBandParameterType) {
			TemperatureIndexElevationBandParameterType type = (TemperatureIndexElevationBandParameterType)param.getParameterType();
			switch (type) {
				case INITIAL_COLD_CONTENT :
					setInitialColdContent(value);
					++out;
					break;
				case COLD_CONTENT_ATI :
					setColdContentAti(value);
					++out;
					break;
				case LIQUID_WATER_CONTENT :
					setLiquidWaterContent(value);
					++out;
					break;
				case MELT_RATE_ATI :
					setMeltRateAti(value);
					++out;
					break;
				case SWE :
					setSwe(value);
					++out;
					break;
				default :
					// Reached only by a constant of this type family that is not one of the five
					// band parameters.
					throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		return out;
	}

	public ParameterValue getParameterValue(ModelParameter param) {
		// A parameter outside this type family gets back an empty ParameterValue.
		ParameterValue out = new ParameterValue();
		if (param.getParameterType() instanceof TemperatureIndexElevationBandParameterType) {
			TemperatureIndexElevationBandParameterType type = (TemperatureIndexElevationBandParameterType)param.getParameterType();
			switch (type) {
				case INITIAL_COLD_CONTENT :
					out = getInitialColdContent();
					break;
				case COLD_CONTENT_ATI :
					out = getColdContentAti();
					break;
				case LIQUID_WATER_CONTENT :
					out = getLiquidWaterContent();
					break;
				case MELT_RATE_ATI :
					out = getMeltRateAti();
					break;
				case SWE :
					out = getSwe();
					break;
				default :
					throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		return out;
	}

	/** The subbasin's temperature index snow element, which holds the bands. */
	protected TemperatureIndexSnow getNodeSelection() {
		// The cast needs the element set in the superclass to be a TemperatureIndexSnow; both
		// constructors pass one to super.
		return (TemperatureIndexSnow) getElement();
	}

	/*
	 * The band computes with the temperature index parameters of its subbasin's element; its
	 * own initial states start the pack.
	 */

	public ParameterValue getInitialSwe() {
		return getNodeSelection().getInitialSwe();
	}

	public ParameterValue getInitialWater() {
		return getNodeSelection().getInitialWater();
	}

	public ParameterValue getInitialDepth() {
		return getNodeSelection().getInitialDepth();
	}

	public ParameterValue getInitialTemperature() {
		return getNodeSelection().getInitialTemperature();
	}

	public ParameterValue getInitialLiquid() {
		return getNodeSelection().getInitialLiquid();
	}

	public ParameterValue getInitialAirTemperature() {
		return getNodeSelection().getInitialAirTemperature();
	}

	public ParameterValue getInitialMeltRate() {
		return getNodeSelection().getInitialMeltRate();
	}

	public ParameterValue getInitialCumulative() {
		return getNodeSelection().getInitialCumulative();
	}

	public ParameterValue getInitialLwass() {
		return getNodeSelection().getInitialLwass();
	}

	public ParameterValue getInitialInterception() {
		return getNodeSelection().getInitialInterception();
	}

	public ParameterValue getInitialAlbedo() {
		return getNodeSelection().getInitialAlbedo();
	}

	public ParameterValue getPatternName() {
		return getNodeSelection().getPatternName();
	}

	public int getInitialStep() {
		return getNodeSelection().getInitialStep();
	}

	public int getDataMode() {
		return getNodeSelection().getDataMode();
	}

	/**
	 * Reads through the getter, so this is the value from the parameter's format with no unit
	 * conversion; the other getDefault methods below work the same way.
	 */
	public double getDefaultMeltRate() {
		return getMeltRateAti().getHecValue().value();
	}

	public double getDefaultColdContentAti() {
		return getColdContentAti().getHecValue().value();
	}

	public double getDefaultColdContent() {
		return getInitialColdContent().getHecValue().value();
	}

	public double getDefaultInterception() {
		return getCumulativeInterception().getHecValue().value();
	}

	public double getDefaultSwe() {
		return getSwe().getHecValue().value();
	}

	/** The temperature gage is the element's; a band names no gages of its own. */
	protected void renameGages(String oldName, String newName, String path) {
	}
}
