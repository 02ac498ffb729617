/*
 * On any action, passes the captured editor to BrowserTreeEditor's static addLocalDssFileFor; the
 * event's source and command are ignored.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowserTreeSecondaryListener implements ActionListener
{
  final BrowserTreeEditor editor;
  BrowserTreeSecondaryListener(BrowserTreeEditor editor) {
    this.editor = editor;
  }
  public void actionPerformed(ActionEvent e) {
  	BrowserTreeEditor.addLocalDssFileFor(editor);
  }
}
