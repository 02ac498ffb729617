/*
 * Keeps named scheduled jobs as timer tasks in a table keyed by job name, and saves the job
 * objects as one serialized list in a jobs file under the working directory. The constructor reads
 * that file and schedules each saved job again. scheduleJob and deleteJob change the table and
 * then hand the save to a new JobWriterThread started with this scheduler. Only ScriptJob
 * instances get a task; other kinds of job are logged and refused. The log and the jobs file live
 * in the same directory, user.dir.
 */
package hec.server;

import hec.csinterface.RMIScheduler;
import hec.model.JobTask;
import hec.model.SchedulableJob;
import hec.script.ScriptJob;
import hec.script.ServerScriptJobTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

/**
 * The scheduler server: runs the scheduled jobs (scripts) on a timer, once or recurring, keeps
 * them in a jobs file in its log directory (the server's working directory) so they are
 * scheduled again when it starts, and writes its log there.
 */
public class RMISchedulerImpl extends ControllableServerImpl implements RMIScheduler
{
    public static final String JOBS_FILENAME = "scheduler.jobs";
    public static final String LOG_FILENAME = "scheduler.log";

    private final Hashtable _jobs = new Hashtable();
    /**
     * A daemon timer, so pending jobs don't keep the process alive; all tasks run on its single
     * thread, one after another.
     */
    private transient Timer _timer = new Timer("Scheduler", true);

    public RMISchedulerImpl(int port) throws RemoteException
    {
        super(port);
        name = SCHEDULER_NAME;
        // Called in the constructor, so saved jobs are rescheduled as soon as the server exists;
        // these reschedules don't start a save.
        readJobs();
    }

    /**
     * Hands out the live table itself, not a copy.
     */
    static Hashtable getJobs(RMISchedulerImpl scheduler)
    {
        return scheduler._jobs;
    }

    public String getLogDirectory()
    {
        return System.getProperty("user.dir");
    }

    public synchronized void logMessage(String message)
    {
        // Opens the log in append mode for each message; if it can't be written, the message goes
        // to standard output instead.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(getLogDirectory(), LOG_FILENAME), true)))
        {
            out.println(new Date() + " " + message);
        }
        catch (IOException e)
        {
            System.out.println(getName() + ": " + message);
        }
    }

    public void logException(Throwable e)
    {
        logMessage(e.toString());
    }

    /** The task that runs the job; only script jobs have one. */
    protected JobTask createTask(SchedulableJob job)
    {
        if (job instanceof ScriptJob)
        {
            try
            {
                // The task gets the scheduler's registry URL, or null if getUrl fails.
                return new ServerScriptJobTask((ScriptJob)job, getUrl());
            }
            catch (RemoteException e)
            {
                return new ServerScriptJobTask((ScriptJob)job, null);
            }
        }
        return null;
    }

    /** Schedules the job in place of one of the same name, and saves the jobs. */
    public synchronized boolean scheduleJob(SchedulableJob job)
    {
        if (!schedule(job))
        {
            return false;
        }
        // The save runs on a thread started here, so the call returns without waiting for it; a
        // failed schedule saves nothing.
        new JobWriterThread(this).start();
        return true;
    }

    private boolean schedule(SchedulableJob job)
    {
        // Jobs are keyed by name, so a nameless job can't be stored and is refused without a log
        // line.
        if (job == null || job.getName() == null)
        {
            return false;
        }
        JobTask task = createTask(job);
        if (task == null)
        {
            logMessage("can't schedule job " + job.getName() + ": no task runs a " + job.getClass().getName());
            return false;
        }
        // Any task of the same name is removed and canceled before the new one is scheduled, so at
        // most one task exists per name.
        JobTask old = (JobTask)_jobs.remove(job.getName());
        if (old != null)
        {
            old.cancel();
        }
        task.setParent(this);
        Date start = job.getStartDate();
        // No start date means the job starts now.
        if (start == null)
        {
            start = new Date();
        }
        long period = job.getPeriod();
        if (period > 0L)
        {
            long now = System.currentTimeMillis();
            // a recurring job that started in the past runs at its next period from now on
            while (start.getTime() < now)
            {
                // Example: start 10:00, period one hour, now 12:30 gives 11:00, then 12:00, then
                // 13:00, the first run; a start equal to now is kept, and period > 0 here ensures
                // the loop ends.
                start = new Date(start.getTime() + period);
            }
            // Fixed rate keeps runs at start plus whole periods instead of drifting with each
            // run's duration.
            _timer.scheduleAtFixedRate(task, start, period);
        }
        else
        {
            // A one-shot job whose start has passed runs at once, as Timer.schedule does with past
            // dates.
            _timer.schedule(task, start);
        }
        // Stores start minus period: with the 13:00 start and one-hour period above this is 12:00,
        // and a one-shot job with period 0 stores its start itself.
        task.setNextRunTime(start.getTime() - period);
        _jobs.put(job.getName(), task);
        logMessage("scheduled " + job.getName() + " at " + start);
        return true;
    }

    public synchronized boolean deleteJob(String jobName)
    {
        // An unknown name returns false with nothing saved or logged.
        JobTask task = (JobTask)_jobs.remove(jobName);
        if (task == null)
        {
            return false;
        }
        task.cancel();
        new JobWriterThread(this).start();
        logMessage("deleted " + jobName);
        return true;
    }

    public SchedulableJob getJob(String jobName)
    {
        JobTask task = (JobTask)_jobs.get(jobName);
        return task == null ? null : task.getJob();
    }

    public boolean setJobPaused(String jobName, boolean paused)
    {
        JobTask task = (JobTask)_jobs.get(jobName);
        if (task == null)
        {
            return false;
        }
        task.setPaused(paused);
        return true;
    }

    /** One status line per job. */
    public Vector jobsStatus()
    {
        Vector status = new Vector();
        // Hashtable enumeration has no set order, so the status lines come in no particular order.
        for (Enumeration e = _jobs.elements(); e.hasMoreElements();)
        {
            status.add(((JobTask)e.nextElement()).getStatusString());
        }
        return status;
    }

    /** Saves the jobs (not their tasks) to the jobs file. */
    synchronized void writeJobs(Hashtable jobs)
    {
        // Only the job descriptions are saved; the timer tasks stay in memory and are rebuilt by
        // schedule when the file is read.
        Vector list = new Vector();
        for (Enumeration e = jobs.elements(); e.hasMoreElements();)
        {
            list.add(((JobTask)e.nextElement()).getJob());
        }
        // Rewrites the whole file with the full list each time; a write failure is only logged.
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(getLogDirectory(), JOBS_FILENAME))))
        {
            out.writeObject(list);
        }
        catch (IOException e)
        {
            logMessage("can't write the jobs file: " + e);
        }
    }

    private void readJobs()
    {
        File file = new File(getLogDirectory(), JOBS_FILENAME);
        // A missing jobs file is the normal first start: nothing is scheduled and nothing is
        // logged.
        if (!file.isFile())
        {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
        {
            // The file must hold one Vector of SchedulableJob, as writeJobs stores it; if reading
            // it fails, the failure is logged and no job is scheduled.
            Vector list = (Vector)in.readObject();
            for (int i = 0; i < list.size(); i++)
            {
                // Uses schedule, not scheduleJob, so loading doesn't start a save for each job; a
                // job that can't be scheduled returns false and the loop goes on.
                schedule((SchedulableJob)list.get(i));
            }
        }
        catch (IOException | ClassNotFoundException e)
        {
            logMessage("can't read the jobs file: " + e);
        }
    }
}
