/*
 * Forwards each action event to the openNewWindow method of the GageManagerDialog it was built
 * with; that dialog attaches it to its new-window button.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewWindowButtonListener implements ActionListener {

    final GageManagerDialog owner;

    NewWindowButtonListener( GageManagerDialog owner )
    {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae)
    {
        owner.openNewWindow();
    }
}
