/*
 * Supplies meteorology to the snow samples of basin elements from five named gages (air
 * temperature, wind speed, air pressure, dew point and relative humidity), a lapse rate, an index
 * precipitation and a list of elevation bands. Each gage setter resets a cached gage lookup,
 * rebuilds a GageLink and notifies listeners that are SnowAdapter instances. Before a run,
 * getRecordCount counts configuration errors and loadTimeSeries fills one value array per gage.
 * computeStep then reads those arrays at a step index, moves temperature and vapor values to each
 * element's elevation, and writes them into that element's snow sample. writeSummary writes the
 * gages, parameters and bands, and loadList reads them back.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.ParameterRecord;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement4;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;
import hms.model.met.VaporFormulas;
import hms.model.met.VaporPressure;
import hms.model.met.WaterSurfaceType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Each override below runs the SnowComponent version first and then adds this class's gage and
 * band work, so superclass state is already in place when the bands are touched.
 */
public class EnergyBudgetSnow extends SnowComponent implements SnowStateSource {

    /**
     * Applied per 1000 units of elevation difference: computeStep multiplies it by a height
     * difference and divides by 1000.
     */
    private ParameterValue lapseRate;
    /**
     * Kept as a ParameterValue at the element's elevation index; getters hand out copies, and
     * getBandSeries exposes it to the bands.
     */
    private ParameterValue indexPrecipitation;
    
    /**
     * Chooses the vapor data source, dew point or relative humidity, and so decides which of the
     * dew point and humidity gages getRecordCount checks, loadTimeSeries loads and computeStep
     * reads.
     */
    private VaporPressureCalculationType vaporPressureType;
    
    /**
     * An empty string means no gage is assigned; the constructor starts every name empty, and
     * validation reports a blank required name as one error.
     */
    private String airTemperatureGage;
    private String windSpeedGage;
    private String airPressureGage;
    private String dewPointGage;
    private String humidityGage;
    
    /**
     * Holds ElevationBand objects in creation order, reached through the synchronized bandList
     * accessor; a new band's index is the list size plus one when it is added.
     */
    private List bands;
    
    /**
     * One link per gage name that resolved to a gage; each existing link is detached before it is
     * replaced or dropped.
     */
    private GageLink temperatureLink;
    private GageLink windSpeedLink;
    private GageLink airPressureLink;
    private GageLink dewPointLink;
    private GageLink humidityLink;
    
    /**
     * Gage lookups cached for computeStep; the matching setter nulls the field so the next read
     * looks the gage up again.
     */
    private TimeSeriesGage temperatureSeries;
    private TimeSeriesGage windSpeedSeries;
    private TimeSeriesGage airPressureSeries;
    private TimeSeriesGage dewPointSeries;
    private TimeSeriesGage humiditySeries;
    
    /**
     * Filled by loadTimeSeries and indexed by the time step passed to computeStep. The dew
     * point and humidity arrays stay null unless the vapor pressure type selects them.
     */
    private double[] temperatureValues;
    private double[] windSpeedValues;
    private double[] airPressureValues;
    private double[] dewPointValues;
    private double[] humidityValues;
    
    /**
     * Builds an element with blank gage names, relative humidity as the vapor source, no gage
     * links, default lapse rate and index precipitation for the given elevation index, and no
     * bands.
     */
    public EnergyBudgetSnow(int elevationIndex, MetSubbasin component, EnergyBudgetSnowMethod snowConfig) {
        super(elevationIndex, component, snowConfig);
        
        airTemperatureGage = "";
        windSpeedGage = "";
        airPressureGage = "";
        dewPointGage = "";
        humidityGage = "";
        
        vaporPressureType = VaporPressureCalculationType.RELATIVE_HUMIDITY;
        
        temperatureLink = null;
        windSpeedLink = null;
        airPressureLink = null;
        dewPointLink = null;
        humidityLink = null;
        
        // Default values are seeded for this element's elevation index.
        lapseRate = new ParameterValue (Defaults.LAPSE_RATE, elevationIndex);
        indexPrecipitation = new ParameterValue(Defaults.INDEX_PRECIPITATION, elevationIndex);
        
        bands = new ArrayList();
    }
    
    /**
     * Copies another element's settings. Gage names are copied, but the links are rebuilt for this
     * object through fresh lookups, so a name that no longer resolves leaves its link null.
     */
    public EnergyBudgetSnow(EnergyBudgetSnow snow, MetSubbasin component, EnergyBudgetSnowMethod snowConfig) {
    
        super(snow, component, snowConfig);
        
        airTemperatureGage = snow.getAirTemperatureGage();
        temperatureLink = null;
        // A null or empty name skips the lookup; the name itself is still copied.
        if (airTemperatureGage != null && airTemperatureGage.length() > 0) {
            TimeSeriesGage tsg = DataManager.findGage(airTemperatureGage, TimeSeriesGageType.TEMPERATURE_GAGE);
            if (tsg != null) 
                temperatureLink = new GageLink(this, tsg);
        }
        
        windSpeedGage = snow.getWindSpeedGage();
        windSpeedLink = null;
        if (windSpeedGage != null && windSpeedGage.length() > 0) {
            TimeSeriesGage tsg = DataManager.findGage(windSpeedGage, TimeSeriesGageType.WINDSPEED);
            if (tsg != null) 
                windSpeedLink = new GageLink(this, tsg);
        }
        
        airPressureGage = snow.getAirPressureGage();
        airPressureLink = null;
        if (airPressureGage != null && airPressureGage.length() > 0) {
            TimeSeriesGage tsg = DataManager.findGage(airPressureGage, TimeSeriesGageType.AIR_PRESSURE);
            if (tsg != null) 
                airPressureLink = new GageLink(this, tsg);
        }
        
        dewPointGage = snow.getDewPointGage();
        dewPointLink = null;
        if (dewPointGage != null && dewPointGage.length() > 0) {
            // The dew point gage is looked up as a temperature-type gage, as it is everywhere in
            // this class.
            TimeSeriesGage tsg = DataManager.findGage(dewPointGage, TimeSeriesGageType.TEMPERATURE_GAGE);
            if (tsg != null) 
                dewPointLink = new GageLink(this, tsg);
        }
        
        humidityGage = snow.getHumidityGage();
        humidityLink = null;
        if (humidityGage != null && humidityGage.length() > 0) {
            TimeSeriesGage tsg = DataManager.findGage(humidityGage, TimeSeriesGageType.HUMIDITY);
            if (tsg != null) 
                humidityLink = new GageLink(this, tsg);
        }
        
        // The enum value is shared; the two parameters are copied into new ParameterValue objects.
        vaporPressureType = snow.vaporPressureType;
        
        lapseRate = new ParameterValue(snow.lapseRate);
        indexPrecipitation = new ParameterValue(snow.getIndexPrecipitation());
        
        bands = new ArrayList();
        
        // Each source band is copied with this object as its new owner, keeping the source order.
        int count = snow.bands.size();
        for (int i = 0; i < count; i++) {
            ElevationBand band = (ElevationBand) snow.bands.get(i);
            bands.add(new ElevationBand(band, this));
        }
    }
    

