/*
 * Observes view settings and redraws every element of the summary panel when the index changes.
 * After detach nulls the target, the call throws a NullPointerException, which is caught and
 * ignored.
 */
package hms.gui.results;

import hms.model.OptionsObserver;
import hms.model.ViewSettings;

class SelectionWatcher extends OptionsObserver
{
  private ElementSummaryPanel target;
  final ElementSummaryPanel owner;

  public SelectionWatcher(ElementSummaryPanel owner, ViewSettings settings, ElementSummaryPanel target)
  {
    super(settings);
    this.owner = owner;
    this.target = target;
  }

  public void detach()
  {
    super.detach();
    this.target = null;
  }

  public void onIndexChanged(int index) {
    try {
      this.target.refreshAllElements();
    } catch (NullPointerException npe) {
    }
  }
}
