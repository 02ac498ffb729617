package hec.event;

import java.util.EventListener;

/**
 * Hears the changes of a data list.
 */
public interface DataListListener extends EventListener
{
    void dataListChanged(DataListEvent e);
}
