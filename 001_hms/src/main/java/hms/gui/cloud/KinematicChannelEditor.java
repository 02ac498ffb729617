package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The main channel tab of a kinematic wave transform as the explorer holds it.
 */
public class KinematicChannelEditor extends KinematicChannelPanel
{
    public KinematicChannelEditor(BasinModel element, int index, Basin basin)
    {
        super(element, index, basin);
    }
}