    /**
     * Detaches all five gage links and disposes every band before the superclass release runs.
     */
    @Override
    public void release() {
    
        // Nulling each link after detaching it means a second release finds nothing to detach.
        if (temperatureLink != null) {
            temperatureLink.detach();
            temperatureLink = null;
        }
        
        if (windSpeedLink != null) {
            windSpeedLink.detach();
            windSpeedLink = null;
        }
        
        if (airPressureLink != null) {
            airPressureLink.detach();
            airPressureLink = null;
        }
        
        if (dewPointLink != null) {
            dewPointLink.detach();
            dewPointLink = null;
        }
        
        if (humidityLink != null) {
            humidityLink.detach();
            humidityLink = null;
        }
        
        List bandList = bandList();
        int count = bandList.size();
        for (int i = 0; i < count; i++) {
            ElevationBand band = (ElevationBand) bandList.get(i);
            band.dispose();
        }
        
        // The local name refers to the band field's list, so clearing it leaves this element with
        // an empty band list.
        bandList.clear();
        bandList = null;
        
        // The superclass releases last, after this element's links and bands are gone.
        super.release();
    }

    @Override
    public SnowMethod getMethod() {
        return SnowMethod.ENERGY_BUDGET;
    }
    
    @Override
    public ComponentKind getType() {
        return ComponentKind.ENERGY_BUDGET;
    }
    
    public boolean usesEnergyBudget() {
        return true;
    }
    
    /**
     * Proposes a name from the current count: with two bands it returns "Band 3".
     */
    public synchronized String nextBandName() {
        List bandList = bandList();
        int bandCount = bandList.size();
        
        return "Band " + (bandCount + 1);
    }
    
    /**
     * Returns the existing band whose name matches under the data settings comparator, so one name
     * never yields two bands. Otherwise it creates a band owned by this element, appends it, tells
     * the subbasin's owner about the new label, and marks the element changed and active.
     */
    public synchronized ElevationBand addBand(String bandName) {
        
        List bandList = bandList();
        int bandCount = bandList.size();
        
        for (int i = 0; i < bandCount; i++) {
            ElevationBand eb = (ElevationBand) bandList.get(i);
            if (DataSettings.getStringComparator().equals(eb.getBandName(), bandName))
                return eb;
        }
        
        // Band indexes start at 1: with three bands present the new one gets index 4.
        ElevationBand band = new ElevationBand(this);
        band.setBandIndex(bandCount + 1);
        bandList.add(band);
        
        // The label sent to the owner is the new band's own name, read after the band is in the
        // list.
        getSubbasinElement().getOwner().notifyElementLabelSet(getSubbasinElement(), band.getBandName());
        
        setChanged(true);
        setActive(true);
        return band;
    }
    
    /**
     * Uses the same comparator as addBand; returns null when no band matches.
     */
    public synchronized ElevationBand findBand(String bandName) {
        List bandList = bandList();
        int bandCount = bandList.size();
        
        for (int i = 0; i < bandCount; i++) {
            ElevationBand eb = (ElevationBand) bandList.get(i);
            if (DataSettings.getStringComparator().equals(eb.getBandName(), bandName))
                return eb;
        }
        
        return null;
    }
    
    /**
     * Returns null rather than an empty list when there are no bands; otherwise a new Vector of
     * the names in list order.
     */
    public synchronized List getBandNames() {
        List bandList = bandList();
        if (bandList == null || (bandList != null && bandList.size() == 0))
            return null;
        
        List bandNames = new Vector();
        for (int i = 0; i < bandList.size(); i++)
            bandNames.add(((ElevationBand) bandList.get(i)).getBandName());
        
        return bandNames;
    }
    
    /**
     * The copied list can be iterated without holding this object's lock, but it holds the same
     * ElevationBand objects as the field.
     */
    public synchronized List getBandList() {
        return new ArrayList(bandList()); 
    }
    
    /** The bands, as the basin's band runner reads them. */
    public List getElevationBands() {
        return getBandList();
    }

    /** The element's index precipitation, which each band's is taken relative to. */
    public ParameterValue getBandSeries() {
        return getIndexPrecipitation();
    }

    /**
     * Band methods reach the field through this synchronized accessor.
     */
    private synchronized List bandList() {
        return bands;
    }
    
    /**
     * Removes only the first band whose name matches and returns immediately, so removing from the
     * list while looping is safe here. The removed band is disposed, and other bands keep
     * their indexes.
     */
    public synchronized void removeBand(String bandName) {
    
        List bandList = bandList();
        int bandCount = bandList.size();
        
        for (int i = 0; i < bandCount; i++) {
            ElevationBand eb = (ElevationBand) bandList.get(i);
            if (DataSettings.getStringComparator().equals(eb.getBandName(), bandName)) {
                // The band is removed by identity; since the method returns right after, the loop
                // never reads the list again with the bound taken before removal.
                bandList.remove(eb);
                eb.dispose();
        
                // The owner is told the name that was asked for, which matched the band's name
                // under the comparator.
                getSubbasinElement().getOwner().notifyElementLabelRemoved(getSubbasinElement(), bandName);
        
                setChanged(true);
                setActive(true);
        
                return;
            }
        }
    }
    
    public VaporPressureCalculationType getVaporPressureType() {
        return vaporPressureType;
    }
    
    /**
     * Does nothing when the type is unchanged, and otherwise notifies listeners. loadTimeSeries
     * reads the type when it runs, so the type has to be set before loading for computeStep to
     * find the array it reads.
     */
    public void setVaporPressureType(VaporPressureCalculationType vaporPressureType) {
        
        if (this.vaporPressureType.equals(vaporPressureType))
            return;
            
        this.vaporPressureType = vaporPressureType;
        
        notifyVaporPressureType(this.vaporPressureType);
    }
    
