package hec.message;

import hec.server.ControllableServerImpl;

import java.util.Hashtable;

import rma.util.JarInfo;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * A ControllableServerImpl (Remote) that can report status.
 * The Server uses a StatusReportingThread to report status information on a regular basis.
 * The interval for reporting status is obtained from the system property:
 * <pre>
 * message.StatusIntervalMinutes = x
 * </pre>
 * If an interval is not provided, an interval of 5 minutes will be used.
  */
public abstract class  StatusReportingServer extends ControllableServerImpl implements MessageSender, StatusProvider
{

    /** Provides access to the Message Server. */
    MessageClient _messageClient = null;
    /** Thread that sends status messages.  */
    StatusReportingThread _statusThread = null;
    /** If the <code>messageServer.Url</code> system property is defined.  */
    boolean _urlDefined = false;
    /** If this program should print errors directly to console, rather than just the Message Server. */
    boolean _printErrors = false;
    /** If true, nothing is printed to the console. */
    private boolean _beQuiet;

/**
 * Build a remote object.
 * @exception java.rmi.RemoteException If the remote object cannot be created.
 */
public StatusReportingServer() throws java.rmi.RemoteException
{
  super();
  // Boolean parses the property case-insensitively, so only "true" enables printing; an unset or
  // any other value leaves it false.
  _printErrors = new Boolean(System.getProperty("messageServer.printErrors")).booleanValue();
}

public StatusReportingServer(int port) throws java.rmi.RemoteException
{
  super(port);
  _printErrors = new Boolean(System.getProperty("messageServer.printErrors")).booleanValue();
}

/**
 * Append current state.
 *
 * @param sb The StringBuffer to which the state message is appended.
 *
 * @return The StringBuffer
 */
public StringBuffer getCurrentState(StringBuffer sb)
{
    // Shutting down is checked before paused, so a paused server that is shutting down reports
    // "Shutting down".
    if (_shuttingDown)
        sb.append("Server=Shutting down;");
    else if (_paused)
        sb.append("Server=Paused;");
    else
        sb.append("Server=Running;");

    return sb;
} 

public MessageClient getMessageClient()
{
  return _messageClient;
}


/**
 * Append initiation state.
 *
 * @param sb The StringBuffer to which the initiation state message is appended.
 *
 * @return The StringBuffer
 */
public StringBuffer getInitiationState(StringBuffer sb)
{
    // Requires connectToMessageServer to have run first; before that _messageClient is null and
    // this call throws.
    sb.append(_messageClient.getSystemProperties());

    Hashtable jarList = this.getJarVersions();
    Object[] keys = jarList.keySet().toArray();
    for (int i=0; i<keys.length; ++i)
    {
        JarInfo jarInfo = (JarInfo) jarList.get(keys[i]);
        // Only the entry whose jar name matches "hec.jar" (any case) is reported; a null entry is
        // skipped.
        if (jarInfo != null && jarInfo.jarName.equalsIgnoreCase("hec.jar"))
        {
            sb.append("Jar Version"); sb.append("=");
            sb.append(jarInfo.jarVersion); sb.append(";");
            sb.append("Jar Date"); sb.append("=");
            sb.append(jarInfo.jarDate);  sb.append(";");
        }
    }
    return sb;
}

/**
 * Returns the name of this program, for sending status.  Typically <name>@<host>:<port>.
 * Since this is intended to be displayed and read by people, the visual format is more important than 
 * programmatic use.
 */
public String getStatusReportingName()
{
    StringBuffer s = new StringBuffer();

    try
    {
        s.append(getName());
        s.append("@");
        s.append(getHost());
        s.append(":");
        s.append(getPort());
    }

    catch (Exception e)
    {
        // If getName, getHost or getPort fails, the partial name built so far is still returned,
        // for example "name@" when the host lookup throws.
        try {if (!_beQuiet) System.out.println("Error determining status reporting name. " + e);}catch (Exception ex){throw ex;}
    }

    return s.toString();
}

/**
 * Implemented interface method.
 *
 * @param sb The StringBuffer to which the status message is appended.
 *
 * @return The StringBuffer
 */
abstract public StringBuffer getStatus(StringBuffer sb);


/**
 * Start or restart status reporting with the given interval (in minutes)
  * @param minutes  The status interval in minutes
 */

public void startStatusReporting(int minutes)
{
    // Reuses the existing thread, since a Thread can be started only once; a restart changes the
    // interval and wakes the loop instead of starting again.
    if (_statusThread != null)
    {
        _statusThread.setReportingInterval(minutes);
        _statusThread.startStatusReporting();
    }
    else
    {
        // Uses whatever _messageClient holds now, so connectToMessageServer should run first or
        // the thread sends through null.
        _statusThread = new StatusReportingThread(_messageClient, this, minutes);
        _statusThread.start();
    }
}

/**
 * Start or restart status reporting with the interval specified as a
 * system property "message.StatusIntervalMinutes" or with a default value
 * if the property is not specified.
 */
public void startStatusReporting()
{
    int minutes = RMAIO.parseInt(System.getProperty("message.StatusIntervalMinutes"));
    // A missing or unparsable property gives the undefined value, which falls back to 5 minutes; a
    // value below 1 is raised to 1 by the thread.
    if (RMAConst.isUndefinedValue(minutes))
        minutes = 5;
    startStatusReporting(minutes);
}

/**
 * Stop status reporting.
 */
public void stopStatusReporting()
{
    if (_statusThread != null)
        _statusThread.stopStatusReporting();
}


/**
 * Connects to the message server specified by the
 * messageServer.Url system property.
 *
 * @exception MessageException If the connection fails.
 */
public void connectToMessageServer() throws MessageException
{
    // Both flags are read again here, so property changes made after construction take effect on
    // connect.
    _printErrors = new Boolean(System.getProperty("messageServer.printErrors")).booleanValue();
    _beQuiet = new Boolean(System.getProperty("messageServer.beQuiet")).booleanValue();

    int level = 0;
    String propertyValue = System.getProperty("message.OutputLevel");
    if (propertyValue != null)
        level = RMAIO.parseInt(propertyValue, 0);

    _messageClient = new MessageClient(System.out, level);

    // The name is computed before the client is connected, so its errors print to the console
    // only.
    String name = getStatusReportingName();
    String regkey = "messageServer.Url";
    String sProp = System.getProperty(regkey);
    if (sProp == null)
    {
        StringBuffer s = new StringBuffer("Warning! Message Server URL property: ");
        s.append(regkey);
        s.append(" is not defined. This Server will not connect to the Message Server.");
        if (!_beQuiet)
            System.out.println(s.toString());
    }
    else
    {
        // Set before the connect attempt, so it stays true even when set() fails and the exception
        // is thrown.
        _urlDefined = true;
        String errorMsg = _messageClient.set(name, sProp);
        try { if (errorMsg != null) throw new MessageException(errorMsg); }catch(MessageException e){throw e;}
    }
}

public boolean isMessageServerUrlDefined()
{
    return _urlDefined;
}

/**
 * Provides a way to propagate error messages to <code>MessageClient</code> and beyond.
 * The message specific information will be sent as the body of the message while
 * general information about the current state of the server will be prepended to the body.
 *
 * @param messageType The type of message, preferrably simple <code>String</code> without spaces.
 * @param o The object that should implement some message (error or otherwise) put most
 *          likely to facilitate debugging.  Generally this will be the thing thrown by the
 *          exception or a related exception.
 */
public void addErrorMessage(Object messageType, Object o)
{
  StringBuffer sb = new StringBuffer();
  getCurrentState(sb);
  sb.append(o);

  // Write the message if the Message Server is not connected, sending fails,
  // or if the _printErrors flag is true.
  if (_printErrors || !_urlDefined || !sendStatusMessage(messageType.toString(), sb))
  {
      if (!_beQuiet)
          System.out.println(messageType.toString() + " message: " + sb.toString());
  }
}

/**
 * Sends a message to the Message Server if the system property messageServer.Url is defined.
 * Otherwise the message is sent to system.out.
 *
 * @param o The object that should implement a message.  It will probably be a basic <code>String</code>.
 */
public void addInformationMessage(Object o)
{
  StringBuffer sb = new StringBuffer();
  getCurrentState(sb);
  sb.append(o);
  // Unlike error messages, this ignores _printErrors and prints only when there is no URL or the
  // send fails.
  if (!_urlDefined || !sendStatusMessage("State", sb))
  {
    if (!_beQuiet)
      System.out.println("State message: " + sb.toString());
  }
}

/** Included so we can send a Terminated status message when ready to shutdown. */
protected void shutdown(int timeout)
{
    // Reporting is stopped before the Terminated message so no Status message follows it.
    stopStatusReporting();
    sendStatusMessage("Terminated", getStatusReportingName());
    super.shutdown(timeout);
}

protected void shutdownInitiated()
{
    super.fireShutdownInitiatedEvent();
    // The shutdown event fires before the message is sent, so listeners run even if sending fails.
    sendStatusMessage("Shutting Down", getStatusReportingName());
}

private boolean sendStatusMessage(String subject, Object o)
{
    // Returns false before connectToMessageServer has run, which makes callers fall back to
    // console output.
    if (_messageClient == null)
        return false;

    String errorMessage = _messageClient.sendMessage(subject, o.toString());
    if (errorMessage != null)
        return false;
    else
        return  true;
}
}
