package hms;

import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.model.Project;
import hms.model.data.DataSettings;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import ralmeZo.Util;

/*
 * This is the top level global class to manage messaging 
 * for the Hec GUI app
 *
 */

public class ErrorProcessor {

  /**
   * All state is static and shared by every caller in the application.
   */
  private static ArrayList messages = new ArrayList();
  private static PrintWriter logFile = null;
  private static int errorCount = 0;
  private static int warningCount = 0;
  private static int noteCount = 0;
  /**
   * This holds one code per display-list message, in the same order as messages: 'c' error, 'w'
   * warning, 'i' note. clearMessageList resets this and messages but not the three counters.
   */
  private static StringBuffer messageCodeBuffer = new StringBuffer();
  private static boolean showPopups = true;
  private static boolean projectSaveMessageIssued = false;
  private static ArrayList observers = new ArrayList();

  public static void setShowPopups(boolean useEm) {
    showPopups = useEm;
  }

  public static void setLogFileStream(PrintWriter stream) {
    logFile = stream;
  }

  private static void dispatch(
    String message,
    ErrorLevel severity,
    ErrorDestination dest) {
    //	notify the log message dispatcher
    if (logFile != null) {
      // Popup text arrives without a severity prefix, because notifyError leaves it empty for
      // POPUP. So the log adds the prefix here, while other destinations already carry it.
      if (dest == ErrorDestination.POPUP) {
        if (severity == ErrorLevel.NOTE)
          logFile.println("NOTE:  " + message);
        else if (severity == ErrorLevel.WARNING)
          logFile.println("WARNING:  " + message);
        else if (severity == ErrorLevel.ERROR)
          logFile.println("ERROR:  " + message);
      } else
        logFile.println(message);
    }

    //	add text to the message list
    if (dest == ErrorDestination.DISPLAYLIST) {
      messages.add(message);
      // Counters and codes advance only for display-list messages.
      if (severity == ErrorLevel.ERROR) {
        errorCount++;
        messageCodeBuffer.append('c');
      } else if (severity == ErrorLevel.WARNING) {
        warningCount++;
        messageCodeBuffer.append('w');
      } else if (severity == ErrorLevel.NOTE) {
        noteCount++;
        messageCodeBuffer.append('i');
      }
    }
    //	display text in a popup
    else if (dest == ErrorDestination.POPUP) {
      if (showPopups) {
        String msg = message;
        // Popups are queued with invokeLater so they appear on the Swing event thread whatever
        // thread called. When showPopups is off they are dropped, but they are still logged and
        // still reach observers.
        if (severity == ErrorLevel.ERROR)
          SwingUtilities.invokeLater(new ErrorPopupTask(msg));
        else if (severity == ErrorLevel.WARNING)
          SwingUtilities.invokeLater(new WarningPopupTask(msg));
        else if (severity == ErrorLevel.NOTE)
          SwingUtilities.invokeLater(new NotePopupTask(msg));
      }
    }
    //	notify the error observers
    if (observers != null && observers.size() >= 1) {
      // The loop iterates over a copy, so an observer may register or unregister during its
      // callback. With no observers at all, the message goes to standard output instead.
      List observerList = new ArrayList(observers);

      for (Iterator oi = observerList.iterator(); oi.hasNext();) {
        ErrorObserver observer = (ErrorObserver) oi.next();

        if (observer.destination() != dest
          && observer.destination() != ErrorDestination.UNKNOWN)
          continue;

        if (severity == ErrorLevel.NOTE)
          observer.observeNote(message);
        else if (severity == ErrorLevel.WARNING)
          observer.observeWarning(message);
        else if (severity == ErrorLevel.ERROR)
          observer.observeError(message);
      }

    } else
      System.out.println(message);
  }

  public static int numberOfMessages() {
    return messages.size();
  }

  public static List messageList() {
    // This returns the live list, so later messages and clearing show through it.
    return messages;
  }

  public static StringBuffer messageCodes() {
    // A caller holding this buffer keeps the old contents after a clear, because clearMessageList
    // swaps in a new one.
    return messageCodeBuffer;
  }

