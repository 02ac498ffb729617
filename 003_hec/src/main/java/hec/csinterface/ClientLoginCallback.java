package hec.csinterface;

import java.awt.Color;
import java.rmi.RemoteException;

/**
 * A login callback that shows what it is sent in the client's window.
 */
public interface ClientLoginCallback extends LoginCallback
{
    void postAlarmMessage(String message, Color fontColor, Color backColor) throws RemoteException;

    void postDataStreamStatus(String source, String status, Color color) throws RemoteException;

    void postMessage(String title, String message, String sender, int type) throws RemoteException;
}
