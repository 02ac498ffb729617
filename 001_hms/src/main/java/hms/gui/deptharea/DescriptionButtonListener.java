/*
 * Forwards each action event to the showDescription method of the GageManagerDialog it was built
 * with; that dialog attaches it to its description button.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionButtonListener implements ActionListener {

    final GageManagerDialog owner;

    DescriptionButtonListener( GageManagerDialog owner )
    {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae)
    {
        owner.showDescription();
    }
}
