package hms.gui.deptharea;

import hms.model.data.DataSettings;

import javax.swing.DefaultListModel;

class RefreshTask implements Runnable
{
    /** The Dialog window invoking this Task */
    final GageManagerDialog panel;

    private final String name;

    /**
     * Constructor
     * 
     * @param panel The Dialog whose list holds the names
     * @param name The value to be removed from the JList's list model
     */
    RefreshTask(GageManagerDialog panel, String name)
    {
        this.panel = panel;

        this.name = name;
    }

    /**
     * Removes an entry from the listbox.
     */
    @Override
    public void run()
    {
        // The list model must be a DefaultListModel. If the name is absent, the list stays
        // unchanged.
        DefaultListModel model = (DefaultListModel)this.panel.gageList.getModel();
        int size = model.getSize();
        for (int i=0; i<size; i++)
        {
            String element = (String)model.getElementAt(i);
            if (DataSettings.getCollator().equals(element, this.name))
            {                
                // Clear the selection before the item goes away.
                this.panel.gageList.clearSelection();
                
                // Remove the item from the listbox.
                model.remove(i);                
                // Stops at the first collator-equal entry. Removing it shifts later indices, and
                // the cached size would otherwise overrun.
                break;
            }
        }            
    }
}
