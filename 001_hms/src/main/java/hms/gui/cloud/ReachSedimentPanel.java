package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;
import hms.model.basin.sediment.SedimentRouter;

/**
 * Base of the tabs that edit the sediment routing of a reach: one field per parameter of the
 * reach's route method and its water temperature, read from and set on the reach's sediment
 * router, or the settings the subclass names.
 */
public abstract class ReachSedimentPanel extends ColorView
{
    protected ReachSedimentPanel(ReachComponent element, Basin basin, String[] settings)
    {
        super(element, basin, NodeType.REACH_SEDIMENT, settings);
    }

    /** A tab of the parameters of the reach's route method. */
    protected ReachSedimentPanel(ReachComponent element, Basin basin)
    {
        this(element, basin, element.getSedimentRouter() == null ? NO_PROPERTIES
                : element.getSedimentRouter().getParameterNames());
    }

    private SedimentRouter router()
    {
        return component == null ? null : ((ReachComponent) component).getSedimentRouter();
    }

    @Override
    public String readProperty(int index)
    {
        SedimentRouter router = router();
        return router == null || index >= router.getParameterNames().length ? "" : router.getParameterText(index);
    }

    @Override
    public int writeProperty(int index, String text)
    {
        SedimentRouter router = router();
        return router == null || index >= router.getParameterNames().length ? -1 : router.setParameterText(index, text);
    }
}
