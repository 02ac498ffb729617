package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import hms.util.FeatureAccess;

/**
 * A tool bar button of a junction graph frame: pointer or zoom mode, the plot editor, or printing,
 * on the panel that is in the frame when the button is clicked.
 */
class GraphToolListener implements ActionListener {
  static final int POINTER = 0;
  static final int ZOOM = 1;
  static final int EDIT = 2;
  static final int PRINT = 3;

  final JunctionGraphFrame window;
  private final int tool;

  GraphToolListener(JunctionGraphFrame window, int tool) {
    this.window = window;
    this.tool = tool;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    if (this.tool == POINTER) {
      this.window.resultsPanel.enablePointerMode();
    } else if (this.tool == ZOOM) {
      this.window.resultsPanel.enableZoom();
    } else if (this.tool == EDIT) {
      this.window.resultsPanel.edit();
    } else {
      FeatureAccess.print(this.window.resultsPanel, true);
    }
  }
}
