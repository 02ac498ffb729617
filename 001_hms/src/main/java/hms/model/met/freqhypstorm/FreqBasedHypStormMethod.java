/*
 * Holds the parameters of a frequency-based hypothetical storm (exceedence percent, storm area,
 * total duration, time interval, peak position and a depth-duration list) and turns them into a
 * precipitation series for each subbasin. The set methods change a value only when it differs,
 * then mark the method modified and pass a snapshot to every observer that is a
 * ComputationListener. setTotalDuration also resizes the depth list and, on request, each
 * HyetographPrecip component. validate checks the depths and parameters and sets each component's
 * interval before a run. computeFrequencyPrecip then trims, converts and adjusts the depths, calls
 * FreqBasedHypStorm.a once for the model or once per subbasin, and loads the series into each
 * active subbasin element.
 */
package hms.model.met.freqhypstorm;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.intContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataManager;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import ralmeZo.FreqBasedHypStorm;

public class FreqBasedHypStormMethod extends MetMethod {
    /**
     * Exceedence frequency as a percent; the compute turns it into a return period of 100 divided
     * by this value when convertToAnnual is set, so 2 gives 50 and 1 gives 100.
     */
    protected ParameterValue exceedence;
    protected ParameterValue stormSize;
    protected ParameterValue totalDuration;
    /**
     * When set, the compute divides the depths by a factor picked from the exceedence before the
     * storm is built.
     */
    protected boolean convertFromAnnual;
    /**
     * When set, the return period passed to the storm routine is 100 / exceedence; when clear, 0
     * is passed.
     */
    protected boolean convertToAnnual;
    /**
     * When set, every subbasin shares the method's depths; when clear, each subbasin's own
     * corrected depths are used and validate gives components the total duration as their
     * interval.
     */
    protected boolean uniformDepthDuration;
    /**
     * Percent of the total duration before peak rainfall, passed to the storm routine as an int;
     * the constructor sets it to 50.
     */
    protected ParameterValue peakPercent;
    /**
     * Compared with the model time step at compute time; a mismatch either way only raises a
     * warning.
     */
    protected ParameterValue timeInterval;
    /**
     * One depth per standard duration, in the order 5, 15, 60, 120, 180, 360, 720, 1440, 2880,
     * 5760, 10080 and 14400 minutes; the compute uses only the entries up to the total duration.
     */
    protected HecDoubleArray depths;
    /** True while a run computes one storm for the whole model rather than one per element group. */
    protected boolean singleEventMode;

    /**
     * Starts with convert-to-annual and the uniform curve on, convert-from-annual off, the peak at
     * 50 percent and an empty depth list; the other parameters only get their kind and the current
     * unit system here.
     */
    public FreqBasedHypStormMethod(MeteorologyManager manager) {
        super(manager);
        this.exceedence = new ParameterValue(Defaults.PERCENT, this.getUnitSystem());
        this.stormSize = new ParameterValue(Defaults.AREA, this.getUnitSystem());
        this.convertFromAnnual = false;
        this.convertToAnnual = true;
        this.uniformDepthDuration = true;
        this.totalDuration = new ParameterValue(Defaults.DURATION, this.getUnitSystem());
        this.peakPercent = new ParameterValue(Defaults.PERCENT, this.getUnitSystem());
        this.peakPercent.setValue("50");
        this.timeInterval = new ParameterValue(Defaults.DURATION, this.getUnitSystem());
        this.depths = new HecDoubleArray();
    }

    /**
     * Builds new ParameterValue and HecDoubleArray objects from the source's fields, so this
     * method holds its own field objects rather than the source's. singleEventMode is not taken
     * from source and starts false.
     */
    public FreqBasedHypStormMethod(FreqBasedHypStormMethod source, MeteorologyManager manager) {
        super(source, manager);
        this.exceedence = new ParameterValue(source.exceedence);
        this.stormSize = new ParameterValue(source.stormSize);
        this.convertFromAnnual = source.convertFromAnnual;
        this.convertToAnnual = source.convertToAnnual;
        this.uniformDepthDuration = source.uniformDepthDuration;
        this.totalDuration = new ParameterValue(source.totalDuration);
        this.timeInterval = new ParameterValue(source.timeInterval);
        this.peakPercent = new ParameterValue(source.peakPercent);
        this.depths = new HecDoubleArray(source.depths);
    }

    /**
     * Returns 0 without notifying when the value equals the current one; otherwise stores it,
     * notifies listeners and returns setValue's status, notifying even when that status is
     * nonzero.
     */
    public synchronized int setExceedence(HecDouble value) {
        if (this.exceedence.getValue().equals(value)) return 0;

        int status = this.exceedence.setValue(value);
        this.notifyExceedence();
        return status;
    }

    /**
     * Stores the size without telling listeners; unless quiet is set, it calls setEnabled(true,
     * false) instead.
     */
    public synchronized void setStormSize(ParameterValue value, boolean quiet) {
        this.stormSize.setValue(value);
        if(!quiet) this.setEnabled(true, false);
    }

    /**
     * Returns 0 for an equal value with no notification; otherwise it stores the value, notifies
     * and returns setValue's status.
     */
    public synchronized int setStormSize(HecDouble value) {
        if (this.stormSize.getValue().equals(value)) return 0;

        int status = this.stormSize.setValue(value);
        this.notifyStormSize();
        return status;
    }

