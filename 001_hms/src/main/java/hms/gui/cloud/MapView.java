/*
 * Lists a meteorologic model's shortwave elements as rows, each showing and taking the gage name
 * of a GageRadiation2 element.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;
import hms.model.met.radiation.GageRadiation2;

import java.util.List;

/**
 * The specified shortwave radiation tab of a meteorologic model: the gage each subbasin reads.
 */
public class MapView extends SubbasinGagesTab
{
    public MapView(MeteorologyManager met)
    {
        super(met, NodeType.SHORTWAVE);
    }

    @Override
    protected List elements(MeteorologyManager met)
    {
        return met.getShortWaveElements();
    }

    @Override
    protected String gageOf(Object element)
    {
        return element instanceof GageRadiation2 ? ((GageRadiation2) element).getGageName() : null;
    }

    /**
     * Any other element is left as it is and false reports that no gage was set; gageOf likewise
     * shows null for it.
     */
    @Override
    protected boolean setGage(Object element, String gageName)
    {
        if (!(element instanceof GageRadiation2))
            return false;
        ((GageRadiation2) element).setGageName(gageName);
        return true;
    }
}
