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
  private OptimizerSummaryPanel panel2;
  /**
   * Only panel2 receives events. release clears it, after which every handler ends in a swallowed
   * NullPointerException.
   */
  final OptimizerSummaryPanel panel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  public
  OptimizerPanelListener (
    final OptimizerSummaryPanel panel,
    final OptimizerSummaryPanel panel2,
    final OptimizerTrial trial )
  {
    super(trial);
    this.panel = panel;
    this.panel2 = panel2;

  }

//-----------------------------------------------------------------------------
//Implementation / TrialListener Interface
//-----------------------------------------------------------------------------
  @Override
  public void
release ( )
  {
    super.release();
    // Clearing panel2 after super.release turns any late callback into a no-op.
    panel2 = null;
  }
  @Override
  public void
onStartTime (
  final HecTime time )
  {
    try
    {
      panel2.setStartTime(time);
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
      panel2.setEndTime(time);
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
    	panel2.setBasinModel(path);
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
      panel2.setMetModel(title);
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
    // A true flag marks the execution expired whatever the option is. A false flag resets only for
    // a non-null empty option; any other option does nothing.
    if ( flag )
    {
      try
      {
    	panel2.markExecutionExpired();
      }
      catch ( final NullPointerException nullPointerException )
      {
      }
    }
    else
    {
      try
      {
        if ( option != null && option.length() == 0 )
        {
          panel2.reset();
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
    // The flag alone chooses between resetting and clearing the objective listener. Each catch
    // also hides exceptions raised inside those calls.
    if ( flag )
    {
      try
      {
        panel2.resetObjectiveListener();
      }
      catch ( final NullPointerException nullPointerException )
      {
      }
    }
    else
    {
      try
      {
    	panel2.clearObjectiveListener();
      }
      catch ( final NullPointerException nullPointerException )
      {
      }
    }
  }

  } //OptimizerPanelListener
