/*
 * Narrows a run time window to the stretch around a peak in a time series, bounded by where the
 * values cross a pre-peak and a post-peak threshold. apply first asks the peak calculation for the
 * peak time and then takes the maximum of that calculation's series within the window. It then
 * builds two crossing finders, one searching from the window start to the peak and one from the
 * peak to the window end. Each finder is handed the peak calculation's time series container, and
 * its threshold carries the series' parameter id and the display unit system. When the percent
 * flag is set, each threshold is read as a percentage of that maximum. The result is null unless
 * both crossings are found.
 */
package hec2.plugin.timewindow.modifier;

import com.ixnebex.util.XMLUtilities;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;
import hec.lang.annotation.Scriptable;
import hec.model.RunTimeWindow;

import hec2.plugin.timewindow.calc.AbstractLocationCalc;
import hec2.plugin.timewindow.calc.DataLocationCalculation;
import hec2.plugin.timewindow.calc.PeakFinder;
import hec2.plugin.timewindow.calc.ThresholdCrossingFinder;
import hec2.plugin.timewindow.calc.TimeSeriesCalculation;
import hec2.wat.model.DataLocation;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

import rma.services.ServiceLookup;

@Scriptable
public class ThresholdModifier implements TimeWindowModifier {

	/**
	 * Pre-peak threshold: a percentage of the window maximum when _thresholdIsPercent is set,
	 * otherwise an absolute value tagged with the display unit system.
	 */
	private double _prePeakThreshold;
	private double _postPeakThreshold;
	protected DataLocation _location;
	/**
	 * Chooses the boolean flag pair passed to each ThresholdCrossingFinder; it is true by default
	 * and also when loadData finds no attribute.
	 */
	private boolean _searchFromPeak = true;
	private boolean _thresholdIsPercent = false;
	/**
	 * Supplies the peak time and the time series that findMax and both crossing finders read.
	 */
	protected TimeSeriesCalculation<HecTime, RunTimeWindow> _peakFinder;

	/**
	 * The calculation is stored first through the one-argument constructor, and the remaining
	 * settings follow.
	 */
	public ThresholdModifier(TimeSeriesCalculation<HecTime, RunTimeWindow> calc, double prePeakThreshold, double postPeakThreshold,
			DataLocation location, boolean searchFromPeak, boolean threshIsPercent) {
		this(calc);
		_prePeakThreshold = prePeakThreshold;
		_postPeakThreshold = postPeakThreshold;
		_location = location;
		_searchFromPeak = searchFromPeak;
		_thresholdIsPercent = threshIsPercent;
	}

	/**
	 * Defaults to a PeakFinder, whose location is left for apply or setLocation to fill in.
	 */
	public ThresholdModifier() {
		this(new PeakFinder());
	}

	public ThresholdModifier(TimeSeriesCalculation<HecTime, RunTimeWindow> calc) {
		_peakFinder = calc;

	}

	@Override
	public RunTimeWindow apply(RunTimeWindow rtw) {

		// The location is filled in only when the calculation has neither a location nor a series,
		// so a location or series set on it directly is kept.
		if (_peakFinder instanceof DataLocationCalculation) {
			DataLocationCalculation locCalc = (DataLocationCalculation) _peakFinder;

			if (locCalc.getLocation() == null && locCalc.getTimeSeriesContainer() == null) {
				locCalc.setLocation(_location);
			}
		}

		// findMax below reads the container that the calculation holds once calculate has run.
		HecTime timeOfPeak = _peakFinder.calculate(rtw);
		RunTimeWindow newRunTimeWindow = null;
		try {
			Double max = findMax(_peakFinder.getTimeSeriesContainer(), rtw);

			newRunTimeWindow = getNewRunTimeWindow(rtw, timeOfPeak, max);
		} catch (HecMathException e) {
			// A math failure is logged, and apply then returns null, which is the same result as
			// when no crossing is found.
			Logger.getLogger(ThresholdModifier.class.getName()).log(Level.WARNING, "Caught HecMathException", e);
		}

		return newRunTimeWindow;

	}

	/**
	 * Takes the maximum only over the part of the series inside rtw; in percent mode this maximum
	 * is the base for both thresholds.
	 */
	private double findMax(TimeSeriesContainer tsc, RunTimeWindow rtw) throws HecMathException {
		TimeSeriesMath math = AbstractLocationCalc.trimTimeSeries(new TimeSeriesMath(tsc), rtw);
		return math.max();
	}

	protected RunTimeWindow getNewRunTimeWindow(RunTimeWindow rtw, HecTime timeOfPeak, Double max) {

		HecTime startTime = getStartTime(rtw, timeOfPeak, max);
		HecTime endTime = getEndTime(rtw, timeOfPeak, max);

		RunTimeWindow retval;

		// A window is returned only when both crossings exist; one or both missing gives null.
		if (startTime == null && endTime == null) {
			// give no changes back.
			retval = null;
		} else if (startTime == null || endTime == null) {
			// no crossing found.
			retval = null;
		} else {
			// at this point both startTime and endTime are valid
			retval = new RunTimeWindow();
			// The new window runs from the pre-peak crossing to the post-peak crossing.
			retval.setStartTime(startTime);
			retval.setEndTime(endTime);

		}

		return retval;

	}

