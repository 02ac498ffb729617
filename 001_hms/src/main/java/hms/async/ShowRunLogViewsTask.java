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

/** task for re-running a batch of run log entries and showing a progress dialog for each
 */
public class ShowRunLogViewsTask implements Callable {


    private List names;

    /** constructor constructor
     * @param l List of String names run log entries to re-execute
     */
    public ShowRunLogViewsTask (List l) {
        names = l;
    }


    /** open the compute progress panels for all selected run log entries
     *  @return Integer return value 0 when all are done
     */
    public Integer compute () throws InterruptedException, InvocationTargetException {
        // The frame position is read once, so every progress dialog cascades from the same origin.
        Point hmsOrigin = Hms.hmsFrame().getLocationOnScreen();

        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.get(i);
            Future future = TaskExecutor.submitSerial(new EnableComputeTask(name));
            // A failure or interruption while enabling stops the batch before the dialog opens.
            try {
                future.get();
            } catch (InterruptedException ie) {
                throw ie;
            } catch (ExecutionException ee) {
                throw new InvocationTargetException(ee.getCause());
            }
            // The offset wraps every 10 entries. For example, i=0 gives depth 25 and width 0, i=9
            // gives 250 and 0, and i=10 gives 25 and 25.
            double dCount = (i+1) / 10d;  // 10 event title bars before wraping to new screen region
            while (dCount > 1d) {
                dCount--;
            }
            int depth = (int) (dCount * 250);
            int width = 25 * (i / 10);
            boolean isLast = false;
            if (i == names.size()-1) isLast = true;
            // Each entry goes through three steps in order: enabling, then the dialog, then the
            // run. Each step finishes before the next one begins.
            SwingUtilities.invokeAndWait(new ShowRunLogViewRunnable(this,name,hmsOrigin,width,depth,isLast) );
            future = TaskExecutor.submitSerial(new ComputeRunTask(name,false));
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
