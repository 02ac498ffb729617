/*
 * Lists each variable in set 1 of the point's computation set and removes the chosen ones from
 * that set. The base class refill then drops them from the list.
 */
package hms.gui.basin;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.CalibrationHost;
import hms.model.basin.CalibrationVariable;

import java.awt.Dialog;
import java.util.Iterator;
import java.util.List;

/**
 * Removes calibration parameters from the point.
 */
class UnselectParameterDialog extends PointSubDialog {

  UnselectParameterDialog(Dialog owner, Basin basin, BasinElement3 point) {
    super(owner, basin, point, "CPSub_UnselectParameter_Title", "CPSub_Remove");
  }

  /** One variable of the point. */
  static final class Entry {
    final CalibrationVariable variable;

    Entry(CalibrationVariable variable) {
      this.variable = variable;
    }

    @Override
    public String toString() {
      // Like the parameter settings table, this falls back to the variable type when there is no
      // parameter id.
      String name = variable.getParameterId() == null ? String.valueOf(variable.getVariableType())
          : variable.getParameterId().getDisplayString(true);
      return variable.getLocation() + ": " + name;
    }
  }

  @Override
  protected void fill() {
    choices.clear();
    // With no point, the list stays empty.
    if (element == null) {
      return;
    }
    for (Iterator it = element.getComputationSet().getVariables(1).iterator(); it.hasNext(); ) {
      choices.addElement(new Entry((CalibrationVariable)it.next()));
    }
  }

  @Override
  protected void act(List chosen) {
    // element is non-null here, since the list is empty otherwise and act() needs a selection.
    CalibrationHost host = element.getComputationSet();
    for (Iterator it = chosen.iterator(); it.hasNext(); ) {
      // The exact variable object listed is removed.
      host.removeVariable(((Entry)it.next()).variable, true, 1);
    }
  }
}
