/*
 * Commits the numeric series through WebEditTableEditor's static commitNumericSeriesOf only when
 * Enter is pressed; other keys do nothing.
 */
package hec.webedit.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TableEditorSubmitKeyAdapter extends KeyAdapter
{
  final WebEditTableEditor editor;
  TableEditorSubmitKeyAdapter(WebEditTableEditor editor) {
    this.editor = editor;
  }
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	  WebEditTableEditor.commitNumericSeriesOf(editor);
	} 
  }
}
