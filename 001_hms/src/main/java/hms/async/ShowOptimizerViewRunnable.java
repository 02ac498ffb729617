package hms.async;

import hms.Hms;
import app.gui.ProcessView;
import hms.model.data.DataManager;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.Point;

/** runnable to open one optimizer trial compute progress dialog
 */
class ShowOptimizerViewRunnable implements Runnable {

    final ShowOptimizerViewsTask owner;
    private final Point origin;
    private final int offsetX;
    private final int offsetY;
    private final boolean last;

    /** constructor constructor
     * @param x ShowOptimizerViewsTask owning queue
     * @param p Point origin of dialog
     * @param xx1 int horizontal offset
     * @param yy1 int vertical offset
     * @param b boolean true for last in series
     */
    ShowOptimizerViewRunnable (ShowOptimizerViewsTask x, Point p, int xx1, int yy1, boolean b) {
        owner = x;
        origin = p;
        offsetX = xx1;
        offsetY = yy1;
        last = b;
    }


    @Override
    public void run () {
            // The current trial is read at run time and used without a null check.
            OptimizerTrial log = DataManager.getProject().basinOptimizerManager().getCurrentTrial();
            ProcessView ad = new ProcessView(Hms.hmsFrame(), log.getTrialName(), log.getBasinName(), log.getMetName(), Hms.hmsFrame());
            // The horizontal offset adds the vertical one, so views step along a diagonal.
            ad.setLocation(origin.x + 50 + offsetX + offsetY, origin.y + 50 + offsetY);
            // Only the last view keeps its close delay and beeps on finish.
            if (! last) {
                ad.setCloseDelay(0);
                ad.setBeepOnFinish(false);
            }
            ad.start();
    }
}
