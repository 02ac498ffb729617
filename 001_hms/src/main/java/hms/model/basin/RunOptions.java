package hms.model.basin;

import java.io.PrintWriter;

/**
 * Compute options of a basin model: whether evapotranspiration and snowmelt are computed, and
 * how many elements are computed side by side. A change marks the options dirty.
 */
public class RunOptions {

    private Basin basin;
    private boolean evapotranspiration;
    private boolean snowmelt;
    private int threadCount = 1;
    private int unitSystem;
    private boolean dirty;

    public RunOptions(Basin basin) {
        this.basin = basin;
        this.unitSystem = basin.getUnitSystem();
    }

    public RunOptions(Basin basin, RunOptions source) {
        this(basin);
        evapotranspiration = source.evapotranspiration;
        snowmelt = source.snowmelt;
        threadCount = source.threadCount;
        unitSystem = source.unitSystem;
    }

    public void release() {
        basin = null;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean flag) {
        dirty = flag;
    }

    public boolean isEvapotranspiration() {
        return evapotranspiration;
    }

    public void setEvapotranspiration(boolean enabled) {
        if (evapotranspiration != enabled) {
            evapotranspiration = enabled;
            dirty = true;
        }
    }

    public boolean isSnowmelt() {
        return snowmelt;
    }

    public void setSnowmelt(boolean enabled) {
        if (snowmelt != enabled) {
            snowmelt = enabled;
            dirty = true;
        }
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void applyUnitSystem(int system) {
        if (unitSystem != system) {
            // The system a new basin starts in (from none) is no change.
            dirty = dirty || unitSystem != 0;
            unitSystem = system;
        }
    }

    /**
     * Writes the options as records of the basin block.
     */
    public void writeTo(PrintWriter writer) {
        writer.println("     Enable Evapotranspiration: " + (evapotranspiration ? "Yes" : "No"));
        writer.println("     Enable Snowmelt: " + (snowmelt ? "Yes" : "No"));
        dirty = false;
    }
}
