/*
 * Options observer on view settings that makes its SimulationIconManager push its icon on every
 * visibility change. After detach the controller reference is null, and notifications are ignored.
 */
package app.gui;

import hms.model.OptionsObserver;
import hms.model.ViewSettings;

class ModelObserver
    extends OptionsObserver {

    final SimulationIconManager owner5;

    ModelObserver(SimulationIconManager owner5, SimulationIconManager c, ViewSettings model) {
        super(model);
        this.owner5 = owner5;
        controller = c;
    }

    private SimulationIconManager controller;

    @Override
    public void detach() {
        super.detach();
        controller = null;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        try {
            controller.pushIcon();
        } catch (NullPointerException e) {
            // controller is null once detached
        }
    }

}
