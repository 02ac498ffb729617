package hms.gui.cloud;

import hms.NodeType;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The erosion tabs of a subbasin as the component editor replaces them when the erosion method
 * changes.
 */
public abstract class ErosionTabPanel extends SubbasinMethodPanel
{
    protected ErosionTabPanel(BasinModel subbasin, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, 1, basin, NodeType.EROSION, parameters);
    }
}
