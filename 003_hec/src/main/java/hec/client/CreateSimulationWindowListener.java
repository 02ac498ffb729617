/*
 * Treats closing the CreateSimulationDialog window as pressing its Cancel button, by calling the
 * dialog's jBCancel_actionPerformed handler.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CreateSimulationWindowListener extends WindowAdapter {
    final CreateSimulationDialog dialog;
    CreateSimulationWindowListener(CreateSimulationDialog adaptee)
    {
        dialog = adaptee;
    }
    public void windowClosing(WindowEvent e)
    {
        dialog.jBCancel_actionPerformed();
    }
}