	/**
	 * Searches the sub-window from the peak to the original end. A null finder, caused by a
	 * parameter error, makes the end time null.
	 */
	protected HecTime getEndTime(RunTimeWindow rtw, HecTime timeOfPeak, Double max) {

		ThresholdCrossingFinder endFinder;

		if (_thresholdIsPercent == true) {
			endFinder = getEndFinder(max);
		} else {
			endFinder = getEndFinder();
		}

		if (endFinder == null) {
			return null;
		}

		RunTimeWindow endWindow = new RunTimeWindow();
		endWindow.setStartTime(timeOfPeak);
		endWindow.setEndTime(rtw.getEndTime());
		HecTime endTime = endFinder.calculate(endWindow);

		return endTime;
	}

	/**
	 * Builds the post-peak finder with an absolute threshold; the percent variant further down
	 * rescales it.
	 */
	protected ThresholdCrossingFinder getEndFinder() {

		ThresholdCrossingFinder endFinder = null;

		try {
			// use the parameter type string instead of the
			// versioned parameter (Param) value
			String parameter = getParameter();

			// If building the Parameter or ParamDouble throws DataSetIllegalArgumentException, the
			// catch below logs it and null is returned.
			Parameter locparam = new Parameter(parameter);

			int displayUnitsSystem = ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();

			ParamDouble pdThresh = new ParamDouble(_postPeakThreshold, locparam.getParameterId(), displayUnitsSystem);
			// The third flag is the opposite of the start finder's in each mode, while the fourth
			// flag equals !_searchFromPeak for both finders.
			if (_searchFromPeak) {
				endFinder = new ThresholdCrossingFinder(_location, pdThresh, true, false);
			} else {
				endFinder = new ThresholdCrossingFinder(_location, pdThresh, false, true);
			}

			// Gives the finder the same series the peak was found in, so both searches read the
			// same data.
			if (_peakFinder != null) {
				endFinder.setTimeSeriesContainer(_peakFinder.getTimeSeriesContainer());
			}

		} catch (DataSetIllegalArgumentException e) {
			Logger.getLogger(ThresholdModifier.class.getName()).log(Level.WARNING,
					"Caught DataSetIllegalArgumentException", e);
		}
		return endFinder;
	}

	/**
	 * @return the (Constant) parameter type string (not the version param value).
	 */
	protected String getParameter() {

		// get a string representation of the parameter instead of the versioned
		// parameter Param.
		// What we need is the parameter TYPE string, not the version/param value.
		TimeSeriesContainer tsc = _peakFinder.getTimeSeriesContainer();
		// Stays empty when there is neither a series nor a location.
		String parameter = "";
		// The series' parameter takes precedence over the location's.
		if (tsc != null) {
			parameter = tsc.parameter;
		} else if (_location != null) {
			// NOTE: The caller should handle the condition where the parameter string is
			// empty, which implies the parameter was not found
			parameter = _location.getParameter();
		}
		return parameter;
	}

	/**
	 * The start-side mirror of getEndTime: the search runs from the window start up to the peak
	 * time.
	 */
	protected HecTime getStartTime(RunTimeWindow rtw, HecTime timeOfPeak, double max) {
		ThresholdCrossingFinder startFinder;
		if (_thresholdIsPercent == true) {
			startFinder = getStartFinder(max);
		} else {
			startFinder = getStartFinder();
		}

		if (startFinder == null) {
			return null;
		}

		RunTimeWindow startWindow = new RunTimeWindow();
		startWindow.setStartTime(rtw.getStartTime());
		startWindow.setEndTime(timeOfPeak);
		HecTime startTime = startFinder.calculate(startWindow);
		return startTime;
	}

	/**
	 * Builds the absolute finder first, then replaces its threshold with that percentage of max,
	 * keeping the parameter id and the unit system.
	 */
	private ThresholdCrossingFinder getStartFinder(double max) {
		ThresholdCrossingFinder startFinder = getStartFinder();
		if (startFinder == null) {
			return null;
		}
		startFinder.setThreshold(getPercentOfMax(max, startFinder.getThreshold()));
		return startFinder;
	}

	private ThresholdCrossingFinder getEndFinder(double max) {
		ThresholdCrossingFinder endFinder = getEndFinder();
		if (endFinder == null) {
			return null;
		}
		endFinder.setThreshold(getPercentOfMax(max, endFinder.getThreshold()));
		return endFinder;
	}

