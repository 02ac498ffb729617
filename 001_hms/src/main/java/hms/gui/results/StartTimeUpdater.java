package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.model.data.DataSettings;

import javax.swing.JPanel;

/*package*/ class StartTimeUpdater
  implements Runnable
  {


//-----------------------------------------------------------------------------
//Variables
//-----------------------------------------------------------------------------
  final OptimizerSummaryPanel panel;
  private final HecTime time;
  private final JPanel panel2;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  StartTimeUpdater (
    final OptimizerSummaryPanel panel,
    final HecTime time,
    final JPanel p)
  {
    super();
    this.panel = panel;
    this.time = time;
    this.panel2 = p;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
	// A null or undefined time leaves the "start_time" label as it was rather than clearing it.
	// The false flag to formatDate matches EndTimeUpdater; LastExecuteUpdater passes true.
	if (time != null && time.isDefined()){
      panel.findLabel(panel2, "start_time").setText(DataSettings.formatDate(time, false));     
	}
  }

  } //StartTimeUpdater
