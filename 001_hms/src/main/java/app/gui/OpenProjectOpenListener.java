/*
 * Reads the selected table row's name, description and file name from model columns 0 to 2 and
 * hands them to the dialog to open that project.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableModel;

class OpenProjectOpenListener implements ActionListener {

  final OpenProjectSetup setup;

  OpenProjectOpenListener(OpenProjectSetup setup) {
    this.setup = setup;
  }

  /** Open the project selected in the table, if any.
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    int ndx = this.setup.dialog.table.getSelectedRow();
    // getSelectedRow returns -1 when no row is selected, so the click then does nothing.
    if (ndx > -1) {
      TableModel model = this.setup.dialog.table.getModel();
      String name = (String)model.getValueAt(ndx, 0);
      String descr = (String)model.getValueAt(ndx, 1);
      String filename = (String)model.getValueAt(ndx, 2);
      this.setup.dialog.openProject(name, descr, filename);
    }
  }

}
