/*
 * Edits the bounded recession baseflow of a single plane. The base panel shows the three
 * parameters, and this class adds one row for each label in MonthlyConstantPanel.MONTHS, where the
 * property index is passed to the baseflow as the month.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.Baseflow;
import hms.model.basin.baseflow.BoundedRecessionBaseflow;
import hms.model.basin.baseflow.BoundedRecessionParameterType;

/**
 * Edits the bounded recession baseflow method of a subbasin, which has one plane: its initial
 * baseflow, recession constant and the limit of each month, January first.
 */
public class BoundedRecessionPanel extends BaseflowEditor
{
    static final ParameterType[] PARAMETERS = { BoundedRecessionParameterType.INITIAL_BASEFLOW, BoundedRecessionParameterType.INITIAL_FLOW_RATIO, BoundedRecessionParameterType.RECESSION_FACTOR };

    public BoundedRecessionPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }

    @Override
    protected String[] propertyLabels()
    {
        return MonthlyConstantPanel.MONTHS;
    }

    private BoundedRecessionBaseflow baseflow()
    {
        // A subbasin that computes another baseflow method gives null here, which leaves the
        // monthly rows empty and unwritable.
        Baseflow baseflow = basinData == null ? null : basinData.getBaseflow();
        return baseflow instanceof BoundedRecessionBaseflow ? (BoundedRecessionBaseflow) baseflow : null;
    }

    @Override
    public String readProperty(int month)
    {
        BoundedRecessionBaseflow baseflow = baseflow();
        // A month with no value reads as empty text rather than as the value's own string.
        if (baseflow == null || !baseflow.getMonthlyLimit(month).hasValue())
            return "";
        return baseflow.getMonthlyLimit(month).toString();
    }

    @Override
    public int writeProperty(int month, String text)
    {
        BoundedRecessionBaseflow baseflow = baseflow();
        // A result of 1 rejects the write when there is no bounded recession baseflow to take it;
        // otherwise the baseflow's own result for the month is returned.
        if (baseflow == null)
            return 1;
        return baseflow.setValueFromString(text, month);
    }
}
