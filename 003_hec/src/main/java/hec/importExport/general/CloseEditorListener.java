/*
 * Closes the editor given at construction whenever any action event arrives. Nothing in the event
 * itself is read.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseEditorListener implements ActionListener {
   final ImportTableEditor editor;


    CloseEditorListener(ImportTableEditor theeditor){


            editor=theeditor;
}

        public void actionPerformed(ActionEvent e) {

           editor.close();
       }

}