    /**
     * Equality is judged on the text form, ignoring case, rather than on the number.
     */
    public synchronized int setStormSize(String value) {
        if (this.stormSize.toString().compareToIgnoreCase(value) == 0) return 0;

        int status = this.stormSize.setValue(value);
        this.notifyStormSize();
        return status;
    }

    public synchronized void setConvertFromAnnual(boolean value) {
        if (this.convertFromAnnual == value) return;

        this.convertFromAnnual = value;
        this.notifyConvertFromAnnual();
    }

    public synchronized void setConvertToAnnual(boolean value) {
        if (this.convertToAnnual == value) return;

        this.convertToAnnual = value;
        this.notifyConvertToAnnual();
    }

    public synchronized void setUniformDepthDuration(boolean value) {
        if (this.uniformDepthDuration == value) return;

        this.uniformDepthDuration = value;
        this.notifyUniformDepthDuration();
    }

    /**
     * The value is stored first so that resizeDepths and the listeners see the new duration, and
     * then each component is resized with its int value. Components that aren't HyetographPrecip
     * are skipped through the caught ClassCastException. Returns 0 when the new duration is
     * positive and -1 otherwise, even though the value is stored in both cases.
     */
    public synchronized int setTotalDuration(HecDouble value, boolean updateComputations) {
        if (this.totalDuration.getValue().equals(value)) return 0;

        this.totalDuration.setValue(value);
        this.resizeDepths();
        this.notifyTotalDuration();
        if(updateComputations) {
            List computations = this.getComponents();
            if(computations != null) {
                Iterator iterator = computations.iterator();

                while(iterator.hasNext()) {
                    try {
                        HyetographPrecip precipElement = (HyetographPrecip)iterator.next();
                        precipElement.resizeForInterval(this.totalDuration.getIntValue());
                    } catch (ClassCastException e) {
                    }
                }
            }
        }

        return this.totalDuration.getIntValue() > 0?0:-1;
    }

    /**
     * Takes the same steps as the HecDouble form, with the unchanged test done on the text form
     * ignoring case.
     */
    public synchronized int setTotalDuration(String value, boolean updateComputations) {
        if (this.totalDuration.toString().compareToIgnoreCase(value) == 0) return 0;

        this.totalDuration.setValue(value);
        this.resizeDepths();
        this.notifyTotalDuration();
        if(updateComputations) {
            List computations = this.getComponents();
            if(computations != null) {
                Iterator iterator = computations.iterator();

                while(iterator.hasNext()) {
                    try {
                        HyetographPrecip precipElement = (HyetographPrecip)iterator.next();
                        precipElement.resizeForInterval(this.totalDuration.getIntValue());
                    } catch (ClassCastException e) {
                    }
                }
            }
        }

        return this.totalDuration.getIntValue() > 0?0:-1;
    }

    // One depth per standard duration up to the total duration (in minutes)
    public void resizeDepths() {
        // Example: 1440 gives 8 slots, for 5 through 1440 minutes. Any duration outside the twelve
        // listed leaves the depth list at its current size.
        switch(this.totalDuration.getIntValue()) {
            case 5:
                this.depths.resize(1);
                break;
            case 15:
                this.depths.resize(2);
                break;
            case 60:
                this.depths.resize(3);
                break;
            case 120:
                this.depths.resize(4);
                break;
            case 180:
                this.depths.resize(5);
                break;
            case 360:
                this.depths.resize(6);
                break;
            case 720:
                this.depths.resize(7);
                break;
            case 1440:
                this.depths.resize(8);
                break;
            case 2880:
                this.depths.resize(9);
                break;
            case 5760:
                this.depths.resize(10);
                break;
            case 10080:
                this.depths.resize(11);
                break;
            case 14400:
                this.depths.resize(12);
        }

    }

    /**
     * Negative values are refused with -1 and nothing is stored. The equality test runs first, so
     * a value equal to the current one returns 0 whatever its sign.
     */
    public synchronized int setTimeInterval(HecDouble value) {
        if (this.timeInterval.getValue().equals(value)) return 0;


        if (value.value() < 0) return -1;

        int status = this.timeInterval.setValue(value);
        this.notifyTimeInterval();
        return status;
    }

    /**
     * Has no sign test of its own; the unchanged test is on the text form ignoring case.
     */
    public synchronized int setTimeInterval(String value) {
        if (this.timeInterval.toString().compareToIgnoreCase(value) == 0) return 0;

        int status = this.timeInterval.setValue(value);
        this.notifyTimeInterval();
        return status;
    }

    /**
     * Rejects a negative percent with -1 before storing; no upper bound is checked in this method.
     */
    public synchronized int setPeakPercent(HecDouble value) {
        if (this.peakPercent.getValue().equals(value)) return 0;


        if (value.value() < 0) return -1;

        int status = this.peakPercent.setValue(value);
        this.notifyPeakPercent();
        return status;
    }

    public synchronized int setPeakPercent(String value) {
        if (this.peakPercent.toString().compareToIgnoreCase(value) == 0) return 0;

        int status = this.peakPercent.setValue(value);
        this.notifyPeakPercent();
        return status;
    }

