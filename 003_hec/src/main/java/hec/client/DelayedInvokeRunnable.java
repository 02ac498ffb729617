/*
 * Sleeps delayMillis, then runs the task on the Swing event thread and waits for it to finish. It
 * must run off that thread, because invokeAndWait throws an Error there.
 */
package hec.client;

import javax.swing.SwingUtilities;

class DelayedInvokeRunnable implements Runnable
{
	final SplashWindow window;
	final int delayMillis;
	final Runnable task;
    DelayedInvokeRunnable(
        SplashWindow adaptee,
        int millis,
        Runnable rn)
    {
        window = adaptee;
        delayMillis = millis;
        task = rn;
    }
    public void run()
    {
        try
        {
            // An interrupt during the sleep skips the task. An exception thrown by the task
            // arrives wrapped and is only printed.
            Thread.sleep(delayMillis);
            SwingUtilities.invokeAndWait(task);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
