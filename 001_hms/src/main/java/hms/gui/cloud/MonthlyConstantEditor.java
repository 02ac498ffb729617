package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The constant monthly baseflow tab of a subbasin as the explorer holds it.
 */
public class MonthlyConstantEditor extends MonthlyConstantPanel
{
    public MonthlyConstantEditor(BasinModel element, Basin basin)
    {
        super(element, basin);
    }
}
