/*
 * Focus handler for NameDialog. On gaining focus it removes the root pane's keyboard action bound
 * to Enter, and on losing focus it hands over to NameDialog.handleFocusLost.
 */
package hec.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

// ----------------------------------------------------------------------------
// class NameDialogFocusListener
// ----------------------------------------------------------------------------
class NameDialogFocusListener implements FocusListener {

    final NameDialog nameDialog;

    NameDialogFocusListener(NameDialog nameDialog) {
        this.nameDialog = nameDialog;
    }

    public void focusGained(FocusEvent evt) {
        // Temporary focus changes are ignored in both handlers, so only permanent transfers act.
        if (evt.isTemporary())
            return;
        // The keystroke is Enter with no modifiers, matched on key release because the third
        // argument is true.
        this.nameDialog.getRootPane().unregisterKeyboardAction(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true));
    }

    public void focusLost(FocusEvent evt) {
        if (evt.isTemporary())
            return;
        NameDialog.handleFocusLost(this.nameDialog);
    }

}
