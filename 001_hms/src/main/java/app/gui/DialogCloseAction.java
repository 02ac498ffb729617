package app.gui;

/**
 * Action handler that closes the dialog.
 */
class DialogCloseAction implements java.awt.event.ActionListener {
  final JunctionResultsInit owner;

  DialogCloseAction(JunctionResultsInit owner) {
    this.owner = owner;
  }

  /**
   * Closes the window held by the JunctionResultsInit owner.
   */
  @Override
  public void actionPerformed(java.awt.event.ActionEvent e) {
    owner.Owner.closeWindow();
  }
}
