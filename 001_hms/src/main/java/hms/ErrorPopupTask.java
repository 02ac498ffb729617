package hms;

import javax.swing.JOptionPane;

/**
 * Shows a error message in a dialog on the Swing event thread.
 */
public class ErrorPopupTask implements Runnable {

  private String message;

  public ErrorPopupTask(String message) {
    this.message = message;
  }

  public void run() {
    JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
  }
}
