/*
 * Switches the junction results panel to zoom mode on click, looking up initializer.frame.panel
 * only when the button fires.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomModeListener implements ActionListener
  {
    final JunctionGraphInitializer initializer;

    ZoomModeListener(JunctionGraphInitializer initializer)
      {
        this.initializer = initializer;
      }

    public void actionPerformed(ActionEvent e)
      {
        initializer.frame.panel.setZoomMode();
      }
  }
