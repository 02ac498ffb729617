/*
 * Notifies the frame's desktop pane that the image tool was chosen, by calling imageToolSelected
 * on each action event.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageToolListener implements ActionListener {
    final FormBuilderFrame frame;
    ImageToolListener(FormBuilderFrame frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
    	frame.m_desktopPane.imageToolSelected();
    }
}
