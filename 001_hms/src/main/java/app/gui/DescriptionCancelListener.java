/*
 * Forwards a click on the description editor's cancel button to the dialog's onCancel, which hides
 * and disposes the dialog without copying any text back to the target field.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The cancel listener for the description editor dialog.
 */
class DescriptionCancelListener implements ActionListener {
    DescriptionCancelListener(DescriptionEditorInitializer initializer) {
        this.initializer = initializer;
    }
    
    /**
     * Holds the initializer that built the buttons, so the dialog is looked up through it only
     * when the button is clicked.
     */
    final DescriptionEditorInitializer initializer;

    @Override
    public void actionPerformed(ActionEvent e) {
        initializer.dialog.onCancel(e);
    }
}
