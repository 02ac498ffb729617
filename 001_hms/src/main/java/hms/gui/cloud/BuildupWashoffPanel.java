package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Shows the build-up and wash-off erosion of a subbasin; the method keeps no parameter of its own that the subbasin edits.
 */
public class BuildupWashoffPanel extends ErosionEditor
{
    static final ParameterType[] PARAMETERS = {};

    public BuildupWashoffPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin, PARAMETERS);
    }
}
