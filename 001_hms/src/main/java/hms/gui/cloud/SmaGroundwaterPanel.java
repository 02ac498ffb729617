/*
 * Edits a subbasin's baseflow values by handing BaseflowEditor these parameter types, in row
 * order, with 1 as its plane.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.SmaGroundwaterReservoirParameterType;

/**
 * Edits the linear reservoir baseflow method of a subbasin, which has one plane.
 */
public class SmaGroundwaterPanel extends BaseflowEditor
{
    /**
     * Four parameters per set, the GW1 set before the GW2 set: initial baseflow, initial flow
     * ratio, route coefficient and number of reservoirs.
     */
    static final ParameterType[] PARAMETERS = { SmaGroundwaterReservoirParameterType.GW1_INITIAL_BASEFLOW, SmaGroundwaterReservoirParameterType.GW1_INITIAL_FLOW_RATIO, SmaGroundwaterReservoirParameterType.GW1_ROUTE_COEFFICIENT, SmaGroundwaterReservoirParameterType.GW1_NUMBER_RESERVOIRS, SmaGroundwaterReservoirParameterType.GW2_INITIAL_BASEFLOW, SmaGroundwaterReservoirParameterType.GW2_INITIAL_FLOW_RATIO, SmaGroundwaterReservoirParameterType.GW2_ROUTE_COEFFICIENT, SmaGroundwaterReservoirParameterType.GW2_NUMBER_RESERVOIRS };

    public SmaGroundwaterPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }
}
