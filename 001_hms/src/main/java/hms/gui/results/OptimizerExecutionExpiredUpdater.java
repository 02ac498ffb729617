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
  private final JPanel panel2;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  OptimizerExecutionExpiredUpdater (
    final OptimizerSummaryPanel panel,
    final JPanel panel2 )
  {
    super();
    this.panel = panel;
    this.panel2 = panel2;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
    // Replaces the "last_execute" text with the expired message. LastExecuteUpdater writes the
    // same label, but only while panel.executionExpired is false.
    panel.findLabel(panel2, "last_execute").setText(
      ResourceLoader.getString("ObjFunSum_ExecutionExpired"));
  }

  } //OptimizerExecutionExpiredUpdater
