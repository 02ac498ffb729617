package hms.async;

import hms.Hms;
import hms.util.TaskExecutor;

import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/** task for showing optimizer trial views in a batch re-execution of selected optimizer trials
 */
public class ShowOptimizerViewsTask implements Callable {


    private List names;

    /** constructor constructor
     * @param l List of String names of optimizer trials to re-execute
     */
    public ShowOptimizerViewsTask (List l) {
        names = l;
    }


    /** open the progress panels for all selected optimizer trials
     *  @return Integer return value 0 when all are done
     */
    public Integer compute () throws InterruptedException, InvocationTargetException {
        // The frame position is read once, so every progress view cascades from the same origin.
        Point hmsOrigin = Hms.hmsFrame().getLocationOnScreen();

        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.get(i);
            Future future = TaskExecutor.submitSerial(new ComputeFlagTask(name));
            // An interrupt or a failed preparation step ends the batch.
            try {
                future.get();
            } catch (InterruptedException ie) {
                throw ie;
            } catch (ExecutionException ee) {
                throw new InvocationTargetException(ee.getCause());
            }
            // The offset wraps every 10 trials. For example, i=0 gives depth 25 and width 0, i=9
            // gives 250 and 0, and i=10 gives 25 and 25.
            double dCount = (i+1) / 10d;  // 10 event title bars before wraping to new screen region
            while (dCount > 1d) {
                dCount--;
            }
            int depth = (int) (dCount * 250);
            int width = 25 * (i / 10);
            boolean isLast = false;
            if (i == names.size()-1) isLast = true;
            // No trial name is passed here, so the view shows whichever trial is current when it
            // runs.
            SwingUtilities.invokeAndWait(new ShowOptimizerViewRunnable(this,hmsOrigin,width,depth,isLast) );
            future = TaskExecutor.submitSerial(new ComputeOptimizerTask(name,false));
            try {
                future.get();
            } catch (InterruptedException ie) {
                // got an exception
            } catch (ExecutionException ee) {
                // got an exception
            }
        }
        return new Integer(0);
    }

    @Override
    public Object call () throws InterruptedException, InvocationTargetException {return compute(); }
}
