/*
 * Forwards each action event to the frame's actionOpenFile; the frame reference is set once at
 * construction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFileListener implements ActionListener {
    final FormBuilderFrame frame;
    OpenFileListener(FormBuilderFrame frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        frame.actionOpenFile();
    }
}
