package hms.map;

import hms.model.OptionsObserver;
import hms.model.ViewSettings;

/**
 * Watches the program settings: a display flag switched or a new render mode for the basin map
 * repaints the map. After release the frame is gone, so no callback may arrive after that.
 */
class SessionListener extends OptionsObserver {

    final BasinMapFrame owner;
    private BasinMapFrame frame;

    SessionListener(BasinMapFrame owner, BasinMapFrame frame, ViewSettings settings) {
        super(settings);
        this.owner = owner;
        this.frame = frame;
    }

    /** Stops watching the settings and lets the frame go. */
    public void release() {
        detach();
        this.frame = null;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        frame.scheduleRepaint();
    }

    @Override
    public void onPrecisionChanged(int mode) {
        frame.scheduleRepaint();
    }
}
