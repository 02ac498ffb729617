/*
 * Basin observer on a project that makes its SimulationIconManager push its icon whenever a name
 * is indexed. After detach the controller reference is null, and notifications are ignored.
 */
package app.gui;

import hms.model.BasinObserver;
import hms.model.Project;

class ProjectObserver
    extends BasinObserver {

    final SimulationIconManager owner;

    public ProjectObserver(SimulationIconManager owner, SimulationIconManager c, Project model) {
        super(model);
        this.owner = owner;
        controller = c;
    }

    private SimulationIconManager controller;

    @Override
    public void detach() {
        super.detach();
        controller = null;
    }

    @Override
    public void onNameIndexed(String name, int index) {
        try {
            controller.pushIcon();
        } catch (NullPointerException e) {
            // controller is null once detached
        }
    }

}
