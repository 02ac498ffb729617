/*
 * Holds the six energy-budget snow parameters for one owner, which is a snow method, a snow
 * element or an elevation band: rain and snow threshold temperatures, new snow albedo, hydraulic
 * conductivity, capillary retention and effective ground depth. Values arrive from parsed records,
 * from text or from HecDouble numbers. Each accepted change is passed first to the registered
 * SnowListener2 objects and then to the owner. Static definitions supply the starting point for
 * each instance's parameters and let findParameter look a parameter up by internal name. Listener
 * changes and notification work on the list under its own lock.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;

import hms.DataSeries;
import hms.DimensionType;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SnowParameters {
    /**
     * Shared definitions that every instance's parameters are built from in the first constructor;
     * findParameter also searches them.
     */
    private static final ModelParameter rainThresholdDef = new ModelParameter(EnergyBudgetParameterType.RAIN_THRESHOLD_TEMP, new ParameterValue(-50.0, 45.0, 2, DimensionType.TEMPERATURE, "C", "F"));
    private static final ModelParameter snowThresholdDef = new ModelParameter(EnergyBudgetParameterType.SNOW_THRESHOLD_TEMP, new ParameterValue(-50.0, 45.0, 2, DimensionType.TEMPERATURE, "C", "F"));
    private static final ModelParameter albedoDef = new ModelParameter(EnergyBudgetParameterType.NEW_SNOW_ALBEDO, new ParameterValue(0.0, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));
    private static final ModelParameter groundDepthDef = new ModelParameter(EnergyBudgetParameterType.EFFECTIVE_GROUND_DEPTH, new ParameterValue(0.0, 10.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));
    private static final ModelParameter capillaryDef = new ModelParameter(EnergyBudgetParameterType.CAPILLARY_RETENTION, new ParameterValue(0.0, 1.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));
    private static final ModelParameter conductivityDef = new ModelParameter(EnergyBudgetParameterType.SNOW_HYDR_CONDUCTIVITY, new ParameterValue(0.0, 500.0, 3, DimensionType.LENGTH_MEDIUM, "M/HR", "FT/HR"));
    /**
     * Static list of the six definitions, filled in the static block below. findParameter searches
     * it in that order.
     */
    private static List allParameters = new ArrayList();
    /**
     * Registered SnowListener2 objects. Every change to the list is made while holding the list's
     * own lock.
     */
    private List listeners;
    /**
     * Each constructor sets at most one of these three owner fields, and notifyOwner tells
     * whichever one is set.
     */
    private EnergyBudgetSnowMethod controller;
    private SnowComponent snowModel;
    private ElevationBand elevationBand;
    private ModelParameter rainThresholdParam;
    private ModelParameter snowThresholdParam;
    private ModelParameter albedoParam;
    private ModelParameter groundDepthParam;
    private ModelParameter capillaryParam;
    private ModelParameter conductivityParam;

    static {
        allParameters.add(capillaryDef);
        allParameters.add(groundDepthDef);
        allParameters.add(albedoDef);
        allParameters.add(rainThresholdDef);
        allParameters.add(conductivityDef);
        allParameters.add(snowThresholdDef);
    }

    /**
     * The owner's interval count sizes each parameter. An owner of any other type leaves all three
     * owner fields null and the count at 0, and such an instance then tells no owner of changes.
     */
    public SnowParameters(Object owner) {
        int count = 0;
        this.listeners = new ArrayList();
        if (owner instanceof EnergyBudgetSnowMethod) {
            this.controller = (EnergyBudgetSnowMethod) owner;
            count = this.controller.getIntervalCount();
        } else if (owner instanceof SnowComponent) {
            this.snowModel = (SnowComponent) owner;
            count = this.snowModel.getIntervalCount();
        } else if (owner instanceof ElevationBand) {
            this.elevationBand = (ElevationBand) owner;
            count = this.elevationBand.getIntervalCount();
        }
        this.albedoParam = new ModelParameter(albedoDef, count);
        this.rainThresholdParam = new ModelParameter(rainThresholdDef, count);
        this.snowThresholdParam = new ModelParameter(snowThresholdDef, count);
        this.conductivityParam = new ModelParameter(conductivityDef, count);
        this.capillaryParam = new ModelParameter(capillaryDef, count);
        this.groundDepthParam = new ModelParameter(groundDepthDef, count);
    }

    public SnowParameters(SnowParameters source, Object owner) {
        this.listeners = new ArrayList();
        // the owner kind is identified by its class name
        String name = owner.getClass().getName();
        if (name.endsWith("EnergyBudgetSnowController")) {
            this.controller = (EnergyBudgetSnowMethod) owner;
        } else if (name.endsWith("EnergyBudgetSnow")) {
            this.snowModel = (SnowComponent) owner;
        } else if (name.endsWith("EnergyBudgetElevationBand")) {
            this.elevationBand = (ElevationBand) owner;
        }
        // Each parameter is built from the matching parameter of the source, so the new set starts
        // with the source's values.
        this.albedoParam = new ModelParameter(source.albedoParam());
        this.rainThresholdParam = new ModelParameter(source.rainThresholdParam());
        this.snowThresholdParam = new ModelParameter(source.snowThresholdParam());
        this.conductivityParam = new ModelParameter(source.conductivityParam());
        this.capillaryParam = new ModelParameter(source.capillaryParam());
        this.groundDepthParam = new ModelParameter(source.groundDepthParam());
    }

    public void addListener(SnowListener2 listener) {
        // Locks the list itself, the same lock that notifyListeners and finishListeners take.
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(SnowListener2 listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Disposes each listener while iterating a copy, so a dispose that calls removeListener does
     * not disturb the loop, then empties the list. A null or empty list is skipped.
     */
    protected void finishListeners() {
        if (this.listeners != null && this.listeners.size() > 0) {
            synchronized (this.listeners) {
                Iterator it = new ArrayList(this.listeners).iterator();
                while (it.hasNext()) {
                    ((SnowListener2) it.next()).dispose();
                }
                this.listeners.clear();
            }
        }
    }

    /**
     * Records already marked processed are skipped. Each recognised key sets its parameter and is
     * marked processed. An End key in any case is also marked processed, and any other key is left
     * unprocessed.
     */
    public void applyRecords(List records) {
        ParameterValue fmt = new ParameterValue();
        fmt.setPrecision(2);
        Iterator it = records.iterator();
        while (it.hasNext()) {
            ParameterRecord record = (ParameterRecord) it.next();
            if (!record.processed) {
                switch (EnergyBudgetParameterType.fromNoBlanksString(record.key)) {
                    case RAIN_THRESHOLD_TEMP:
                        setRainThreshold(ModelParameter.parseDouble(record.value));
                        record.processed = true;
                        break;
                    case SNOW_THRESHOLD_TEMP:
                        setSnowThreshold(ModelParameter.parseDouble(record.value));
                        record.processed = true;
                        break;
                    case NEW_SNOW_ALBEDO:
                        setAlbedo(ModelParameter.parseDouble(record.value));
                        record.processed = true;
                        break;
                    case EFFECTIVE_GROUND_DEPTH:
                        setGroundDepth(ModelParameter.parseDouble(record.value));
                        record.processed = true;
                        break;
                    case CAPILLARY_RETENTION:
                        setCapillary(ModelParameter.parseDouble(record.value));
                        record.processed = true;
                        break;
                    case SNOW_HYDR_CONDUCTIVITY:
                        // Conductivity is given the raw text, while the other five get the value
                        // returned by ModelParameter.parseDouble.
                        setConductivity(record.value);
                        record.processed = true;
                        break;
                    default:
                        break;
                }
                if (!record.processed) {
                    if (record.key.compareToIgnoreCase("End") == 0) {
                        record.processed = true;
                    }
                }
            }
        }
    }

    /**
     * Writes in the order rain threshold, snow threshold, albedo, conductivity, capillary, ground
     * depth, and always returns 0.
     */
    public synchronized int writeParameters(PrintWriter out) {
        rainThresholdParam().writeValue(out);
        snowThresholdParam().writeValue(out);
        albedoParam().writeValue(out);
        conductivityParam().writeValue(out);
        capillaryParam().writeValue(out);
        groundDepthParam().writeValue(out);
        return 0;
    }

    /** The parameters are shown in the unit system given. */
    public void setUnitSystem(int unitSystem) {
        // Applies the unit system to all six parameters through getAllParameters.
        Iterator it = getAllParameters().iterator();
        while (it.hasNext()) {
            ((ModelParameter) it.next()).setUnitSystem(unitSystem);
        }
    }

    public void setDecimalPlaces(int dec) {
        // Albedo's decimals are set through getAlbedoRange, which returns the format object
        // itself. The others are set through getFormat.
        getAlbedoRange().setDecimals(dec);
        rainThresholdParam().getFormat().setDecimals(dec);
        snowThresholdParam().getFormat().setDecimals(dec);
        conductivityParam().getFormat().setDecimals(dec);
        capillaryParam().getFormat().setDecimals(dec);
        groundDepthParam().getFormat().setDecimals(dec);
    }

    /**
     * Returns 0 when the parameter rejects the text, with no notice sent, and -3 when parsing
     * throws NumberFormatException. After a successful set it notifies listeners and returns 0.
     */
    private int setFromText(ModelParameter parameter, String text) {
        try {
            if (!parameter.setValueFromString(text)) {
                return 0;
            }
        } catch (NumberFormatException e) {
            return -3;
        }
        notifyListeners(parameter);
        return 0;
    }

    private int setFromNumber(ModelParameter parameter, HecDouble value) {
        // A value equal to the current one returns 0 without formatting or notifying. Otherwise
        // the value is formatted, listeners and owner are told, and the result of formatValue is
        // returned.
        if (parameter.getFormat().getHecValue().equals(value)) {
            return 0;
        }
        int retval = parameter.formatValue(value);
        notifyListeners(parameter);
        return retval;
    }

    public ParameterValue getAlbedoRange() {
        // Returns the parameter's format object itself, unlike the other range getters, which pass
        // the format to the ParameterValue constructor.
        return albedoParam().getFormat();
    }

    public int setAlbedo(String text) {
        return setFromText(albedoParam(), text);
    }

    public int setAlbedo(HecDouble value) {
        return setFromNumber(albedoParam(), value);
    }

    /**
     * The private accessors are synchronized on this object. Of the setters, only the conductivity
     * ones also lock it.
     */
    private synchronized ModelParameter albedoParam() {
        return this.albedoParam;
    }

    public ParameterValue getCapillaryRange() {
        return new ParameterValue(capillaryParam().getFormat());
    }

    public int setCapillary(String text) {
        return setFromText(capillaryParam(), text);
    }

    public int setCapillary(HecDouble value) {
        return setFromNumber(capillaryParam(), value);
    }

    private synchronized ModelParameter capillaryParam() {
        return this.capillaryParam;
    }

    public ParameterValue getConductivityRange() {
        return new ParameterValue(conductivityParam().getFormat());
    }

    public synchronized int setConductivity(String text) {
        return setFromText(conductivityParam(), text);
    }

    public synchronized int setConductivity(HecDouble value) {
        return setFromNumber(conductivityParam(), value);
    }

    private synchronized ModelParameter conductivityParam() {
        return this.conductivityParam;
    }

    public ParameterValue getGroundDepthRange() {
        return new ParameterValue(groundDepthParam().getFormat());
    }

    public int setGroundDepth(String text) {
        return setFromText(groundDepthParam(), text);
    }

    public int setGroundDepth(HecDouble value) {
        return setFromNumber(groundDepthParam(), value);
    }

    private synchronized ModelParameter groundDepthParam() {
        return this.groundDepthParam;
    }

    public ParameterValue getRainThresholdRange() {
        return new ParameterValue(rainThresholdParam().getFormat());
    }

    public int setRainThreshold(String text) {
        return setFromText(rainThresholdParam(), text);
    }

    public int setRainThreshold(HecDouble value) {
        return setFromNumber(rainThresholdParam(), value);
    }

    private synchronized ModelParameter rainThresholdParam() {
        return this.rainThresholdParam;
    }

    public ParameterValue getSnowThresholdRange() {
        return new ParameterValue(snowThresholdParam().getFormat());
    }

    public int setSnowThreshold(String text) {
        return setFromText(snowThresholdParam(), text);
    }

    public int setSnowThreshold(HecDouble value) {
        return setFromNumber(snowThresholdParam(), value);
    }

    private synchronized ModelParameter snowThresholdParam() {
        return this.snowThresholdParam;
    }

    /**
     * Tells exactly one owner: the method if it is set, otherwise the element, otherwise the band.
     */
    private void notifyOwner() {
        if (this.controller != null) {
            this.controller.updateListeners();
        } else if (this.snowModel != null) {
            this.snowModel.refreshAll();
        } else if (this.elevationBand != null) {
            this.elevationBand.refresh();
        }
    }

    private void notifyListeners(ModelParameter parameter) {
        List listnrs;
        // The list is copied under its lock and the callbacks run outside it, so a listener may
        // add or remove listeners while it is being notified.
        synchronized (this.listeners) {
            listnrs = new ArrayList(this.listeners);
        }
        // Every listener receives the same ParameterValue built from the parameter's format, and
        // only the callback that matches the parameter's type is called.
        ParameterValue fmt = new ParameterValue(parameter.getFormat());
        EnergyBudgetParameterType type = (EnergyBudgetParameterType) parameter.getType();
        Iterator it = listnrs.iterator();
        while (it.hasNext()) {
            SnowListener2 listener = (SnowListener2) it.next();
            switch (type) {
                case RAIN_THRESHOLD_TEMP:
                    listener.rainThresholdChanged(fmt);
                    break;
                case SNOW_THRESHOLD_TEMP:
                    listener.snowThresholdChanged(fmt);
                    break;
                case NEW_SNOW_ALBEDO:
                    listener.albedoChanged(fmt);
                    break;
                case SNOW_HYDR_CONDUCTIVITY:
                    listener.conductivityChanged(fmt);
                    break;
                case CAPILLARY_RETENTION:
                    listener.capillaryChanged(fmt);
                    break;
                case EFFECTIVE_GROUND_DEPTH:
                    listener.groundChanged(fmt);
                    break;
                default:
                    break;
            }
        }
        // The owner is told only after all listeners have been notified.
        notifyOwner();
    }

    public int setValue(BaseflowFactory parameter, String text) {
        int stat = 0;
        // Only ModelParameter instances are handled, with the text passed to the HecDouble
        // constructor. Returns 1 when a parameter was set and 0 otherwise.
        if (parameter instanceof ModelParameter) {
            HecDouble val = new HecDouble(text);
            stat = setValue((ModelParameter) parameter, val);
        }
        return stat;
    }

    public int setValue(ModelParameter parameter, HecDouble value) {
        int stat = 0;
        // Returns 1 for each of the six known types and 0 when the type is not an
        // EnergyBudgetParameterType. Any other constant of that enum throws
        // IllegalArgumentException.
        if (parameter.getType() instanceof EnergyBudgetParameterType) {
            EnergyBudgetParameterType theType = (EnergyBudgetParameterType) parameter.getType();
            switch (theType) {
                case RAIN_THRESHOLD_TEMP:
                    setRainThreshold(value);
                    stat++;
                    break;
                case SNOW_THRESHOLD_TEMP:
                    setSnowThreshold(value);
                    stat++;
                    break;
                case NEW_SNOW_ALBEDO:
                    setAlbedo(value);
                    stat++;
                    break;
                case SNOW_HYDR_CONDUCTIVITY:
                    setConductivity(value);
                    stat++;
                    break;
                case CAPILLARY_RETENTION:
                    setCapillary(value);
                    stat++;
                    break;
                case EFFECTIVE_GROUND_DEPTH:
                    setGroundDepth(value);
                    stat++;
                    break;
                default:
                    throw new IllegalArgumentException("parameter type = " + theType);
            }
        }
        return stat;
    }

    public ParameterValue getValue(ModelParameter parameter) {
        ParameterValue val = new ParameterValue();
        // A parameter whose type is not an EnergyBudgetParameterType gets the empty ParameterValue
        // created above.
        if (parameter.getType() instanceof EnergyBudgetParameterType) {
            EnergyBudgetParameterType theType = (EnergyBudgetParameterType) parameter.getType();
            switch (theType) {
                case RAIN_THRESHOLD_TEMP:
                    val = getRainThresholdRange();
                    break;
                case SNOW_THRESHOLD_TEMP:
                    val = getSnowThresholdRange();
                    break;
                case NEW_SNOW_ALBEDO:
                    val = getAlbedoRange();
                    break;
                case SNOW_HYDR_CONDUCTIVITY:
                    val = getConductivityRange();
                    break;
                case CAPILLARY_RETENTION:
                    val = getCapillaryRange();
                    break;
                case EFFECTIVE_GROUND_DEPTH:
                    val = getGroundDepthRange();
                    break;
                default:
                    throw new IllegalArgumentException("parameter type = " + theType);
            }
        }
        return val;
    }

    public List getAllParameters() {
        // Returns a new list on each call, in the order rain threshold, snow threshold,
        // conductivity, capillary, albedo, ground depth.
        List params = new ArrayList();
        params.add(rainThresholdParam());
        params.add(snowThresholdParam());
        params.add(conductivityParam());
        params.add(capillaryParam());
        params.add(albedoParam());
        params.add(groundDepthParam());
        return params;
    }

    public DataSeries getDisplayRange(ModelParameter parameter) {
        ParameterValue fmt = getValue(parameter);
        DataSeries result = new DataSeries(fmt);
        if (parameter.getType() instanceof EnergyBudgetParameterType) {
            EnergyBudgetParameterType theType = (EnergyBudgetParameterType) parameter.getType();
            // Only the two threshold temperatures get explicit first and second values: 22 and 42
            // when the parameter's format precision is 1, otherwise -6 and 6, each built as
            // HecDouble(value, 1). Other types keep the range built from their value.
            switch (theType) {
                case RAIN_THRESHOLD_TEMP:
                case SNOW_THRESHOLD_TEMP:
                    if (parameter.getFormat().getPrecision() == 1) {
                        result.setFirstHecValue(new HecDouble(22.0, 1));
                        result.setSecondHecValue(new HecDouble(42.0, 1));
                        break;
                    } else {
                        result.setFirstHecValue(new HecDouble(-6.0, 1));
                        result.setSecondHecValue(new HecDouble(6.0, 1));
                        break;
                    }
                default:
                    break;
            }
        }
        return result;
    }

    public static BaseflowFactory findParameter(String intName) {
        // Compares internal names against the static definitions, ignoring case, and returns the
        // first match. An unknown name throws IllegalArgumentException.
        Iterator iter = allParameters.iterator();
        while (iter.hasNext()) {
            BaseflowFactory p = (BaseflowFactory) iter.next();
            if (p.getInternalName().equalsIgnoreCase(intName)) {
                return p;
            }
        }
        throw new IllegalArgumentException(intName + " is not a valid EnergyBudgetParameter parameter");
    }
}
