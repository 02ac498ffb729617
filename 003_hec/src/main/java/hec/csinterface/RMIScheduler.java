/*
 * Remote face of a job scheduler: a client submits a SchedulableJob, then looks up, pauses or
 * deletes it by name, lists job status and writes to the scheduler's log.
 */
package hec.csinterface;

import hec.model.SchedulableJob;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The application server's job scheduler.
 */
public interface RMIScheduler extends Remote
{
    String SCHEDULER_NAME = "Scheduler";

    boolean scheduleJob(SchedulableJob job) throws RemoteException;

    boolean deleteJob(String jobName) throws RemoteException;

    SchedulableJob getJob(String jobName) throws RemoteException;

    boolean setJobPaused(String jobName, boolean paused) throws RemoteException;

    /**
     * The raw Vector leaves the type of each status entry unstated.
     */
    Vector jobsStatus() throws RemoteException;

    String getLogDirectory() throws RemoteException;

    void logMessage(String message) throws RemoteException;
}
