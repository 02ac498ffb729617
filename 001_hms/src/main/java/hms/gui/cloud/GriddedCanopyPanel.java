package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.SimpleCanopyParameterType;

/**
 * Edits the gridded simple canopy method of a subbasin: its initial storage, the capacities
 * coming from the grids.
 */
public class GriddedCanopyPanel extends CanopyPanel
{
    static final ParameterType[] PARAMETERS = { SimpleCanopyParameterType.INITIAL_STORAGE };

    public GriddedCanopyPanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin, PARAMETERS);
    }
}
