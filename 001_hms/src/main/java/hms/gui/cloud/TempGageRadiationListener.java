package hms.gui.cloud;

import hms.model.Parameter;
import hms.model.met.radiation.BristowCampbellListener;
import hms.model.met.radiation.BristowCampbellRadiation2;

/**
 * Listens to changes in the Bristow-Campbell radiation model and updates the panel
 */
class TempGageRadiationListener extends BristowCampbellListener {

    public TempGageRadiationListener(
        final SubbasinMetPanel ownThe4Form,
        final SubbasinMetPanel tempPanel,
        final BristowCampbellRadiation2 model) {
        // The owner4 reference is final and is never cleared, unlike panel.
        super(model);
        this.owner4 = ownThe4Form;
        panel = tempPanel;
    }

    /**
     * @see BristowCampbellListener#detach()
     */
    public void detach() {
        super.detach();
        // After detach, the handlers that use panel hit NullPointerException and ignore it. That
        // turns late model events into no-ops.
        panel = null;
        detached = true;
    }

    /**
     * @see BristowCampbellListener#onAirTemperatureChanged(String)
     */
    public void onAirTemperatureChanged(final String gageName) {
        try {
            // Any exception other than NullPointerException from the panel still propagates to the
            // model's caller.
            panel.syncGageSelection(false);
        } catch (final NullPointerException e) {
            // ignore
        }
    }

    public void onClearSkyChanged(final Parameter parameter) {
        try {
            panel.updateSkyCover();
        } catch (final NullPointerException e) {
            // ignore
        }
    }

    public void onTemperatureRangeChanged(final Parameter loc) {
        try {
            panel.updateTempExposure();
        } catch (final NullPointerException e) {
            // ignore
        }
    }
    
    /**
     * Refreshes all twelve monthly fields
     */
    public void onDataChanged() {
        // This handler goes through owner4, not panel. Because detach does not clear owner4, it
        // returns early once detached. If one update throws
        // NullPointerException, the remaining months are skipped.
        if (detached) {
            return;
        }
        try {
            owner4.updateJan();
            owner4.updateFeb();
            owner4.updateMar();
            owner4.updateApr();
            owner4.updateMay();
            owner4.updateJun();
            owner4.updateJul();
            owner4.updateAug();
            owner4.updateSep();
            owner4.updateOct();
            owner4.updateNov();
            owner4.updateDec();
        } catch (final NullPointerException e) {
            // ignore
        }
    }

    private SubbasinMetPanel panel;
    private boolean detached;
    final SubbasinMetPanel owner4;

}
