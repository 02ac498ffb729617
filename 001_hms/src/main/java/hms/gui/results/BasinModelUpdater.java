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
   * panel2 is the container searched for the label; panel only supplies findLabel.
   */
  private final JPanel panel2;
  private final String basinModel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  BasinModelUpdater (
    final OptimizerSummaryPanel basinPanel,
    final JPanel panel3,
    final String model )
  {
    super();
    this.panel = basinPanel;
    this.panel2 = panel3;
    this.basinModel = model;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
    // The model name is written as given into the label named "basin_model" inside panel2.
    panel.findLabel(panel2, "basin_model").setText(basinModel);
  }

  } //BasinModelUpdater
