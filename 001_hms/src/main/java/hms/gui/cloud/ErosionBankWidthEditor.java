package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The build-up and wash-off erosion tab of a subbasin as the explorer holds it.
 */
public class ErosionBankWidthEditor extends BuildupWashoffPanel
{
    public ErosionBankWidthEditor(BasinModel element, Basin basin)
    {
        super(element, basin);
    }
}
