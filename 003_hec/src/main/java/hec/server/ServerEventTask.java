/*
 * Delivers one event to one listener as a Runnable, so the delivery can run on another thread. If
 * the listener call throws, the listener is taken off the server so later events skip it.
 */
package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;

/**
 * Hands one server event to one listener; a listener that can't be reached is dropped.
 */
public class ServerEventTask implements Runnable
{
    private final ControllableServer _server;
    private final ControllableServerListener _listener;
    private final ControllableServerEvent _event;

    public ServerEventTask(ControllableServer server, ControllableServerListener listener, ControllableServerEvent event)
    {
        _server = server;
        _listener = listener;
        _event = event;
    }

    public void run()
    {
        try
        {
            _listener.serverEventOccurred(_event);
        }
        catch (Exception e)
        {
            System.out.println("ServerEventTask: listener unreachable, removed: " + e);
            // Any failure while removing the listener is ignored, so it does not escape run.
            try
            {
                _server.removeControllableServerListener(_listener);
            }
            catch (Exception ex)
            {
            }
        }
    }
}
