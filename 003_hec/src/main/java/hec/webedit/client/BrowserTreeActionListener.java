/*
 * On any action, passes the captured editor to BrowserTreeEditor's static addDbiNodeFor; the
 * event's source and command are ignored.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowserTreeActionListener implements ActionListener
{
  final BrowserTreeEditor editor;
  BrowserTreeActionListener(BrowserTreeEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
  	BrowserTreeEditor.addDbiNodeFor(editor);
  }
}
