/*
 * Wraps a WebEditInternalFrame in a double-buffered component whose visibility can be pinned on:
 * after setAlwaysVisible(true), every setVisible call shows it until setAlwaysVisible(false).
 */
package hec.webedit.client;

import javax.swing.JComponent;

public class WebEditInternalFrameContainer extends JComponent
{
  transient WebEditInternalFrame webEditInternalFrame = null;

  transient boolean alwaysVisible = false;

  public WebEditInternalFrameContainer(WebEditInternalFrame webEditInternalFrame) {
    this.webEditInternalFrame = webEditInternalFrame;
    setDoubleBuffered(true);
  }

  public WebEditInternalFrame getWebEditInternalFrame() {
    return this.webEditInternalFrame;
  }

  public void setAlwaysVisible(boolean b) {
    // The flag is set before setVisible runs, so the override below already sees the new value.
    this.alwaysVisible = b;
    setVisible(b);
  }

  @Override
  public void setVisible(boolean b) {
    if (this.alwaysVisible)
      super.setVisible(true);
    else
      super.setVisible(b);
  }
}
