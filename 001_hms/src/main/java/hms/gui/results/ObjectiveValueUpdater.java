package hms.gui.results;

import javax.swing.JPanel;

/*package*/ class ObjectiveValueUpdater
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
  private final String value;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  ObjectiveValueUpdater (
    final OptimizerSummaryPanel p,
    final JPanel panel,
    final String value )
  {
    super();
    this.panel = p;
    this.panel2 = panel;
    this.value = value;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
    // The label is found by the name "objective_value" inside panel2. A renamed label in
    // OptimizerSummaryPanel must be matched here.
    panel.findLabel(panel2, "objective_value").setText(value);
  }

  } //ObjectiveValueUpdater
