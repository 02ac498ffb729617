package rma.swing;

import java.awt.event.ActionEvent;

/**
 * Receives the presses of a ButtonCmdPanel's buttons. The id of the event is
 * the flag of the pressed button (ButtonCmdPanel.OK_BUTTON ...).
 */
public interface ButtonCmdPanelListener extends java.util.EventListener {

    public void buttonCmdActionPerformed(ActionEvent e);
}
