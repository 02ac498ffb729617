/*
 * Shows the data's toString once, read-only and word-wrapped, in a modeless window with a single
 * OK button that closes it. Each constructor stores the data before build runs, because build
 * reads it.
 */
package hms.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A modeless dialog that shows the data handed to it (as its text) until closed. The main window
 * opens it over itself, or without an owner.
 */
public class AEDialog extends JDialog {
  /**
   * Read only by build, so changes to this object after construction do not reach the text shown.
   */
  protected final Object data;

  public AEDialog(Object data) {
    // The cast selects the Frame constructor, since a bare null would match both owner overloads.
    this((Frame) null, data);
  }

  public AEDialog(Frame owner, Object data) {
    super(owner, false);
    this.data = data;
    build();
  }

  public AEDialog(Dialog owner, Object data) {
    super(owner, false);
    this.data = data;
    build();
  }

  private void build() {
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Null data shows an empty text. The 16 rows by 50 columns set the preferred size that pack
    // uses.
    JTextArea text = new JTextArea(data == null ? "" : data.toString(), 16, 50);
    text.setEditable(false);
    text.setLineWrap(true);
    text.setWrapStyleWord(true);
    JPanel content = new JPanel(new BorderLayout(4, 8));
    content.setBorder(new EmptyBorder(10, 10, 10, 10));
    content.add(new JScrollPane(text), BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    // The button takes the look and feel's own OK label.
    JButton close = new JButton(UIManager.getString("OptionPane.okButtonText"));
    close.addActionListener(new CloseAction(this));
    buttons.add(close);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    pack();
    // With no owner, the window is centred on the screen.
    setLocationRelativeTo(getOwner());
  }

  public void close() {
    setVisible(false);
    dispose();
  }

  static class CloseAction implements ActionListener {
    final AEDialog dialog;

    CloseAction(AEDialog dialog) {
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
      dialog.close();
    }
  }
}
