/*
 * Handles an action by turning off the OptimizerSummaryPanel's inch setting through
 * setUseInches(false). It pairs with UnitsEnabledListener, which sets the same setting to true.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*package*/ class UnitsDisabledListener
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
  UnitsDisabledListener (
    final OptimizerSummaryPanel p )
  {
    super();
    this.panel = p;
  }

//-----------------------------------------------------------------------------
//Implementation / ActionListener Interface
//-----------------------------------------------------------------------------
  @Override
  public void
actionPerformed (
  final ActionEvent event )
  {
    // The event is never read, so every action sets false again, whatever its source or command.
    this.panel.setUseInches(false);    
  }

  } //UnitsDisabledListener
