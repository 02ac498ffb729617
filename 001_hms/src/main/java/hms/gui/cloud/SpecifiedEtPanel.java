/*
 * Fills the base gage tab with the model's evapotranspiration elements, one row per element. Each
 * row reads or sets the gage name only on SpecifiedEt elements.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.SpecifiedEt;

import java.util.List;

/**
 * The specified evapotranspiration tab of a meteorologic model: the gage each subbasin reads.
 */
public class SpecifiedEtPanel extends SubbasinGagesTab
{
    public SpecifiedEtPanel(MeteorologyManager met)
    {
        super(met, NodeType.EVAPOTRANSPIRATION);
    }

    @Override
    protected List elements(MeteorologyManager met)
    {
        return met.getEvapElements();
    }

    @Override
    protected String gageOf(Object element)
    {
        // Other element types give null, which the base tab's readProperty passes on as the row's
        // text.
        return element instanceof SpecifiedEt ? ((SpecifiedEt) element).getGageName() : null;
    }

    @Override
    protected boolean setGage(Object element, String gageName)
    {
        // Returning false makes the base tab's writeProperty report 1 for this row.
        if (!(element instanceof SpecifiedEt))
            return false;
        ((SpecifiedEt) element).setGageName(gageName);
        return true;
    }
}
