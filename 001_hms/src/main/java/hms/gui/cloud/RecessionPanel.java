/*
 * Feeds the baseflow editor the five recession parameters, in fixed order, for a single-plane
 * subbasin.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.RecessionParameterType;

/**
 * Edits the recession baseflow method of a subbasin, which has one plane.
 */
public class RecessionPanel extends BaseflowEditor
{
    static final ParameterType[] PARAMETERS = { RecessionParameterType.INITIAL_BASEFLOW, RecessionParameterType.INITIAL_FLOW_RATIO, RecessionParameterType.RECESSION_FACTOR, RecessionParameterType.THRESHOLD_FLOW, RecessionParameterType.THRESHOLD_FLOW_TO_PEAK_RATIO };

    public RecessionPanel(BasinModel subbasin, Basin basin)
    {
        // The 1 is the plane count.
        super(subbasin, 1, basin, PARAMETERS);
    }
}
