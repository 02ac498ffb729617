package hec.client;

import hec.csinterface.RMIComputeCanceledCallback;
import hec.io.HecFile;
import hec.lang.HtmlAttributes;

/**
 * Shows the progress and messages of work done through RMI: the progress dialog on a client with
 * a screen, the progress logger without one.
 */
public interface RMIProgressDisplay {

    /** Sets the work to run when the display starts. */
    void setRmiCall(Runnable call);

    /** Starts the work set with setRmiCall. */
    void startRun(boolean modal);

    void setProgress(int progressValue);

    void setProgressFactor(int factor);

    void setNumberTasks(int tasks);

    void setTaskNumber(int taskNumber);

    void printMessage(String message);

    void printErrorMessage(String message);

    void printWarningMessage(String message);

    /** Writes a line to the log only. */
    void printLogMessage(String message);

    void printStatus(String message);

    void setLineAttributes(HtmlAttributes attributes);

    void printTableRow(boolean firstRow, String row);

    void printSeparator();

    /** Tells the display that the work is done. */
    void workComplete();

    void setLogFile(HecFile logFile);

    void setBackground(String color);

    void setWarningColor(String color);

    void setErrorColor(String color);

    void setTextColor(String color);

    void setComputeCanceledCallback(RMIComputeCanceledCallback callback);

    void setCanceledComputeFinished(boolean canceled);
}