    @Override
    public int getRecordCount() {
        
        int errorCount = super.getRecordCount();
        
        String gageName = getAirTemperatureGage();
        if (gageName == null || gageName.length() == 0) {
            Object args[] = new Object[1];
            args[0] = getName();
            ErrorProcessor.notifyError(22150, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else {
            // A name that does not resolve to a temperature-type gage counts as one error, and
            // that gage's fields are not checked.
            TimeSeriesGage gage = DataManager.findGage(gageName, TimeSeriesGageType.TEMPERATURE_GAGE);
            if (gage == null) {
                Object args[] = new Object[2];
                args[0] = gageName;
                args[1] = getName();
                ErrorProcessor.notifyError(22151, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            } else {
                int gageErrors = gage.validate();
                if (gageErrors > 0) {
                    Object args[] = new Object[1];
                    args[0] = getName();
                    ErrorProcessor.notifyError(22152, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount += gageErrors;
                }
                // The temperature gage needs an elevation because computeStep shifts temperature
                // away from it with the lapse rate.
                ParameterValue elevation = gage.getElevation();
                if (!elevation.isSet()) {
                    Object args[] = new Object[2];
                    args[0] = gageName;
                    args[1] = getName();
                    ErrorProcessor.notifyError(22170, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                } else if (elevation.getErrorCode() != 0) {
                    Object args[] = new Object[2];
                    args[0] = gageName;
                    args[1] = getName();
                    ErrorProcessor.notifyError(22171, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
                // The reference height must be set and lie between 0 and 50 inclusive: 50 passes,
                // while 50.5 or -0.1 each add one error.
                ParameterValue refHeight = gage.getReferenceHeight();
                if (!refHeight.isSet()) {
                    Object args[] = new Object[2];
                    args[0] = gage.getGageName();
                    args[1] = getName();
                    ErrorProcessor.notifyError(22176, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                } else if (refHeight.getNumber().value() < 0.0) {
                    Object args[] = new Object[2];
                    args[0] = gage.getGageName();
                    args[1] = getName();
                    ErrorProcessor.notifyError(22177, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                } else if (refHeight.getNumber().value() > 50.0) {
                    Object args[] = new Object[2];
                    args[0] = gage.getGageName();
                    args[1] = getName();
                    ErrorProcessor.notifyError(22178, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            }
        }
        
        gageName = getWindSpeedGage();
        if (gageName == null || gageName.length() == 0) {
            Object args[] = new Object[1];
            args[0] = getName();
            ErrorProcessor.notifyError(22155, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else {
            // The wind gage is checked for a reference height but not for an elevation;
            // computeStep reads only its reference height.
            TimeSeriesGage gage = DataManager.findGage(gageName, TimeSeriesGageType.WINDSPEED);
            if (gage == null) {
                Object args[] = new Object[2];
                args[0] = gageName;
                args[1] = getName();
                ErrorProcessor.notifyError(22156, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            } else {
                int gageErrors = gage.validate();
                if (gageErrors > 0) {
                    Object args[] = new Object[1];
                    args[0] = getName();
                    ErrorProcessor.notifyError(22152, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount += gageErrors;
                }
                
                ParameterValue refHeight = gage.getReferenceHeight();
                if (!refHeight.isSet()) {
                    Object args[] = new Object[2];
                    args[0] = gage.getGageName();
                    args[1] = getName();
                    ErrorProcessor.notifyError(22165, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                } else if (refHeight.getNumber().value() < 0.0) {
                    Object args[] = new Object[2];
                    args[0] = gage.getGageName();
                    args[1] = getName();
                    ErrorProcessor.notifyError(22166, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                } else if (refHeight.getNumber().value() > 50.0) {
                    Object args[] = new Object[2];
                    args[0] = gage.getGageName();
                    args[1] = getName();
                    ErrorProcessor.notifyError(22167, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            }
        }
        
        gageName = getAirPressureGage();
        if (gageName == null || gageName.length() == 0) {
            Object args[] = new Object[1];
            args[0] = getName();
            ErrorProcessor.notifyError(22159, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else {
            // The pressure gage's elevation is checked because computeStep adjusts pressure from
            // that elevation; its reference height is not checked.
            TimeSeriesGage gage = DataManager.findGage(gageName, TimeSeriesGageType.AIR_PRESSURE);
            if (gage == null) {
                Object args[] = new Object[2];
                args[0] = gageName;
                args[1] = getName();
                ErrorProcessor.notifyError(22160, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            } else {
                int gageErrors = gage.validate();
                if (gageErrors > 0) {
                    Object args[] = new Object[1];
                    args[0] = getName();
                    ErrorProcessor.notifyError(22152, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount += gageErrors;
                }
                ParameterValue elevation = gage.getElevation();
                if (!elevation.isSet()) {
                    Object args[] = new Object[2];
                    args[0] = gageName;
                    args[1] = getName();
                    ErrorProcessor.notifyError(22168, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                } else if (elevation.getErrorCode() != 0) {
                    Object args[] = new Object[2];
                    args[0] = gageName;
                    args[1] = getName();
                    ErrorProcessor.notifyError(22169, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            }
        }
        
        // Only the gage for the chosen vapor pressure type is checked, so the other name may stay
        // blank without an error; a type that is neither value skips both.
        if (vaporPressureType.equals(VaporPressureCalculationType.DEW_POINT)) {
            gageName = getDewPointGage();
            if (gageName == null || gageName.length() == 0) {
                Object args[] = new Object[1];
                args[0] = getName();
                ErrorProcessor.notifyError(22161, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            } else {
                TimeSeriesGage gage = DataManager.findGage(gageName, TimeSeriesGageType.TEMPERATURE_GAGE);
                if (gage == null) {
                    Object args[] = new Object[2];
                    args[0] = gageName;
                    args[1] = getName();
                    ErrorProcessor.notifyError(22162, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                } else {
                    int gageErrors = gage.validate();
                    if (gageErrors > 0) {
                        Object args[] = new Object[1];
                        args[0] = getName();
                        ErrorProcessor.notifyError(22152, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        errorCount += gageErrors;
                    }
                    
                    ParameterValue elevation = gage.getElevation();
                    // The dew point gage needs an elevation because computeStep uses it as the
                    // height that all vapor adjustments are measured from.
                    if (!elevation.isSet()) {
                        Object args[] = new Object[2];
                        args[0] = gageName;
                        args[1] = getName();
                        ErrorProcessor.notifyError(22172, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        errorCount++;
                    } else if (elevation.getErrorCode() != 0) {
                        Object args[] = new Object[2];
                        args[0] = gageName;
                        args[1] = getName();
                        ErrorProcessor.notifyError(22173, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        errorCount++;
                    }
                    
                    ParameterValue refHeight = gage.getReferenceHeight();
                    if (!refHeight.isSet()) {
                        Object args[] = new Object[2];
                        args[0] = gage.getGageName();
                        args[1] = getName();
                        ErrorProcessor.notifyError(22179, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        errorCount++;
                    } else if (refHeight.getNumber().value() < 0.0) {
                        Object args[] = new Object[2];
                        args[0] = gage.getGageName();
                        args[1] = getName();
                        ErrorProcessor.notifyError(22180, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        errorCount++;
                    } else if (refHeight.getNumber().value() > 50.0) {
                        Object args[] = new Object[2];
                        args[0] = gage.getGageName();
                        args[1] = getName();
                        ErrorProcessor.notifyError(22181, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        errorCount++;
                    }
                }
            }
        } else if (vaporPressureType.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
            gageName = getHumidityGage();
            if (gageName == null || gageName.length() == 0) {
                Object args[] = new Object[1];
                args[0] = getName();
                ErrorProcessor.notifyError(22163, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            } else {
                // The humidity gage is checked for a valid elevation, which computeStep uses as
                // the vapor height in humidity mode.
                TimeSeriesGage gage = DataManager.findGage(gageName, TimeSeriesGageType.HUMIDITY);
                if (gage == null) {
                    Object args[] = new Object[2];
                    args[0] = gageName;
                    args[1] = getName();
                    ErrorProcessor.notifyError(22164, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                } else {
                    int gageErrors = gage.validate();
                    if (gageErrors > 0) {
                        Object args[] = new Object[1];
                        args[0] = getName();
                        ErrorProcessor.notifyError(22152, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        errorCount += gageErrors;
                    }
                    
                    ParameterValue elevation = gage.getElevation();
                    if (!elevation.isSet()) {
                        Object args[] = new Object[2];
                        args[0] = gageName;
                        args[1] = getName();
                        ErrorProcessor.notifyError(22182, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        errorCount++;
                    } else if (elevation.getErrorCode() != 0) {
                        Object args[] = new Object[2];
                        args[0] = gageName;
                        args[1] = getName();
                        ErrorProcessor.notifyError(22183, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        errorCount++;
                    }
                }
            }
        }
        
        // The lapse rate must be set and carry no error code.
        if (!lapseRate.isSet()) {
            Object args[] = new Object[1];
            args[0] = getName();
            ErrorProcessor.notifyError(22157, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        } else if (lapseRate.getErrorCode() != 0) {
            Object args[] = new Object[1];
            args[0] = getName();
            ErrorProcessor.notifyError(22158, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        
        List bandList = bandList();
        int bandCount = bandList.size();
        
        // Having no bands is one error; the loop after it then adds nothing.
        if (bandCount == 0) {
            Object args[] = new Object[1];
            args[0] = getName();
            ErrorProcessor.notifyError(22153, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        
        // Each band's own validation count is added to the total.
        for (int i = 0; i < bandCount; i++) {
            ElevationBand eb = (ElevationBand) bandList.get(i);
            errorCount += eb.validate();
        }
        
        return errorCount;
    }
    
    /**
     * Prepares nothing and returns 0; the arrays that computeStep reads come from loadTimeSeries.
     */
    @Override
    public int initialize(HecTime runTime, boolean warmup) {
        return 0;
    }
    
    /**
     * Fills the per-gage value arrays for the data manager's start time, end time and time step,
     * after the superclass load. The returned code is the superclass's; these loads do not change
     * it.
     */
    @Override
    public int loadTimeSeries() {
        
        int rc = super.loadTimeSeries();
        
        int tsInterval = DataManager.getTimeStep();
        HecTime startTime = DataManager.getStartTime();
        HecTime endTime = DataManager.getEndTime();
        
        temperatureValues = this.getSeriesValues(getAirTemperatureGage(), TimeSeriesGageType.TEMPERATURE_GAGE,
                                startTime, endTime, tsInterval);
                                
        windSpeedValues = this.getSeriesValues(getWindSpeedGage(), TimeSeriesGageType.WINDSPEED,
                                startTime, endTime, tsInterval);
                                
        airPressureValues = this.getSeriesValues(getAirPressureGage(), TimeSeriesGageType.AIR_PRESSURE,
                                startTime, endTime, tsInterval);
                                
        // Only the array for the current vapor pressure type is filled; the other keeps whatever
        // it held.
        if (vaporPressureType.equals(VaporPressureCalculationType.DEW_POINT)) {
            dewPointValues = this.getSeriesValues(getDewPointGage(), TimeSeriesGageType.TEMPERATURE_GAGE,
                                startTime, endTime, tsInterval);
        } else if (vaporPressureType.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
            humidityValues = this.getSeriesValues(getHumidityGage(), TimeSeriesGageType.HUMIDITY,
                                startTime, endTime, tsInterval);
        }
                                
        return rc;
    }

    @Override
    public int computeStep(List elements, int lb, HecTime gp, int gl) {
        
        // This elevation is the point every adjustment is measured from; it stays 0 when the type
        // is neither dew point nor relative humidity.
        double vaporPressureHeight = 0.0;
        if (vaporPressureType.equals(VaporPressureCalculationType.DEW_POINT)) {
            // The dew point gage has to resolve here; getRecordCount checks this before a run.
            vaporPressureHeight = getDewPointGageSeries().getElevation().getNumber().value();
        } else if (vaporPressureType.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
            vaporPressureHeight = getHumidityGageSeries().getElevation().getNumber().value();
        } 
        
        // Every error below receives the time and element name in the first two slots.
        Object args[] = new Object[21];
        args[0] = gp.dateAndTime();
        args[1] = getName();
        
        // -3.4028234663852886E38 marks a missing value
        double airTemperature = getTemperatureAt(lb);
        if (airTemperature == -3.4028234663852886E38) {
            ErrorProcessor.notifyError(22185, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        
        double temperatureHeight = getTemperatureGageSeries().getElevation().getNumber().value();
        double rate = getLapseRate().getNumber().value();
        
        // Moves the temperature from the temperature gage's elevation to the vapor gage's: with
        // rate -6.5, the temperature gage at 1500 and the vapor gage at 2000, 10.0 becomes 10.0 +
        // (-6.5 * 500) / 1000 = 6.75.
        airTemperature = airTemperature + ((rate * (vaporPressureHeight - temperatureHeight)) / 1000.0);
        
        double airTemperatureHeight = getTemperatureGageSeries().getReferenceHeight().getNumber().value();
        
        // Pressure is read before the vapor steps because adjustedVaporPressure needs it.
        double airPressure = getPressureAt(lb);
        if (airPressure == -3.4028234663852886E38) {
            ErrorProcessor.notifyError(22184, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        
        double pressureHeight = getAirPressureGageSeries().getElevation().getNumber().value();
        // Carries the pressure from the pressure gage's elevation to the vapor gage's, using the
        // adjusted temperature and the lapse rate. The result feeds every later vapor and humidity
        // step.
        double vaporPressure = VaporFormulas.adjustedVaporPressure(airPressure, pressureHeight, vaporPressureHeight, airTemperature, rate);
        
        // These defaults are used only when the type is neither dew point nor relative humidity.
        double humidity = 50.0;
        double vaporHeight = 10.0;
        if (vaporPressureType.equals(VaporPressureCalculationType.DEW_POINT)) {
            double saturateVaporPressureOverIce = VaporPressure.vaporPressureOver(airTemperature, vaporPressure, WaterSurfaceType.ICE_SNOW);
            double dewPoint = getDewPointAt(lb);
            if (dewPoint == -3.4028234663852886E38) {
                ErrorProcessor.notifyError(22188, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            
            double ref = VaporPressure.vaporPressureOver(dewPoint, vaporPressure, WaterSurfaceType.ICE_SNOW);
            
            // Gives relative humidity as a percentage of the saturation value over ice: if the dew
            // point value is 0.6 of the air temperature value, humidity is 60.
            humidity = 100 * (ref / saturateVaporPressureOverIce);
            vaporHeight = getDewPointGageSeries().getReferenceHeight().getNumber().value();
        } else if (vaporPressureType.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
            humidity = getHumidityAt(lb);
            if (humidity == -3.4028234663852886E38) {
                ErrorProcessor.notifyError(22189, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
           vaporHeight = getHumidityGageSeries().getReferenceHeight().getNumber().value();
        }
        
        // The ratio is computed once at the vapor gage's elevation and reused for every element in
        // the loop.
        double ratio = VaporFormulas.surfaceVaporRatio(airTemperature, vaporPressure, humidity, WaterSurfaceType.ICE_SNOW);
            
        // A missing wind speed leaves each sample the wind speed of its previous step.
        double wind = getWindSpeedAt(lb);
        // The wind reference height is read even when the wind value is missing.
        double windHeight = getWindSpeedGageSeries().getReferenceHeight().getNumber().value();
        
        // Both depth limits come from the parent method and are checked for the missing marker
        // before any input or sample is changed.
        double minimumDepth = getMinimumDepth();
        if (minimumDepth == -3.4028234663852886E38) {
            ErrorProcessor.notifyError(22186, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        
        double maximumDepth = getMaximumDepth();
        if (maximumDepth == -3.4028234663852886E38) {
            ErrorProcessor.notifyError(22187, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        
        // The interval's meteorology, which each band's snowpack reads.
        MetSubbasin subbasin = getSubbasinElement();
        double precipitation = 0.0;
        // Each source is optional, and an absent one contributes 0.
        if (subbasin.getPrecipitation() != null) {
            precipitation = subbasin.getPrecipitation().getPrecipAt(gp, gl);
        }
        double shortwave = 0.0;
        if (subbasin.getShortWaveRadiation() != null) {
            shortwave = subbasin.getShortWaveRadiation().getLastRadiation();
        }
        double longwave = 0.0;
        if (subbasin.getLongWaveRadiation() != null) {
            longwave = subbasin.getLongWaveRadiation().getLastRadiation();
        }
        // The dew point stays at the missing marker unless the type is dew point, while humidity
        // is passed in both modes.
        double dewPoint = -3.4028234663852886E38;
        if (vaporPressureType.equals(VaporPressureCalculationType.DEW_POINT)) {
            dewPoint = getDewPointAt(lb);
        }
        setInputs(precipitation, dewPoint, humidity, shortwave, longwave, airPressure);

        // Each element has to be a BasinElement4 whose snow pack is a SnowSample, or the casts
        // throw.
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            BasinElement4 bf = (BasinElement4) it.next();
            SnowSample s = (SnowSample) bf.getSnowPack();
            double h = bf.getElevation().getNumber().value();
            
            if (wind != -3.4028234663852886E38)
                s.setWindSpeed(wind);
            s.setMinimumDepth(minimumDepth);
            s.setMaximumDepth(maximumDepth);
            
            // Shifts from the vapor gage's elevation to the element's: with 6.75 at 2000, rate
            // -6.5 and the element at 2400, the sample gets 6.75 + (-6.5 * 400) / 1000 = 4.15.
            double elevationAirTemperature = airTemperature + ((rate * (h - vaporPressureHeight)) / 1000.0);
            s.setTemperature(elevationAirTemperature);
            
            // Carries the vapor value from the vapor gage's elevation to the element's, using the
            // element's own temperature.
            double elevationVaporPressure = VaporFormulas.adjustedVaporPressure(vaporPressure, vaporPressureHeight, h,
               elevationAirTemperature, rate);
               
            s.setVaporPressure(elevationVaporPressure);
            
            // Humidity at the element comes from its temperature, its vapor value and the shared
            // ratio, and is stored through setVaporRatio.
            double elevationHumidity = VaporFormulas.humidityFromVapor(elevationAirTemperature, 
                       elevationVaporPressure, ratio, WaterSurfaceType.ICE_SNOW);
                       
            s.setVaporRatio(elevationHumidity);

            // All three reference heights are the gage values, the same for every element.
            s.setHumidityRefHeight(vaporHeight);

            s.setTemperatureRefHeight(airTemperatureHeight);

            s.setWindRefHeight(windHeight);
        }
        
        return 0;
    }
    
    /**
     * The index is the step passed to computeStep. The array must have been filled by
     * loadTimeSeries and cover that index, or an exception is thrown.
     */
    private double getTemperatureAt(int rgl) {
        return temperatureValues[rgl];
    }
    
    /**
     * This array stays null unless loadTimeSeries ran with the dew point type.
     */
    private double getDewPointAt(int rgl) {
        return dewPointValues[rgl];
    }
    
    private double getWindSpeedAt(int rgl) {
        return windSpeedValues[rgl];
    }

    private double getPressureAt(int rgl) {
        return airPressureValues[rgl];
    }


    /**
     * This array is filled only when loadTimeSeries ran with the relative humidity type.
     */
    private double getHumidityAt(int rgl) {
        return humidityValues[rgl];
    }
    
    /**
     * The parent has to be an EnergyBudgetSnowMethod, or the cast throws.
     */
    private double getMinimumDepth() {
        return ((EnergyBudgetSnowMethod) getParent()).getMinimumDepth().getValue();
    }
    
    private double getMaximumDepth() {
        return ((EnergyBudgetSnowMethod) getParent()).getMaximumDepth().getValue();
    }
    
    /**
     * Caches the first successful lookup. Assigning a different gage resets the cache, so the
     * new series is looked up. A failed lookup is retried on every call.
     */
    private TimeSeriesGage getTemperatureGageSeries() {
        if (temperatureSeries == null)
            temperatureSeries = DataManager.findGage(getAirTemperatureGage(), TimeSeriesGageType.TEMPERATURE_GAGE);
        
        return temperatureSeries;
    }
    
    /**
     * Same caching rule as the temperature lookup.
     */
    private TimeSeriesGage getWindSpeedGageSeries() {
        if (windSpeedSeries == null)
            windSpeedSeries = DataManager.findGage(getWindSpeedGage(), TimeSeriesGageType.WINDSPEED);
        
        return windSpeedSeries;
    }

    private TimeSeriesGage getAirPressureGageSeries() {
        if (airPressureSeries == null)
            airPressureSeries = DataManager.findGage(getAirPressureGage(), TimeSeriesGageType.AIR_PRESSURE);
        
        return airPressureSeries;
    }

    private TimeSeriesGage getDewPointGageSeries() {
        if (dewPointSeries == null)
            dewPointSeries = DataManager.findGage(getDewPointGage(), TimeSeriesGageType.TEMPERATURE_GAGE);
        
        return dewPointSeries;
    }


    private TimeSeriesGage getHumidityGageSeries() {
        if (humiditySeries == null)
            humiditySeries = DataManager.findGage(getHumidityGage(), TimeSeriesGageType.HUMIDITY);
        
        return humiditySeries;
    }


    @Override
    public synchronized void setRank(int elevationIndex) {
        super.setRank(elevationIndex);
        
        List bandList = bandList();
        int bandCount = bandList.size();
        for (int i = 0; i < bandCount; i++)
            ((ElevationBand)bandList.get(i)).setElevationIndex(elevationIndex);
    }
    
    @Override
    public void renameGages(String oldName, String newName, String oldID) {
        super.renameGages(oldName, newName, oldID);
        
        List bandList = bandList();
        int bandCount = bandList.size();
        for (int i = 0; i < bandCount; i++) {
            ((ElevationBand)bandList.get(i)).renameGages(oldName, newName, oldID);
        }
    }
    
    @Override
    public void setTimeWindow(HecTime st, HecTime et, int ds) {

        super.setTimeWindow(st, et, ds);
        
        List bandList = bandList();
        int bandCount = bandList.size();
        for (int i = 0; i < bandCount; i++)
            ((ElevationBand)bandList.get(i)).setTimeWindow(st, et, ds);
    }
    
    /**
     * Writes only the gage names that are set and the set parameters, then each band, then the
     * method's parameters, which loadList hands back to the method. It returns early with the
     * superclass code when that is non-zero, which skips the closing line.
     */
    @Override
    public synchronized int writeSummary(PrintWriter stream) {
    
        int rc;
        // Nothing of this element is written if the superclass reports a non-zero code.
        rc = super.writeSummary(stream);
        if (rc != 0)
            return rc;
            
        String s = getAirTemperatureGage();
        if (s != null && s.length() > 0)
            stream.println("     Air Temperature Gage: " + s);
            
        s = getAirPressureGage();
        if (s != null && s.length() > 0)
            stream.println("     Air Pressure Gage: " + s);
        
        s = getWindSpeedGage();
        if (s != null && s.length() > 0)
            stream.println("     Wind Speed Gage: " + s);
        
        s = getHumidityGage();
        if (s != null && s.length() > 0)
            stream.println("     Humidity Gage: " + s);
            
        s = getDewPointGage();
        if (s != null && s.length() > 0)
            stream.println("     Dew Point Gage: " + s);
            
        if (getLapseRate().isSet())
            stream.println("     Lapse Rate: " + getLapseRate().format(2));
            
        // The type line is written in every case, even though other lines depend on values being
        // set.
        stream.println("     Vapor Pressure Type: " + vaporPressureType.toString());
        
        if (indexPrecipitation.isSet())
            stream.println("     Index Precipitation: " + indexPrecipitation.format(2));
            
        List bandList = bandList();
        int bandCount = bandList.size();
        for (int i = 0; i < bandCount; i++) {
            ((ElevationBand)bandList.get(i)).writeTo(stream);
        }
        
        // A blank line separates the band entries from the method's parameters.
        stream.println();
        
        ((EnergyBudgetSnowMethod) getParent()).getParameters().writeParameters(stream);

        stream.println("     End Snow:");
        
        return rc;
    }
    
    @Override
    public void loadList(List propList) {
        ParameterValue pv;
        
        String recordName;
        
        ElevationBand currentBand = null;
        List subList = new Vector();
        
        boolean parsingBand = false;
        ParameterRecord pr = null;
        
        // One ParameterValue with precision 2 is reused to parse both the lapse rate and the index
        // precipitation.
        pv = new ParameterValue();
        pv.setPrecision(2);
        
        int count = propList.size();
        for (int i = 0; i < count; i++) {
            pr = (ParameterRecord) propList.get(i);
            if (pr.processed)
                continue;
            
            recordName = pr.key;
            
            if (recordName.compareToIgnoreCase("AirTemperatureGage") == 0) {
                setAirTemperatureGage(pr.value);
                pr.processed = true;
            } else if (recordName.equalsIgnoreCase("AirPressureGage")) {
                setAirPressureGage(pr.value);
                pr.processed = true;
            } else if (recordName.equalsIgnoreCase("DewPointGage")) {
                setDewPointGage(pr.value);
                pr.processed = true;
            } else if (recordName.equalsIgnoreCase("HumidityGage")) {
                setHumidityGage(pr.value);
                pr.processed = true;
            } else if (recordName.equalsIgnoreCase("WindSpeedGage")) {
                setWindSpeedGage(pr.value);
                pr.processed = true;
            } else if (recordName.compareToIgnoreCase("VaporPressureType") == 0) {
                setVaporPressureType(VaporPressureCalculationType.fromString(pr.value));
                pr.processed = true;
            } else if (recordName.compareToIgnoreCase("lapserate") == 0) {
                pv.setFromString(pr.value);
                setLapseRate(pv.getHecDouble());
                pr.processed = true;
            } else if (recordName.compareToIgnoreCase("elevationband") == 0) {
                // A name already present reuses that band rather than creating a second one.
                currentBand = this.addBand(pr.value);
                // The same collector list object is reused for every band block and is emptied at
                // each band start.
                subList.clear();
                pr.processed = true;
                parsingBand = true;
            } else if (recordName.compareToIgnoreCase("endelevationband") == 0) {
                pr.processed = true;
                if (currentBand != null)
                    currentBand.setRecords(subList);
                parsingBand = false;
            } else if (parsingBand) {
                subList.add(pr);
            } else if (recordName.compareToIgnoreCase("indexprecipitation") == 0) {
                    pv.setFromString(pr.value);
                    setIndexPrecipitation(pv.getHecDouble());
                    pr.processed = true;
            }
        }
        // Runs after the scan, so the parent sees this element's records already marked.
        getParent().loadList(propList);
    }
    
    public synchronized String getAirTemperatureGage() {
        return airTemperatureGage;
    }
    
    /**
     * Acts when no name is set or the new name differs under the data settings comparator. It then
     * clears the cached series, rebuilds the link and notifies listeners; setting the same name
     * again does nothing.
     */
    public synchronized void setAirTemperatureGage(String gageName) {
    
        if (airTemperatureGage == null || 
            (DataSettings.getStringComparator().compare(airTemperatureGage, gageName) != 0)) {
        
            airTemperatureGage = gageName;
            // Clearing the cache makes computeStep look up the new gage rather than reuse the old
            // one.
            temperatureSeries = null;
            
            updateTemperatureLink(airTemperatureGage);
            
            notifyAirTemperatureGage(airTemperatureGage);
            
        }
    }
    
    /**
     * Drops any old link first, so a blank or unresolved name leaves no link.
     */
    private void updateTemperatureLink(String gageName) {
    
        if (temperatureLink != null) {
            temperatureLink.detach();
            temperatureLink = null;
        }
        
        if (gageName != null && gageName.length() > 0) {
            TimeSeriesGage tsg = DataManager.findGage(gageName, TimeSeriesGageType.TEMPERATURE_GAGE);
            if (tsg != null)
                temperatureLink = new GageLink(this, tsg);
        }
        
    }
    
    public synchronized String getAirPressureGage() {
        return airPressureGage;
    }
    
    /**
     * Uses the same change test, cache reset, link rebuild and notification as the temperature
     * setter.
     */
    public synchronized void setAirPressureGage(String gageName) {
    
        if (airPressureGage == null || 
            (DataSettings.getStringComparator().compare(airPressureGage, gageName) != 0)) {
        
            airPressureGage = gageName;
            airPressureSeries = null;
            
            updateAirPressureLink(airPressureGage);
            
            notifyAirPressureGage(airPressureGage);
            
        }
    }
    
    private void updateAirPressureLink(String gageName) {
    
        if (airPressureLink != null) {
            airPressureLink.detach();
            airPressureLink = null;
        }
        
        if (gageName != null && gageName.length() > 0) {
            TimeSeriesGage tsg = DataManager.findGage(gageName, TimeSeriesGageType.AIR_PRESSURE);
            if (tsg != null)
                airPressureLink = new GageLink(this, tsg);
        }
        
    }
    
    public synchronized String getDewPointGage() {
        return dewPointGage;
    }
    
    /**
     * The dew point gage follows the same steps, resolved as a temperature-type gage.
     */
    public synchronized void setDewPointGage(String gageName) {
    
        if (dewPointGage == null || 
            (DataSettings.getStringComparator().compare(dewPointGage, gageName) != 0)) {
        
            dewPointGage = gageName;
            dewPointSeries = null;
            
            updateDewPointLink(dewPointGage);
            
            notifyDewPointGage(dewPointGage);
            
        }
    }
    
    private void updateDewPointLink(String gageName) {
    
        if (dewPointLink != null) {
            dewPointLink.detach();
            dewPointLink = null;
        }
        
        if (gageName != null && gageName.length() > 0) {
            TimeSeriesGage tsg = DataManager.findGage(gageName, TimeSeriesGageType.TEMPERATURE_GAGE);
            if (tsg != null)
                dewPointLink = new GageLink(this, tsg);
        }
        
    }
    
    public synchronized String getHumidityGage() {
        return humidityGage;
    }
    
    /**
     * Uses the same change test, cache reset, link rebuild and notification as the other gage
     * setters.
     */
    public synchronized void setHumidityGage(String gageName) {
    
        if (humidityGage == null || 
            (DataSettings.getStringComparator().compare(humidityGage, gageName) != 0)) {
        
            humidityGage = gageName;
            humiditySeries = null;
            
            updateHumidityLink(humidityGage);
            
            notifyHumidityGage(humidityGage);
        }
    }
    
    private void updateHumidityLink(String gageName) {
    
        if (humidityLink != null) {
            humidityLink.detach();
            humidityLink = null;
        }
        
        if (gageName != null && gageName.length() > 0) {
            TimeSeriesGage tsg = DataManager.findGage(gageName, TimeSeriesGageType.HUMIDITY);
            if (tsg != null)
                humidityLink = new GageLink(this, tsg);
        }
        
    }
    
    /**
     * Returns a copy, so the stored value changes only through a setter and its notification.
     */
    public synchronized ParameterValue getLapseRate() {
        return new ParameterValue(lapseRate);
    }
    
    /**
     * Returns 0 when the text already matches the current value ignoring case. Otherwise it parses
     * the text, notifies listeners even when parsing reports an error, and returns the parse code.
     */
    public synchronized int setLapseRate(String rateString) {
    
        if (lapseRate.toString().compareToIgnoreCase(rateString) == 0)
            return 0;
            
        int errorCode = lapseRate.setFromString(rateString);
        
        notifyLapseRate(lapseRate);
            
        return errorCode;
    }
    
    /**
     * Compares by HecDouble equality, then sets and notifies like the string form.
     */
    public synchronized int setLapseRate(HecDouble rate) {
    
        if (lapseRate.getHecDouble().equals(rate))
            return 0;
            
        int errorCode = lapseRate.setFromDouble(rate);
        
        notifyLapseRate(lapseRate);
            
        return errorCode;
    }
    
    /**
     * Returns a copy, like getLapseRate.
     */
    public synchronized ParameterValue getIndexPrecipitation() {
        return new ParameterValue(indexPrecipitation);
    }
    
    /**
     * Uses the same skip, parse and notify steps as the string lapse rate setter.
     */
    public synchronized int setIndexPrecipitation(String indexPrecipitationString) {
    
        if (indexPrecipitation.toString().compareToIgnoreCase(indexPrecipitationString) == 0)
            return 0;
            
        int errorCode = indexPrecipitation.setFromString(indexPrecipitationString);
        
        notifyIndexPrecipitation(indexPrecipitation);
            
        return errorCode;
    }
    
    /**
     * Uses the same equality test and notification as the HecDouble lapse rate setter.
     */
    public synchronized int setIndexPrecipitation(HecDouble indexPrecipitation) {
    
        if (this.indexPrecipitation.getHecDouble().equals(indexPrecipitation))
            return 0;
            
        int errorCode = this.indexPrecipitation.setFromDouble(indexPrecipitation);
        
        notifyIndexPrecipitation(this.indexPrecipitation);
            
        return errorCode;
    }
    
    public synchronized String getWindSpeedGage() {
        return windSpeedGage;
    }
    
    /**
     * Uses the same change test, cache reset, link rebuild and notification as the other gage
     * setters.
     */
    public synchronized void setWindSpeedGage(String windSpeedGage) {
    
        if (this.windSpeedGage == null || 
            (DataSettings.getStringComparator().compare(this.windSpeedGage, windSpeedGage) != 0)) {
        
            this.windSpeedGage = windSpeedGage;
            windSpeedSeries = null;
            
            updateWindSpeedLink(this.windSpeedGage);
            
            notifyWindSpeedGage(this.windSpeedGage);
            
        }
    }
    
    private void updateWindSpeedLink(String gageName) {
        if (windSpeedLink != null) {
            windSpeedLink.detach();
            windSpeedLink = null;
        }
        
        if (gageName != null && gageName.length() > 0) {
            TimeSeriesGage tsg = DataManager.findGage(gageName, TimeSeriesGageType.WINDSPEED);
            if (tsg != null) 
                windSpeedLink = new GageLink(this, tsg);
        }
    }
    
    @Override
    public boolean isActiveAt(HecTime hecTime) {
        
        boolean retVal
          = super.isActiveAt(hecTime);
        if (retVal)
            return retVal;
            
        TimeSeriesGage gage;
        
        String gageName = getAirTemperatureGage();
        // Only a null name skips the lookup; an empty name is still looked up.
        if (gageName != null) {
            gage = DataManager.findGage(gageName, TimeSeriesGageType.TEMPERATURE_GAGE);
            if (gage != null) {
                retVal = hecTime.lessThan(gage.getLastModifiedTime());
                if (!retVal && TimeSeriesGage.defaultEnabled)
                    retVal = hecTime.lessThan(gage.getLastModifiedDateTime());
            }
        }
        if (retVal)
            return retVal;
        
        gageName = getAirPressureGage();
        if (gageName != null) {
            gage = DataManager.findGage(gageName, TimeSeriesGageType.AIR_PRESSURE);
            if (gage != null) {
                retVal = hecTime.lessThan(gage.getLastModifiedTime());
                if (!retVal && TimeSeriesGage.defaultEnabled)
                    retVal = hecTime.lessThan(gage.getLastModifiedDateTime());
            }
        }
        if (retVal)
            return retVal;
        
        // The dew point and humidity gages are both checked, whatever the vapor pressure type.
        gageName = getDewPointGage();
        if (gageName != null) {
            gage = DataManager.findGage(gageName, TimeSeriesGageType.TEMPERATURE_GAGE);
            if (gage != null) {
                retVal = hecTime.lessThan(gage.getLastModifiedTime());
                if (!retVal && TimeSeriesGage.defaultEnabled)
                    retVal = hecTime.lessThan(gage.getLastModifiedDateTime());
            }
        }
        if (retVal)
            return retVal;
        
        gageName = getHumidityGage();
        if (gageName != null) {
            gage = DataManager.findGage(gageName, TimeSeriesGageType.HUMIDITY);
            if (gage != null) {
                retVal = hecTime.lessThan(gage.getLastModifiedTime());
                if (!retVal && TimeSeriesGage.defaultEnabled)
                    retVal = hecTime.lessThan(gage.getLastModifiedDateTime());
            }
        }
        if (retVal)
            return retVal;
        
        gageName = getWindSpeedGage();
        if (gageName != null) {
            gage = DataManager.findGage(gageName, TimeSeriesGageType.WINDSPEED);
            if (gage != null) {
                retVal = hecTime.lessThan(gage.getLastModifiedTime());
                if (!retVal && TimeSeriesGage.defaultEnabled)
                    retVal = hecTime.lessThan(gage.getLastModifiedDateTime());
            }
        }
        if (retVal)
            return retVal;
        
        // Reached only when no gage made the element active; the first band reporting isBefore
        // ends the loop with true.
        int bandCount = bands.size();
        for (int i = 0; i < bandCount; i++) {
            ElevationBand band = (ElevationBand) bands.get(i);
            retVal = band.isBefore(hecTime);
            if (retVal)
                break;
        }
        
        return retVal;
    }
    
    /**
     * Calls beforeNotify, then copies the listener list under its lock so listeners can change
     * during delivery. Each listener that is a SnowAdapter gets lapseRateChanged, and any other
     * fails the cast and is skipped. One copy of the rate is shared by all listeners.
     */
    protected void notifyLapseRate(ParameterValue rate) {
        beforeNotify();
        
        List list;
        
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        
        ParameterValue value = new ParameterValue(rate);
        Iterator i = list.iterator();
        while (i.hasNext()) {
            try { ((SnowAdapter)i.next()).lapseRateChanged(value); }
            catch (ClassCastException cce) { }
        }

    }
    
    /**
     * Unlike notifyLapseRate, it passes the value it was given without copying it; the setters
     * pass the stored field.
     */
    private void notifyIndexPrecipitation(ParameterValue value) {
        super.beforeNotify();
        
        List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        
        Iterator i = list.iterator();
        while (i.hasNext()) {
            try { ((SnowAdapter)i.next()).indexPrecipitationChanged(value); }
            catch (ClassCastException cce) { }
        }
    }
    
    /**
     * Delivers the new name with the same snapshot-and-cast pattern as notifyLapseRate.
     */
    protected void notifyAirTemperatureGage(String gageName) {
        beforeNotify();
        
        List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        
        Iterator i = list.iterator();
        while (i.hasNext()) {
            try { ((SnowAdapter)i.next()).airTemperatureGageChanged(gageName); }
            catch (ClassCastException cce) { }
        }
    }
    
    protected void notifyWindSpeedGage(String gageName) {
        beforeNotify();
        
        List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        
        Iterator i = list.iterator();
        while (i.hasNext()) {
            try { ((SnowAdapter)i.next()).windSpeedGageChanged(gageName); }
            catch (ClassCastException cce) { }
        }
    }
    
    protected void notifyHumidityGage(String gageName) {
        beforeNotify();
        
        List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        Iterator i = list.iterator();
        while (i.hasNext()) {
            try { ((SnowAdapter)i.next()).humidityGageChanged(gageName); }
            catch (ClassCastException cce) { }
        }
    }
    
    protected void notifyAirPressureGage(String gageName) {
        beforeNotify();
        
        List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        
        Iterator i = list.iterator();
        while (i.hasNext()) {
            try { ((SnowAdapter)i.next()).airPressureGageChanged(gageName); }
            catch (ClassCastException cce) { }
        }
    }
    
    protected void notifyDewPointGage(String gageName) {
        beforeNotify();
        
        List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        
        Iterator i = list.iterator();
        while (i.hasNext()) {
            try { ((SnowAdapter)i.next()).dewPointGageChanged(gageName); }
            catch (ClassCastException cce) { }
        }
    }
    
    /**
     * Delivers the new type with the same snapshot-and-cast pattern; setVaporPressureType calls it
     * only on a change.
     */
    protected void notifyVaporPressureType(VaporPressureCalculationType vaporPressureType) {
        beforeNotify();
        
        List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        
        Iterator i = list.iterator();
        while (i.hasNext()) {
            try { ((SnowAdapter)i.next()).vaporPressureTypeChanged(vaporPressureType); }
            catch (ClassCastException cce) { }
        }
    }
    
    @Override
    public void addDataReferences(DataIdentifierSet did) {
    
        super.addDataReferences(did);
        
        String gageName;
        
        gageName = getAirTemperatureGage();
        if (gageName != null && gageName.length() > 0)
            did.add(new DataIdentifier(did, gageName, TimeSeriesGageType.TEMPERATURE_GAGE));
            
        gageName = getWindSpeedGage();
        if (gageName != null && gageName.length() > 0)
            did.add(new DataIdentifier(did, gageName, TimeSeriesGageType.WINDSPEED));
            
        gageName = getDewPointGage();
        if (gageName != null && gageName.length() > 0)
            did.add(new DataIdentifier(did, gageName, TimeSeriesGageType.TEMPERATURE_GAGE));
            
        gageName = getHumidityGage();
        if (gageName != null && gageName.length() > 0)
            did.add(new DataIdentifier(did, gageName, TimeSeriesGageType.HUMIDITY));
            
        gageName = getAirPressureGage();
        if (gageName != null && gageName.length() > 0)
            did.add(new DataIdentifier(did, gageName, TimeSeriesGageType.AIR_PRESSURE));
    }
    
    @Override
    public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
        
        int rc = super.renameGage(oldName, newName, type);
        
        if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
            
            if (DataSettings.getStringComparator().equals(oldName, getAirTemperatureGage())) {
                setAirTemperatureGage(newName);
                rc++;
            }
            
            if (DataSettings.getStringComparator().equals(oldName, getDewPointGage())) {
                setDewPointGage(newName);
                rc++;
            }
            
        }
        
        if (type.equals(TimeSeriesGageType.WINDSPEED) &&
            DataSettings.getStringComparator().equals(oldName, getWindSpeedGage())) {
            
                setWindSpeedGage(newName);
                rc++;
        }
        
        if (type.equals(TimeSeriesGageType.HUMIDITY) &&
            DataSettings.getStringComparator().equals(oldName, getHumidityGage())) {
            
                setHumidityGage(newName);
                rc++;
        }
        
        if (type.equals(TimeSeriesGageType.AIR_PRESSURE) &&
            DataSettings.getStringComparator().equals(oldName, getAirPressureGage())) {
            
                setAirPressureGage(newName);
                rc++;
        }
            
        return rc;
    }
    
    @Override
    public int validateGage(String gageName, TimeSeriesGageType type) {
        
        int rc = super.validateGage(gageName, type);
        
        if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
        
            if (DataSettings.getStringComparator().equals(gageName, getAirTemperatureGage())) {
                setAirTemperatureGage("");
                rc++;
            }
            
            if (DataSettings.getStringComparator().equals(gageName, getDewPointGage())) {
                setDewPointGage("");
                rc++;
            }
        }
        
        if (type.equals(TimeSeriesGageType.WINDSPEED) &&
            DataSettings.getStringComparator().equals(gageName, getWindSpeedGage())) {
            
                setWindSpeedGage("");
                rc++;
        }
        
        if (type.equals(TimeSeriesGageType.HUMIDITY) &&
            DataSettings.getStringComparator().equals(gageName, getHumidityGage())) {
            
                setHumidityGage("");
                rc++;
        }
        
        if (type.equals(TimeSeriesGageType.AIR_PRESSURE) &&
            DataSettings.getStringComparator().equals(gageName, getAirPressureGage())) {
            
                setAirPressureGage("");
                rc++;
        }
            
        return rc;
    }
}
