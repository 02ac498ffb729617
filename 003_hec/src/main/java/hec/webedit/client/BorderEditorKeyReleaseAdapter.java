/*
 * Calls the border editor's borderChanged on every key release, so each typed character triggers
 * it, not only Enter.
 */
package hec.webedit.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BorderEditorKeyReleaseAdapter extends KeyAdapter
{
  final BorderEditor editor;
  BorderEditorKeyReleaseAdapter(BorderEditor editor) {
    this.editor = editor;
  }
  public void keyReleased(KeyEvent e) {
	editor.borderChanged();
  }
}
