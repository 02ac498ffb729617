/*
 * Passes any action event on to the editor's table by calling setAllColumns on it. The table is
 * fetched through ImportTableEditor's static getRmaTable and cast to ImportTable.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllColumnsListener implements ActionListener {
   final ImportTableEditor editor;


    AllColumnsListener(ImportTableEditor theeditor){


            editor=theeditor;
}

        public void actionPerformed(ActionEvent e) {

           ImportTable rmaTable=(ImportTable) ImportTableEditor.getRmaTable(editor);

           rmaTable.setAllColumns();
       }

}
