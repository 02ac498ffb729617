/*
 * Routes clicks on the trial-run dialog's two radio buttons to the matching dialog action, chosen
 * by the event source.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for trial simulation radio buttons
 * 
 */
class TrialRunRadioListener implements ActionListener
{
    final CreateTrialRunDialog dialog;

    TrialRunRadioListener(CreateTrialRunDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Events from any other source are ignored.
        Object src = ae.getSource();
        if (src == dialog._newTrialRadio)
        {
            dialog.newTrialRadioAction();
        }
        else if (src == dialog._useExistingRadio)
        {
            dialog.useExistingRadioAction();
        }
    }
}
