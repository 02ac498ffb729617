/*
 * When focus is lost for good, this rejects a blank start time and, unless the user has edited the
 * name, names the simulation after its first start date and time.
 */
package hec.client;

import hec.heclib.util.HecTime;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import rma.util.RMAIO;

class CreateSimulationFocusListener implements FocusListener {
    final CreateSimulationDialog dialog;

    CreateSimulationFocusListener(CreateSimulationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusGained(FocusEvent focusEvent) {
    }

    @Override
    public void focusLost(FocusEvent focusEvent) {
        // Temporary focus losses, such as a switch to another window, are ignored.
        if (!focusEvent.isTemporary()) {
            if (dialog.jTFStartTime.getText().equals("")) {
                RMAIO.postError(dialog, "Cannot have a blank Simulation Start Time!");
                // Focus is pulled back to the start field, and the name is left alone until a time
                // has been entered.
                dialog.jTFStartTime.requestFocus();
                return;
            }
            if (!dialog.jTFName.isModified()) {
                HecTime hecTime = dialog.m_StartDateGroup.getDateTime().element(0);
                CreateSimulationDialog.setSimulationName(dialog, hecTime.date(4) + ", " + hecTime.time());
            }
        }
    }
}
