/*
 * Lists one temperature gage row per snow element of a meteorologic model, then one row per method
 * parameter. Rows share one index: parameterAt subtracts the element count, so negative results go
 * to the base class's gage handling and the rest index PARAMETERS, UNITS and SI_UNITS in parallel.
 * Reads and writes go to the model's snow controller when it is a SnowMethodBase; otherwise reads
 * show empty text and writes are refused.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.met.MeteorologyManager;
import hms.model.met.snow.SnowMethodBase;
import hms.model.met.snow.TemperatureIndexParameterType;
import hms.model.met.snow.TemperatureIndexSnow;

import java.util.List;

/**
 * The temperature index snow tab of a meteorologic model: the temperature gage each subbasin
 * reads, then the parameters of the method that every subbasin's bands compute with, in the
 * model's units.
 */
public class ScatterView extends SubbasinGagesTab
{
    /** The method's parameters the tab edits, after the subbasins' gages. */
    static final TemperatureIndexParameterType[] PARAMETERS = {
        TemperatureIndexParameterType.PX_TEMPERATURE, TemperatureIndexParameterType.BASE_TEMPERATURE,
        TemperatureIndexParameterType.RAIN_MELT_RATE, TemperatureIndexParameterType.DRY_MELT_PRECIP_LIMIT,
        TemperatureIndexParameterType.MR_ATI_MELT_RATE_TABLE, TemperatureIndexParameterType.MR_ATI_DECAY_FACTOR,
        TemperatureIndexParameterType.CC_ATI_DECAY_FACTOR, TemperatureIndexParameterType.CC_ATI_SNOW_LIMIT,
        TemperatureIndexParameterType.LIQUID_WATER_CAPACITY, TemperatureIndexParameterType.INTERCEPTION_CAPACITY };
    /**
     * Parallel to PARAMETERS, ten entries each; null adds no unit to the label, as for the melt
     * rate table and the decay factors.
     */
    static final String[] UNITS = { "DEG F", "DEG F", "IN/DEG F-DAY", "IN/DAY", null, null, null, "IN/DAY", "%", "IN" };
    static final String[] SI_UNITS = { "DEG C", "DEG C", "MM/DEG C-DAY", "MM/DAY", null, null, null, "MM/DAY", "%", "MM" };

    public ScatterView(MeteorologyManager met)
    {
        super(met, NodeType.SNOW);
    }

    @Override
    protected List elements(MeteorologyManager met)
    {
        return met.getSnowElements();
    }

    @Override
    protected String gageOf(Object element)
    {
        return element instanceof TemperatureIndexSnow ? ((TemperatureIndexSnow) element).getGageName() : null;
    }

    @Override
    protected boolean setGage(Object element, String gageName)
    {
        if (!(element instanceof TemperatureIndexSnow))
            return false;
        ((TemperatureIndexSnow) element).setTemperatureGage(gageName);
        return true;
    }

    @Override
    protected String[] propertyLabels()
    {
        String[] gages = super.propertyLabels();
        String[] labels = new String[gages.length + PARAMETERS.length];
        System.arraycopy(gages, 0, labels, 0, gages.length);
        // For example the base temperature's label ends in " (DEG C)" in SI units and " (DEG F)"
        // otherwise.
        String[] units = ((MeteorologyManager) target).getUnitSystem() == ParameterValue.SI ? SI_UNITS : UNITS;
        for (int i = 0; i < PARAMETERS.length; i++)
            labels[gages.length + i] = PARAMETERS[i].getDisplayString(false) + (units[i] == null ? "" : " (" + units[i] + ")");
        return labels;
    }

    /** The model's method; null when it computes another snow method. */
    private SnowMethodBase method()
    {
        Object snow = target == null ? null : ((MeteorologyManager) target).getSnowController();
        return snow instanceof SnowMethodBase ? (SnowMethodBase) snow : null;
    }

    /** The index of the method's parameter shown at the row; -1 for a subbasin's gage. */
    private int parameterAt(int index)
    {
        // With three snow elements, row 5 gives 2, the rain melt rate, while rows 0 to 2 give
        // negative values and so are gage rows.
        return index - elements((MeteorologyManager) target).size();
    }

    @Override
    public String readProperty(int index)
    {
        int p = parameterAt(index);
        if (p < 0)
            return super.readProperty(index);
        SnowMethodBase method = method();
        if (method == null)
            return "";
        // The melt rate table is held by name rather than as a parameter value.
        if (PARAMETERS[p] == TemperatureIndexParameterType.MR_ATI_MELT_RATE_TABLE)
            return method.getMeltRateTableName() == null ? "" : method.getMeltRateTableName();
        ParameterValue value = method.getParameterValue(new ModelParameter(PARAMETERS[p]));
        // A parameter with no value shows as empty text.
        return value.hasValue() ? value.toString() : "";
    }

    @Override
    public int writeProperty(int index, String text)
    {
        int p = parameterAt(index);
        if (p < 0)
            return super.writeProperty(index, text);
        SnowMethodBase method = method();
        if (method == null)
            return 1;
        // Numeric parameters must parse as a number when not empty; empty text and the table name
        // go on to the method unchecked.
        if (PARAMETERS[p] != TemperatureIndexParameterType.MR_ATI_MELT_RATE_TABLE && text.length() > 0)
        {
            try
            {
                Double.parseDouble(text);
            }
            catch (NumberFormatException e)
            {
                return 1;
            }
        }
        // A status of 0 is taken as accepted; only then is the method marked changed and the model
        // dirty, so a refused value leaves no unsaved change behind.
        int status = method.setNamedValue(SnowMethodBase.lookupParameterSet(PARAMETERS[p].noBlanksName()), text);
        if (status == 0)
        {
            method.setChanged(true);
            met.setModelDirty(true);
        }
        return status;
    }
}
