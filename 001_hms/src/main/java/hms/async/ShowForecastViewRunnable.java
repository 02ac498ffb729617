package hms.async;

import hms.Hms;
import app.gui.ForecastProgressDialog;
import hms.model.data.DataManager;
import hms.model.forecast.ForecastAlternative;

import java.awt.Point;

/** runnable to open one forecast progress dialog
 */
class ShowForecastViewRunnable implements Runnable {

    final ShowForecastViewsTask owner;
    private final String name;
    private final Point origin;
    private final int offsetX;
    private final int offsetY;
    private final boolean last;

    /** constructor constructor
     * @param x ShowForecastViewsTask owning queue
     * @param s String forecast name
     * @param p Point origin of dialog
     * @param xx1 int horizontal offset
     * @param yy1 int vertical offset
     * @param b boolean true for last in series
     */
    ShowForecastViewRunnable (ShowForecastViewsTask x, String s, Point p, int xx1, int yy1, boolean b) {
        owner = x;
        name = s;
        origin = p;
        offsetX = xx1;
        offsetY = yy1;
        last = b;
    }


    @Override
    public void run () {
            // The alternative is looked up by name and used without a null check.
            ForecastAlternative alt = DataManager.getProject().getForecastManager().findAlternative(name);
            ForecastProgressDialog ad = new ForecastProgressDialog(Hms.hmsFrame(), alt.getName(), alt.getBasinModelName(), alt.getMetModelName(), Hms.hmsFrame());
            // The horizontal offset adds the vertical one, so dialogs step along a diagonal. For
            // example, offsets 0 and 250 place a dialog at origin plus (300, 300).
            ad.setLocation(origin.x + 50 + offsetX + offsetY, origin.y + 50 + offsetY);
            // Only the last dialog keeps its close delay and beeps when done.
            if (! last) {
                ad.setCloseDelay(0);
                ad.setBeepOnDone(false);
            }
            ad.startForecast();
    }
}
