/*
 * Fills row 0 of the OptimizerSummaryPanel's table with a unit label, a computed value, an
 * observed value, their difference and the percentage difference. The values come from the grid
 * store result for the optimizer's trial and selected component. The panel's useInches flag
 * chooses both the unit string and which pair of values is compared.
 */
package hms.gui.results;

import hms.model.basin.BasinElement3;

import hec.heclib.util.HecDouble;
import hms.ResourceLoader;
import hms.model.data.DataManager;
import hms.run.ElementResult;
import hms.run.ObservedHydrograph;
import hms.run.ValueBuffer;

import java.text.MessageFormat;

/*package*/ class ObjectiveVolumeUpdater
  implements Runnable
  {


//-----------------------------------------------------------------------------
//Variables
//-----------------------------------------------------------------------------
  final OptimizerSummaryPanel panel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  ObjectiveVolumeUpdater (
    final OptimizerSummaryPanel panel )
  {
    super();
    this.panel = panel;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
    // The result is found in the trial store by the trial and the optimizer's selected
    // component. A null result returns with row 0 untouched.
    Object [ ] arguments = new Object [ 1 ];
	// With no selected component, no lookup is made and runResult stays null.
	BasinElement3 selected = this.panel.optimizer.getSelectedComponent();
	ElementResult runResult = selected == null ? null : DataManager.getGridStore().
	  findResult(this.panel.optimizer.getTrialName(), selected.getName());
    if ( runResult == null )
    {
      return;
    }

    String depthUnits = ResourceLoader.getString("ObjFunIn");
    String volumeUnits = ResourceLoader.getString("ObjFunAcreFeet");
    // unitSystem 2 switches both unit strings to the millimeter and cubic-kilometer keys. Any
    // other value keeps the inch and acre-feet keys.
    if ( runResult.createResult().unitSystem == 2 )
    {
      depthUnits = ResourceLoader.getString("ObjFunMM");
      volumeUnits = ResourceLoader.getString("ObjFunCuKm");
    }
    // When useInches is true, the depth unit fills the ObjFunVol pattern in column 0; when it is
    // false, the volume unit does.
    if ( this.panel.useInches )
    {
      arguments[ 0 ] = depthUnits;
    }
    else
    {
      arguments[ 0 ] = volumeUnits;
    }
    String pattern = MessageFormat.format(
      ResourceLoader.getString("ObjFunVol"), arguments);
    this.panel.table.setValueAt(pattern, 0, 0);
    ValueBuffer computed = runResult.buildRecord();
    ObservedHydrograph summary = runResult.buildSummary();
    HecDouble value = new HecDouble();
    // Columns 1 to 4 hold the computed value, the observed value, their difference and the
    // percentage. Without inches, computed minValue is compared with flowMax; with inches,
    // computed maxValue is compared with flowMean.
    if ( !this.panel.useInches )
    {
      this.panel.table.setValueAt(computed.minValue.toString(), 0, 1);
      this.panel.table.setValueAt(summary.flowMax.toString(), 0, 2);
      value.set(computed.minValue);
      value.subtract(summary.flowMax);
      this.panel.table.setValueAt(value.toString(), 0, 3);
      // The division comes after column 3 is written, so column 3 shows the raw difference.
      // Example: computed 110 and observed 100 give 10 in column 3, then 10 / 100 = 0.1.
      value.divide(summary.flowMax);
      value.setPrecision(2);
    }
    else
    {
      this.panel.table.setValueAt(computed.maxValue.toString(), 0, 1);
      this.panel.table.setValueAt(summary.flowMean.toString(), 0, 2);
      value.set(computed.maxValue);
      value.subtract(summary.flowMean);
      this.panel.table.setValueAt(value.toString(), 0, 3);
      value.divide(summary.flowMean);
      value.setPrecision(2);
    }
    // Continuing the example, 0.1 × 100 = 10 is written to column 4 as the percentage.
    value.multiply(100.0);//percentage
    this.panel.table.setValueAt(value.toString(), 0, 4);
    // The result is disposed only on this full path, because the early return never had one.
    runResult.dispose();
    runResult = null;
  }

  } //ObjectiveVolumeUpdater
