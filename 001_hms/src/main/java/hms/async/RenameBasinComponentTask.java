package hms.async;

import hms.ErrorProcessor;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;

import java.util.concurrent.Callable;

/**
 * Renames a zone within a zone set and optionally updates its description.
 *
 */
public class RenameBasinComponentTask implements Callable {
    private String parentName;
    private String name;
    private String description;
    private ZoneSet basin;

    /**
     * Creates an instance of a task to rename a zone.
     *
     * @param parentName the current name of the object
     * @param name the new alias name of the object
     * @param description the new description (null leaves it unchanged)
     */
    public RenameBasinComponentTask(String parentName, String name, String description) {
        this.parentName = parentName;
        this.name = name;
        this.description = description;
        this.basin = null;
    }

    /**
     * Sets the zone set to operate on; nothing is renamed while it is unset.
     *
     * @param basin the zone set
     */
    public void setBasin(ZoneSet basin) {
        this.basin = basin;
    }

    /**
     * Renames the zone (seen as a task).
     *
     * @return an Integer with a value of 0 on success, or -1 on error
     */
    public Integer execute() {
        try {
            // Without a zone set from setBasin nothing is renamed, but 0 is still returned.
            if (basin != null) {
                // The zone is renamed first so the description lookup below has to use the new
                // name.
                basin.renameZone(parentName, name);

                if (description != null) {
                    Zone z = basin.getZone(name);

                    // A zone not found under the new name is skipped quietly rather than treated
                    // as an error.
                    if (z != null) {
                        z.setDescription(description);
                    }
                }
            }

            return new Integer(0);
        }
        catch(Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    /**
     * Calls execute().
     *
     * @return an Integer with a value of 0 on success, or -1 on error
     */
    @Override
    public Object call() {
        return execute();
    }
}
