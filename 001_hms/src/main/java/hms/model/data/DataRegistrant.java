package hms.model.data;

import hms.model.basin.BasinElement3;

/**
 * Provides a base class for objects that interact with DataManager.
 * The constructor registers the object.
 * Call unregister() to remove the registration.
 */
public class DataRegistrant
{

    /**
     * Every instance is registered as a side effect of construction and stays registered until
     * unregister() is called.
     */
    public DataRegistrant()
    {
        DataManager.register(this);
    }

    /**
     * Remove the object from the data framework.
     * Call this method when the object is no longer accessing data.
     */
    public void unregister()
    {
        DataManager.unregister(this);
    }

    /**
     * <p>Notifies the registrant that a change has been made to the basin elements.
     * The Class argument allows listeners to filter for only desired events.
     */
    public void onBasinsChanged(BasinElement3[] elements, Class filter)
    {
    }

}