    /**
     * expectedCount stays 0 when the duration isn't one of the twelve or when the stored list size
     * doesn't match it, and in both cases the new depths count as changed. Example: duration 60
     * with 3 stored and 3 new depths, one of whose texts differs, stores and notifies. Returns 0
     * in every case.
     */
    public synchronized int setDepths(HecDoubleArray newDepths) {
        boolean unchanged = true;
        byte expectedCount = 0;
        switch(this.totalDuration.getIntValue()) {
            case 5:
                if(this.depths.numberElements() != 1) break;
                expectedCount = 1;
                break;
            case 15:
                if(this.depths.numberElements() != 2) break;
                expectedCount = 2;
                break;
            case 60:
                if(this.depths.numberElements() != 3) break;
                expectedCount = 3;
                break;
            case 120:
                if(this.depths.numberElements() != 4) break;
                expectedCount = 4;
                break;
            case 180:
                if(this.depths.numberElements() != 5) break;
                expectedCount = 5;
                break;
            case 360:
                if(this.depths.numberElements() != 6) break;
                expectedCount = 6;
                break;
            case 720:
                if(this.depths.numberElements() != 7) break;
                expectedCount = 7;
                break;
            case 1440:
                if(this.depths.numberElements() != 8) break;
                expectedCount = 8;
                break;
            case 2880:
                if(this.depths.numberElements() != 9) break;
                expectedCount = 9;
                break;
            case 5760:
                if(this.depths.numberElements() != 10) break;
                expectedCount = 10;
                break;
            case 10080:
                if(this.depths.numberElements() != 11) break;
                expectedCount = 11;
                break;
            case 14400:
                if(this.depths.numberElements() != 12) break;
                expectedCount = 12;
        }

        // Values are only compared when the current depth count fits the duration and the new
        // depths are as many
        if(expectedCount == 0 || newDepths.numberElements() != expectedCount) unchanged = false;
        else {
            int index;
            for(index = 0; index < newDepths.numberElements(); ++index) {
                // Depths are compared as text ignoring case, so two numbers that print alike count
                // as equal.
                if(newDepths.value(index).toString().compareToIgnoreCase(this.depths.value(index).toString()) != 0) {
                    unchanged = false;
                    break;
                }
            }
        }

        if(unchanged) return 0;
        else {
            // A new array is built from newDepths, so the caller's array object is not kept as the
            // field.
            this.depths = new HecDoubleArray(newDepths);
            this.notifyDepths();
            return 0;
        }
    }

    /**
     * Converts every parameter and then each depth to unitSystem before the superclass runs its
     * part. The depth converter is built with getUnitSystem() read before super.applyIndex. It
     * takes each element as a depth in that system and writes back its value in unitSystem.
     */
    @Override
    public synchronized void applyIndex(int unitSystem) {
        this.exceedence.convertUnits(unitSystem);
        this.stormSize.convertUnits(unitSystem);
        this.totalDuration.convertUnits(unitSystem);
        this.peakPercent.convertUnits(unitSystem);
        this.timeInterval.convertUnits(unitSystem);
        int count = this.depths.numberElements();
        if (count > 0) {
            ParameterValue depthValue = new ParameterValue(Defaults.DEPTH, this.getUnitSystem());
            for (int index = 0; index < count; ++index) {
                // Each element is loaded into the converter and then overwritten in place, so the
                // list keeps its size and order.
                depthValue.setValue(this.depths.element(index));
                this.depths.element(index).set(depthValue.getValue(unitSystem));
            }
        }
        super.applyIndex(unitSystem);
    }

    /**
     * Getters return a new ParameterValue built from the field rather than the field object
     * itself.
     */
    public synchronized ParameterValue getExceedence() {
        return new ParameterValue(this.exceedence);
    }

    public synchronized ParameterValue getStormSize() {
        return new ParameterValue(this.stormSize);
    }

    public synchronized boolean isUniformDepthDuration() {
        return this.uniformDepthDuration;
    }

    public synchronized boolean isConvertFromAnnual() {
        return this.convertFromAnnual;
    }

    public synchronized boolean isConvertToAnnual() {
        return this.convertToAnnual;
    }

    public synchronized ParameterValue getTotalDuration() {
        return new ParameterValue(this.totalDuration);
    }

    public synchronized ParameterValue getTimeInterval() {
        return new ParameterValue(this.timeInterval);
    }

    public synchronized ParameterValue getPeakPercent() {
        return new ParameterValue(this.peakPercent);
    }

    /** Depths entered as annual series, which the compute converts to partial duration. */
    public synchronized boolean isAnnualSeries() {
        // Reads the same field as isConvertFromAnnual.
        return this.convertFromAnnual;
    }

    /** With a uniform depth-duration curve the subbasins take the method's depths and none are entered per subbasin. */
    public synchronized boolean isDepthEntryDisabled() {
        // Reads the same field as isUniformDepthDuration.
        return this.uniformDepthDuration;
    }

    /**
     * Sets single event mode for the element group named and returns the mode it replaces, so
     * the caller can put it back.
     */
    public synchronized boolean swapSingleEventMode(boolean value, String groupName) {
        boolean previous = this.singleEventMode;
        this.singleEventMode = value;
        return previous;
    }

    /** With quiet set, the change is not marked. */
    public synchronized void setSingleEventMode(boolean value, boolean quiet) {
        this.singleEventMode = value;
        // Unlike the parameter setters, this marks the change through setEnabled(true, false) and
        // tells no listeners.
        if (!quiet) this.setEnabled(true, false);
    }

    /**
     * Returns a new HecDoubleArray built from the list, as the other getters do for parameters.
     */
    public synchronized HecDoubleArray getDepths() {
        return new HecDoubleArray(this.depths);
    }

