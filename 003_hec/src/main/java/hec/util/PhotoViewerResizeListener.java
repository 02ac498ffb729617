/*
 * Keeps the photo viewer sized to its frame's usable area. On each resize of a visible frame it
 * subtracts the insets and any menu bar from the frame size. It calls resizeImage only when the
 * result differs from the size cached in the frame's public height and width fields.
 */
package hec.util;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PhotoViewerResizeListener
    extends ComponentAdapter {
  final PhotoViewerJFrame frame;

  PhotoViewerResizeListener(PhotoViewerJFrame frame) {
    this.frame = frame;
  }

  @Override
  public void componentResized(ComponentEvent e) {
    if (frame.photoViewer != null && frame.isVisible()) {
      Dimension dimension = frame.getSize();
      Insets insets = frame.getInsets();
      // Example: an 800x600 frame with insets of 30 top and 8 on the other sides, plus a 22 pixel
      // menu bar, gives height 540 and width 784.
      int height = dimension.height - (insets.top + insets.bottom);
      if (frame.mb != null) {
        height -= frame.mb.getHeight();
      }
      // if only resizing visible display prepare just in case
      // entire window is resized
      int width = dimension.width - (insets.right + insets.left);
      // The cached size is updated before resizeImage, so a repeated event with the same size does
      // nothing.
      if (height != frame.height || width != frame.width) {
        frame.height = height;
        frame.width = width;
        frame.photoViewer.resizeImage(frame.width, frame.height);
      }
      if (frame.cmdPanel != null) {
        frame.cmdPanel.repaint();
      }
    }
  }
}
