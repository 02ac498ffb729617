package hms.model.met.snow;

import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ParameterValue;
import hms.model.basin.ModelParams;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One elevation band of an energy budget snow element: besides the band's elevation, part of the
 * subbasin and index precipitation, the starting state of its snowpack (albedo, liquid water,
 * pack and surface temperature, pack energy, depth and SWE). Its snowpack is a SnowSample, which
 * the basin steps for the band.
 */
public class ElevationBand extends SnowBand {
    private ParameterValue albedo;
    private ParameterValue liquidWater;
    private ParameterValue packTemperature;
    private ParameterValue packEnergy;
    private ParameterValue surfaceTemperature;
    private ParameterValue snowDepth;
    private ParameterValue swe;
    /** The records read for the band, kept as read. */
    private List records = new ArrayList();
    private SnowSample sample;

    public ElevationBand(EnergyBudgetSnow element) {
        super(element);
        int rank = element.getRank();
        albedo = new ParameterValue(Defaults.SNOW_ALBEDO, rank);
        liquidWater = new ParameterValue(Defaults.LIQUID_WATER, rank);
        packTemperature = new ParameterValue(Defaults.SNOW_TEMPERATURE, rank);
        packEnergy = new ParameterValue(Defaults.PACK_ENERGY, rank);
        surfaceTemperature = new ParameterValue(Defaults.SNOW_TEMPERATURE, rank);
        snowDepth = new ParameterValue(Defaults.SNOW_DEPTH, rank);
        swe = new ParameterValue(Defaults.SWE, rank);
    }

    /** A copy for another element: the values are copied, the snowpack is made anew. */
    public ElevationBand(ElevationBand other, EnergyBudgetSnow element) {
        super(other, element);
        albedo = new ParameterValue(other.albedo);
        liquidWater = new ParameterValue(other.liquidWater);
        packTemperature = new ParameterValue(other.packTemperature);
        packEnergy = new ParameterValue(other.packEnergy);
        surfaceTemperature = new ParameterValue(other.surfaceTemperature);
        snowDepth = new ParameterValue(other.snowDepth);
        swe = new ParameterValue(other.swe);
        records = new ArrayList(other.records);
    }

    @Override
    protected void dispose() {
        if (sample != null) {
            sample.dispose();
            sample = null;
        }
        super.dispose();
    }

    public String getBandName() {
        return getName();
    }

    /**
     * The band's snowpack, made on first use; it reads its meteorology from the element when the
     * element gives it.
     */
    @Override
    public synchronized ModelParams getModelParams() {
        if (sample == null) {
            SnowElement element = getElement();
            MeteoInput meteo = element instanceof MeteoInput ? (MeteoInput) element : null;
            sample = new SnowSample(element, meteo, this);
        }
        return sample;
    }

    public ParameterValue getAlbedoValue() {
        return albedo;
    }

    public ParameterValue getLiquidWaterValue() {
        return liquidWater;
    }

    public ParameterValue getPackTemperatureValue() {
        return packTemperature;
    }

    public ParameterValue getPackEnergyValue() {
        return packEnergy;
    }

    public ParameterValue getSurfaceTemperatureValue() {
        return surfaceTemperature;
    }

    public ParameterValue getSnowDepthValue() {
        return snowDepth;
    }

    public ParameterValue getSweValue() {
        return swe;
    }

    /** The starting states in the order of the band's parameter types. */
    private ParameterValue[] states() {
        return new ParameterValue[] { albedo, liquidWater, packTemperature, packEnergy,
            surfaceTemperature, snowDepth, swe };
    }

    /** The parameters of the band are sized by the element's rank. */
    public int getIntervalCount() {
        return getElement().getRank();
    }

    /** A parameter of the band changed: the element computes again. */
    public void refresh() {
        refreshElevation();
    }

    /** The band's values follow the element's unit system index. */
    public void setElevationIndex(int index) {
        setIndex(index);
        ParameterValue[] values = states();
        for (int i = 0; i < values.length; i++) {
            values[i].setIndex(index);
        }
    }

    /** The band reads no gages of its own. */
    @Override
    protected void renameGages(String oldName, String newName, String path) {
    }

    @Override
    protected void setTimeWindow(HecTime startTime, HecTime endTime, int interval) {
        ModelParams pack = getModelParams();
        pack.setTimeWindow(startTime, endTime, interval);
    }

    /**
     * Validates the band's elevation, part of the subbasin and index precipitation; a starting
     * state that is set must be valid.
     */
    @Override
    protected int validate() {
        int errs = super.validate();
        ParameterValue[] values = states();
        for (int i = 0; i < values.length; i++) {
            if (values[i].isDefined() && values[i].validate() != 0) {
                errs++;
            }
        }
        return errs;
    }

    /** The band keeps no data of its own that could be newer than the time. */
    public boolean isBefore(HecTime time) {
        return false;
    }

    /** Takes the records between the band's start and end records. */
    public void setRecords(List list) {
        records = new ArrayList(list);
        loadList(records);
    }

    @Override
    protected void loadList(List list) {
        ParameterValue value = new ParameterValue();
        value.setUnitSystem(2);
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            ParameterRecord record = (ParameterRecord) iter.next();
            if (record.processed) {
                continue;
            }
            ParameterValue state = null;
            switch (EnergyBudgetElevationBandParameterType.fromNoBlanksString(record.key)) {
                case ALBEDO:
                    state = albedo;
                    break;
                case LIQUID_WATER:
                    state = liquidWater;
                    break;
                case PACK_TEMPERATURE:
                    state = packTemperature;
                    break;
                case PACK_ENERGY:
                    state = packEnergy;
                    break;
                case SURFACE_TEMPERATURE:
                    state = surfaceTemperature;
                    break;
                case SNOW_DEPTH:
                    state = snowDepth;
                    break;
                case SWE:
                    state = swe;
                    break;
                default:
                    break;
            }
            if (state != null) {
                state.setValue(record.value);
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("elevation") == 0) {
                value.setFromText(record.value);
                setElevation(value.getValue());
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("PercentOfSubbasin") == 0) {
                value.setFromText(record.value);
                setPercentOfSubbasin(value.getValue());
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("IndexPrecipitation") == 0) {
                value.setFromText(record.value);
                setIndexPrecipitation(value.getValue());
                record.processed = true;
            }
        }
    }

    /** Writes the band's block, which loadList reads back. */
    public void writeTo(PrintWriter writer) {
        writer.println();
        writer.println("     Elevation Band: " + getBandName());
        writeSummary(writer);
        EnergyBudgetElevationBandParameterType[] types = EnergyBudgetElevationBandParameterType.values();
        ParameterValue[] values = states();
        for (int i = 0; i < values.length; i++) {
            if (values[i].isDefined()) {
                writer.println("     " + types[i].internalName() + ": " + values[i].format(values[i].getPrecision()));
            }
        }
        writer.println("     End Elevation Band:");
    }
}
