/*
 * Action listener that ignores its event and switches the shared main frame to
 * BaseflowMethod.SMA_GROUNDWATER through changeBaseflowMethod.
 */
package app.gui;

import hms.model.basin.baseflow.BaseflowMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SmaGroundwaterListener implements ActionListener {
  final MainFrame2 frame;

  SmaGroundwaterListener(MainFrame2 frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.changeBaseflowMethod(BaseflowMethod.SMA_GROUNDWATER);
  }
}
