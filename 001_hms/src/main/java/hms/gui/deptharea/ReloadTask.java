package hms.gui.deptharea;

import hms.model.data.DataSettings;

import javax.swing.DefaultListModel;

class ReloadTask implements Runnable
{
    /** The Dialog window invoking this Task */
    final GageManagerDialog panel;

    private final String name;

    /**
     * Constructor
     * 
     * @param panel The Dialog whose list holds the names
     * @param name The value to be added to the JList's list model
     */
    ReloadTask(GageManagerDialog panel, String name)
    {
        this.panel = panel;

        this.name = name;
    }

    /**
     * Inserts an entry into the listbox, keeping the names in collation order.
     */
    @Override
    public void run()
    {        
        // Assumes the list is already in collation order. For [A, C], inserting B lands at index
        // 1.
        DefaultListModel model = (DefaultListModel)this.panel.gageList.getModel();
        int size = model.getSize();
        if (size == 0)
            model.addElement(this.name);
        else if (size == 1)
        {
            String element = (String)model.get(0);
            // With one element, an equal name is inserted before it.
            if (DataSettings.getCollator().compare(element, this.name) < 0)
                model.add(1, this.name);
            else
                model.add(0, this.name);
        }
        else
        {
            boolean inserted = false;
            for (int i=0; i<size; i++)
            {
                String u = (String)model.get(i);
                // The name goes before the first greater entry, so it follows any equal entries.
                // If none is greater, it is appended.
                if (DataSettings.getCollator().compare(u, this.name) > 0)
                {
                    model.add(i, this.name);
                    inserted = true;
                    break;
                }
            }
            if (!inserted)
                model.addElement(this.name);
        }
    }
}
