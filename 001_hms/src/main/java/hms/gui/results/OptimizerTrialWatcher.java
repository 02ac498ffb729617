/*
 * Listens to an optimizer trial and forwards its events to a summary panel. Time events update the
 * start and end times, a path change updates the basin model, and a label change updates the met
 * model. An option change either marks the execution as expired or refreshes the display. After
 * release nulls the target, each handler swallows the resulting NullPointerException.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

class OptimizerTrialWatcher extends TrialListener
{
  private OptimizerSummaryPanel2 target;
  final OptimizerSummaryPanel2 owner;

  public OptimizerTrialWatcher(OptimizerSummaryPanel2 owner, OptimizerSummaryPanel2 target, OptimizerTrial opt)
  {
    super(opt);
    this.owner = owner;
    this.target = target;
  }

  public void release()
  {
    super.release();
    this.target = null;
  }

  public void onStartTime(HecTime time) {
    try {
      this.target.updateStartTime(time);
    } catch (NullPointerException npe) {
    }
  }

  public void onEndTime(HecTime time) {
    try {
      this.target.updateEndTime(time);
    } catch (NullPointerException npe) {
    }
  }

  public void onPathChanged(String newPath) {
    try {
      this.target.updateBasinModel(newPath);
    } catch (NullPointerException npe) {
    }
  }

  public void onLabelChanged(String newLabel) {
    try {
      this.target.updateMetModel(newLabel);
    } catch (NullPointerException npe) {
    }
  }

  public void onOptionChanged(String path, boolean value) {
    // True marks the results expired. False refreshes only when the path is an empty string, so a
    // null or non-empty path is ignored.
    if (value) {
      try {
        this.target.showExecutionExpired();
      } catch (NullPointerException npe) {
      }
    } else {
      try {
        if ((path != null) && (path.length() == 0)) {
          this.target.refreshDisplay();
        }
      }
      catch (NullPointerException npe)
      {
      }
    }
  }
}
