/*
 * Forwards each window-closing request on the frame to the editor obtained from that frame by
 * calling the editor's closeAction.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextFileEditorFrameCloseListener extends WindowAdapter
{

  TextFileEditorFrameCloseListener(TextFileEditorFrame frame) {
    super();
    this.frame = frame;
  }

  public void windowClosing(WindowEvent we) {
    TextFileEditorFrame.getEditor(frame).closeAction();
  }

  final TextFileEditorFrame frame;
}
