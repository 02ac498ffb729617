/*
 * Offers each ModelParameter of every element the point's computation set lists, leaving out those
 * already held as variables. Select adds one CalibrationMethodVariable per choice to the set.
 * fill(), isChosen and act() all use variable set 1, so after the base class refill the parameters
 * just added are no longer offered.
 */
package hms.gui.basin;

import hms.model.ModelParameter;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.CalibrationHost;
import hms.model.basin.CalibrationMethodVariable;
import hms.model.basin.CalibrationVariable;
import hms.model.data.DataSettings;

import java.awt.Dialog;
import java.util.Iterator;
import java.util.List;

/**
 * Chooses parameters of the point and the elements upstream of it to calibrate at the point.
 */
class SelectParameterDialog extends PointSubDialog {

  SelectParameterDialog(Dialog owner, Basin basin, BasinElement3 point) {
    super(owner, basin, point, "CPSub_SelectParameter_Title", "CPSub_Select");
  }

  /** One parameter of one element. */
  static final class Choice {
    final BasinElement3 element;
    final ModelParameter parameter;

    Choice(BasinElement3 element, ModelParameter parameter) {
      this.element = element;
      this.parameter = parameter;
    }

    @Override
    public String toString() {
      return element.getName() + ": " + parameter.getDisplayString(true);
    }
  }

  @Override
  protected void fill() {
    choices.clear();
    if (element == null) {
      return;
    }
    CalibrationHost host = element.getComputationSet();
    for (Iterator it = host.getElements().iterator(); it.hasNext(); ) {
      // The cast assumes the host lists only BasinElement3 objects.
      BasinElement3 candidate = (BasinElement3)it.next();
      for (Iterator params = candidate.getParameterItems().iterator(); params.hasNext(); ) {
        Object item = params.next();
        // Parameter items that are not ModelParameter are never offered.
        if (item instanceof ModelParameter && !isChosen(host, candidate, (ModelParameter)item)) {
          choices.addElement(new Choice(candidate, (ModelParameter)item));
        }
      }
    }
  }

  /**
   * A variable matches when its location equals the candidate's name under the DataSettings
   * collator and its parameter key (getKey(true)) equals the parameter's key. For example, a
   * variable at "A" with key K hides parameter K of element "A" but not of element "B". Variables
   * without a parameter id never match.
   */
  static boolean isChosen(CalibrationHost host, BasinElement3 candidate, ModelParameter parameter) {
    for (Iterator it = host.getVariables(1).iterator(); it.hasNext(); ) {
      CalibrationVariable variable = (CalibrationVariable)it.next();
      if (DataSettings.getCollator().equals(variable.getLocation(), candidate.getName())
          && variable.getParameterId() != null
          && variable.getParameterId().getKey(true).equals(parameter.getKey(true))) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void act(List chosen) {
    // element is non-null here, because a null point leaves the list empty and the base class
    // calls act() only with a selection.
    CalibrationHost host = element.getComputationSet();
    for (Iterator it = chosen.iterator(); it.hasNext(); ) {
      Choice choice = (Choice)it.next();
      CalibrationMethodVariable variable = new CalibrationMethodVariable(host);
      variable.setLocation(choice.element.getName());
      variable.setParameterId(choice.parameter);
      host.addVariable(variable, true, 1);
    }
  }
}
