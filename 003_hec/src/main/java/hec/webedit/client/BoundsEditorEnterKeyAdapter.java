/*
 * Runs the bounds editor's action only when Enter is pressed; every other key press falls through
 * to the adapter's empty default.
 */
package hec.webedit.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BoundsEditorEnterKeyAdapter extends KeyAdapter
{
  final BoundsEditor editor;
  BoundsEditorEnterKeyAdapter(BoundsEditor editor) {
    this.editor = editor;
  }
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    editor.action();
	}
  }
}
