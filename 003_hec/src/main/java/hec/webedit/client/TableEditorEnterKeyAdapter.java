/*
 * Applies the row count through WebEditTableEditor's static applyNumRowsOf only when Enter is
 * pressed; other keys do nothing.
 */
package hec.webedit.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TableEditorEnterKeyAdapter extends KeyAdapter
{
  final WebEditTableEditor editor;
  TableEditorEnterKeyAdapter(WebEditTableEditor editor) {
    this.editor = editor;
  }
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	  WebEditTableEditor.applyNumRowsOf(editor);
	} 
  }
}
