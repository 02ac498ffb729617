package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener for a trial selection.  Fires when the user selects a name.
 */
class TrialNameItemListener implements ItemListener {
    final CreateTrialRunDialog dialog;

    TrialNameItemListener(CreateTrialRunDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e) {
        // A selection change fires a DESELECTED event for the old item as well, so only the
        // SELECTED event updates the trial name and key.
        if(e.getStateChange() == ItemEvent.DESELECTED) return;
        dialog.setTrialNameAndKey();
    }
}
