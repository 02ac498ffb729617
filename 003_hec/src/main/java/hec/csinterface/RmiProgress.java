/*
 * Remote sink for a server compute's output: messages, status, separators, table rows, progress
 * and task counters, and the final result through runComplete.
 */
package hec.csinterface;

import hec.lang.HtmlAttributes;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Where a compute on the server reports its messages and progress to the client that
 * started it.
 */
public interface RmiProgress extends Remote
{
    void printMessage(String message) throws RemoteException;

    void printErrorMessage(String message) throws RemoteException;

    void printWarningMessage(String message) throws RemoteException;

    void printLogMessage(String message) throws RemoteException;

    void printStatus(String status) throws RemoteException;

    void printSeparator() throws RemoteException;

    /**
     * The flag marks whether the row is a header row or a data row.
     */
    void printTableRow(boolean header, String row) throws RemoteException;

    void setLineAttributes(HtmlAttributes attributes) throws RemoteException;

    void setProgress(int progress) throws RemoteException;

    void setProgressFactor(int factor) throws RemoteException;

    void setNumberTasks(int numberTasks) throws RemoteException;

    void setTaskNumber(int taskNumber) throws RemoteException;

    void runComplete(Object result) throws RemoteException;

    void setCanceledComputeFinished(boolean finished) throws RemoteException;

    /**
     * Passes in the RMIComputeCanceledCallback that carries a user's cancel for this compute.
     */
    void setComputeCanceledCallback(RMIComputeCanceledCallback callback) throws RemoteException;
}
