/*
 * Forwards each action event to the deleteWindow method of the GageManagerDialog it was built
 * with; that dialog attaches it to its delete-window button.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteWindowButtonListener implements ActionListener {

    final GageManagerDialog owner;

    DeleteWindowButtonListener( GageManagerDialog owner )
    {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae)
    {
        owner.deleteWindow();
    }
}
