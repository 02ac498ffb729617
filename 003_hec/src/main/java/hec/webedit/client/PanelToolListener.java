/*
 * Tells the frame's desktop pane that the panel tool was chosen, by calling panelToolSelected on
 * each action event.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelToolListener implements ActionListener {
    final FormBuilderFrame frame;
    PanelToolListener(FormBuilderFrame frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
    	frame.m_desktopPane.panelToolSelected();
    }
}
