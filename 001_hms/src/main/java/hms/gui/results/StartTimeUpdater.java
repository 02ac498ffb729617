/*
 * Writes a trial start time into the label named "start_time" inside labelPanel, packaged as a
 * Runnable so the write can be queued. OptimizerSummaryPanel only supplies findLabel; labelPanel
 * is the container searched.
 */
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
  private final JPanel labelPanel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
  StartTimeUpdater (
    final OptimizerSummaryPanel panel,
    final HecTime time,
    final JPanel labelPanel)
  {
    super();
    this.panel = panel;
    this.time = time;
    this.labelPanel = labelPanel;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
	// A null or undefined time leaves the label's text unchanged. The date is formatted with false
	// as the second argument, the same as EndTimeUpdater and unlike LastExecuteUpdater.
	if (time != null && time.isDefined()){
      panel.findLabel(labelPanel, "start_time").setText(DataSettings.formatDate(time, false));     
	}
  }

  } //StartTimeUpdater
