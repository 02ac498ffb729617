/*
 * Any mouse press on the splash window hides it and then disposes it.
 */
package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SplashMouseListener extends MouseAdapter
{

  SplashMouseListener(SplashWindow window) {
    super();
    this.window = window;
  }

  public void mousePressed(MouseEvent evt) {
    window.setVisible(false);
    window.dispose();
  }

  final SplashWindow window;
}
