/*
 * Listens to a run's project changes and drives a summary panel. Result changes adjust its
 * selection and update state, closing closes its window, and a reset resets its session listener.
 * After detach, each handler is a no-op through the caught NullPointerException.
 */
package hms.gui.results;

import hms.model.project.ProjectChangeListenerBase;
import hms.model.project.Run;

class ProjectWatcher extends ProjectChangeListenerBase
{
  private ElementSummaryPanel target;
  final ElementSummaryPanel owner;

  public ProjectWatcher(ElementSummaryPanel owner, Run run, ElementSummaryPanel target)
  {
    super(run);
    this.owner = owner;
    this.target = target;
  }

  public void detach() {
    super.detach();
    this.target = null;
  }

  public void onResultsChanged(String element, boolean isComputed)
  {
    try
    {
      // Four cases: computed with a name adds it and begins an update; computed without a name
      // only begins an update; not computed with a name removes it and redraws its row; not
      // computed without a name clears the selection, ends the update, reloads run times and
      // redraws all elements.
      if (isComputed) {
        if ((element != null) && (element.length() >= 1)) {
          this.target.addSelectedElement(element);
          this.target.beginUpdate();
        }
        else {
          this.target.beginUpdate();
        }
      }
      else if ((element != null) && (element.length() >= 1)) {
        this.target.removeSelectedElement(element);
        this.target.refreshElement(element);
      }
      else {
        this.target.clearSelectedElements();
        this.target.endUpdate();
        this.target.updateRunTimes();
        this.target.refreshAllElements();
      }
    }
    catch (NullPointerException npe) {
    }
  }

  public void onClosed() {
    try {
      this.target.closeWindow();
    } catch (NullPointerException npe) {
    }
  }

  public void onReset() {
    try {
      this.target.resetSessionListener();
    } catch (NullPointerException npe) {
    }
  }
}