	protected ThresholdCrossingFinder getStartFinder() {

		ThresholdCrossingFinder startFinder = null;

		try {

			// use the parameter type string instead of the
			// versioned parameter (Param) value
			String parameter = getParameter();

			Parameter locparam = new Parameter(parameter);

			int displayUnitsSystem = ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();

			ParamDouble pdThresh = new ParamDouble(_prePeakThreshold, locparam.getParameterId(), displayUnitsSystem);
			if (_searchFromPeak) {
				startFinder = new ThresholdCrossingFinder(_location, pdThresh, false, false);
			} else {
				startFinder = new ThresholdCrossingFinder(_location, pdThresh, true, true);
			}

			if (_peakFinder != null) {
				startFinder.setTimeSeriesContainer(_peakFinder.getTimeSeriesContainer());
			}

		} catch (DataSetIllegalArgumentException e) {
			Logger.getLogger(ThresholdModifier.class.getName()).log(Level.WARNING,
					"Caught DataSetIllegalArgumentException", e);
		}
		return startFinder;
	}

	private static ParamDouble getPercentOfMax(double max, ParamDouble threshold) {
		// For example, a threshold of 25 with a maximum of 800 gives 0.01 * 25 * 800 = 200.
		double postT = .01d * threshold.getValue() * max;
		return new ParamDouble(postT, threshold.getParameterId(), threshold.getUnitSystem());
	}

	@Override
	public void saveData(Element modifierElem) {
		// Only the four settings are written; neither the location nor the peak calculation is
		// saved.
		XMLUtilities.setAttributeValueAsDouble(modifierElem, "prePeak", _prePeakThreshold);
		XMLUtilities.setAttributeValueAsDouble(modifierElem, "postPeak", _postPeakThreshold);
		modifierElem.setAttribute("fromPeak", Boolean.toString(_searchFromPeak));
		modifierElem.setAttribute("isPercent", Boolean.toString(_thresholdIsPercent));

	}

	@Override
	public void loadData(Element modifierElem) {
		if (modifierElem != null) {
			// Missing attributes default to 0.0, 0.0, true and false. A null element leaves every
			// field unchanged.
			_prePeakThreshold = XMLUtilities.getAttributeValueAsDouble(modifierElem, "prePeak", 0.0);
			_postPeakThreshold = XMLUtilities.getAttributeValueAsDouble(modifierElem, "postPeak", 0.0);
			_searchFromPeak = XMLUtilities.getAttributeValueAsBoolean(modifierElem, "fromPeak", true);
			_thresholdIsPercent = XMLUtilities.getAttributeValueAsBoolean(modifierElem, "isPercent", false);
		}
	}

	/**
	 * @return the prePeakThreshold
	 */
	public double getPrePeakThreshold() {
		return _prePeakThreshold;
	}

	/**
	 * @param prePeakThreshold the prePeakThreshold to set
	 */
	public void setPrePeakThreshold(double prePeakThreshold) {
		_prePeakThreshold = prePeakThreshold;
	}

	/**
	 * @return the postPeakThreshold
	 */
	public double getPostPeakThreshold() {
		return _postPeakThreshold;
	}

	/**
	 * @param postPeakThreshold the postPeakThreshold to set
	 */
	public void setPostPeakThreshold(double postPeakThreshold) {
		_postPeakThreshold = postPeakThreshold;
	}

	/**
	 * @return the location
	 */
	public DataLocation getLocation() {
		return _location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(DataLocation location) {
		_location = location;
		// Unlike apply, this overwrites the peak calculation's location even when it already has
		// one.
		if (_peakFinder instanceof DataLocationCalculation) {

			((DataLocationCalculation) _peakFinder).setLocation(_location);
		}

	}

	/**
	 * @return the searchFromPeak
	 */
	public boolean isSearchFromPeak() {
		return _searchFromPeak;
	}

	/**
	 * @param searchFromPeak the searchFromPeak to set
	 */
	public void setSearchFromPeak(boolean searchFromPeak) {
		_searchFromPeak = searchFromPeak;
	}

	@Override
	public Object clone() {
		ThresholdModifier clone = null;
		try {
			// On CloneNotSupportedException the failure is logged and null is returned. The peak
			// calculation is cloned so the two modifiers don't share it, while the location is
			// shared.
			clone = (ThresholdModifier) super.clone();
			if (_peakFinder != null) {
				clone._peakFinder = (TimeSeriesCalculation<HecTime, RunTimeWindow>) _peakFinder.clone();
			}

			clone._location = _location;
			clone._searchFromPeak = _searchFromPeak;
			clone._prePeakThreshold = _prePeakThreshold;
			clone._postPeakThreshold = _postPeakThreshold;

		} catch (CloneNotSupportedException e) {
			Logger.getLogger(ThresholdModifier.class.getName()).log(Level.WARNING,
					"Caught CloneNotSupportedException", e);
			clone = null;
		}

		return clone;
	}

	/**
	 * Read by getStartTime and getEndTime on each apply to choose between the absolute and the
	 * percent-of-maximum threshold.
	 */
	public void setThresholdIsPercent(boolean selected) {
		_thresholdIsPercent = selected;

	}

	public boolean getThresholdIsPercent() {

		return _thresholdIsPercent;

	}

}
