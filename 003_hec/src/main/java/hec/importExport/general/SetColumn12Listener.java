/*
 * On any action event, asks the table to assign ImportTableModel.TIME through setColumn. The table
 * decides which column receives it.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetColumn12Listener implements ActionListener {
   final ImportTable table;


    SetColumn12Listener(ImportTable thetable){


            table=thetable;
}

        public void actionPerformed(ActionEvent e) {

           table.setColumn(ImportTableModel.TIME);

       }

}
