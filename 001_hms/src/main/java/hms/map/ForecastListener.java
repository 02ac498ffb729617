package hms.map;

import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastObserver;

/**
 * Watches the forecast alternative the map shows while forecasts are computed: a renamed
 * alternative renames the frame, and one moved to another basin model opens that basin in the
 * map. After release the frame is gone, so no callback may arrive after that.
 */
class ForecastListener extends ForecastObserver {

    final BasinMapFrame owner;
    private BasinMapFrame frame;

    ForecastListener(BasinMapFrame owner, BasinMapFrame frame, ForecastAlternative alternative) {
        super(alternative);
        this.owner = owner;
        this.frame = frame;
    }

    /** Stops watching the alternative and lets the frame go. */
    public void release() {
        detach();
        this.frame = null;
    }

    @Override
    public void onPairChanged(String oldName, String newName) {
        frame.updateTitle();
    }

    @Override
    public void basinModelChanged(String basinName) {
        frame.openBasin(basinName);
    }
}
