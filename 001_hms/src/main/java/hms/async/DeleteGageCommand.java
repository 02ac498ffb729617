package hms.async;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.NodeType;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;

import java.util.concurrent.Callable;

/**
 * Callable that deletes a project component, told apart by its explorer node type: a basin,
 * meteorologic or control model, a time-series gage, a paired data table or a parameter grid.
 */
public class DeleteGageCommand implements Callable {
    /** The explorer's node types of paired data, beside the PAIRED_TYPES they delete. */
    private static final NodeType[] PAIRED_NODES = { NodeType.ATI_COLD, NodeType.ATI_MELT,
        NodeType.DIAM_PERCENT, NodeType.ELEV_AREA, NodeType.ELEV_CONVEY, NodeType.ELEV_DIVERSION,
        NodeType.ELEV_EVAP, NodeType.ELEV_STORAGE, NodeType.EVAP_PATTERN, NodeType.GROUND_PATTERN,
        NodeType.HYDROGRAPHS, NodeType.INF_DIVERSION, NodeType.INTERCEPT_PATTERN, NodeType.MELT_PATTERN,
        NodeType.PERCENT_GRAPH, NodeType.PRECIP_EVAP, NodeType.STORAGE_DIVERSION, NodeType.TEMP_EVAP,
        NodeType.XSECTION };
    private static final PairedDataType[] PAIRED_TYPES = { PairedDataType.ATI_COLD_RATE,
        PairedDataType.ATI_MELT_RATE, PairedDataType.DIAMETER_PERCENT_FINER, PairedDataType.ELEVATION_AREA,
        PairedDataType.ELEVATION_CONVEYANCE, PairedDataType.STAGE_FLOW, PairedDataType.ELEVATION_PERCENT_EVAPORATION,
        PairedDataType.ELEVATION_STORAGE, PairedDataType.EVAPORATION_PATTERN, PairedDataType.GROUNDMELT_PATTERN,
        PairedDataType.UNIT_HYDROGRAPH, PairedDataType.INFLOW_DIVERSION, PairedDataType.INTERCEPTION_PATTERN,
        PairedDataType.PERCENT_PATTERN, PairedDataType.PERCENT_GRAPH,
        PairedDataType.PRECIPITATION_PERCENT_EVAPORATION, PairedDataType.STORAGE_OUTFLOW,
        PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION, PairedDataType.DISTANCE_ELEVATION };
    private NodeType type;
    private String name;

    /**
     * @param type the node type of the component
     * @param name the component name
     */
    public DeleteGageCommand(NodeType type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Deletes the component.
     *
     * @return an Integer with the project's response, or -1 on error or for a type that can not
     *         be deleted here
     */
    public Integer execute() {
        try {
            Project project = DataManager.getProject();
            if (type.matches(NodeType.BASIN)) {
                return new Integer(project.deleteBasin(name, true));
            } else if (type.matches(NodeType.MET)) {
                return new Integer(project.deleteMet(name, true));
            } else if (type.matches(NodeType.CONTROL)) {
                return new Integer(project.deleteControl(name, true));
            }
            for (TimeSeriesGageType gageType : TimeSeriesGageType.values()) {
                if (TimeSeriesGageType.getEquivalentCompType(gageType).matches(type)) {
                    return new Integer(DataManager.getDataStore().removeGage(name, gageType));
                }
            }
            for (int i = 0; i < PAIRED_NODES.length; i++) {
                if (PAIRED_NODES[i].matches(type)) {
                    return new Integer(DataManager.getPairedDataManager().remove(name, PAIRED_TYPES[i]));
                }
            }
            for (ParameterGridType gridType : ParameterGridType.values()) {
                if (ParameterGridType.getEquivalentCompType(gridType).matches(type)) {
                    return new Integer(DataManager.getGridManager().removeGrid(name, gridType));
                }
            }
            ErrorProcessor.notifyError("Can not delete " + name + " of type " + type,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return new Integer(-1);
        }
        catch(Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    /**
     * Calls execute().
     *
     * @return an Integer with the project's response, or -1 on error
     */
    @Override
    public Object call() {
        return execute();
    }
}
