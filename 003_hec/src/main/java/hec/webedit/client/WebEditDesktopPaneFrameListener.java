/*
 * Keeps a desktop pane in step with its internal frames. When a frame closes, its form node is
 * removed from the pane's frame map; when a frame is activated, that node is selected in the
 * parent frame's tree. Both handlers cast the frame to WebEditInternalFrame, so any other frame
 * type throws ClassCastException.
 */
package hec.webedit.client;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class WebEditDesktopPaneFrameListener extends InternalFrameAdapter
{
  final WebEditDesktopPane webEditDesktopPane;

  WebEditDesktopPaneFrameListener(WebEditDesktopPane webEditDesktopPane) {
    this.webEditDesktopPane = webEditDesktopPane;
  }

  @Override
  public void internalFrameClosed(InternalFrameEvent e) {
    WebEditInternalFrame webEditInternalFrame = (WebEditInternalFrame) e.getInternalFrame();
    WebEditNode webEditNode = webEditInternalFrame.getFormNode();

    WebEditDesktopPane.getFrameMap(this.webEditDesktopPane).remove(webEditNode);
  }

  @Override
  public void internalFrameActivated(InternalFrameEvent e) {
    WebEditInternalFrame webEditInternalFrame = (WebEditInternalFrame) e.getInternalFrame();
    WebEditNode webEditNode = webEditInternalFrame.getFormNode();

    WebEditDesktopPane.getParentFrame(this.webEditDesktopPane).selectNodeInTree(webEditNode, false);
  }
}
