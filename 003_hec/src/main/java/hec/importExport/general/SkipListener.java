/*
 * Calls the table's skip method on every action event and ignores the event itself. The table
 * decides what gets skipped.
 */
package hec.importExport.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipListener implements ActionListener {
   final ImportTable table;


    SkipListener (ImportTable thetable){


            table=thetable;
}

        public void actionPerformed(ActionEvent e) {


           table.skip();

       }

}
