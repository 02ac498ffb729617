/*
 * Any action calls ImageUrlEditor's static chooseImage for the captured editor; the event itself
 * is ignored.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageUrlActionListener implements ActionListener
{
  final ImageUrlEditor editor;
  ImageUrlActionListener(ImageUrlEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
	ImageUrlEditor.chooseImage(editor);
  }
}
