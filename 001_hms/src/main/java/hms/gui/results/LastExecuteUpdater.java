/*
 * Writes the last execution time into the label named "last_execute" inside labelPanel, packaged
 * as a Runnable. It writes only while the panel's executionExpired flag is clear and the time is
 * non-null and defined. Otherwise the label keeps its current text, which
 * OptimizerExecutionExpiredUpdater may have set through the same label name.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.model.data.DataSettings;

import javax.swing.JPanel;

/*package*/ class LastExecuteUpdater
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
  LastExecuteUpdater (
		  final OptimizerSummaryPanel panel,
		  final HecTime time,
		  final JPanel labelPanel )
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
	//only write while the execution has not expired
	if (!panel.executionExpired && time != null && time.isDefined()) {
      // The date is formatted with true as the second argument, unlike the start and end time
      // updaters, which pass false.
      panel.findLabel(labelPanel, "last_execute").setText(DataSettings.formatDate(time, true));
	}
  }

  } //LastExecuteUpdater
