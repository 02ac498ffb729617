package hec.client;

import hec.io.HecFile;
import hec.io.RmiProgessLogFileWriter;

import java.awt.Color;

/**
 * Progress display that writes every message to a log file, or to standard output when no log file
 * is set.
 */
public class RmiProgressLogger implements RMIProgressDisplay {
    java.lang.Runnable rmiCall = null;
    /**
     * Kept but never read, because setProgressFactor, setNumberTasks and setTaskNumber do nothing
     * here.
     */
    int factor = 1;
    /**
     * Never assigned here, so getThread returns null unless it is set elsewhere.
     */
    transient Thread thread = null;
    RmiProgessLogFileWriter logWriter;
    String warningColorName = "yellow";
    String errorColorName = "red";
    String textColorName = "black";
    /**
     * The Color fields are updated together with the name fields but only the names are used when
     * writing lines.
     */
    Color warningColor     = Color.yellow;
    Color errorColor       = Color.red;
    Color textColor        = Color.black;
    String background      = "gray";

    /** Empty Constructor */
    public RmiProgressLogger() {
    }

    /** 
     * Set the % completed for the current task
     * @param percentComplete the percentage completed.
     */
    public void setProgress(int percentComplete){
        // Progress is logged as a text line, for example "Progress 40%", rather than shown as a
        // bar.
        writeLogLine("Progress "+percentComplete+"%", true,textColorName);
    }

    /**
     * Set a message to be displayed to the user.  The implementation
     * depends on the underlying application's user interface.
     * @param message the message.
     */
    public void printMessage(String message){
        writeLogLine(message, true,textColorName);
    }

    /** 
     * Set the factor by which the progres percentage is multiplied
     * to adjust the progress bar when many subtasks are performed.
     * @param i the factor.
     */
    @Override
    public void setProgressFactor(int i) {
    }

    /** 
     * Set the number of subtasks to be performed.  This method is 
     * useful for operations that perform many independent tasks.
     * @param i the number of subtasks.
     */
    @Override
    public void setNumberTasks(int i){
    }

    /** 
     * Set the task number which is currently being performed.
     * @param i the current task number.
     */
    @Override
    public void setTaskNumber(int i){
    }

    /**
     * Set the status message to be displayed on the status
     * line.
     * @param message the status message.
     */
    public void printStatus(String message){
        writeLogLine("Status : "+message, true, textColorName);
    }

    /**
     * Print an error message.  If the progress display 
     * is just sending these message back to a server, the
     * message will be marked as an error and displayed appropriately
     * on the server side.
     */
    public void printErrorMessage(String message){
        writeLogLine("ERROR: "+message, true, errorColorName);
    }

    /**
     * Print a warning message.  If the progress display 
     * is just sending these message back to a server, the
     * message will be marked as a warning and displayed appropriately
     * on the server side.
     */
    public void printWarningMessage(String message){
        writeLogLine("WARNING: "+message, true, warningColorName);
    }

    /**
     * Print a log message.  Use this method for less important messages
     * that one might want to go to a log file instead of a live message queue.
     */
    public void printLogMessage(String message){
        // The false includeDate flag is passed on, but writeLogLine never reads it.
        writeLogLine(message, false, textColorName);
    }

    /**
     * Close the log file because work is complete.
     */
    public void workComplete(){
        // Safe to call twice, since the writer is cleared after it is closed.
        if(logWriter != null){
            logWriter.close();
            logWriter = null;
        }
    }

    /**
     * Set the Runnable which does the RMI work.
     */
    public void setRmiCall(Runnable rmiWork) {
        this.rmiCall = rmiWork;
    }

    /** 
     * Start the actual work by running the RMI call on the current
     * thread when getProgressFromServer is true.
     */
    public void startRun(boolean getProgressFromServer) {
        // When the flag is false the RMI call is never run.
        if(getProgressFromServer){
            try {
                // A null rmiCall throws here and is caught, so startRun only prints the exception.
                rmiCall.run();
            } catch(Exception ex) {
                System.out.println("startRun:exception "+ex);
                ex.printStackTrace();
            }
        }
    }

    public void setLineAttributes(hec.lang.HtmlAttributes attrib){
        if(logWriter != null)
            logWriter.setLineAttributes(attrib);
    }

    public void printTableRow(boolean headerRow, String row){
        if(logWriter != null)
            logWriter.printTableRow(headerRow, row);
    }
    
    public void printSeparator(){
        if(logWriter != null)
            logWriter.printSeparator();
    }

    /**
     * Any earlier writer is closed first; the background in use at this moment is passed to the
     * new writer.
     */
    public void setLogFile(HecFile logFile){
        if(logWriter != null)
            logWriter.close();
        logWriter = new RmiProgessLogFileWriter(logFile, background);
    }

    /* Private Methods */
    /* ----------------- */
    private void writeLogLine(String message, boolean includeDate, String color) {
        if(logWriter != null){
            // In HTML mode the line colour is changed for this one line and then restored, so
            // later lines keep their own colour.
            if(logWriter.usingHtmlForLogging()) {
                hec.lang.HtmlAttributes attrib = logWriter.getLineAttributes();
                String previousColor = attrib.getLineColor();
                attrib.setLineColor(color);
                logWriter.setLineAttributes(attrib);
                logWriter.write(message);
                attrib.setLineColor(previousColor);
                logWriter.setLineAttributes(attrib);
            } else {
                logWriter.write(message);
            }
        } else {
            // With no log file every message goes to standard output, including log-only messages.
            System.out.println(message);
        }
    }

    /**
     * Only writers made by a later setLogFile call get this background.
     */
    public void setBackground(String bkgd) {
        background = bkgd;
    }

    /**
     * Set the name of the color
     */
    public void setWarningColor(String colorName){
        warningColorName = colorName;
        // An unknown name still replaces the name, but the Color stays as before.
        Color c = rma.text.ColorFormatter.colorForName(colorName);
        if(c != null){
            warningColor = c;
        }
    }
    public void setErrorColor(String colorName){
        errorColorName = colorName;
        Color c = rma.text.ColorFormatter.colorForName(colorName);
        if(c != null){
            errorColor = c;
        }
    }

    public void setTextColor(String colorName){
        textColorName = colorName;
        Color c = rma.text.ColorFormatter.colorForName(colorName);
        if(c != null){
            textColor = c;
        }
    }

    /**
     * Set the callback which checks for computer should be canceled.
     *
     */
    public void setComputeCanceledCallback(hec.csinterface.RMIComputeCanceledCallback canceledCallback){
        // Do nothing
    }
    
    /**
     * Set this RMIProgressLogger to compute finished after it got the canceled signal
     */
    public void setCanceledComputeFinished(boolean b){
        // Do nothing
    }

    /**
     * Get the thread.
     */
    public Thread getThread(){
        return thread;
    }
}
