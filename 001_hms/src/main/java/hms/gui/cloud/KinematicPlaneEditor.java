package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * A plane tab of a kinematic wave transform as the explorer holds it.
 */
public class KinematicPlaneEditor extends KinematicPlanePanel
{
    public KinematicPlaneEditor(BasinModel element, int index, Basin basin)
    {
        super(element, index, basin);
    }
}
