/*
 * Background thread that sends this client's aggregate messages. At the MessageClient's flush
 * interval, it walks the client's aggregate map while holding the map's lock, sends each aggregate
 * that holds messages, and marks each empty one inactive. After each pass it notifies one thread
 * waiting on the map's monitor. An exception during a pass is printed and the loop carries on.
 * Trace lines are printed only when the client's output level exceeds 4.
 */
package hec.message;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * This Thread flushes aggregate messages for a MessageClient.
 * It periodically flushes any Aggregate messages that are ready to be sent.
 */
class AggregateFlushThread extends Thread
{
    final MessageClient messageClient;
    boolean running = true;
    /**
     * Last aggregate visited by the flush loop; it stays set after a pass ends.
     */
    MessageAggregate currentAggregate = null;
    AggregateFlushThread(final MessageClient messageClient)
    {
        super();
        this.messageClient = messageClient;
        setName("MessageClient.FlushAggregates " + new Date().toString());
    }
    public void run()
    {
        while(running)
        {
            // An interrupt only ends the sleep early; the flush pass still runs.
            try { sleep(MessageClient.getFlushInterval(messageClient)); } catch(InterruptedException ex) {}
            if (MessageClient.getOutputLevel(messageClient) > 4)
            {
                messageClient.printOutput("    >> Flushing Aggregates . . . ");
            }
            try
            {
                // Holding the map's monitor keeps out other code that synchronizes on it while the
                // values are iterated, and is required for the notify call below.
                synchronized(MessageClient.getAggregates(messageClient))
                {
                    Collection col = MessageClient.getAggregates(messageClient).values();
                    Iterator iter = col.iterator();
                    while(iter.hasNext())
                    {
                        currentAggregate = (MessageAggregate)iter.next();
                        if (MessageClient.getOutputLevel(messageClient) > 4)
                        {
                            messageClient.printOutput("        >> " + currentAggregate.toString());
                        }
                        // An aggregate with a positive message count is sent and its statistics
                        // are reset; one with zero messages is marked inactive instead.
                        if (currentAggregate.messageCount > 0)
                            currentAggregate.resetAggStatsAndSend();
                        else
                        {
                            currentAggregate.active = false;
                        }
                    }
                    // Wakes one thread waiting on the map, if any, once every aggregate has been
                    // handled.
                    MessageClient.getAggregates(messageClient).notify();
                }
            }
            catch(Exception ex)
            {
                messageClient.printOutput("Exception while flushing aggregated messages: " +
                 ex.getMessage());
            }
            if (MessageClient.getOutputLevel(messageClient) > 4)
            {
                messageClient.printOutput("    >> . . . flush complete. ");
            }
        }
    }
}
