/*
 * Runs the location editor's action only when Enter is pressed; every other key press falls
 * through to the adapter's empty default.
 */
package hec.webedit.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LocationEditorEnterKeyAdapter extends KeyAdapter
{
  final LocationEditor editor;
  LocationEditorEnterKeyAdapter(LocationEditor editor) {
    this.editor = editor;
  }
  
  public void keyPressed(KeyEvent e) {		
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    editor.action();
	}
  }
}
