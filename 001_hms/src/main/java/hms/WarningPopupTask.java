package hms;

import javax.swing.JOptionPane;

/**
 * Shows a warning message in a dialog on the Swing event thread.
 */
public class WarningPopupTask implements Runnable {

  private String message;

  public WarningPopupTask(String message) {
    this.message = message;
  }

  public void run() {
    JOptionPane.showMessageDialog(null, message, "Warning", JOptionPane.WARNING_MESSAGE);
  }
}
