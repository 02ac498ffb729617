/*
 * Gage-store listener that asks the panel to repaint when a temperature gage is added, removed or
 * renamed, and ignores other gage types. Once detach clears the panel reference, later events do
 * nothing.
 */
package hms.gui.cloud;

import hms.model.data.DataStore;
import hms.model.data.GageAdapter;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * Listens to changes in the {@link DataStore} and repaints the Temperature Gage panel
 */
class TempGageDataListener extends GageAdapter {
    /**
     * Two panel references are kept: owner is final and stays set after detach, while panel is the
     * one the event handlers use.
     */
    public TempGageDataListener(
        final SubbasinMetPanel ownTheForm,
        final SubbasinMetPanel theForm,
        final DataStore ds) {
        super(ds);
        this.owner = ownTheForm;
        panel = theForm;
    }

    /**
     * Disposes the listener and drops the panel reference
     */
    public void detach() {
        super.detach();
        // Clearing panel makes every later handler call fail on the null reference, which the
        // handlers catch, so no repaint reaches a detached panel.
        panel = null;
    }

    public void gageAdded(final TimeSeriesGage gage) {
        // The catch covers a panel cleared by detach and a gage or gage type that is null, so such
        // events are dropped silently.
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                panel.repaintPanel();
            }
        } catch (final NullPointerException e) {
            // ignore
        }
    }

    public void gageRemoved(final TimeSeriesGage gage) {
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                panel.repaintPanel();
            }
        } catch (final NullPointerException e) {
            // ignore
        }
    }

    public void gageRenamed(
        final String oldName,
        final TimeSeriesGage gage) {
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                panel.repaintPanel();
            }
        } catch (final NullPointerException e) {
            // ignore
        }
    }
    
    protected SubbasinMetPanel panel;
    final SubbasinMetPanel owner;
}
