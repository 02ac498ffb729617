package hms.gui.cloud;

import hms.NodeType;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.SimpleCanopyParameterType;

/**
 * A canopy tab of a subbasin: the parameters of its canopy method for one plane. Shown as it is
 * for the canopy methods that hold an initial storage and a storage capacity; the other canopy
 * tabs name their own parameters.
 */
public class CanopyPanel extends SubbasinMethodPanel
{
    static final ParameterType[] PARAMETERS = { SimpleCanopyParameterType.INITIAL_STORAGE,
            SimpleCanopyParameterType.STORAGE_CAPACITY };

    public CanopyPanel(BasinModel subbasin, int plane, Basin basin)
    {
        this(subbasin, plane, basin, PARAMETERS);
    }

    protected CanopyPanel(BasinModel subbasin, int plane, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, plane, basin, NodeType.CANOPY, parameters);
    }
}
