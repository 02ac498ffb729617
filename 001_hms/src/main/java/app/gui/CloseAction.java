/*
 * Close button listener for the depth area editor; it asks the editor frame to close, passing
 * true.
 */
package app.gui;

class CloseAction implements java.awt.event.ActionListener {
  final DepthAreaLayout owner;

  CloseAction(DepthAreaLayout owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(java.awt.event.ActionEvent e) {
      owner.owner.close(true);
  }
}
