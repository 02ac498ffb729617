/*
 * Forwards optimizer change events to an OptimizerSummaryPanel. An objective function change calls
 * updateObjectiveType on target, and a values change calls updateFunctionTimes. dispose runs the
 * superclass dispose first and then clears target. After that, each handler catches the resulting
 * NullPointerException and does nothing.
 */
package hms.gui.results;

import hms.model.project.optimizer.ObjectiveFunctionType;
import hms.model.project.optimizer.Optimizer;
import hms.model.project.optimizer.OptimizerAdapter;

/*package*/ class ObjectiveFunctionPanelListener
  extends OptimizerAdapter
  {


//-----------------------------------------------------------------------------
//Variables
//-----------------------------------------------------------------------------
  private OptimizerSummaryPanel target;
  /**
   * Only target receives events. detach clears it, so later events throw a NullPointerException,
   * which the handlers ignore.
   */
  final OptimizerSummaryPanel panel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  public
  ObjectiveFunctionPanelListener (
    final OptimizerSummaryPanel panel,
    final OptimizerSummaryPanel target,
    final Optimizer optimizer )
  {
    // The optimizer is handed to OptimizerAdapter. panel and target are kept separately, and only
    // target is used by the handlers.
    super(optimizer);
    this.panel = panel;

    this.target = target;
  }

//-----------------------------------------------------------------------------
//Implementation / OptimizerAdapter Interface
//-----------------------------------------------------------------------------
  @Override
  public void
dispose ( )
  {
    super.dispose();
    this.target = null;
  }
  @Override
  public void
objectiveFunctionChanged (
  final ObjectiveFunctionType type )
  {
    try
    {
      // The catch also swallows any NullPointerException raised inside updateObjectiveType, not
      // only the one caused by a cleared target.
      this.target.updateObjectiveType(type);
    }
    catch ( final NullPointerException nullPointerException )
    {
    }
  }
  
 
  @Override
  public void
valuesChanged ( )
  {
    try
    {
      // The catch also swallows any NullPointerException raised inside updateFunctionTimes.
      this.target.updateFunctionTimes();
    }
    catch ( final NullPointerException nullPointerException )
    {
    }
  }

  } //ObjectiveFunctionPanelListener
