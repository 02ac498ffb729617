package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Shows the modified USLE erosion of a subbasin; the method keeps no parameter of its own that the subbasin edits.
 */
public class ModifiedUslePanel extends ErosionEditor
{
    static final ParameterType[] PARAMETERS = {};

    public ModifiedUslePanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin, PARAMETERS);
    }
}
