/*
 * Action listener that calls setUsUnits(false) on the owner for any action event.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFalseListener
  implements ActionListener
{
  final ElementSummaryPanel owner;

  ShowFalseListener(ElementSummaryPanel owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    this.owner.setUsUnits(false);
  }
}
