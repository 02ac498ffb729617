/*
 * Forwards a click on the OK button to the dialog's onOk, which copies the editor text into the
 * target field only when the editor is editable, and then closes the dialog.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The ok listener for the description editor dialog.
 */
class DescriptionOkListener implements ActionListener {
    DescriptionOkListener(DescriptionEditorInitializer initializer) {
        this.initializer = initializer;
    }
    
    final DescriptionEditorInitializer initializer;

    @Override
    public void actionPerformed(ActionEvent e) {
        initializer.dialog.onOk(e);
    }
}
