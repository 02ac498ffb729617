package hms.model.project.optimizer;

import hec.heclib.util.HecTime;

import hms.model.project.SimWindow;

import java.util.TimeZone;

public class TrialListener {
    protected OptimizerTrial model;

    /**
     * Registers itself with the trial as soon as it is built. release undoes this.
     */
    public TrialListener(OptimizerTrial model) {
        this.model = model;
        this.model.addListener(this);
    }

    public void release() {
        // Remove this listener from the model
        try {
            // A second release finds model null. The NullPointerException from that call is
            // caught, so release may be called more than once.
            model.removeListener(this);
            model = null;
        } catch (NullPointerException exception) {
            // No need to do anything, listener has already been removed
        }
    }
    
    /** Lets go of the trial, as release. */
    public void reset() {
        release();
    }

    public String getName() {
        // Throws NullPointerException once release has cleared model.
        return model.getTrialName();
    }

    /**
     * Handlers do nothing by default, so a subclass overrides only the events it uses.
     */
    // The trial's events, handed to the hooks the listeners override.
    public void trialDisposed() { release(); }
    public void trialChanged() { onUpdate(); }
    public void runChanged(String name, boolean computing) { onOptionChanged(name, computing); onChanged(computing); }
    public void trialRenamed(String oldName, String newName) { onPairChanged(oldName, newName); }
    public void basinChanged(String basinName) { onPathChanged(basinName); }
    public void metChanged(String metName) { onLabelChanged(metName); }
    public void descriptionChanged(String description) { onTitleChanged(description); }
    public void locationChanged(String element) { onSelection(element); }
    public void dssFileChanged(String dssFile) { onMessage(dssFile); }
    public void startChanged(HecTime time) { onStartTime(time); }
    public void endChanged(HecTime time) { onEndTime(time); }
    public void intervalChanged(int minutes) { onInterval(minutes); }
    public void timeZoneChanged(TimeZone zone) { onTimeZone(zone); }
    public void windowChanged(SimWindow window) { onProject(window); }
    public void optimizerLoaded(boolean loaded) { onFlagChanged(loaded); }

    // hooks
    public void onTitleChanged(String text) {}
    public void onStartTime(HecTime time) {}
    public void onEndTime(HecTime time) {}
    public void onInterval(int minutes) {}
    public void onTimeZone(TimeZone zone) {}
    public void onProject(SimWindow window) {}
    public void onUpdate() {}
    public void onOptionChanged(String key, boolean value) {}
    /** The trial's run flag: true while it must run, false once its results are current. */
    public void onChanged(boolean runNeeded) {}
    public void onPathChanged(String text) {}
    public void onLabelChanged(String text) {}
    public void onSelection(String name) {}
    public void onPairChanged(String name, String path) {}
    public void onFlagChanged(boolean value) {}
    public void onMessage(String message) {}
}
