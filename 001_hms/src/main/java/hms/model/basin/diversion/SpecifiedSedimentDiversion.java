/*
 * Diverts a specified sediment load for a diversion, taken from a named sediment-load gage and
 * capped by the sediment available. The gage name drives a SedimentGageLink, which flags the basin
 * on gage edits. A SedimentComponent2 model owned here holds further sediment settings and is
 * watched by a SedimentMethodListener; dispose tears both down. computeSedimentLoad reads the gage
 * over the load's window and runs it through an adjuster. It then splits each interval's stage
 * into diverted load and remaining supply, reporting capped or dropped amounts.
 */
package hms.model.basin.diversion;

import hms.model.basin.Diversion;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.sediment.SedimentAdjuster;
import hms.model.basin.sediment.SedimentComponent2;
import hms.model.basin.sediment.SedimentData;
import hms.model.basin.sediment.SedimentGrainValues;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SpecifiedSedimentDiversion extends DiversionSediment
{
    private String sedimentGageName;
    private SedimentGageLink sedimentGageLink;
    private SedimentComponent2 sedimentModel;
    private SedimentMethodListener sedimentMethodListener;


    public SpecifiedSedimentDiversion(hms.model.basin.Diversion diversion) {
        super(diversion);
        sedimentGageName = "";
        sedimentGageLink = null;
        // The model starts from the diversion's sediment context, and the listener watches it so
        // that its disposal reaches clearLinks.
        sedimentModel = new SedimentComponent2(diversion, diversion.getSedimentContext());
        sedimentMethodListener = new SedimentMethodListener(this, this, sedimentModel);
    }

    public SpecifiedSedimentDiversion(SpecifiedSedimentDiversion other, hms.model.basin.Diversion basinComponent) {
        super(other, basinComponent);
        sedimentGageName = other.sedimentGageName;
        sedimentGageLink = null;

        if (sedimentGageName != null && sedimentGageName.length() > 0) {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(sedimentGageName, TimeSeriesGageType.SEDIMENT_LOAD);
            if (gage != null) {
                sedimentGageLink = new SedimentGageLink(this, this, gage);
            }
        }

        // The copy gets its own model built from the other's, plus its own listener and gage link.
        sedimentModel = new SedimentComponent2(basinComponent, other.sedimentModel);
        sedimentMethodListener = new SedimentMethodListener(this, this, sedimentModel);
    }

    @Override
    public void dispose() {
        // The gage link and model listener are detached before the model is released, and the base
        // is disposed last. Each reference is nulled, so a second call skips it.
        if (sedimentGageLink != null) {
            sedimentGageLink.detach();
            sedimentGageLink = null;
        }

        if (sedimentMethodListener != null) {
            sedimentMethodListener.detach();
            sedimentMethodListener = null;
        }

        if (sedimentModel != null) {
            sedimentModel.release();
            sedimentModel = null;
        }

        super.dispose();
    }

    @Override
    public DiversionSedimentMethod getSedimentMethod() {
        return DiversionSedimentMethod.SPECIFIED_LOAD;
    }

    @Override
    public void onIntervalChanged(int control) {
    }

    @Override
    public int validate() {
        // Counts gage and model errors only. An empty name or a missing gage adds one, and a gage
        // or model failing its checks adds its own count. For example, 2 gage problems and 1 model
        // problem give 3.
        int errors = 0;

        if (sedimentGageName != null && sedimentGageName.length() != 0) {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(sedimentGageName, TimeSeriesGageType.SEDIMENT_LOAD);
            if (gage == null) {
                Object[] args = {sedimentGageName, getBasin().getName()};
                ErrorProcessor.notifyError(44461, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            }
            else {
                int count = gage.validate();
                if (count > 0) {
                    Object[] args = {getBasin().getName()};
                    ErrorProcessor.notifyError(44466, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errors += count;
                }
            }
        }
        else {
            Object[] args = {getBasin().getName()};
            ErrorProcessor.notifyError(44460, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }

        int count = getSedimentModel().validate();
        if (count > 0) {
            Object[] args = {getBasin().getName()};
            ErrorProcessor.notifyError(44462, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors += count;
        }

        return errors;
    }

    @Override
    public int computeSedimentLoad() {
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(sedimentGageName, TimeSeriesGageType.SEDIMENT_LOAD);

        // Per grain class, supply ends as stage minus the load kept below.
        SedimentData stage = getSedimentStage();
        SedimentData supply = getSedimentSupply();
        SedimentData load = getSedimentLoad();

        stage.beginUpdate();

        HecTime start = load.getStartTime();
        HecTime end = load.getEndTime();
        int interval = load.getInterval();

        doubleArrayContainer data = new doubleArrayContainer();
        // If the gage has nothing stored for this window, the manager is asked to supply it.
        gage.readValues(start, end, interval, 2, 2, data);

        if (gage.findInterval(start, end) == null) {
            DataManager.getGageManager().requestData(gage.getGageName(), gage.getGageType(), start, end);
        }

        // Load is passed to the adjuster with the gage values, the model and the sediment data,
        // and is then read per interval below.
        SedimentAdjuster.adjust(data.array, getSedimentModel(), getSedimentData(), load);

        int intervals = load.getIntervalCount();
        int columns = load.getClassCount();

        int[] errCount = new int[columns];
        double[] errVolume = new double[columns];

        // Flows at time points: interval i uses the mean of points i and i+1, so the array needs
        // one more value than there are intervals.
        double[] outflows = getDataArrayAlt();

        double totalNegative = 0.0D;
        int negativeIntervals = 0;

        Arrays.fill(errCount, 0);
        Arrays.fill(errVolume, 0.0D);

        SedimentGrainValues tempStage = new SedimentGrainValues(getSedimentData());

        for (int i = 0; i < intervals; i++) {
            double flow = 0.5D * (outflows[i] + outflows[(i + 1)]);
            SedimentGrainValues stageData = stage.getValues(i);
            SedimentGrainValues loadData = load.getValues(i);

            // With flow, each class diverts at most what the stage holds. Stage 5 with load 7 caps
            // the load at 5, leaves supply 0 and adds 2 to that class's excess. Stage 5 with load
            // 3 leaves supply 2.
            if (flow != 0.0D) {
                for (int c = 0; c < columns; c++) {
                    double stageValue = stageData.getValue(c);
                    double loadValue = loadData.getValue(c);
                    double volume = 0.0D;

                    if (loadValue > stageValue) {
                        errCount[c] += 1;
                        volume = 0.0D;
                        errVolume[c] += (loadValue - stageValue);
                        loadData.setValue(c, stageValue);
                    }
                    else {
                        volume = stageValue - loadValue;
                    }

                    tempStage.setValue(c, volume);
                }
            }
            else {
                // With zero flow nothing is diverted. Any positive load is counted toward the
                // warning, supply keeps the whole stage and the load is cleared.
                double loadValue = loadData.getTotal();
                if (loadValue > 0.0D) {
                    negativeIntervals++;
                    totalNegative += loadValue;
                }

                tempStage.set(stageData);
                loadData.clear();
            }

            supply.setValues(i, tempStage);
            load.setValues(i, loadData);
        }

        stage.endUpdate();

        double conversion = 1.0D;
        // One array serves all messages: slot 0 holds the class name, 1 a count, 2 the element
        // name, 3 the converted amount, 4 the unit label and 5 the interval count.
        Object[] args = new Object[6];
        args[2] = getBasin().getName();
        args[5] = intervals;

        // Unit system 2 keeps amounts with the label tonnes, and 1 applies an HEC conversion
        // factor with the label tons. Any other value leaves the factor at 1 and no label.
        int unit = getBasin().getUnitSystem();
        if (unit == 2) {
            args[4] = "tonnes";
            conversion = 1.0D;
        }
        else if (unit == 1) {
            args[4] = "tons";
            conversion = HecDataConversion.conversionFactor(171, 271);
        }

        double totalError = 0.0D;

        // Each class with capped intervals gets its own note, and the unconverted excess is summed
        // for one total note.
        for (int i = 0; i < columns; i++) {
            if (errCount[i] > 0) {
                args[0] = getSedimentData().getGrainClass(i).getName();
                args[1] = errCount[i];
                args[3] = (errVolume[i] * conversion);
                ErrorProcessor.notifyError(44463, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                totalError += errVolume[i];
            }
        }

        if (totalError > 0.0D) {
            args[3] = (totalError * conversion);
            ErrorProcessor.notifyError(44464, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }

        if (negativeIntervals > 0) {
            args[1] = negativeIntervals;
            args[3] = (totalNegative * conversion);
            ErrorProcessor.notifyError(44465, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        return 0;
    }

    public SedimentComponent2 getSedimentModel() {
        return sedimentModel;
    }

    @Override
    public void copyFrom(DiverterBase diverterBase) {
        // Only the gage name is copied, and only from a diverter of the same type.
        if (diverterBase instanceof SpecifiedSedimentDiversion) {
            SpecifiedSedimentDiversion diversion = (SpecifiedSedimentDiversion) diverterBase;
            setSedimentGage(diversion.getSedimentGage());
        }
    }

    @Override
    public void readRecords(List records) {
        // Uses unprocessed records up to EndSedimentMethod, then passes the whole list to the
        // model.
        int recordCount = records.size();

        for (int i = 0; i < recordCount; i++) {
            ParameterRecord record = (ParameterRecord) records.get(i);

            if (!record.processed) {
                if (record.key.equalsIgnoreCase("SedimentGageName")) {
                    record.processed = true;
                    setSedimentGage(record.value);
                }
                else if (record.key.equalsIgnoreCase("EndSedimentMethod")) {
                    record.processed = true;
                    break;
                }
            }
        }

        getSedimentModel().readRecords(records);
    }

    @Override
    public synchronized void writeTo(PrintWriter writer) {
        super.writeTo(writer);
        writer.println("     Sediment Gage Name: " + sedimentGageName);
        // The model writes its records between the gage name and the end marker, in the order
        // readRecords expects.
        getSedimentModel().writeTo(writer);
        writer.println("     End Sediment Method:");
    }

    public synchronized String getSedimentGage() {
        return sedimentGageName;
    }

    public void setSedimentGage(String sedimentGageName) {
        // A name equal under the collator returns with no notice. Otherwise the old link is
        // detached before a new one is made, and listeners are told even when no such gage exists.
        if (DataSettings.getCollator().equals(sedimentGageName, this.sedimentGageName)) {
            return;
        }

        this.sedimentGageName = sedimentGageName;

        if (sedimentGageLink != null) {
            sedimentGageLink.detach();
            sedimentGageLink = null;
        }

        if (this.sedimentGageName != null && this.sedimentGageName.length() > 0 ) {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.sedimentGageName, TimeSeriesGageType.SEDIMENT_LOAD);
            if (gage != null) {
                sedimentGageLink = new SedimentGageLink(this, this, gage);
            }
        }

        notifySedimentGageChanged();
    }

    @Override
    public boolean hasDataAt(HecTime time, String context) {
        // check the base class first
        boolean hasData = super.hasDataAt(time, context);
        // Returns true as soon as a source reports data. The order is the base, then the gage's
        // last modified time, then its modified date-time when TimeSeriesGage.defaultEnabled is
        // set, then the model.
        if (hasData) {
            return hasData;
        }

        if (sedimentGageName != null) {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(sedimentGageName, TimeSeriesGageType.SEDIMENT_LOAD);

            if (gage != null) {
                hasData = time.lessThan(gage.getLastModifiedTime());
                if (!hasData && TimeSeriesGage.defaultEnabled) {
                    hasData = time.lessThan(gage.getLastModifiedDateTime());
                }

                if (hasData) {
                    return hasData;
                }
            }
        }

        return getSedimentModel().hasDataAt(time, context);
    }

    @Override
    public void addTimeSeries(DataIdentifierSet timeSeriesIds) {
        // The gage id is added only for a non-empty name, and the model then adds its own series.
        if (sedimentGageName != null && sedimentGageName.length() > 0 ) {
            timeSeriesIds.add(new DataIdentifier(timeSeriesIds, sedimentGageName, TimeSeriesGageType.SEDIMENT_LOAD));
        }

        getSedimentModel().addTimeSeries(timeSeriesIds);
    }

    @Override
    public int renameTimeSeries(String oldName, String newName, TimeSeriesGageType type) {
        int renamed = super.renameTimeSeries(oldName, newName, type);

        if (type.equals(TimeSeriesGageType.SEDIMENT_LOAD) && DataSettings.getCollator().equals(oldName, getSedimentGage())) {
            setSedimentGage(newName);
            renamed++;
        }

        return renamed;
    }

    @Override
    public int removeTimeSeries(String timeSeriesName, TimeSeriesGageType type) {
        int removed = super.removeTimeSeries(timeSeriesName, type);

        if (type.equals(TimeSeriesGageType.SEDIMENT_LOAD) && DataSettings.getCollator().equals(timeSeriesName, getSedimentGage())) {
            setSedimentGage("");
            removed++;
        }

        return removed;
    }

    @Override
    public int renamePairedData(String oldName, String newName, PairedDataType pairedType) {
        return super.renamePairedData(oldName, newName, pairedType) + getSedimentModel().renamePairedData(oldName, newName, pairedType);
    }

    @Override
    public int removePairedData(String pairedName, PairedDataType pairedType) {
        return super.removePairedData(pairedName, pairedType) + getSedimentModel().removePairedData(pairedName, pairedType);
    }

    /**
     * Called from SedimentMethodListener when the model is disposed; it only notifies listeners.
     */
    final void clearLinks() {
        notifyListeners();
    }

    private void notifySedimentGageChanged() {
        notifyListeners();

        List listLocal;
        // Listeners are copied under their lock so callbacks run without it. Only
        // SedimentGageListener entries get the new name; others are skipped through the caught
        // cast error.
        synchronized (listeners) {
            listLocal = new ArrayList(listeners);
        }

        Iterator iterator = listLocal.iterator();
        while (iterator.hasNext()) {
            try {
                ((SedimentGageListener) iterator.next()).onGageChanged(sedimentGageName);
            }
            catch (ClassCastException ignored) {
                // ignored
            }
        }
    }
}
