/*
 * Thread that writes the job manager's current jobs out through the manager itself.
 */
package hec.client;

class WriteJobsThread extends Thread {
    final JobManager owner;

    WriteJobsThread(JobManager jobManager) {
        owner = jobManager;
    }

    @Override
    public void run() {
        owner.writeJobs(JobManager.getJobs(owner));
    }
}
