package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The New button of the gage manager dialog: opens the dialog that names a new gage.
 */
class NewButtonListener implements ActionListener
{
    final GageManagerDialog owner;

    NewButtonListener(GageManagerDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.openNewGageDialog();
    }
}
