/*
 * Collects repeated messages of one subject so they go out as one. add keeps the first text and
 * counts arrivals. resetAggStatsAndSend sends that text with the count and first time, then clears
 * the count. Both are synchronized on the aggregate.
 */
package hec.message;

/**
 * Messages of one subject gathered between flushes and sent as one: the first text and how
 * many times it came.
 */
class MessageAggregate
{
    final MessageClient messageClient;
    final String subject;
    String text;
    int messageCount;
    long firstTime;
    boolean active = true;

    MessageAggregate(MessageClient messageClient, String subject)
    {
        this.messageClient = messageClient;
        this.subject = subject;
    }

    synchronized void add(String text)
    {
        if (messageCount == 0)
        {
            this.text = text;
            firstTime = System.currentTimeMillis();
        }
        messageCount++;
        active = true;
    }

    synchronized void resetAggStatsAndSend()
    {
        // For example, three adds send "text (3 times since <date>)", while a single add sends the
        // text alone.
        String body = text + (messageCount > 1 ? " (" + messageCount + " times since " + new java.util.Date(firstTime) + ")" : "");
        messageCount = 0;
        text = null;
        messageClient.sendMessage(subject, body);
    }

    @Override
    public String toString()
    {
        return subject + ": " + messageCount + " message(s)";
    }
}
