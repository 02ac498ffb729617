package hms.async;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.util.concurrent.Callable;

/**
 * A class that deals with adding components asynchronously.
 */
public class AddComponentTask implements Callable{
    /**
     * Only passed through to addConfiguration. The basin used is always the project's current
     * basin, not one picked by this name.
     */
    private String basinName;
    private String componentName;
    private ComponentType componentType;


    /**
     * Creates the task; the component type defaults to a subbasin.
     * @param basinName
     * @param componentName
     */
    public AddComponentTask(String basinName, String componentName) {
        this.basinName = basinName;
        this.componentName = componentName;
        // Set by the constructor to a subbasin. setComponentType must run before execute() for any
        // other type to be created.
        this.componentType = ComponentType.SUB_BASIN;
    }

    /**
     * Set the component type that is to be created.
     * @param type
     */
    public void setComponentType(ComponentType type){
        this.componentType = type;
    }
    
    /**
     * Execute this task.
     */
    public Integer execute() {
        boolean success = false;
        try {
            Basin basin = DataManager.getProject().basin();
            if (basin != null) {
                basin.addConfiguration(this.basinName, this.componentName,
                   this.componentType);
            }
            // Also reached when no basin is open, so that case returns 0 with nothing created.
            success = true;
        }catch(Throwable e){
            ErrorProcessor.notifyError(e);
        }
        return success? new Integer(0): new Integer(-1);
    }

    /**
     * Entry method for the <c>Executor</c>.
     */
    @Override
    public Object call() {
        return execute();
    }
}
