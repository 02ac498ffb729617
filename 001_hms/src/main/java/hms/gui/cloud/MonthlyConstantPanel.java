/*
 * Shows one row per month and passes reads and writes on to the subbasin's constant monthly
 * baseflow, with row index 0 as January. While the baseflow is another method, reads show blank
 * and writes are refused.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.Baseflow;
import hms.model.basin.baseflow.MonthlyConstantBaseflow;

import java.text.DateFormatSymbols;

/**
 * Edits the constant monthly baseflow of a subbasin: one rate per month, January first.
 */
public class MonthlyConstantPanel extends BaseflowEditor
{
    static final ParameterType[] PARAMETERS = {};
    static final String[] MONTHS = new String[12];

    static
    {
        // Month names come from the default locale; getMonths can hold a thirteenth entry, so only
        // the first twelve are copied.
        String[] names = new DateFormatSymbols().getMonths();
        for (int i = 0; i < 12; i++)
            MONTHS[i] = names[i];
    }

    public MonthlyConstantPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }

    @Override
    protected String[] propertyLabels()
    {
        return MONTHS;
    }

    private MonthlyConstantBaseflow baseflow()
    {
        Baseflow baseflow = basinData == null ? null : basinData.getBaseflow();
        return baseflow instanceof MonthlyConstantBaseflow ? (MonthlyConstantBaseflow) baseflow : null;
    }

    @Override
    public String readProperty(int month)
    {
        MonthlyConstantBaseflow baseflow = baseflow();
        // An unset rate reads as blank rather than as a number.
        if (baseflow == null || !baseflow.getMonthlyRate(month).hasValue())
            return "";
        return baseflow.getMonthlyRate(month).toString();
    }

    @Override
    public int writeProperty(int month, String text)
    {
        MonthlyConstantBaseflow baseflow = baseflow();
        if (baseflow == null)
            return 1;
        // The baseflow parses the text itself, and its result is passed on unchanged.
        return baseflow.setValueFromString(month, text);
    }
}
