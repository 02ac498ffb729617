package hms;

import javax.swing.JOptionPane;

/**
 * Shows a note message in a dialog on the Swing event thread.
 */
public class NotePopupTask implements Runnable {

  private String message;

  public NotePopupTask(String message) {
    this.message = message;
  }

  public void run() {
    JOptionPane.showMessageDialog(null, message, "Note", JOptionPane.INFORMATION_MESSAGE);
  }
}
