package rma.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A simple class to time program segments
 */
public class Timer implements Serializable
{
    protected String _process = null;
    protected String _name = "";
    protected long _start = 0;
    protected long _stop = 0;

    /**
     * Logging happens only when this property is at least 1 and a log path is set.
     */
    static int BENCH_LOG = RMAIO.parseInt(System.getProperty("wcds.dbi.BenchLog", "0"));
    static String _logPath = System.getProperty("wcds.dbi.LogFilePath");
    static String _run = System.getProperty("wcds.dbi.BenchRunName");
    static String _iteration = System.getProperty("wcds.dbi.BenchRunIteration");
    static String _timeZone = null;
    static TimeZone tz = null;
    static
    {
        try
        {
            _timeZone = System.getProperty("wcds.dbi.BenchLogTimeZone", "UTC");
            // TimeZone.getTimeZone returns GMT for an unknown ID, so the catch is reached only by
            // unexpected errors.
            tz = TimeZone.getTimeZone(_timeZone);
        }
        catch (Exception e)
        {
            System.out.println("Timer:static: error " + e);
        }

    }

    /**
     * Constructor
     *
     * @param process timer process type
     * @param name timer process name
     */
    public Timer(String process, String name)
    {
        setProcess(process);
        setName(name);
        start();
    }

    /**
     * Constructor with name only
     *
     * @param name timer process name
     */
    public Timer(String name)
    {
        setName(name);
        start();
    }

    /**
     * Constructor with no name
     */
    public Timer()
    {
        setName("Timer");
        start();
    }

    /**
     * Set the timer name
     *
     * @param name timer process name
     */
    public void setName(String name)
    {
        if (name != null)
        {
            // A missing run or iteration property is appended as the text "null".
            _name = name+_run+_iteration;
        }
    }

    /**
     * Set the timer process type
     *
     * @param process timer process type
     */
    public void setProcess(String process)
    {
        _process = process;
    }

    /**
     * Get the timer process type
     */
    public String getProcess()
    {
        return _process;
    }

    /**
     * Get the timer name
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Reset the timer and start it.
     */
    public void start()
    {
        _start = Calendar.getInstance(tz).getTime().getTime();
    }

    /**
     * Stop the timer for later call to getTime()
     */
    public void stop()
    {
        _stop = Calendar.getInstance(tz).getTime().getTime();
        // Every stop() also attempts a log write.
        log();
    }

    /**
     * Start time (system milliseconds)
     */
    public long getStart()
    {
        return _start;
    }

    /**
     * Stop time (system milliseconds)
     */
    public long getStop()
    {
        return _stop;
    }

    /**
     * Get the time (milliseconds)
     */
    public long getTime()
    {
        return _stop - _start;
    }

    /**
     * Get the time (seconds)
     */
    public int getSeconds()
    {
        // The division applies before the cast, so the milliseconds are divided before narrowing.
        return (int) (getTime() / 1000);
    }

    /**
     * Get the time (minutes)
     */
    public int getMinutes()
    {
        return getSeconds() / 60;
    }

    /**
     * Get the time (hours)
     */
    public int getHours()
    {
        return getMinutes() / 60;
    }

    /**
     * Get the time (days)
     */
    public int getDays()
    {
        return getHours() / 24;
    }

    /** 
     * Converts the timer to a string
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // column 1 - process type
        if (_process != null)
        {
            if (_process.length() > 3)
            {
                sb.append(_process.substring(0,3));
            }
            else
            {
                sb.append(_process);
                while (sb.length() < 3)
                {
                    sb.append(" ");
                }
            }
        }
        else
        {
            sb.append("   ");
        }
        // column 2 - timer name
        if (_name.length() > 12)
        {
            sb.append(_name.substring(0,12));
        }
        else
        {
            sb.append(_name);
            // Pads to total length 15, which includes the 3-character process column, so the name
            // field is 12 characters wide.
            while (sb.length() < 15)
            {
                sb.append(" ");
            }
        }
        // next columns -  time stuff
        String format = "yyyyMMddHHmmssSSS";
        sb.append(RMAIO.formatDate(_start, format, tz));
        sb.append(RMAIO.formatDate(_stop, format, tz));
        return sb.toString();
    }

    /**
     * Set any extra information.
     */
    public void setDescription(String description)
    {
        _extra = description;
    }

    /**
     * Get the extra information.
     */
    public String getDescription()
    {
        return _extra;
    }

    /**
     * Write the timer information with optional description to the log file.
     */
    public void log(String description)
    {
        if ((BENCH_LOG < 1) || (_logPath == null))
        {
            return;
        }
        // A description stored through setDescription takes priority over the argument.
        if (_extra != null)
        {
            description = _extra;
        }
        StringBuffer sb = new StringBuffer(toString());
        if (description != null)
        {
            sb.append(description);
        }
        // Opened in append mode and closed after each line, so every log call adds exactly one
        // line.
        try (BufferedWriter ofs = new BufferedWriter(new FileWriter(_logPath, true)))
        {
            ofs.write(sb.toString());
            ofs.newLine();
        }
        catch (Exception x)
        {
            System.out.println("Error writing Log Output Stream to file  " + _logPath + "  " + x);
            x.printStackTrace();
        }
    }

    /**
     * Write the timer information to the log file.
     */
    public void log()
    {
        log(null);
    }

    String _extra;
}
