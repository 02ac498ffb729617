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
   * labelPanel is the container searched for the label; panel only supplies findLabel.
   */
  private final JPanel labelPanel;
  private final String metModel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  MetModelUpdater (
    final OptimizerSummaryPanel panel,
    final JPanel labelPanel,
    final String metModel )
  {
    super();
    this.panel = panel;
    this.labelPanel = labelPanel;
    this.metModel = metModel;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
    // The name is written as given into the label named "met_model" inside labelPanel.
    panel.findLabel(labelPanel, "met_model").setText(metModel);
  }

  } //MetModelUpdater
