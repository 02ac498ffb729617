package hec.csinterface;

import hec.event.AbstractDataEvent;

/**
 * The local listener an RmiDataCallback hands its events to.
 */
public interface DataCallBack
{
    void notify(AbstractDataEvent event);
}
