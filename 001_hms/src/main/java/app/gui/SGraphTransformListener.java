/*
 * Action listener that ignores its event and switches the shared main frame to
 * TransformMethod.S_GRAPH_TRANSFORM through changeTransformMethod.
 */
package app.gui;

import hms.model.basin.transform.TransformMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SGraphTransformListener implements ActionListener {
  final MainFrame2 frame;

  SGraphTransformListener(MainFrame2 frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.changeTransformMethod(TransformMethod.S_GRAPH_TRANSFORM);
  }
}
