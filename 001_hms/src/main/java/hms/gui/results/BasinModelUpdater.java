package hms.gui.results;

import javax.swing.JPanel;

/*package*/ class BasinModelUpdater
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
  private final String basinModel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  BasinModelUpdater (
    final OptimizerSummaryPanel panel,
    final JPanel labelPanel,
    final String model )
  {
    super();
    this.panel = panel;
    this.labelPanel = labelPanel;
    this.basinModel = model;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
    // The model name is written as given into the label named "basin_model" inside labelPanel.
    panel.findLabel(labelPanel, "basin_model").setText(basinModel);
  }

  } //BasinModelUpdater
