package hms.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 
 * Generic Executors for tasks to run in parallel (useful for GUI components which read data from files).
 * The general ExecutorService (<code>pooledExecutor</code>) runs tasks concurrently using available
 * processors on a single machine. Tasks should ideally be lightly weight but can be both cpu and i/o
 * intensive. When the tasks are cpu-intensive, their number should be set to the number of processors
 * in the machine. When they are i/o-intensive (e.g., read data), their number should be set higher
 * until the performance degrades -- the maximum is usually twice the number of processors.
 * Most task implementations will need to save their results in a database (Hec DSS file) which may
 * or may not allow multiple open/write operations. To prevent such collisions, serialize the write operations
 * by using a single thread (<code>serialExecutor</code>) to do the updates.
 */
public class TaskExecutor {
  private static ExecutorService serialExecutor, pooledExecutor;
  private static PriorityThreadFactory threadFactory = new PriorityThreadFactory();
  private static RejectedTaskHandler rejectionHandler;

  static {
    // One thread runs serial tasks one at a time in submission order, so file updates never
    // overlap.
    serialExecutor =  Executors.newSingleThreadExecutor(threadFactory);
    rejectionHandler = new RejectedTaskHandler();
    // Twice the processor count, the most that i/o-intensive tasks gain from.
    int maxThreads =  2 * Runtime.getRuntime().availableProcessors();
    // The pool grows to maxThreads, and idle threads, core ones included, end after 120 seconds.
    long timeout = 2L * 60L; // seconds
    TimeUnit units = TimeUnit.SECONDS;
    LinkedBlockingQueue queue = new LinkedBlockingQueue ();
    pooledExecutor = new ThreadPoolExecutor (maxThreads, maxThreads, timeout, units, queue, rejectionHandler);
    ((ThreadPoolExecutor) pooledExecutor).allowCoreThreadTimeOut(true);
  }

  /** Stop all running threads */
  public static void shutdownAll() {
    pooledExecutor.shutdown();
    try {
      pooledExecutor.awaitTermination(10L, TimeUnit.SECONDS);
    } catch (InterruptedException ignored) {
    }
    serialExecutor.shutdown();
    try {
      serialExecutor.awaitTermination(10L, TimeUnit.SECONDS);
    } catch (InterruptedException ignored) {
    }
  }//shutdownAll    

  /** 
   * Queue a serialized update task on the single serial thread.
   * The returned <code>Future</code> can be used to wait for it to finish.
   */
  public static Future submitSerial(Callable task) {
    // The Future's get returns the Callable's result once the serial thread has run it.
    return serialExecutor.submit(task);
  }//submitSerial

  /** 
   * Submit a task to run in the pool, and do not wait for ending.
   * The returned <code>Future</code> can be used to wait for ending.
   * Use this method when the return value is not needed.
   */
  public static Future submitPooled(Runnable task) {
    return pooledExecutor.submit(task);
  }//submitPooled

  /** 
   * Submit a <code>Callable</code> task to run in the pool, and do not wait for ending.
   * The returned <code>Future</code> can be used to wait for ending and to get the result.
   * You have to make sure that the <code>Callable</code> returns something when finished.
   */
  public static Future submitPooledCallable(Callable task) {
    return pooledExecutor.submit(task);
  }//submitPooledCallable

  /** Submit a <code>Callable</code> task to run in the pool; same as submitPooledCallable. */
  public static Future submit(Callable task) {
    return submitPooledCallable(task);
  }//submit

  /** Submit an element computation to run in the pool; same as submitPooledCallable. */
  public static Future submitRunnable(Callable task) {
    return submitPooledCallable(task);
  }//submitRunnable

  /** Queue a task on the single serial thread; same as submitSerial. */
  public static Future execute(Callable task) {
    return submitSerial(task);
  }//execute

}//TaskExecutor
