package hms.async;

import hms.Hms;
import app.gui.ComputeProgressDialog;
import hms.model.data.DataManager;
import hms.model.project.RunLogEntry;

import java.awt.Point;

/** runnable to open one run log compute progress dialog
 */
class ShowRunLogViewRunnable implements Runnable {

    final ShowRunLogViewsTask owner;
    private final String name;
    private final Point origin;
    private final int offsetX;
    private final int offsetY;
    private final boolean last;

    /** constructor constructor
     * @param x ShowRunLogViewsTask owning queue
     * @param s String run log entry name
     * @param p Point origin of dialog
     * @param xx1 int horizontal offset
     * @param yy1 int vertical offset
     * @param b boolean true for last in series
     */
    ShowRunLogViewRunnable (ShowRunLogViewsTask x, String s, Point p, int xx1, int yy1, boolean b) {
        owner = x;
        name = s;
        origin = p;
        offsetX = xx1;
        offsetY = yy1;
        last = b;
    }


    @Override
    public void run () {
            // The entry is looked up by name and used without a null check.
            RunLogEntry log = DataManager.getProject().runLog().find(name);
            ComputeProgressDialog ad = new ComputeProgressDialog(Hms.hmsFrame(), log.getName(), log.getDescription(), log.getFilePath(), log.getControl(), Hms.hmsFrame());
            // The horizontal offset adds the vertical one, so dialogs step along a diagonal. For
            // example, offsets 25 and 25 place a dialog at origin plus (100, 75).
            ad.setLocation(origin.x + 50 + offsetX + offsetY, origin.y + 50 + offsetY);
            // Only the last dialog keeps its delay and beeps when done.
            if (! last) {
                ad.setDelay(0);
                ad.setBeepOnDone(false);
            }
            ad.open();
    }
}
