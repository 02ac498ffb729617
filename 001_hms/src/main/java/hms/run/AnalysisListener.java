/*
 * Watches the analysis manager for a result in depth-area analysis mode. When the matching
 * depth-area analysis moves, the owning ElementResult refreshes its component listeners and then
 * drops all its observers, including this one.
 */
package hms.run;

import hms.model.data.DataSettings;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisManager;
import hms.model.project.compute.AnalysisType;
import hms.model.project.compute.ElementListener;

class AnalysisListener extends ElementListener {
  private ElementResult owner;

  public AnalysisListener(ElementResult result, AnalysisManager manager,
                          ElementResult owner) {
    super(manager);
    component = result;
    this.owner = owner;
  }

  @Override
  public void detach() {
    super.detach();
    owner = null;
  }

  @Override
  public void elementMoved(Analysis element) {
    try {
      // Fires only when three things hold: the moved analysis key equals this result's name under
      // the project name comparer, the mode starts with DAA, and the analysis is depth-area.
      if (DataSettings.getNameComparer().equals(this.component.name, element.getKey()) &&
          this.component.mode.startsWith("DAA") &&
          element.getAnalysisType().equals(AnalysisType.DEPTH_AREA)) {
        // Refresh comes before release because disposeListeners disposes this observer and nulls
        // owner.
        owner.notifyListenersUpdated();
        owner.disposeListeners();
      }
    }
    catch (NullPointerException npe) {
    };
  }

  ElementResult component;
}
