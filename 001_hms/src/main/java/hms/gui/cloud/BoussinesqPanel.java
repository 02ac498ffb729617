/*
 * Edits the single plane of a subbasin's nonlinear Boussinesq baseflow, adding no rows of its own
 * beyond the parameters it hands to the base panel.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.NonlinearBoussinesqParameterType;

/**
 * Edits the nonlinear Boussinesq baseflow method of a subbasin, which has one plane.
 */
public class BoussinesqPanel extends BaseflowEditor
{
    /**
     * These seven parameter types are the panel's only settings.
     */
    static final ParameterType[] PARAMETERS = { NonlinearBoussinesqParameterType.INITIAL_BASEFLOW, NonlinearBoussinesqParameterType.INITIAL_FLOW_RATIO, NonlinearBoussinesqParameterType.THRESHOLD_FLOW, NonlinearBoussinesqParameterType.THRESHOLD_FLOW_TO_PEAK_RATIO, NonlinearBoussinesqParameterType.CHARACTERISTIC_LENGTH, NonlinearBoussinesqParameterType.HYDRAULIC_CONDUCTIVITY, NonlinearBoussinesqParameterType.POROSITY };

    public BoussinesqPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }
}
