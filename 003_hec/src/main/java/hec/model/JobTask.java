/*
 * Holds a SchedulableJob together with the run state that its RMISchedulerImpl parent reads and
 * sets: paused, running, a status with its message, and the last and next run times. Subclasses
 * supply TimerTask.run. The parent and the running flag are transient, so a serialized task comes
 * back with no parent and not running. getFieldObject and setFieldObject read and write this
 * task's fields by reflection for the AsciiSerializable form. A status of "Error" is logged
 * through the parent.
 */
package hec.model;

import hec.io.AsciiSerializable;
import hec.server.RMISchedulerImpl;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.TimerTask;

/**
 * The timer task that runs a scheduled job on the server's scheduler, with the job's run state:
 * paused, running, its status and status message, and its last and next run times.
 */
public abstract class JobTask extends TimerTask implements Serializable, AsciiSerializable
{
    protected SchedulableJob _job;
    /**
     * Not serialized; setParent must be called again after a task is read back.
     */
    protected transient RMISchedulerImpl _parent;
    protected boolean _paused = false;
    /**
     * Transient, so a task read back never appears to be running.
     */
    protected transient boolean _isRunning = false;
    protected String _status = "Scheduled";
    protected String _statusMessage = "";
    protected long _lastRunTime = 0L;
    /**
     * 0 means no next run; getStatusString shows it as "-".
     */
    protected long _nextRunTime = 0L;

    public JobTask()
    {
    }

    public JobTask(SchedulableJob job)
    {
        _job = job;
    }

    public SchedulableJob getJob()
    {
        return _job;
    }

    public RMISchedulerImpl getParent()
    {
        return _parent;
    }

    public void setParent(RMISchedulerImpl parent)
    {
        _parent = parent;
    }

    public boolean isPaused()
    {
        return _paused;
    }

    public void setPaused(boolean paused)
    {
        _paused = paused;
    }

    public boolean isRunning()
    {
        return _isRunning;
    }

    public void setIsRunning(boolean running)
    {
        _isRunning = running;
    }

    public void setLastRunTime()
    {
        // Wall-clock time of the call, not the scheduled time.
        _lastRunTime = System.currentTimeMillis();
    }

    public long getLastRunTime()
    {
        return _lastRunTime;
    }

    /** The time of the next run: the last scheduled one plus the job's period; 0 for a one-shot job. */
    public void setNextRunTime(long lastScheduledTime)
    {
        long period = _job == null ? 0L : _job.getPeriod();
        // For example, a period of 3600000 and a last scheduled time of 1000 give 3601000; with no
        // job or a period of 0 or less, the result is 0.
        _nextRunTime = period > 0L ? lastScheduledTime + period : 0L;
    }

    public long getNextRunTime()
    {
        return _nextRunTime;
    }

    /** Sets the status ("Done", "Successful", "Error" ...) and the message that goes with it; the parent logs errors. */
    public void setJobStatus(String message, String status)
    {
        // A null message is stored as "", which keeps the length check in getStatusString safe.
        _statusMessage = message == null ? "" : message;
        _status = status;
        // Only the exact status "Error" is logged, and only when a parent is set.
        if (_parent != null && "Error".equals(status))
        {
            _parent.logMessage(getName() + ": " + _statusMessage);
        }
    }

    public String getJobStatus()
    {
        return _status;
    }

    public String getJobStatusMessage()
    {
        return _statusMessage;
    }

    public String getName()
    {
        return _job == null ? null : _job.getName();
    }

    /** One line for the scheduler's status list. */
    public String getStatusString()
    {
        // Paused takes precedence over Running, which takes precedence over the stored status; for
        // example, a paused job that never ran reads "name  Paused  last=never  next=-".
        return getName() + "  " + (_paused ? "Paused" : _isRunning ? "Running" : _status)
                + "  last=" + (_lastRunTime > 0L ? new Date(_lastRunTime).toString() : "never")
                + "  next=" + (_nextRunTime > 0L ? new Date(_nextRunTime).toString() : "-")
                + (_statusMessage.length() > 0 ? "  " + _statusMessage : "");
    }

    public String getStackTraceString(Throwable e)
    {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public Object getFieldObject(Field field)
    {
        try
        {
            return field.get(this);
        }
        catch (IllegalAccessException e)
        {
            // An inaccessible field gives null, the same as a field holding null.
            return null;
        }
    }

    public boolean setFieldObject(Field field, Object value)
    {
        try
        {
            field.set(this, value);
            return true;
        }
        catch (IllegalAccessException e)
        {
            // Both access failures and a value of the wrong type give false.
            return false;
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }

    public void printInfo()
    {
        System.out.println("JobTask " + getStatusString());
        if (_job != null)
        {
            _job.printInfo();
        }
    }
}
