/*
 * On any action event, asks the table to assign ImportTableModel.DATE_TIME through setColumn. The
 * table decides which column receives it.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetColumn10Listener implements ActionListener {
   final ImportTable table;


    SetColumn10Listener(ImportTable thetable){


            table=thetable;
}

        public void actionPerformed(ActionEvent e) {

           table.setColumn(ImportTableModel.DATE_TIME);

       }

}
