package hms.gui.results;

import javax.swing.JPanel;

/*package*/ class MetModelUpdater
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
  private final String metModel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  MetModelUpdater (
    final OptimizerSummaryPanel metPanel,
    final JPanel panel3,
    final String metModel )
  {
    super();
    this.panel = metPanel;
    this.panel2 = panel3;
    this.metModel = metModel;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
    // The name is written as given into the label named "met_model" inside panel2.
    panel.findLabel(panel2, "met_model").setText(metModel);
  }

  } //MetModelUpdater
