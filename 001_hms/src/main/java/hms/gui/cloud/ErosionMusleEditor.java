package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The modified USLE erosion tab of a subbasin as the explorer holds it.
 */
public class ErosionMusleEditor extends ModifiedUslePanel
{
    public ErosionMusleEditor(BasinModel element, Basin basin)
    {
        super(element, basin);
    }
}
