package app.gui;

/// Click handler for apply
class ApplyAction implements java.awt.event.ActionListener {
  final DepthAreaLayout owner;

  ApplyAction(DepthAreaLayout owner) {
    this.owner = owner;
  }

  /**
   * Asks the editor frame, reached through the layout, to refresh its panels.
   */
  @Override
  public void actionPerformed(java.awt.event.ActionEvent e) {

    //Update the edit screen.
    owner.owner.refreshPanels();
  }
}
