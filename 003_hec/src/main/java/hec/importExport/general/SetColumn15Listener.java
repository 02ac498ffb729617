/*
 * On any action event, asks the table to assign ImportTableModel.YEAR through setColumn. The table
 * decides which column receives it.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetColumn15Listener implements ActionListener {
   final ImportTable table;


    SetColumn15Listener(ImportTable thetable){


            table=thetable;
}

        public void actionPerformed(ActionEvent e) {

           table.setColumn(ImportTableModel.YEAR);

       }

}
