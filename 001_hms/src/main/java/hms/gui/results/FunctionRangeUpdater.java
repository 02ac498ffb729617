package hms.gui.results;

import javax.swing.JPanel;

/*package*/ class FunctionRangeUpdater
  implements Runnable
  {


//-----------------------------------------------------------------------------
//Variables
//-----------------------------------------------------------------------------
  final OptimizerSummaryPanel panel;
  /**
   * labelPanel is the container holding both range labels; panel only supplies findLabel.
   */
  private final JPanel labelPanel;
  private final String functionStart;
  private final String functionEnd;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  FunctionRangeUpdater (
    final OptimizerSummaryPanel panel,
    final JPanel labelPanel,
    final String start, final String end )
  {
    super();
    this.panel = panel;
    this.labelPanel = labelPanel;
    this.functionStart = start;
    this.functionEnd = end;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
	// Both labels are looked up by name inside labelPanel, and start is written before end. The
	// strings are shown exactly as given, with no formatting here.
	this.panel.findLabel(this.labelPanel, "function_start").setText(this.functionStart);
	this.panel.findLabel(this.labelPanel, "function_end").setText(this.functionEnd);
  }

  } //FunctionRangeUpdater
