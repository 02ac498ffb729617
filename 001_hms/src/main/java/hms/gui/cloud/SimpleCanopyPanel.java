/*
 * Edits a subbasin plane's simple canopy values, initial storage, storage capacity and crop
 * coefficient, by handing the plane and these parameter types, in this row order, to CanopyPanel.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.SimpleCanopyParameterType;

/**
 * Edits the simple canopy method of a subbasin, for one plane.
 */
public class SimpleCanopyPanel extends CanopyPanel
{
    static final ParameterType[] PARAMETERS = { SimpleCanopyParameterType.INITIAL_STORAGE,
            SimpleCanopyParameterType.STORAGE_CAPACITY, SimpleCanopyParameterType.CROP_COEFFICIENT };

    public SimpleCanopyPanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin, PARAMETERS);
    }
}
