/*
 * On any action event, calls ImportTableEditor's static saveWithFlag with false for the editor
 * given at construction. The event is otherwise ignored.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorFlagListener implements ActionListener {
   final ImportTableEditor editor;


    EditorFlagListener (ImportTableEditor theeditor){


            editor=theeditor;
}

        public void actionPerformed(ActionEvent e) {

           ImportTableEditor.saveWithFlag(editor, false);
       }

}
