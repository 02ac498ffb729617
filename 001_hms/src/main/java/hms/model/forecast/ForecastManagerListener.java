package hms.model.forecast;

/**
 * Listener on the forecast manager: told when alternatives are added, edited, removed,
 * renamed, activated or deselected. Registers with the manager when created; the
 * handlers do nothing, so subclasses override the events they need.
 */
public class ForecastManagerListener {
    protected ForecastManager manager;

    public ForecastManagerListener(ForecastManager manager) {
        this.manager = manager;
        if (manager != null) {
            manager.addListener(this);
        }
    }

    public void detach() {
        if (manager != null) {
            manager.removeListener(this);
            manager = null;
        }
    }

    public void onAlternativeAdded(ForecastAlternative alternative) {
    }

    public void onAlternativeEdited(ForecastAlternative alternative) {
    }

    /** An alternative is about to be removed. */
    public void onAlternativeDeleting(ForecastAlternative alternative) {
        onAlternativeRemoved(alternative);
    }

    public void onAlternativeRemoved(ForecastAlternative alternative) {
    }

    public void onAlternativeActivated(ForecastAlternative alternative) {
    }

    public void onAlternativeRenamed(ForecastAlternative alternative, String name) {
    }

    public void onAlternativeDeselected(ForecastAlternative alternative) {
    }
}
