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
   * labelPanel is the container searched for the label; panel only supplies findLabel.
   */
  private final JPanel labelPanel;
  private final String value;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  ObjectiveValueUpdater (
    final OptimizerSummaryPanel panel,
    final JPanel labelPanel,
    final String value )
  {
    super();
    this.panel = panel;
    this.labelPanel = labelPanel;
    this.value = value;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
    // The label is found by the name "objective_value" inside labelPanel. A renamed label in
    // OptimizerSummaryPanel must be matched here.
    panel.findLabel(labelPanel, "objective_value").setText(value);
  }

  } //ObjectiveValueUpdater
