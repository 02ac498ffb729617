/*
 * Button handler that calls refreshPanels on the editor held by the owning controls, once for
 * every click it receives.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DepthAreaEditorResetListener implements ActionListener {
    final DepthAreaEditorControls owner;

    DepthAreaEditorResetListener(DepthAreaEditorControls owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.editor.refreshPanels();
    }
}
