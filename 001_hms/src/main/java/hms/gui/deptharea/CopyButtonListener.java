/*
 * Forwards each action event to the copyGage method of the GageManagerDialog it was built with;
 * that dialog attaches it to its copy button.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyButtonListener implements ActionListener {

    final GageManagerDialog owner;

    CopyButtonListener( GageManagerDialog owner )
    {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae)
    {
        owner.copyGage();
    }
}
