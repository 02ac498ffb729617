package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link SmithParlangePanel}.
 */
public class SmithParlangeLossPanel extends SmithParlangePanel
{
    public SmithParlangeLossPanel(BasinModel subbasin, int plane, Basin basin)
    {
        super(subbasin, plane, basin);
    }
}
