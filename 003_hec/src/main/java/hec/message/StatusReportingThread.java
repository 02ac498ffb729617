/*
 * Sends a provider's status to a message client on a fixed interval counted in minutes. On start
 * it sends an "Initiated" message and the interval length. It then loops: it computes the next
 * launch time from the TimeInterval, waits on its own monitor until that time, has the
 * StatusProvider fill a buffer, and sends any nonempty text under "Status". startStatusReporting
 * and stopStatusReporting set the shared running flag and notify that monitor. While stopped, the
 * thread polls the flag at least every ten seconds.
 */
package hec.message;

import rma.util.TimeInterval;

/**
 * This class sends program status to the MessageServer on a regular basis.
 *
 */
public class StatusReportingThread extends Thread implements MessageConst
{
    static final boolean DEBUG = false;
    static final int DEFAULT_INTERVAL_MINUTES = 5;
    MessageClient messageClient;
    StatusProvider statusProvider;
    TimeInterval interval = new TimeInterval();
    boolean running = true;
    /**
     * Epoch milliseconds of the next report; Long.MIN_VALUE until run computes the first one.
     */
    long nextLaunch = Long.MIN_VALUE;


    /** @return A messageThread that periodically reports status for the given MessageClient and
     * StatusProvider.
     */
    public StatusReportingThread(MessageClient messageClient,
        StatusProvider statusProvider)
    {
        this(messageClient, statusProvider, DEFAULT_INTERVAL_MINUTES);
    }

    public StatusReportingThread(MessageClient messageClient,
        StatusProvider statusProvider, int statusReportingInterval)
    {
        this.messageClient = messageClient;
        this.statusProvider = statusProvider;
        // assumed minutes
        try
        {
            // Sets the interval unit to minutes, so lengths passed to setReportingInterval count
            // minutes.
            this.interval.setIntervalType("mi");
        } catch (Exception ex)
        {
        } // should always be valid type
        setReportingInterval(statusReportingInterval);
    }

    public void setReportingInterval(int statusReportingInterval)
    {
        // Values below one are raised to one, so 0 or -3 become a one-minute interval; if
        // setLength fails, the previous length stays.
        if (statusReportingInterval < 1)
            statusReportingInterval = 1;

        try
        {
            this.interval.setLength(statusReportingInterval);
        } catch (Exception ex)
        {
        }
    }

    /**
     * Starts a reporter for a new MessageClient with the default five-minute interval and blocks
     * until that thread ends.
     */
    public static void main(String[] args)
    {
        try
        {
            MessageClient messageClient = new MessageClient();
            StatusReportingThread messageThread = new StatusReportingThread(
                messageClient, null);
            messageThread.start();
            messageThread.join();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public long getNextLaunch()
    {
        return nextLaunch;
    }

    /**
     * Wakes a thread waiting on this monitor, so a paused loop resumes without waiting out its
     * ten-second poll.
     */
    public synchronized void startStatusReporting()
    {
        running = true;
        notify();
    }

    /**
     * A cycle already waiting for its launch time still finishes and sends one more report before
     * the loop sees the cleared flag.
     */
    public synchronized void stopStatusReporting()
    {
        running = false;
        notify();
    }

    public void run()
    {

        // Initialize
        updateNextLaunch();

        // Send initial message
        sendInitiationMessages();

        // Send status messages
        StringBuffer text = new StringBuffer();
        statusProvider.getStatusReportingName();
        while (true)
        {
            while (running)
            {
                try
                {
                    // The launch time is recomputed from the current clock on every pass,
                    // including passes skipped because the status was empty.
                    updateNextLaunch();
                    waitUntilLaunch();

                    // Clearing the reused buffer keeps the previous report out of this one.
                    text.setLength(0);

                    statusProvider.getStatus(text);

                    // Send the data unless there is no data
                    if (text.length() < 1)
                        continue;
                } catch (Exception ex)
                {
                    throw ex;
                }
                // A non-null result is the client's error text; it is printed and the loop
                // continues.
                String fail = messageClient.sendMessage(
                    "Status", text.toString());
                try
                {
                    if (fail != null)
                    {
                        System.out.println(fail);
                    }
                } catch (Exception ex)
                {
                    throw ex;
                }
                try
                {
                    // Pauses one second after each send before the next launch time is computed.
                    currentThread().sleep(1000); // If not delay, check
                                                 // every 1 second.
                } catch (Exception ex)
                {
                }
            }

            // Wait until status reporting is restarted
            while (!running)
            {
                try
                {
                    synchronized (this)
                    {
                        // The timed wait re-checks the flag at least every ten seconds even
                        // without a notify.
                        wait(10000);
                    }
                } catch (Exception ex)
                {
                    System.out.println("Exception waiting to "
                        + "produce status. " + ex);
                }
            }
        }
    }

    void sendInitiationMessages()
    {
        StringBuffer sb = new StringBuffer();
        sb = statusProvider.getInitiationState(sb);
        // The "Initiated" message carries the provider's initiation state; the second message
        // reports the interval length as StatusIntervalMinutes=n.
        messageClient.sendMessage("Initiated", sb.toString());
        messageClient.sendMessage("StatusIntervalMinutes",
            "StatusIntervalMinutes" + "=" + interval.getLength());
    }

    private void updateNextLaunch()
    {
        long now = System.currentTimeMillis();
        nextLaunch = interval.getNextInterval(now);
    }

    /**
     * Determine if a launch is due.
     * 
     * @return True if the next launch time has passed.
     */
    private boolean isLaunchDue()
    {
        // Due only when strictly later, so at exactly nextLaunch the launch is not yet due.
        if (System.currentTimeMillis() > nextLaunch)
            return true;
        else
            return false;
    }

    /** Blocks thread until the next launch time. */
    private synchronized void waitUntilLaunch()
    {
        boolean launchTimeReached = false;
        // Looping absorbs early wakeups from start or stop notifies and spurious wakeups; only
        // reaching the launch time ends the wait.
        while (!launchTimeReached)
        {
            launchTimeReached = isLaunchDue();
            if (!launchTimeReached)
            {
                long waitTime = getNextLaunch() - System.currentTimeMillis();
                // Clamped to one millisecond because wait(0) would block until notified instead of
                // timing out.
                if (waitTime < 1)
                    waitTime = 1;
                try
                {
                    wait(waitTime);
                } catch (Exception ex)
                {
                    System.out.println("Error waiting thread  " + ex);
                }
            }
        }
        // Wakes one other thread waiting on this monitor before returning.
        notify();
    }

} // StatusReportingThread
