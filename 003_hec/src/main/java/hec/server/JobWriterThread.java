package hec.server;

/**
 * Contains a means to write job.
 *<p>
 * <p>Title: JobWriterThread</p>
 *
 */
class JobWriterThread extends Thread {

  final  RMISchedulerImpl scheduler;
  JobWriterThread(RMISchedulerImpl scheduler)
  {
    this.scheduler = scheduler;
  }

  public void run()
  {
    // Runs on its own thread so writing the jobs does not block the caller.
    scheduler.writeJobs(RMISchedulerImpl.getJobs(scheduler));
  }
}
