/*
 * Action listener that calls setUsUnits(true) on the owner for any action event.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowTrueListener
  implements ActionListener
{
  final ElementSummaryPanel owner;

  ShowTrueListener(ElementSummaryPanel owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    this.owner.setUsUnits(true);
  }
}
