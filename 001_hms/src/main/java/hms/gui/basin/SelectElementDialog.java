/*
 * Lists the names of basin elements that are not yet computation points. Select makes each chosen
 * element a point, and the refill that follows removes it from the list.
 */
package hms.gui.basin;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

import java.awt.Dialog;
import java.util.Iterator;
import java.util.List;

/**
 * Chooses basin elements to become computation points.
 */
class SelectElementDialog extends PointSubDialog {

  SelectElementDialog(Dialog owner, Basin basin) {
    super(owner, basin, null, "CPSub_SelectElement_Title", "CPSub_Select");
  }

  @Override
  protected void fill() {
    choices.clear();
    // Requires a non-null basin; items that are not BasinElement3 are skipped.
    for (Iterator it = basin.getComponents().getElements().iterator(); it.hasNext(); ) {
      Object item = it.next();
      if (item instanceof BasinElement3 && !((BasinElement3)item).isComputationPoint()) {
        choices.addElement(((BasinElement3)item).getName());
      }
    }
  }

  @Override
  protected void act(List chosen) {
    for (Iterator it = chosen.iterator(); it.hasNext(); ) {
      // The element is looked up again by name, and a name that no longer resolves is skipped.
      BasinElement3 found = basin.findComponent((String)it.next());
      if (found != null) {
        found.setComputationPoint(true);
      }
    }
  }
}
