/*
 * Forwards every action event to the frame's actionSaveAs; the frame is fixed at construction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAsListener implements ActionListener {
    final FormBuilderFrame frame;
    SaveAsListener(FormBuilderFrame frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        frame.actionSaveAs();
    }
}
