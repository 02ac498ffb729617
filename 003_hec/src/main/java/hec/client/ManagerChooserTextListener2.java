/*
 * Passes text changes from the panel's select-manager field to the panel's handler; text events
 * from any other component are ignored.
 */
package hec.client;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class ManagerChooserTextListener2 implements TextListener {
    final ManagerChooserPanel panel;

    ManagerChooserTextListener2(ManagerChooserPanel panel) {
        this.panel = panel;
    }

    @Override
    public void textValueChanged(TextEvent event) {
        if (event.getSource() == panel.textFieldSelectManager) {
            panel.selectManagerTextChanged(event);
        }
    }
}
