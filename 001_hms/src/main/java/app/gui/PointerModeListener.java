/*
 * Switches the junction results panel to pointer mode on click, reading initializer.frame.panel at
 * click time, so run() must have created the panel first.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PointerModeListener implements ActionListener
  {
    final JunctionGraphInitializer initializer;

    PointerModeListener(JunctionGraphInitializer initializer)
      {
        this.initializer = initializer;
      }

    public void actionPerformed(ActionEvent e)
      {
        initializer.frame.panel.setPointerMode();
      }
  }
