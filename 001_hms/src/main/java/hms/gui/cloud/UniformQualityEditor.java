package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The uniform water quality tab of a subbasin as the explorer holds it.
 */
public class UniformQualityEditor extends SubbasinQualityPanel
{
    public UniformQualityEditor(BasinModel element, Basin basin)
    {
        super(element, basin);
    }
}
