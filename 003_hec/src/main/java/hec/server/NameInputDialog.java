/*
 * Adds no behaviour of its own: each constructor forwards its arguments unchanged to the matching
 * NameDialog constructor, except the two one-argument forms, which pass modal as false so the
 * dialog is non-modal.
 */
package hec.server;

import hec.gui.NameDialog;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Provides GUI dialog for entering a name
 */
public class NameInputDialog
  extends NameDialog {

  public NameInputDialog(Frame parent, boolean modal) {
    super(parent, modal);
  }

  public NameInputDialog(Dialog parent, boolean modal) {
    super(parent, modal);
  }
  public NameInputDialog(Dialog parent, String title, boolean modal) {
    super(parent, title, modal);
  }
  public NameInputDialog(Frame parent, String title, boolean modal) {
    super(parent,  title, modal);
  }
  public NameInputDialog(Frame parent) {
    super(parent, false);
  }
  public NameInputDialog(Dialog parent) {
    super(parent, false);
  }
}
