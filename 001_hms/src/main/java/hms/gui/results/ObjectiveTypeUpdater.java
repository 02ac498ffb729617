package hms.gui.results;

import javax.swing.JPanel;

/*package*/ class ObjectiveTypeUpdater
  implements Runnable
  {


//-----------------------------------------------------------------------------
//Variables
//-----------------------------------------------------------------------------
  final OptimizerSummaryPanel panel;
  /**
   * panel2 is the container searched for the label; panel only supplies findLabel.
   */
  private final JPanel panel2;
  private final String objectiveType;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  ObjectiveTypeUpdater (
    final OptimizerSummaryPanel p,
    final JPanel panel,
    final String type )
  {
    super();
    this.panel = p;
    this.panel2 = panel;
    this.objectiveType = type;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
    // The type text is written as given into the label named "objective_type" inside panel2.
    panel.findLabel(panel2, "objective_type").setText(objectiveType);
  }

  } //ObjectiveTypeUpdater
