/*
 * Builds the summary and the time-series output for a sub-basin element of a run. createResult
 * reduces the precipitation, LWASS, loss and excess series to a depth and a rate value each, and
 * the direct runoff and baseflow series to a volume-based rate and a depth, all in a
 * LinearFlowResult. releaseListeners copies those six series, converted to the basin's unit
 * system, into a SubBasinOutput. Each series gets its DSS pathname F part from mode before it is
 * read, and a kinematic-wave transform adds extra steps in both methods.
 */
package hms.run;

import hec.heclib.dss.HecDataConversion;
import hec.io.TimeSeriesContainer;

import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.HydrographSummary;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.VolumeSummary;

public class FlowResult extends ElementResult {
    SubBasinOutput lastOutput;

    /**
     * The third argument goes to ElementResult unchanged; createComponent passes the run's
     * save-state name text there.
     */
    FlowResult(String runName, BasinElement3 element, String elementName) {
        super(runName, element, elementName);
        lastOutput = null;
    } // FlowResult ctor()

    /**
     * Each depth is the series volume sum times precipUnitFactor. Each volume is that sum times the
     * element's area times precipRateFactor. For example, a sum of 2.0, an area of 0.5
     * and factors of 1.0 give a depth of 2.0 and a volume of 1.0.
     */
    @Override
    public PeakFlowResult createResult() {
        LinearFlowResult results = new LinearFlowResult();

        // The inherited fields are filled through fillOutputRecord first; the per-series totals
        // below only touch the series fields.
        fillOutputRecord(results);

        VolumeSummary summary;

        // Incremental Precip
        HmsTimeSeries ts =
         getSeriesByType(
          TimeSeriesTypeItem.fromType(
           TimeSeriesTypeEnum.INCREMENTAL_PRECIP));

        // A missing series makes both its depth and its rate undefined rather than zero.
        if (ts == null) {
            results.incrementalPrecipDepth.setUndefined();
            results.incrementalPrecipRate.setUndefined();
        }
        else {
            // The F part is set from mode before the summary is built, so the summary reads the
            // records for that mode.
            ts.setFPart(mode);
            summary = new VolumeSummary(ts);
            results.incrementalPrecipDepth.set(summary.getVolumeSum() * precipUnitFactor(summary));
            results.incrementalPrecipDepth.setPrecision(DataManager.getModel().getDepthPrecision());
            results.incrementalPrecipRate.set(summary.getVolumeSum() * basin.getArea().value() * precipRateFactor(summary));
            results.incrementalPrecipRate.setPrecision(DataManager.getModel().getValuePrecision());
            // The series is cleared only after both of its values have been taken.
            ts.clear();
        } // if

        // LWASS
        ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.LWASS));

        // LWASS repeats the incremental precipitation steps with its own pair of fields, as do
        // excess and loss below.
        if (ts == null) {
            results.lwassDepth.setUndefined();
            results.lwassRate.setUndefined();
        }
        else {
            ts.setFPart(mode);
            summary = new VolumeSummary(ts);
            results.lwassDepth.set(summary.getVolumeSum() * precipUnitFactor(summary));
            results.lwassDepth.setPrecision(DataManager.getModel().getDepthPrecision());
            results.lwassRate.set(summary.getVolumeSum() * basin.getArea().value() * precipRateFactor(summary));
            results.lwassRate.setPrecision(DataManager.getModel().getValuePrecision());
            ts.clear();
        } // if

        // Precip Excess
        ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.PRECIP_EXCESS));

        if (ts == null) {
            results.excessDepth.setUndefined();
            results.excessRate.setUndefined();
        }
        else {
            ts.setFPart(mode);
            summary = new VolumeSummary(ts);
            results.excessDepth.set(summary.getVolumeSum() * precipUnitFactor(summary));
            results.excessDepth.setPrecision(DataManager.getModel().getDepthPrecision());
            results.excessRate.set(summary.getVolumeSum() * basin.getArea().value() * precipRateFactor(summary));
            results.excessRate.setPrecision(DataManager.getModel().getValuePrecision());
            ts.clear();
        } // if

        // Precip Loss
        ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.PRECIP_LOSS));

        if (ts == null) {
            results.lossDepth.setUndefined();
            results.lossRate.setUndefined();
        }
        else {
            ts.setFPart(mode);
            summary = new VolumeSummary(ts);
            results.lossDepth.set(summary.getVolumeSum() * precipUnitFactor(summary));
            results.lossDepth.setPrecision(DataManager.getModel().getDepthPrecision());
            results.lossRate.set(summary.getVolumeSum() * basin.getArea().value() * precipRateFactor(summary));
            results.lossRate.setPrecision(DataManager.getModel().getValuePrecision());
            ts.clear();
        } // if

        // Direct runoff
        ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIRECT_RUNOFF));

        // Runoff uses a HydrographSummary volume rather than a volume sum. The rate is the volume
        // times getScaleFactor(), and the depth is the volume times getInverseScale() only when
        // that factor is positive. For example, a volume of 100, a scale of 0.5 and an inverse
        // scale of 0 give a rate of 50 and an undefined depth.
        if (ts == null) {
            results.directRunoffRate.setUndefined();
            results.directRunoffDepth.setUndefined();
        }
        else {
            ts.setFPart(mode);
            HydrographSummary hSummary = new HydrographSummary(ts);
            double vol = hSummary.getVolume();
            results.directRunoffRate.set(vol * getScaleFactor());
            results.directRunoffRate.setPrecision(DataManager.getModel().getValuePrecision());
            double inverseScale = getInverseScale();
            if (inverseScale > 0) {
                results.directRunoffDepth.set(vol * inverseScale);
                results.directRunoffDepth.setPrecision(DataManager.getModel().getDepthPrecision());
            }
            else {
                results.directRunoffDepth.setUndefined();
            } // if

            ts.clear();
        } // if

        // Baseflow
        ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.BASEFLOW));

        // Baseflow follows the direct runoff steps, including the positive inverse-scale test for
        // its depth.
        if (ts == null) {
            results.baseflowRate.setUndefined();
            results.baseflowDepth.setUndefined();
        }
        else {
            ts.setFPart(mode);
            HydrographSummary hSummary = new HydrographSummary(ts);
            double vol = hSummary.getVolume();
            results.baseflowRate.set(vol * getScaleFactor());
            results.baseflowRate.setPrecision(DataManager.getModel().getValuePrecision());
            double inverseScale = getInverseScale();
            if (inverseScale > 0) {
                results.baseflowDepth.set(vol * inverseScale);
                results.baseflowDepth.setPrecision(DataManager.getModel().getDepthPrecision());
            }
            else {
                results.baseflowDepth.setUndefined();
            } // if

            ts.clear();
        } // if

        // Kinematic wave
        if (((BasinModel)basin).isPairedAdjusted().getType().equals(TransformMethod.KINEMATIC_WAVE)) {
            ValueBuffer valueHolder = new ValueBuffer();

            ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW));

            if (ts != null) {
                ts.setFPart(mode);
                fillSeriesValues(ts, valueHolder);

                // fillSeriesValues fills the buffer; its value, time, minValue and maxValue go to
                // kinematicInflowA to D in that order.
                results.kinematicInflowA.set(valueHolder.value);
                results.kinematicInflowB.set(valueHolder.time);
                results.kinematicInflowC.set(valueHolder.minValue);
                results.kinematicInflowD.set(valueHolder.maxValue);
                ts.clear();
            }
        } // if

        return results;
    } // FlowResult.createResult()

    /**
     * Each present series is read into a new TimeSeriesContainer, converted to the basin's unit
     * system and copied into its array. The four precipitation series take depth precision, runoff
     * and baseflow take flow precision, and a missing series leaves its array as constructed.
     */
    public SeriesResult releaseListeners() {
        SubBasinOutput output = new SubBasinOutput();

        // The inherited input fields are filled before any series is copied.
        fillInputSummary(output);

        HmsTimeSeries ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.INCREMENTAL_PRECIP));
        if (ts != null) {
            ts.setFPart(mode);
            TimeSeriesContainer container = new TimeSeriesContainer();
            ts.read(container, false);

            HecDataConversion.convertUnits(container, basin.getUnitSystem());

            output.incrementalPrecip.set(container.values);
            output.incrementalPrecip.setPrecision(DataManager.getModel().getDepthPrecision());
        } // if

        ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.LWASS));
        if (ts != null) {
            ts.setFPart(mode);
            TimeSeriesContainer container = new TimeSeriesContainer();
            ts.read(container, false);

            HecDataConversion.convertUnits(container, basin.getUnitSystem());

            output.lwassPrecip.set(container.values);
            output.lwassPrecip.setPrecision(DataManager.getModel().getDepthPrecision());
        } // if

        ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.PRECIP_LOSS));
        if (ts != null) {
            ts.setFPart(mode);
            TimeSeriesContainer container = new TimeSeriesContainer();
            ts.read(container, false);

            HecDataConversion.convertUnits(container, basin.getUnitSystem());

            output.precipLoss.set(container.values);
            output.precipLoss.setPrecision(DataManager.getModel().getDepthPrecision());
        } // if

        ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.PRECIP_EXCESS));
        if (ts != null) {
            ts.setFPart(mode);
            TimeSeriesContainer container = new TimeSeriesContainer();
            ts.read(container, false);

            HecDataConversion.convertUnits(container, basin.getUnitSystem());

            output.precipExcess.set(container.values);
            output.precipExcess.setPrecision(DataManager.getModel().getDepthPrecision());
        } // if

        ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIRECT_RUNOFF));
        if (ts != null) {
            ts.setFPart(mode);
            TimeSeriesContainer container = new TimeSeriesContainer();
            ts.read(container, false);

            HecDataConversion.convertUnits(container, basin.getUnitSystem());

            output.directRunoff.set(container.values);
            output.directRunoff.setPrecision(DataManager.getModel().getFlowPrecision());
        } // if

        ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.BASEFLOW));
        if (ts != null) {
            ts.setFPart(mode);
            TimeSeriesContainer container = new TimeSeriesContainer();
            ts.read(container, false);

            HecDataConversion.convertUnits(container, basin.getUnitSystem());

            output.baseflow.set(container.values);
            output.baseflow.setPrecision(DataManager.getModel().getFlowPrecision());
        } // if

        // fillSeriesRecord runs after all six series arrays have been set.
        fillSeriesRecord(output);

        // Kinematic wave
        if (((BasinModel)basin).isPairedAdjusted().getType().equals(TransformMethod.KINEMATIC_WAVE)) {
            // For a kinematic-wave transform the input summary is filled a second time, after
            // fillSeriesRecord.
            fillInputSummary(output);
        } // if

        return output;
    } // FlowResult.releaseListeners()

    // Converts the depth units when the summary and the basin use different unit systems
    private double precipUnitFactor(VolumeSummary summary) {
        // Only the pairs (summary 1, basin 2) and (summary 2, basin 1) change the factor, using
        // conversionFactor with its arguments swapped between them. Equal systems or any other
        // values keep 1.0.
        double factor = 1.0;

        int summarySystem = summary.getValues().getUnitSystem();

        if (summarySystem == 1 && this.basin.getUnitSystem() == 2)
             factor = HecDataConversion.conversionFactor(201, 101);
        else if (summarySystem == 2 && this.basin.getUnitSystem() == 1)
             factor = HecDataConversion.conversionFactor(101, 201);

        return factor;
    } // FlowResult.precipUnitFactor

    private double precipRateFactor(VolumeSummary summary) {
        double factor = 1.0;

        int summarySystem = summary.getValues().getUnitSystem();

        if (summarySystem == 1 && this.basin.getUnitSystem() == 2)
             factor = HecDataConversion.conversionFactor(201, 101);
        else if (summarySystem == 2 && this.basin.getUnitSystem() == 1)
             factor = HecDataConversion.conversionFactor(101, 201);

        // A basin in unit system 1 also multiplies the factor by 32.0 / 0.6. For example, summary
        // and basin both in system 1 give 1.0 × 53.33 = 53.33.
        if (basin.getUnitSystem() == 1)
            factor *= 32.0 / 0.6;

        return factor;
    } // FlowResult.precipRateFactor
}
