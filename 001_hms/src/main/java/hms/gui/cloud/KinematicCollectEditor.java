package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The collector or subcollector tab of a kinematic wave transform as the explorer holds it.
 */
public class KinematicCollectEditor extends KinematicCollectorPanel
{
    public KinematicCollectEditor(BasinModel element, int index, Basin basin)
    {
        super(element, index, basin);
    }
}
