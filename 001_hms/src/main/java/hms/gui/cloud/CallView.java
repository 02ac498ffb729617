package hms.gui.cloud;

import hms.NodeType;
import hms.ParameterValue;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.met.evapotrans.EvapElement;
import hms.model.met.evapotrans.MonthlyEvapotrans;

import java.text.DateFormatSymbols;

/**
 * The monthly evapotranspiration tab of one subbasin of a meteorologic model: the pan
 * evaporation and the pan coefficient of each month, January first, set on the subbasin's
 * evapotranspiration when the tab commits.
 */
public class CallView extends MetModelTab
{
    static final String[] SETTINGS = new String[24];

    static
    {
        String[] names = new DateFormatSymbols().getMonths();
        for (int i = 0; i < 12; i++)
        {
            SETTINGS[i] = names[i] + " Pan Evaporation";
            SETTINGS[12 + i] = names[i] + " Pan Coefficient";
        }
    }

    public CallView(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.EVAPOTRANSPIRATION, subbasinName);
    }

    @Override
    protected String[] propertyLabels()
    {
        return SETTINGS;
    }

    /** The subbasin's monthly evapotranspiration; null when it computes another method. */
    private MonthlyEvapotrans monthly()
    {
        if (target == null)
            return null;
        MetSubbasin subbasin = ((MeteorologyManager) target).findElement(detail);
        EvapElement evap = subbasin == null ? null : subbasin.getEvapotranspiration();
        return evap instanceof MonthlyEvapotrans ? (MonthlyEvapotrans) evap : null;
    }

    private static String text(ParameterValue value)
    {
        return value == null || !value.hasValue() ? "" : value.toString();
    }

    @Override
    public String readProperty(int index)
    {
        MonthlyEvapotrans monthly = monthly();
        if (monthly == null)
            return "";
        // The model numbers the months 1 to 12.
        return index < 12 ? text(monthly.getPanEvaporation(index + 1)) : text(monthly.getEtCoefficient(index - 11));
    }

    /** Sets the month's value with the other months of the series as they are. */
    @Override
    public int writeProperty(int index, String text)
    {
        MonthlyEvapotrans monthly = monthly();
        if (monthly == null)
            return 1;
        int first = index < 12 ? 0 : 12;
        String[] values = new String[12];
        for (int month = 0; month < 12; month++)
            values[month] = readProperty(first + month);
        values[index - first] = text;
        return index < 12 ? monthly.setPanEvaporation(values, 12) : monthly.setEtCoefficient(values, 12);
    }
}