  public static void clearMessageList() {
    messages.clear();
    messageCodeBuffer = new StringBuffer();

    List observerList = new ArrayList(observers);
    for (Iterator oi = observerList.iterator(); oi.hasNext();) {
      ErrorObserver observer = (ErrorObserver) oi.next();
      observer.observeClearMessages();
    }
  }

  public static void resetProjectSaveMessage() {
    projectSaveMessageIssued = false;
  }

  public static void issueProjectSaveMessage() {
    // Note 10 is shown once per reset. After that, canProjectFilesBeSaved returns false until
    // resetProjectSaveMessage is called.
    if (projectSaveMessageIssued == false) {
      projectSaveMessageIssued = true;
      notifyError(10, null, ErrorLevel.NOTE, ErrorDestination.POPUP);
    }
  }

  public static boolean canProjectFilesBeSaved() {
    if (projectSaveMessageIssued) return false;
    return true;
  }

  public static int numberErrors() {
    return errorCount;
  }

  public static int numberWarnings() {
    return warningCount;
  }

  public static int numberNotes() {
    return noteCount;
  }

  public static void notifyError(
    String message,
    ErrorLevel severity,
    ErrorDestination dest) {

    //	determine message prefix (ERROR, WARNING, ...)
    String msg = null;

    if (dest == ErrorDestination.POPUP)
      msg = "";
    else if (severity == ErrorLevel.NOTE)
      msg = "NOTE:  ";
    else if (severity == ErrorLevel.WARNING)
      msg = "WARNING:  ";
    else if (severity == ErrorLevel.ERROR)
      msg = "ERROR:  ";
    else
      msg = "";

    //	prepend the severity codes
    msg = msg.concat(message);

    //	notify the message dispatcher
    dispatch(msg, severity, dest);
  }

  public static void notifyError(
    int code,
    Object args[],
    ErrorLevel severity,
    ErrorDestination dest) {

    //	determine message prefix (ERROR, WARNING, ...)
    String msgCode = null;

    // Example: code 42 as a display-list warning gives "WARNING 42:  " plus the text. Popups get
    // no prefix.
    if (dest == ErrorDestination.POPUP)
      msgCode = "";
    else if (severity == ErrorLevel.NOTE)
      msgCode = "NOTE " + Integer.toString(code) + ":  ";
    else if (severity == ErrorLevel.WARNING)
      msgCode = "WARNING " + Integer.toString(code) + ":  ";
    else if (severity == ErrorLevel.ERROR)
      msgCode = "ERROR " + Integer.toString(code) + ":  ";
    else
      msgCode = "";

    //	prepend the severity code to the message text
    String msg = getMessage(code, args);
    if (msg != null && msg.length() > 0)
      msg = msgCode.concat(msg);
    else {
      // Missing or empty text falls back to this line. For a popup, which has no code prefix, the
      // code number does not appear at all.
      msg = new String("Could not find text for message:");
      msg = msgCode.concat(msg);
    }

    //	notify the message dispatcher
    dispatch(msg, severity, dest);
  }

