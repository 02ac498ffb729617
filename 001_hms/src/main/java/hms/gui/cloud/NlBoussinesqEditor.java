package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The explorer's name for the {@link BoussinesqPanel}.
 */
public class NlBoussinesqEditor extends BoussinesqPanel
{
    public NlBoussinesqEditor(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin);
    }
}
