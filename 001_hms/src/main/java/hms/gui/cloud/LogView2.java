/*
 * Binds each longwave element of a meteorologic model to a gage. The base tab gets the elements
 * and reads or writes each one's gage through these three hooks.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;
import hms.model.met.radiation.GageRadiation2;

import java.util.List;

/**
 * The specified longwave radiation tab of a meteorologic model: the gage each subbasin reads.
 */
public class LogView2 extends SubbasinGagesTab
{
    public LogView2(MeteorologyManager met)
    {
        super(met, NodeType.LONGWAVE);
    }

    @Override
    protected List elements(MeteorologyManager met)
    {
        return met.getLongWaveElements();
    }

    @Override
    protected String gageOf(Object element)
    {
        // An element that is not a GageRadiation2 has no gage, so this returns null.
        return element instanceof GageRadiation2 ? ((GageRadiation2) element).getGageName() : null;
    }

    @Override
    protected boolean setGage(Object element, String gageName)
    {
        // Returns false and leaves the element unchanged when it is not a GageRadiation2.
        if (!(element instanceof GageRadiation2))
            return false;
        ((GageRadiation2) element).setGageName(gageName);
        return true;
    }
}
