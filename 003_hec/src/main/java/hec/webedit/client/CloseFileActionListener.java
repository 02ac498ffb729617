/*
 * Forwards each action event to the frame's actionCloseFile without reading the event; the frame
 * is fixed at construction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseFileActionListener implements ActionListener {
    final FormBuilderFrame frame;
    CloseFileActionListener(FormBuilderFrame frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        frame.actionCloseFile();
    }
}
