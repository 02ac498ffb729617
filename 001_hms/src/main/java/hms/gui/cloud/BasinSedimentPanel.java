package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.TransportPotentialMethod;

/**
 * The sediment tab of a basin model: the basin's name and description, and the transport
 * potential and fall velocity methods of its reaches and reservoirs, typed by name.
 */
public class BasinSedimentPanel extends ModelTargetTab
{
    static final String[] SETTINGS = { "Transport Potential", "Fall Velocity" };

    public BasinSedimentPanel(Basin basin)
    {
        super(basin, NodeType.SEDIMENT, null, null);
    }

    @Override
    protected String[] propertyLabels()
    {
        return SETTINGS;
    }

    @Override
    public String readProperty(int index)
    {
        Basin basin = (Basin) target;
        return index == 0 ? basin.getTransportPotentialMethod().toString() : basin.getFallVelocityMethod().toString();
    }

    /** Takes the name of a transport potential or fall velocity method; another name is refused. */
    @Override
    public int writeProperty(int index, String text)
    {
        Basin basin = (Basin) target;
        if (index == 0)
        {
            TransportPotentialMethod method = TransportPotentialMethod.fromString(text);
            if (!method.toString().equalsIgnoreCase(text) && !method.name().equalsIgnoreCase(text))
                return -1;
            basin.setTransportPotentialMethod(method);
        }
        else
        {
            FallVelocityMethod method = FallVelocityMethod.fromString(text);
            if (method == FallVelocityMethod.UNSPECIFIED)
                return -1;
            basin.setFallVelocityMethod(method);
        }
        return 0;
    }
}
