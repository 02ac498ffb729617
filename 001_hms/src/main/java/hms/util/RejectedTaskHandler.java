package hms.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs a task that the pool can not take on the thread that submitted it, unless the pool has
 * been shut down, in which case the task is dropped.
 */
public class RejectedTaskHandler implements RejectedExecutionHandler {
  @Override
  public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
    if (!executor.isShutdown())
      task.run();
  }
}
