/*
 * Forwards each action event to the deleteGage method of the GageManagerDialog it was built with;
 * that dialog attaches it to its delete button.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener {

    final GageManagerDialog owner;

    DeleteButtonListener( GageManagerDialog owner )
    {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae)
    {
        owner.deleteGage();
    }
}
