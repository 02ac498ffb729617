package hec.server;

import java.io.Serializable;

/**
 * A change in a server's run state, sent to its ControllableServerListeners.
 */
public class ControllableServerEvent implements Serializable
{
    public enum EventType
    {
        PAUSE, RESUME, SHUTDOWN_INITIATED, SHUTTING_DOWN
    }

    private final EventType _type;
    /** seconds until shutdown, for SHUTTING_DOWN */
    private int _delay;

    public ControllableServerEvent(EventType type)
    {
        _type = type;
    }

    public EventType getType()
    {
        return _type;
    }

    public int getDelay()
    {
        return _delay;
    }

    public void setDelay(int delay)
    {
        _delay = delay;
    }

    @Override
    public String toString()
    {
        return "ControllableServerEvent[" + _type + (_type == EventType.SHUTTING_DOWN ? " in " + _delay + "s" : "") + "]";
    }
}
