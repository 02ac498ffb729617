/*
 * A modal dialog, titled with the customizer's class name, that shows the customizer as its body
 * with an OK button panel below. The button listener ends the dialog through dismissDialog, which
 * clears m_canceled and hides the dialog. The customizer must also be a Component, or the cast in
 * the constructor fails.
 */
package hec.webedit.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.Customizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import rma.swing.ButtonCmdPanel;

public class CustomizerDialog extends JDialog {

  private Component body;
  private JButton doneButton;
  private boolean m_canceled;

  public CustomizerDialog(JFrame parent, Customizer customizer, Object object) {
    super(parent, customizer.getClass().getName(), true);
    // Closing from the window frame disposes of the dialog, while the OK button only hides it
    // through dismiss.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout());
    body = (Component)customizer;
    getContentPane().add(body, BorderLayout.CENTER);

    ButtonCmdPanel bcp = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON);
    bcp.addCmdPanelListener(new CustomizerDialogButtonListener(this));
    getContentPane().add(bcp, BorderLayout.SOUTH);
  }

  private void dismiss() {
    // m_canceled is set false and the dialog is hidden, not disposed.
    m_canceled = false;
    setVisible(false);
  }

  // entry point for the button listener
  static void dismissDialog(CustomizerDialog dialog) {
    dialog.dismiss();
  }
}
