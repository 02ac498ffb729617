/*
 * Runnable that copies an optimizer trial's parameters into the owner's parameter table. It first
 * grows or shrinks the table until its row count equals the parameter count. It then fills six
 * columns in each row: element, parameter, units, initial value, optimized value and sensitivity.
 */
package hms.gui.results;

import hms.gui.table.model.GridTableModel;
import hms.model.project.optimizer.OptimizerParameter;

import java.util.List;

class OptimizerRowsUpdater
  implements Runnable
{
  final OptimizerSummaryPanel2 owner;

  OptimizerRowsUpdater(OptimizerSummaryPanel2 owner)
  {
    this.owner = owner;
  }

  public void run() {
    int tableRows = this.owner.parameterTable.getRowCount();
    List parmList = this.owner.optimizerTrial.loadOptimizer(true).getParameters();
    int modelParms = parmList.size();
    // Example: 5 rows and 3 parameters removes 2 rows; 2 rows and 3 parameters adds 1 row; equal
    // counts change nothing.
    if (modelParms < tableRows)
      this.owner.parameterTable.removeRows(tableRows - modelParms);
    else if (modelParms > tableRows)
      this.owner.parameterTable.addRows(modelParms - tableRows);
    GridTableModel model = (GridTableModel)this.owner.parameterTable.getModel();
    for (int i = 0; i < modelParms; i++) {
      OptimizerParameter p = (OptimizerParameter)parmList.get(i);
      model.setValueAt(p.getElementName(), i, 0);
      model.setValueAt(p.getParameterName(), i, 1);

      model.setValueAt(p.getInitialValue().getUnits(), i, 2);
      model.setValueAt(p.getInitialValue().toString(), i, 3);
      model.setValueAt(p.getOptimizedValue().toString(), i, 4);
      model.setValueAt(p.getSensitivity().toString(), i, 5);
    }
  }
}
