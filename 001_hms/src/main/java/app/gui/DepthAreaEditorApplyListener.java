/*
 * Button handler that forwards each click to the owning controls' editor, whose updateTitle then
 * rebuilds the window title.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DepthAreaEditorApplyListener implements ActionListener {
    final DepthAreaEditorControls owner;

    DepthAreaEditorApplyListener(DepthAreaEditorControls owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.editor.updateTitle();
    }
}
