package hms.async;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.NodeType;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;

import java.util.concurrent.Callable;

/**
 * Callable that deletes a project component, told apart by its explorer node type: a basin,
 * meteorologic or control model, a time-series gage or a parameter grid.
 */
public class DeleteGageCommand implements Callable {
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
            if (type == NodeType.BASIN) {
                return new Integer(project.deleteBasin(name, true));
            } else if (type == NodeType.MET) {
                return new Integer(project.deleteMet(name, true));
            } else if (type == NodeType.CONTROL) {
                return new Integer(project.deleteControl(name, true));
            }
            for (TimeSeriesGageType gageType : TimeSeriesGageType.values()) {
                if (TimeSeriesGageType.getEquivalentCompType(gageType) == type) {
                    return new Integer(DataManager.getDataStore().removeGage(name, gageType));
                }
            }
            for (ParameterGridType gridType : ParameterGridType.values()) {
                if (ParameterGridType.getEquivalentCompType(gridType) == type) {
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
