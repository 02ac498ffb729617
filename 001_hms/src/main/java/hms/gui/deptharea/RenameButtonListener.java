/*
 * Forwards each action event to the renameGage method of the GageManagerDialog it was built with;
 * that dialog attaches it to its rename button.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameButtonListener implements ActionListener {

    final GageManagerDialog owner;

    RenameButtonListener( GageManagerDialog owner )
    {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae)
    {
        owner.renameGage();
    }
}
