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
   * labelPanel is the container searched for the label; panel only supplies findLabel.
   */
  private final JPanel labelPanel;
  private final String objectiveType;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  ObjectiveTypeUpdater (
    final OptimizerSummaryPanel panel,
    final JPanel labelPanel,
    final String type )
  {
    super();
    this.panel = panel;
    this.labelPanel = labelPanel;
    this.objectiveType = type;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
    // The type text is written as given into the label named "objective_type" inside labelPanel.
    panel.findLabel(labelPanel, "objective_type").setText(objectiveType);
  }

  } //ObjectiveTypeUpdater
