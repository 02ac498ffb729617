/*
 * Forwards trial events to an OptimizerSummaryPanel. These cover start and end times, the path as
 * the basin model, and the label as the met model. Option and flag changes mark execution expired,
 * reset the panel, or reset or clear the objective listener. Every call to target is wrapped so
 * that a NullPointerException is swallowed, including the one raised after release clears target.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

/*package*/ class OptimizerPanelListener
  extends TrialListener
  {


//-----------------------------------------------------------------------------
//Variables
//-----------------------------------------------------------------------------
  private OptimizerSummaryPanel target;
  /**
   * Only target receives events. release clears it, after which every handler ends in a swallowed
   * NullPointerException.
   */
  final OptimizerSummaryPanel panel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  public
  OptimizerPanelListener (
    final OptimizerSummaryPanel panel,
    final OptimizerSummaryPanel target,
    final OptimizerTrial trial )
  {
    // The trial is handed to TrialListener. panel is stored but not used by any handler here.
    super(trial);
    this.panel = panel;
    this.target = target;

  }

//-----------------------------------------------------------------------------
//Implementation / TrialListener Interface
//-----------------------------------------------------------------------------
  @Override
  public void
release ( )
  {
    super.release();
    // Clearing target after super.release turns any late callback into a no-op.
    target = null;
  }
  @Override
  public void
onStartTime (
  final HecTime time )
  {
    try
    {
      target.setStartTime(time);
    }
    catch ( final NullPointerException nullPointerException )
    {
    }
  }
  @Override
  public void
onEndTime (
  final HecTime time )
  {
    try
    {
      target.setEndTime(time);
    }
    catch ( final NullPointerException nullPointerException )
    {
    }
  }
  @Override
  public void
onPathChanged (
  final String path )
  {
    try
    {
    	// The changed path is shown as the basin model, and in the next handler the changed label
    	// title is shown as the met model.
    	target.setBasinModel(path);
    }
    catch ( final NullPointerException nullPointerException )
    {
    }
  }
  @Override
  public void
onLabelChanged (
  final String title )
  {
    try
    {
      target.setMetModel(title);
    }
    catch ( final NullPointerException nullPointerException )
    {
    }
  }
 
  @Override
  public void
onOptionChanged (
  final String option,
  final boolean flag )
  {
    // A true flag marks execution expired whatever the option is. A false flag leads to a reset
    // only in the case below.
    if ( flag )
    {
      try
      {
    	target.markExecutionExpired();
      }
      catch ( final NullPointerException nullPointerException )
      {
      }
    }
    else
    {
      try
      {
        // Only an empty, non-null option resets the target. For example, "" resets it, while null
        // or "x" does nothing.
        if ( option != null && option.length() == 0 )
        {
          target.reset();
        }
      }
      catch ( final NullPointerException nullPointerException )
      {
      }
    }
  }
  @Override
  public void
onFlagChanged (
  final boolean flag )
  {
    // A true flag resets the target's objective listener, and a false flag clears it.
    if ( flag )
    {
      try
      {
        target.resetObjectiveListener();
      }
      catch ( final NullPointerException nullPointerException )
      {
      }
    }
    else
    {
      try
      {
    	target.clearObjectiveListener();
      }
      catch ( final NullPointerException nullPointerException )
      {
      }
    }
  }

  } //OptimizerPanelListener
