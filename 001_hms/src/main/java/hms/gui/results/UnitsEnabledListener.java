/*
 * Handles an action by turning on the OptimizerSummaryPanel's inch setting through
 * setUseInches(true). It pairs with UnitsDisabledListener, which sets the same setting to false.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*package*/ class UnitsEnabledListener
  implements ActionListener
  {


//-----------------------------------------------------------------------------
//Variables
//-----------------------------------------------------------------------------
  final OptimizerSummaryPanel panel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  UnitsEnabledListener (
    final OptimizerSummaryPanel panel )
  {
    super();
    this.panel = panel;
  }

//-----------------------------------------------------------------------------
//Implementation / ActionListener Interface
//-----------------------------------------------------------------------------
  @Override
  public void
actionPerformed (
  final ActionEvent event )
  {
    // The event is never read, so every action sets true again, whatever its source or command.
    panel.setUseInches(true);
  }

  } //UnitsEnabledListener
