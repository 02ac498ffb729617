package hms.async;

import hms.Hms;
import app.gui.AnalysisDialog;
import hms.model.data.DataManager;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;

import java.awt.Point;

/** runnable to open one analysis dialog
 */
class ShowBasinViewRunnable implements Runnable {

    final ShowBasinViewsTask owner;
    private final String name;
    private final Point origin;
    private final int offsetX;
    private final int offsetY;
    private final boolean last;

    /** constructor constructor
     * @param x ShowBasinViewsTask owning queue
     * @param s String analysis name
     * @param p Point origin of dialog
     * @param xx1 int horizontal offset
     * @param yy1 int vertical offset
     * @param b boolean true for last in series
     */
    ShowBasinViewRunnable (ShowBasinViewsTask x, String s, Point p, int xx1, int yy1, boolean b) {
        owner = x;
        name = s;
        origin = p;
        offsetX = xx1;
        offsetY = yy1;
        last = b;
    }


    @Override
    public void run () {
            // The analysis is requested by name and depth-area type, and the result is cast to
            // AlternativeElement.
            AlternativeElement alt = (AlternativeElement) DataManager.getProject().getAnalysisManager().getAnalysis(name, AnalysisType.DEPTH_AREA, true);
            AnalysisDialog ad = new AnalysisDialog(Hms.hmsFrame(), DataManager.getProject(),alt,Hms.hmsFrame());
            // The horizontal offset adds the vertical one, so dialogs step along a diagonal. For
            // example, offsets 25 and 25 place a dialog at origin plus (100, 75).
            ad.setLocation(origin.x + 50 + offsetX + offsetY, origin.y + 50 + offsetY);
            // Only the last dialog keeps its default update delay and stays updating.
            if (! last) {
                ad.setUpdateDelay(0);
                ad.setUpdating(false);
            }
            ad.start();
    }
}
