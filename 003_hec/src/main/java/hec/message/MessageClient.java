/*
 * Delivers messages to a server chosen by URL. set checks the URL's protocol and keeps it.
 * sendMessage then appends a tab-separated line to the file for a file URL, or posts a URL-encoded
 * form for http and https; failures come back as a returned string, not an exception. addAggregate
 * groups messages by subject in a shared map and starts one daemon flush thread on first use. The
 * package-level static getters give that thread the map, the interval and the output level. The
 * output level chooses what is also printed to the given stream.
 */
package hec.message;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a program's messages to the message server named by its URL: an "http:" URL gets
 * each message as a form post (sender, subject, text), a "file:" URL a line appended to
 * that file. Messages given to addAggregate are gathered and sent at each flush interval.
 */
public class MessageClient implements MessageConst
{
    private final PrintStream _out;
    private final int _outputLevel;
    private String _name;
    private URL _url;
    /**
     * Maps each subject to its MessageAggregate; addAggregate synchronizes on this map itself.
     */
    private final Map _aggregates = new HashMap();
    /**
     * Read once from the system property message.flushIntervalMillis, defaulting to 60000 ms (one
     * minute).
     */
    private long _flushInterval = Long.getLong("message.flushIntervalMillis", 60000L).longValue();
    private AggregateFlushThread _flushThread;

    public MessageClient()
    {
        // Prints errors only, to standard output.
        this(System.out, OUTPUT_ERRORS);
    }

    public MessageClient(PrintStream out, int outputLevel)
    {
        _out = out;
        _outputLevel = outputLevel;
    }

    static long getFlushInterval(MessageClient client)
    {
        return client._flushInterval;
    }

    static int getOutputLevel(MessageClient client)
    {
        return client._outputLevel;
    }

    static Map getAggregates(MessageClient client)
    {
        return client._aggregates;
    }

    void printOutput(String text)
    {
        // A null stream turns printing off.
        if (_out != null)
            _out.println(text);
    }

    /**
     * Names the sender and the server.
     * @return null, or why the URL can't be used
     */
    public String set(String name, String url)
    {
        // The name is kept even when the URL is rejected; on rejection, the earlier URL, if any,
        // stays in use.
        _name = name;
        try
        {
            URL u = new URL(url);
            // Other protocols, such as ftp, are refused.
            if (!"http".equals(u.getProtocol()) && !"https".equals(u.getProtocol()) && !"file".equals(u.getProtocol()))
                return "Message server URL " + url + ": unsupported protocol";
            _url = u;
            return null;
        }
        catch (MalformedURLException e)
        {
            return "Message server URL " + url + ": " + e.getMessage();
        }
    }

    public String getSystemProperties()
    {
        return "java.version=" + System.getProperty("java.version") + ";os.name=" + System.getProperty("os.name")
                + ";user.name=" + System.getProperty("user.name") + ";";
    }

    /**
     * Sends one message.
     * @return null, or why it was not sent
     */
    public String sendMessage(String subject, String text)
    {
        if (_url == null)
            return "Message server not set; not sent: " + subject;
        // With the constants' values, OUTPUT_MESSAGES (3) and OUTPUT_DEBUG (5) print each message.
        // OUTPUT_ERRORS (1) prints only I/O failures.
        if (_outputLevel >= OUTPUT_MESSAGES)
            printOutput(subject + ": " + text);
        try
        {
            if ("file".equals(_url.getProtocol()))
            {
                // Opens in append mode, so each message adds one line: date, sender, subject and
                // text, separated by tabs.
                FileWriter w = new FileWriter(_url.getPath(), true);
                try
                {
                    w.write(new Date() + "\t" + _name + "\t" + subject + "\t" + text + "\n");
                }
                finally
                {
                    w.close();
                }
                return null;
            }
            HttpURLConnection con = (HttpURLConnection)_url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // String.valueOf keeps a null name or text from failing the encoding; such a value is
            // sent as "null".
            String body = "sender=" + URLEncoder.encode(String.valueOf(_name), "UTF-8") + "&subject="
                    + URLEncoder.encode(subject, "UTF-8") + "&text=" + URLEncoder.encode(String.valueOf(text), "UTF-8");
            OutputStream os = con.getOutputStream();
            try
            {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            finally
            {
                os.close();
            }
            int code = con.getResponseCode();
            // Any 2xx code counts as sent: 204 gives 2 and returns null, while 302 or 500 return a
            // message, which is not printed.
            return code / 100 == 2 ? null : "Message server answered " + code + " to " + subject;
        }
        catch (IOException e)
        {
            String err = "Message not sent: " + subject + ": " + e;
            if (_outputLevel >= OUTPUT_ERRORS)
                printOutput(err);
            return err;
        }
    }

    /**
     * Gathers a message with others of its subject, to be sent at the next flush.
     */
    public void addAggregate(String subject, String text)
    {
        // Lookup, creation and add happen under the map's lock, so two callers with a new subject
        // share one aggregate.
        synchronized (_aggregates)
        {
            MessageAggregate agg = (MessageAggregate)_aggregates.get(subject);
            if (agg == null)
            {
                agg = new MessageAggregate(this, subject);
                _aggregates.put(subject, agg);
            }
            agg.add(text);
            // The thread is created once per client, and as a daemon so it does not keep the
            // program alive.
            if (_flushThread == null)
            {
                _flushThread = new AggregateFlushThread(this);
                _flushThread.setDaemon(true);
                _flushThread.start();
            }
        }
    }
}
