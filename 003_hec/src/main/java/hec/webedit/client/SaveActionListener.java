/*
 * Forwards every action event to the frame's actionSave; the frame is fixed at construction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {
    final FormBuilderFrame frame;
    SaveActionListener(FormBuilderFrame frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        frame.actionSave();
    }
}
