/*
 * Replaces the text of the label named "last_execute" inside labelPanel with the
 * ObjFunSum_ExecutionExpired resource string, packaged as a Runnable. It writes every time it
 * runs, with no checks.
 */
package hms.gui.results;

import hms.ResourceLoader;

import javax.swing.JPanel;

/*package*/ class OptimizerExecutionExpiredUpdater
  implements Runnable
  {


//-----------------------------------------------------------------------------
//Variables
//-----------------------------------------------------------------------------
  final OptimizerSummaryPanel panel;
  private final JPanel labelPanel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  OptimizerExecutionExpiredUpdater (
    final OptimizerSummaryPanel panel,
    final JPanel labelPanel )
  {
    super();
    this.panel = panel;
    this.labelPanel = labelPanel;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
    // This is the same label that LastExecuteUpdater writes. That updater skips its write while
    // panel.executionExpired is set, so the expired text stays in place.
    panel.findLabel(labelPanel, "last_execute").setText(
      ResourceLoader.getString("ObjFunSum_ExecutionExpired"));
  }

  } //OptimizerExecutionExpiredUpdater