  public static void notifyError(Throwable t) {
    String msgCode = "ERROR: 10000  ";
    String msg = null;
    // The prefix is fixed. OutOfMemoryError uses text 100, and any other throwable uses text
    // 10000.
    if (t instanceof OutOfMemoryError)
      msg = msgCode.concat(getMessage(100, null));
    else
      msg = msgCode.concat(getMessage(10000, null));
    // The message is dispatched before the crash log is written, so it is reported even if writing
    // fails.
    dispatch(msg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

    File crashDir = new File(DataSettings.getLogDirectory());
    PrintStream crashLog = null;
    try {
      // createTempFile picks a unique "hms…log" name in the log directory, so earlier crash logs
      // are kept.
      File file = File.createTempFile("hms", ".log", crashDir);
      crashLog = new PrintStream(file);

      crashLog.println("Version: " + Version.getVersion());
      crashLog.println("Build: " + Version.getBuildNumber());
      HecTime currentTime = new HecTime(HecTime.SECOND_GRANULARITY);
      currentTime.setCurrent();
      crashLog.println("Time Stamp: " + currentTime.dateAndTime());

      String javaVersion = System.getProperty("java.version");
      crashLog.println("Java: " + javaVersion);

      // Hms.application is used without a null check. The project, basin, met, control and run
      // are checked.
      Project project = Hms.application.project();

      crashLog.println();
      if (project != null) {
        crashLog.println("Project: " + project.name());
        if (project.basin() != null)
          crashLog.println("Basin: " + project.basin().name());
        if (project.met() != null)
          crashLog.println("Met: " + project.met().name());
        if (project.control() != null)
          crashLog.println("Control: " + project.control().name());
        if (project.runData() != null)
          crashLog.println("Run: " + project.runData().runName());
      }

      crashLog.println();
      crashLog.println("Available Message");
      crashLog.println(t.getMessage());
      crashLog.println();

      crashLog.println("Available Stack Trace");
      t.printStackTrace(crashLog);
      crashLog.close();
    } catch (IOException ex) {
      if (crashLog != null)
        crashLog.close();
    } finally {
      if (crashLog != null)
        crashLog.close();
      // The stack trace always goes to standard error, whether or not the log was written.
      // Exceptions other than IOException still propagate after this.
      t.printStackTrace();
    }
  }

  public static String getMessage(int code, Object args[]) {
    String returnMsg = null;
    String origMsg = ResourceLoader.getString(code);
    // Empty text gives null. MessageFormat treats single quotes as quoting, and with null args the
    // placeholders stay as "{0}".
    if (origMsg.length() > 0) returnMsg = MessageFormat.format(origMsg, args);

    return returnMsg;
  }

  /*-------------------------------------------------------------------------
  
  	PROCESSLIBHYDROERROR
  
  	Processes error codes returned by ralmeZo routines, assembles complete
  	error messages, and sends these messages to the message list.
  	Depending on the severity of the error, the message is reported either
  	as a warning or as an error.
  
  	INPUT
  
  		hms_message_title		title for the UI message
  		errMsg					description of the error
  		altMsg					alternative description of the error
  		hms_error_number		the error code returned by ralmeZo
  
  	OUTPUT
  
  		0 for a warning, -1 for an error.
  ----------------------------------------------------------------------*/
  public static int processRalmeZoError(
    String hms_message_title,
    String errMsg,
    String altMsg,
    int hms_error_number) {
    StringBuffer methodName = new StringBuffer("");
    intContainer methodNum = new intContainer();
    intContainer derivedErrorNum = new intContainer();

    methodNum.value = 0;
    derivedErrorNum.value = 0;
    Util.decodeError(
      hms_error_number,
      methodName,
      methodNum,
      derivedErrorNum);

    StringBuffer buf = new StringBuffer();

    // A derived number of 2 or less is a warning and returns 0. Above 2 it is an error, gets the
    // function name and method number appended, and returns -1.
    if (derivedErrorNum.value <= 2)
      buf.append("WARNING: ");
    else
      buf.append("ERROR: ");

    //	Append structural info on the error
    buf.append(hms_message_title);

    // The title is joined to errMsg with no separator, so any spacing between them must come from
    // the title itself.
    buf.append(errMsg);

    if (derivedErrorNum.value > 2) //	append alternate description for severe errors
      {
      if (altMsg != null && altMsg.length() > 0)
        buf.append(";\n     ").append(altMsg);
      buf.append("\n     Function: ").append(methodName.toString().trim());
      buf.append(";  Error number: ").append(methodNum.value);
    } else if (altMsg != null && altMsg.length() > 0)
      buf.append(";\n     ").append(altMsg);

    //	dispatch the message at the appropriate severity
    if (derivedErrorNum.value <= 2) {
      dispatch(buf.toString(), ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      return 0;
    } else {
      dispatch(buf.toString(), ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
  }

  /**	
   		Registers an <code>ErrorObserver</code> object to be notified.
   		
   		@param	obs	A pointer to an error observer.
  		@exception	None.
   **/
  public static void registerObserver(ErrorObserver obs) {

    // Duplicates are kept, so an observer added twice hears each message twice. unregisterObserver
    // removes only one entry.
    observers.add(obs);
  }

  /**	
   		Removes the error observer from the list of observers.
   		
   		@param	obs	A pointer to an error observer.
  		@exception	None.
   **/
  public static void unregisterObserver(ErrorObserver obs) {

    observers.remove(obs);
  }
}