    @Override
    public PrecipMethod getType() {
        return PrecipMethod.FREQUENCY;
    }

    /**
     * Builds a hyetograph element for the subbasin in the method's unit system; the 20227 branch
     * reports the subbasin name and returns null.
     */
    @Override
    public synchronized PrecipElement createComputation(MetSubbasin subbasin) {
        HyetographPrecip precipElement = new HyetographPrecip(this.getUnitSystem(), subbasin);
        if(precipElement == null) {
            Object[] args = new Object[]{subbasin.getSubbasinName()};
            ErrorProcessor.notifyError(20227, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        } else {
            return precipElement;
        }
    }

    @Override
    public synchronized PrecipElement createComputation(PrecipElement source, MetSubbasin subbasin) {
        // The cast needs source to be a HyetographPrecip; any other PrecipElement throws
        // ClassCastException here.
        HyetographPrecip precipElement = new HyetographPrecip((HyetographPrecip)source, subbasin);
        if(precipElement == null) {
            Object[] args = new Object[]{subbasin.getSubbasinName()};
            ErrorProcessor.notifyError(20227, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        } else {
            return precipElement;
        }
    }

    /**
     * Each problem adds one to the count and posts an error to the display list. A missing storm
     * size only posts a note, because the compute can fall back to each subbasin's own storm size.
     * The count from super.validate is added last.
     */
    @Override
    public int validate(List subbasins) {
        int errorCount = 0;
        int checkCount = 0;
        if(this.depths.numberElements() == 0) {
            ErrorProcessor.notifyError(20028, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else if(this.depths.numberElements() > 1) {
            // checkCount stays 0 for 5 and 15 minutes and for unlisted durations, which skips the
            // ordering check.
            if(this.totalDuration.getIntValue() == 60) {
                checkCount = 3;
            } else if(this.totalDuration.getIntValue() == 120) {
                checkCount = 4;
            } else if(this.totalDuration.getIntValue() == 180) {
                checkCount = 5;
            } else if(this.totalDuration.getIntValue() == 360) {
                checkCount = 6;
            } else if(this.totalDuration.getIntValue() == 720) {
                checkCount = 7;
            } else if(this.totalDuration.getIntValue() == 1440) {
                checkCount = 8;
            } else if(this.totalDuration.getIntValue() == 2880) {
                checkCount = 9;
            } else if(this.totalDuration.getIntValue() == 5760) {
                checkCount = 10;
            } else if(this.totalDuration.getIntValue() == 10080) {
                checkCount = 11;
            } else if(this.totalDuration.getIntValue() == 14400) {
                checkCount = 12;
            }

            // Depths must not decrease with duration
            for(int index = 1; index < checkCount; ++index) {
                // Example at 60 minutes with depths 1.0, 0.8, 1.2: index 1 finds 1.0 greater than
                // 0.8 and reports 20025 with 0.8; index 2 passes.
                if(this.depths.element(index - 1).greaterThan(this.depths.element(index))) {
                    Object[] args = new Object[]{this.depths.element(index).toString()};
                    ErrorProcessor.notifyError(20025, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    ++errorCount;
                }
            }
        }

        // The depth at the total duration's position must be defined and at least 1e-6; at 360
        // minutes that is element 5. Durations not in the table skip this check.
        int[] durations = new int[]{5, 15, 60, 120, 180, 360, 720, 1440, 2880, 5760, 10080, 14400};

        for(int index = 0; index < 12; ++index) {
            if(this.totalDuration.getIntValue() == durations[index]) {
                if(!this.depths.element(index).isDefined() || this.depths.element(index).value() < 1.0E-6D) {
                    ErrorProcessor.notifyError(20030, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    ++errorCount;
                }
                break;
            }
        }

        Object[] noArgs = null;
        if(!this.exceedence.isDefined()) {
            ErrorProcessor.notifyError(20031, noArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else if(this.exceedence.checkValue() != 0) {
            ErrorProcessor.notifyError(20032, noArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }

        if(!this.totalDuration.isDefined()) {
            ErrorProcessor.notifyError(20033, noArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else if(this.totalDuration.checkValue() != 0) {
            ErrorProcessor.notifyError(20034, noArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }

        // Not counted as an error, so validation still passes with no method storm size.
        if(!this.stormSize.isDefined()) ErrorProcessor.notifyError(20045, noArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        else if(this.stormSize.checkValue() != 0) {
            ErrorProcessor.notifyError(20036, noArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }

        if(!this.timeInterval.isDefined()) {
            ErrorProcessor.notifyError(20037, noArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else if(this.timeInterval.checkValue() != 0) {
            ErrorProcessor.notifyError(20038, noArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }

        if(!this.peakPercent.isDefined()) {
            ErrorProcessor.notifyError(20039, noArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else if(this.peakPercent.checkValue() != 0) {
            ErrorProcessor.notifyError(20040, noArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }

        // Before a run each HyetographPrecip component gets an interval: Integer.MIN_VALUE with
        // the uniform curve, else the total duration in minutes. Other component types are
        // skipped.
        List computations = this.getComponents();
        if(computations != null) {
            int durationLimit = -2147483648;
            if(!this.uniformDepthDuration) {
                durationLimit = this.totalDuration.getIntValue();
            }

            Iterator iterator = computations.iterator();

            while(iterator.hasNext()) {
                try {
                    HyetographPrecip precipElement = (HyetographPrecip)iterator.next();
                    precipElement.setInterval(durationLimit);
                } catch (ClassCastException e) {
                }
            }
        }

        errorCount += super.validate(subbasins);
        return errorCount;
    }

    /**
     * Returns 0 at once when isComputeNeeded reports nothing to do. Otherwise it returns -1 after
     * a storm routine error that the error processor does not accept, the loadValues status when
     * loading fails, or 0 after setting done.
     */
    @Override
    public int computeFrequencyPrecip(List subbasins, String runName) {
        if(!this.isComputeNeeded(true, subbasins, runName)) return 0;

        StringBuffer messages = new StringBuffer();
        // An exceedence strictly between 0 and 1 percent only raises a warning; the compute goes
        // on.
        if(this.exceedence.getDoubleValue() > 0.0D && this.exceedence.getDoubleValue() < 1.0D)
            ErrorProcessor.notifyError(20041, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

        // Storm sizes above 1036 in stored units also only warn.
        if(this.stormSize.isDefined() && this.stormSize.getStoredValue().value() > 1036.0D)
            ErrorProcessor.notifyError(20042, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

        int returnPeriod;
        // The cast truncates: exceedence 3 gives 33, and 4 gives 25.
        if(this.convertToAnnual && this.exceedence.getDoubleValue() > 0.0D) returnPeriod = (int)(100.0D / this.exceedence.getDoubleValue());
        else returnPeriod = 0;

        int depthCount = this.depths.numberElements();
        // At least 12 slots, so the annual adjustment below can address all twelve positions even
        // with fewer depths; unused slots stay 0.
        double[] depthValues = new double[Math.max(depthCount, 12)];

        int index;
        for(index = 0; index < depthCount; ++index) depthValues[index] = this.depths.element(index).value();

        // Ignore trailing zero depths
        for(index = depthCount - 1; index >= 0; --index) {
            // Example: 1.0, 1.5, 2.0, 0, 0 gives depthCount 3. If no depth is positive, the count
            // is left as it was.
            if(depthValues[index] > 0.0D) {
                depthCount = index + 1;
                break;
            }
        }

        // The count is then capped by the duration's position in the standard list, so 360 minutes
        // with 8 depths gives 6. Unlisted durations keep the count.
        int duration = (int)this.totalDuration.getValue().value();
        switch(duration) {
            case 5:
                depthCount = Math.min(depthCount, 1);
                break;
            case 15:
                depthCount = Math.min(depthCount, 2);
                break;
            case 60:
                depthCount = Math.min(depthCount, 3);
                break;
            case 120:
                depthCount = Math.min(depthCount, 4);
                break;
            case 180:
                depthCount = Math.min(depthCount, 5);
                break;
            case 360:
                depthCount = Math.min(depthCount, 6);
                break;
            case 720:
                depthCount = Math.min(depthCount, 7);
                break;
            case 1440:
                depthCount = Math.min(depthCount, 8);
                break;
            case 2880:
                depthCount = Math.min(depthCount, 9);
                break;
            case 5760:
                depthCount = Math.min(depthCount, 10);
                break;
            case 10080:
                depthCount = Math.min(depthCount, 11);
                break;
            case 14400:
                depthCount = Math.min(depthCount, 12);
                break;
            default:
                break;
        }

        int status;
        // When the unit system code isn't 2, the first depthCount values go through
        // HecDataConversion.convertDoubleUnits with codes 201 and 101 before the storm routine
        // sees them.
        if(this.getUnitSystem() != 2) {
            HecDataConversion.convertDoubleUnits(depthValues, depthCount, 201, 101);
        }

        intContainer precipCount = new intContainer();
        int timeStep = DataManager.getTimeStep();
        // A model time step shorter than the time interval warns with 20043, and a longer one with
        // 20044. Neither stops the run, and the storm is built on the model time step.
        if(timeStep < this.timeInterval.getIntValue())
            ErrorProcessor.notifyError(20043, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

        if(timeStep > this.timeInterval.getIntValue())
            ErrorProcessor.notifyError(20044, (Object[])null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

        // Depths given as annual series are divided by a factor that depends on the exceedence frequency
        if(this.convertFromAnnual) {
            // Factors are 0.88 at 50 percent, 0.96 at 20 and 0.99 at 10; any other exceedence
            // leaves the depths as they are. Example: 2.2 at 50 percent becomes 2.5. Zero slots
            // stay zero.
            if(this.exceedence.getDoubleValue() == 50.0D) {
                depthValues[0] /= 0.88D;
                depthValues[1] /= 0.88D;
                depthValues[2] /= 0.88D;
                depthValues[3] /= 0.88D;
                depthValues[4] /= 0.88D;
                depthValues[5] /= 0.88D;
                depthValues[6] /= 0.88D;
                depthValues[7] /= 0.88D;
                depthValues[8] /= 0.88D;
                depthValues[9] /= 0.88D;
                depthValues[10] /= 0.88D;
                depthValues[11] /= 0.88D;
            } else if(this.exceedence.getDoubleValue() == 20.0D) {
                depthValues[0] /= 0.96D;
                depthValues[1] /= 0.96D;
                depthValues[2] /= 0.96D;
                depthValues[3] /= 0.96D;
                depthValues[4] /= 0.96D;
                depthValues[5] /= 0.96D;
                depthValues[6] /= 0.96D;
                depthValues[7] /= 0.96D;
                depthValues[8] /= 0.96D;
                depthValues[9] /= 0.96D;
                depthValues[10] /= 0.96D;
                depthValues[11] /= 0.96D;
            } else if(this.exceedence.getDoubleValue() == 10.0D) {
                depthValues[0] /= 0.99D;
                depthValues[1] /= 0.99D;
                depthValues[2] /= 0.99D;
                depthValues[3] /= 0.99D;
                depthValues[4] /= 0.99D;
                depthValues[5] /= 0.99D;
                depthValues[6] /= 0.99D;
                depthValues[7] /= 0.99D;
                depthValues[8] /= 0.99D;
                depthValues[9] /= 0.99D;
                depthValues[10] /= 0.99D;
                depthValues[11] /= 0.99D;
            }
        }

        // One value per time step plus one, so 1440 minutes at a 15 minute step gives 97. A length
        // of zero or less falls back to 500.
        int precipLength = duration / timeStep + 1;
        if(precipLength <= 0) precipLength = 500;

        double[] precip = new double[precipLength];
        // area holds the method's storm size in SI for the calls that use the method's size; the
        // per-subbasin branches below overwrite it with each subbasin's stored size.
        double area = this.stormSize.convertedValue(ParameterValue.SI);
        // With a positive method storm size, one storm is built here from the method's depths. The
        // uniform-curve case below then loads this same precip array into every subbasin.
        if(this.stormSize.isDefined() && this.stormSize.getDoubleValue() > 0.0D) {
            status = FreqBasedHypStorm.a(timeStep, returnPeriod, area, depthCount, depthValues, this.peakPercent.getIntValue(), precipLength, precipCount, precip, messages);

            // A nonzero status ends the run with -1 only when processRalmeZoError also returns
            // nonzero; otherwise the compute goes on with what the routine produced.
            if(status != 0 && ErrorProcessor.processRalmeZoError("Error in computing frequency based hypothetical precipitation", "", messages.toString(), status) != 0) {
                messages = null;
                depthValues = null;
                return -1;
            }

            // Values produced are multiplied by scale when it isn't 1, and slots past precipCount
            // are zeroed so the whole series of precipLength values is defined.
            if(scale != 1.0D) {
                for(index = 0; index < precipCount.value; ++index) {
                    precip[index] *= scale;
                }
            }

            if(precipCount.value < precipLength) {
                for(index = precipCount.value; index < precipLength; ++index) {
                    precip[index] = 0.0D;
                }
            }
        }

        // There are four cases per subbasin. A positive method size with the uniform curve reuses
        // the storm above. A positive method size without it builds a storm from the subbasin's
        // corrected depths and the method's area. Otherwise each subbasin needs its own storm
        // size, used with its own depths, or with the method's depths under the uniform curve.
        for(MetSubbasin subbasin : (List<MetSubbasin>)subbasins) {
            HyetographPrecip precipElement = (HyetographPrecip)subbasin.getPrecipitation();
            if(this.stormSize.isDefined() && !(this.stormSize.getDoubleValue() <= 0.0D)) {
                if(!this.uniformDepthDuration) {
                    // Corrected depths come from the element, given the annual flag and the
                    // exceedence; they are not trimmed, capped or unit-converted here the way the
                    // method's depths are.
                    HecDoubleArray subbasinDepths = precipElement.getCorrectedDepths(this.convertFromAnnual, this.exceedence.getDoubleValue());
                    int subbasinCount = subbasinDepths.numberElements();
                    double[] subbasinValues = new double[12];

                    for(index = 0; index < 12; ++index) {
                        // Slots past subbasinCount hold -Float.MAX_VALUE, and the call gets
                        // subbasinCount as the depth count.
                        subbasinValues[index] = -3.4028234663852886E38D;
                    }

                    for(index = 0; index < subbasinCount; ++index) {
                        subbasinValues[index] = subbasinDepths.element(index).value();
                    }

                    status = FreqBasedHypStorm.a(timeStep, returnPeriod, area, subbasinCount, subbasinValues, this.peakPercent.getIntValue(), precipLength, precipCount, precip, messages);

                    if(status != 0 && ErrorProcessor.processRalmeZoError("Error in computing frequency based hypothetical precipitation for subbasin ", precipElement.getName(), messages.toString(), status) != 0) {
                        messages = null;
                        depthValues = null;
                        return -1;
                    }

                    if(scale != 1.0D) {
                        for(index = 0; index < precipCount.value; ++index) {
                            precip[index] *= scale;
                        }
                    }

                    if(precipCount.value < precipLength) {
                        for(index = precipCount.value; index < precipLength; ++index) {
                            precip[index] = 0.0D;
                        }
                    }
                }
            } else if(!this.uniformDepthDuration) {
                // With no positive method storm size and no subbasin storm size, the run stops
                // with 20046 naming the subbasin.
                if(!precipElement.getStormSize().isDefined()) {
                    Object[] args = new Object[]{precipElement.getName()};
                    ErrorProcessor.notifyError(20046, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    messages = null;
                    depthValues = null;
                    return -1;
                }

                // The stored value is used directly here, without the SI conversion applied to the
                // method's size.
                area = precipElement.getStormSize().getStoredValue().value();
                HecDoubleArray subbasinDepths = precipElement.getCorrectedDepths(this.convertFromAnnual, this.exceedence.getDoubleValue());
                int subbasinCount = subbasinDepths.numberElements();
                double[] subbasinValues = new double[12];

                for(index = 0; index < 12; ++index) {
                    subbasinValues[index] = -3.4028234663852886E38D;
                }

                for(index = 0; index < subbasinCount; ++index) {
                    subbasinValues[index] = subbasinDepths.element(index).value();
                }

                status = FreqBasedHypStorm.a(timeStep, returnPeriod, area, subbasinCount, subbasinValues, this.peakPercent.getIntValue(), precipLength, precipCount, precip, messages);

                if(status != 0 && ErrorProcessor.processRalmeZoError("Error in computing frequency based hypothetical precipitation for subbasin ", precipElement.getName(), messages.toString(), status) != 0) {
                    messages = null;
                    depthValues = null;
                    return -1;
                }

                if(scale != 1.0D) {
                    for(index = 0; index < precipCount.value; ++index) {
                        precip[index] *= scale;
                    }
                }

                if(precipCount.value < precipLength) {
                    for(index = precipCount.value; index < precipLength; ++index) {
                        precip[index] = 0.0D;
                    }
                }
            } else {
                if(!precipElement.getStormSize().isDefined()) {
                    Object[] args = new Object[]{precipElement.getName()};
                    ErrorProcessor.notifyError(20046, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    messages = null;
                    depthValues = null;
                    return -1;
                }

                area = precipElement.getStormSize().getStoredValue().value();
                // Uses the method's trimmed, converted and adjusted depths with this subbasin's
                // own area.
                status = FreqBasedHypStorm.a(timeStep, returnPeriod, area, depthCount, depthValues, this.peakPercent.getIntValue(), precipLength, precipCount, precip, messages);

                if(status != 0 && ErrorProcessor.processRalmeZoError("Error in computing frequency based hypothetical precipitation for subbasin ", precipElement.getName(), messages.toString(), status) != 0) {
                    messages = null;
                    depthValues = null;
                    return -1;
                }

                if(scale != 1.0D) {
                    for(index = 0; index < precipCount.value; ++index) {
                        precip[index] *= scale;
                    }
                }

                if(precipCount.value < precipLength) {
                    for(index = precipCount.value; index < precipLength; ++index) {
                        precip[index] = 0.0D;
                    }
                }
            }

            // Only subbasins active for runName receive values, though the precip array is still
            // computed for the others; the first nonzero loadValues status ends the compute.
            if(precipElement.isActiveFor(runName)) {
                status = precipElement.loadValues(precip, precipLength);
                if(status != 0) {
                    messages = null;
                    depthValues = null;
                    return status;
                }
            }

            // Gives other threads a chance to run between subbasins.
            Thread.yield();
        }

        messages = null;
        depthValues = null;
        // done is set only after every subbasin is handled without an early return.
        this.done = true;
        return 0;
    }

    /**
     * Writes one block of lines ending in "End:", then the superclass's part, then clears the
     * modified flag. Always returns 0.
     */
    @Override
    public synchronized int writeParameters(PrintWriter writer) {
        writer.println();
        writer.println("Precip Method Parameters: Frequency Based Hypothetical");
        writer.println("     Exceedence Frequency: " + this.exceedence.format(2));
        // This line is written as Yes whatever the storm size settings are.
        writer.println("     Single Hypothetical Storm Size: Yes");
        if(this.convertFromAnnual) writer.println("     Convert From Annual Series: Yes");
        else writer.println("     Convert From Annual Series: No");

        if(this.convertToAnnual) writer.println("     Convert to Annual Series: Yes");
        else writer.println("     Convert to Annual Series: No");

        if(this.uniformDepthDuration) writer.println("     Uniform Depth Duration Curve: Yes");
        else writer.println("     Uniform Depth Duration Curve: No");

        writer.println("     Storm Size: " + this.stormSize.format(2));
        writer.println("     Total Duration: " + this.totalDuration.format(2));
        writer.println("     Time Interval: " + this.timeInterval.format(2));
        writer.println("     Percent of Duration Before Peak Rainfall: " + this.peakPercent.format(2));
        // US symbols keep the decimal separator a period in the written depths, whatever the
        // default locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);

        for(int index = 0; index < this.depths.numberElements(); ++index)
            writer.println("     Depth: " + this.depths.element(index).string(false, symbols));

        writer.println("End:");
        super.writeParameters(writer);
        this.setModified(false);
        return 0;
    }

    /**
     * Notes are not kept by this method; setLabel routes here too.
     */
    @Override
    public void setNote(String note) {
    }

    /**
     * Marks the method modified, then copies the observer list under its lock and calls listeners
     * outside it. A listener can therefore change the observer list during the call without
     * breaking the loop. Observers that are not ComputationListener are skipped.
     */
    private void notifyConvertFromAnnual() {
        this.setModified(true);
        List listenersCopy;

        synchronized(this.observers) {
            listenersCopy = new ArrayList(this.observers);
        }

        Iterator iterator = listenersCopy.iterator();

        while(iterator.hasNext()) {
            try {
                ComputationListener listener = (ComputationListener)iterator.next();
                listener.convertFromAnnualChanged(this.convertFromAnnual);
            } catch (ClassCastException e) {
            }
        }

    }

    /**
     * Follows the pattern of notifyConvertFromAnnual, passing the current flag value.
     */
    private void notifyConvertToAnnual() {
        this.setModified(true);
        List listenersCopy;

        synchronized(this.observers) {
            listenersCopy = new ArrayList(this.observers);
        }

        Iterator iterator = listenersCopy.iterator();

        while(iterator.hasNext()) {
            try {
                ComputationListener listener = (ComputationListener)iterator.next();
                listener.convertToAnnualChanged(this.convertToAnnual);
            } catch (ClassCastException e) {
            }
        }

    }

    /**
     * Passes the flag as it stands after the setter's change.
     */
    private void notifyUniformDepthDuration() {
        this.setModified(true);
        List listenersCopy;

        synchronized(this.observers) {
            listenersCopy = new ArrayList(this.observers);
        }

        Iterator iterator = listenersCopy.iterator();

        while(iterator.hasNext()) {
            try {
                ComputationListener listener = (ComputationListener)iterator.next();
                listener.uniformDepthDurationChanged(this.uniformDepthDuration);
            } catch (ClassCastException e) {
            }
        }

    }

    /**
     * Listeners share one new ParameterValue built from peakPercent before the loop, rather than
     * the field itself.
     */
    private void notifyPeakPercent() {
        this.setModified(true);
        List listenersCopy;

        synchronized(this.observers) {
            listenersCopy = new ArrayList(this.observers);
        }

        ParameterValue value = new ParameterValue(this.peakPercent);
        Iterator iterator = listenersCopy.iterator();

        while(iterator.hasNext()) {
            try {
                ComputationListener listener = (ComputationListener)iterator.next();
                listener.peakPercentChanged(value);
            } catch (ClassCastException e) {
            }
        }

    }

    /**
     * Runs after resizeDepths in both duration setters, so listeners hear of the duration once the
     * depth list already fits it.
     */
    private void notifyTotalDuration() {
        this.setModified(true);
        List listenersCopy;

        synchronized(this.observers) {
            listenersCopy = new ArrayList(this.observers);
        }

        ParameterValue value = new ParameterValue(this.totalDuration);
        Iterator iterator = listenersCopy.iterator();

        while(iterator.hasNext()) {
            try {
                ComputationListener listener = (ComputationListener)iterator.next();
                listener.totalDurationChanged(value);
            } catch (ClassCastException e) {
            }
        }

    }

    /**
     * Runs for the two HecDouble and String setters but not for setStormSize(ParameterValue,
     * boolean).
     */
    private void notifyStormSize() {
        this.setModified(true);
        List listenersCopy;

        synchronized(this.observers) {
            listenersCopy = new ArrayList(this.observers);
        }

        ParameterValue value = new ParameterValue(this.stormSize);
        Iterator iterator = listenersCopy.iterator();

        while(iterator.hasNext()) {
            try {
                ComputationListener listener = (ComputationListener)iterator.next();
                listener.stormSizeChanged(value);
            } catch (ClassCastException e) {
            }
        }

    }

    /**
     * Passes one new ParameterValue built from the interval to every listener.
     */
    private void notifyTimeInterval() {
        this.setModified(true);
        List listenersCopy;

        synchronized(this.observers) {
            listenersCopy = new ArrayList(this.observers);
        }

        ParameterValue value = new ParameterValue(this.timeInterval);
        Iterator iterator = listenersCopy.iterator();

        while(iterator.hasNext()) {
            try {
                ComputationListener listener = (ComputationListener)iterator.next();
                listener.timeIntervalChanged(value);
            } catch (ClassCastException e) {
            }
        }

    }

    /**
     * Passes one new ParameterValue built from the exceedence to every listener.
     */
    private void notifyExceedence() {
        this.setModified(true);
        List listenersCopy;

        synchronized(this.observers) {
            listenersCopy = new ArrayList(this.observers);
        }

        ParameterValue value = new ParameterValue(this.exceedence);
        Iterator iterator = listenersCopy.iterator();

        while(iterator.hasNext()) {
            try {
                ComputationListener listener = (ComputationListener)iterator.next();
                listener.exceedenceChanged(value);
            } catch (ClassCastException e) {
            }
        }

    }

    /**
     * Passes listeners a new HecDoubleArray built from the depths, made once and shared by all of
     * them.
     */
    private void notifyDepths() {
        this.setModified(true);
        List listenersCopy;

        synchronized(this.observers) {
            listenersCopy = new ArrayList(this.observers);
        }

        HecDoubleArray value = new HecDoubleArray(this.depths);
        Iterator iterator = listenersCopy.iterator();

        while(iterator.hasNext()) {
            try {
                ComputationListener listener = (ComputationListener)iterator.next();
                listener.depthsChanged(value);
            } catch (ClassCastException e) {
            }
        }

    }

    /* The method's members under the names the meteorologic model calls. */
    @Override
    public PrecipElement createHandler(MetSubbasin subbasin) { return createComputation(subbasin); }
    /**
     * The copying variant keeps the cast to HyetographPrecip done by createComputation.
     */
    @Override
    public PrecipElement createHandler(PrecipElement source, MetSubbasin subbasin) { return createComputation(source, subbasin); }
    /**
     * A model run enters through here, so the steps and return values are those of
     * computeFrequencyPrecip.
     */
    @Override
    public int compute(List subbasins, String runName) { return computeFrequencyPrecip(subbasins, runName); }
    /**
     * The label goes to setNote, which keeps nothing.
     */
    @Override
    public void setLabel(String note) { setNote(note); }
}
