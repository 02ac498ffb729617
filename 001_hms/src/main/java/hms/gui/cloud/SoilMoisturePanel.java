/*
 * Hands RateView the subbasin, one plane number, the basin and a fixed list of fourteen soil
 * moisture accounting parameters. This covers impervious percent, the starting storages of the
 * soil and two groundwater layers, and their rates, capacities and routing coefficients. All
 * editing behaviour comes from RateView.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.SoilMoistureAccountParameterType;

/**
 * Edits the soil moisture accounting loss method of a subbasin, for one plane.
 */
public class SoilMoisturePanel extends RateView
{
    /**
     * This array is shared by every instance, and its order is the order in which it is passed to
     * RateView.
     */
    static final ParameterType[] PARAMETERS = { SoilMoistureAccountParameterType.PERCENT_IMPERVIOUS, SoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE, SoilMoistureAccountParameterType.GW1_INITIAL_STORAGE, SoilMoistureAccountParameterType.GW2_INITIAL_STORAGE, SoilMoistureAccountParameterType.SOIL_INFILTRATION_RATE, SoilMoistureAccountParameterType.SOIL_PERC_RATE, SoilMoistureAccountParameterType.SOIL_STORAGE_CAPACITY, SoilMoistureAccountParameterType.SOIL_TENSION_CAPACITY, SoilMoistureAccountParameterType.GW1_STORAGE_CAPACITY, SoilMoistureAccountParameterType.GW1_PERC_RATE, SoilMoistureAccountParameterType.GW1_ROUTE_COEFF, SoilMoistureAccountParameterType.GW2_STORAGE_CAPACITY, SoilMoistureAccountParameterType.GW2_PERC_RATE, SoilMoistureAccountParameterType.GW2_ROUTE_COEFF };

    public SoilMoisturePanel(BasinModel subbasin, int plane, Basin basin)
    {
        // The plane number is passed through unchanged; this class does not check its range.
        super(subbasin, plane, basin, PARAMETERS);
    }
}
