/*
 * Watches an analysis element and refreshes the editor's title when the element's name changes;
 * detach stops the observing and drops the target.
 */
package app.gui;

import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisObserver;

/**
 * Special change listener to allow for name changes.
 */
class ProjectChangeListener extends AnalysisObserver {

  private DepthAreaEditorFrame target;
  final DepthAreaEditorFrame owner;


  public ProjectChangeListener(DepthAreaEditorFrame owner, DepthAreaEditorFrame target, AlternativeElement model) {
    super(model);
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void detach() {
    super.detach();
    target = null;
  }

  @Override
  public void notifyNameChanged(String name) {

    // After detach the target is null, so the NullPointerException is caught and the name change
    // is ignored.
    try {
      target.updateTitle();
    } catch (NullPointerException npe) {}
  }

}
