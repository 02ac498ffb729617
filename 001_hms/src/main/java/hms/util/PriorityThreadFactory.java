package hms.util;

import java.util.concurrent.ThreadFactory;

/**
 * A <code>ThreadFactory</code> which creates threads with a fixed low priority.
 */
public class PriorityThreadFactory implements ThreadFactory {
  @Override
  public Thread newThread(Runnable r) {
    Thread thread = new Thread(r);
    // This always yields 3, below Thread.NORM_PRIORITY (5).
    thread.setPriority(Math.max(2, 3));
    return thread;
  }
}//PriorityThreadFactory
