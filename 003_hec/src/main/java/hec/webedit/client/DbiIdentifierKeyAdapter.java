/*
 * On Enter, makes the DBI text field's value the editor's only selected item and fires a
 * dbiIdentifier change from the old first item to the new text.
 */
package hec.webedit.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DbiIdentifierKeyAdapter extends KeyAdapter
{
  final DbiUrlEditor editor;
  DbiIdentifierKeyAdapter(DbiUrlEditor editor) {
    this.editor = editor;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      Object oldValue = null;
      if (DbiUrlEditor.getSelectedItemsOf(editor).size() > 0){
        oldValue = DbiUrlEditor.getSelectedItemsOf(editor).get(0) ;
      }
      String newValue = editor.dbiIdentifierTextfield.getText();
      // The list is replaced only when the text differs; an empty selection gives a null old
      // value, which a String never equals.
      if (!newValue.equals(oldValue)){
        DbiUrlEditor.getSelectedItemsOf(editor).clear();
        DbiUrlEditor.getSelectedItemsOf(editor).add(editor.dbiIdentifierTextfield.getText());
      }
      // The flag skips a re-entrant fire while one from this editor is already in progress.
      if(!editor.firingChange){  
        editor.firingChange = true;
        DbiUrlEditor.firePropertyChangeFrom(editor, "dbiIdentifier", oldValue, newValue);
        editor.firingChange = false;
      }
    }
  }

}
