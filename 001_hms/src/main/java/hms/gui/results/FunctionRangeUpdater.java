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
   * panel2 is the container holding both range labels; panel only supplies findLabel.
   */
  private final JPanel panel2;
  private final String functionStart;
  private final String functionEnd;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  FunctionRangeUpdater (
    final OptimizerSummaryPanel aPanel,
    final JPanel panel,
    final String start, final String end )
  {
    super();
    this.panel = aPanel;
    this.panel2 = panel;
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
	// Both labels are looked up by name inside panel2, and start is written before end. The
	// strings are shown exactly as given, with no formatting here.
	this.panel.findLabel(this.panel2, "function_start").setText(this.functionStart);
	this.panel.findLabel(this.panel2, "function_end").setText(this.functionEnd);
  }

  } //FunctionRangeUpdater
