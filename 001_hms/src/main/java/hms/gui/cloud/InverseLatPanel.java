package hms.gui.cloud;

import hms.NodeType;
import hms.model.data.Coordinate;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.Node;

import java.util.List;

/**
 * The inverse distance latitude tab of one subbasin of a meteorologic model: the latitude
 * (decimal degrees) of each node the subbasin holds when the tab is built or refreshed, set on the
 * node when the tab commits. The longitude tab (FlowView) is the same for the longitudes.
 */
public class InverseLatPanel extends MetModelTab
{
    public InverseLatPanel(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.PRECIPITATION, subbasinName);
    }

    /** Whether the rows are the nodes' longitudes; a constant, read while the tab is built. */
    protected boolean longitude()
    {
        return false;
    }

    private Coordinate coordinate(int index)
    {
        List nodes = AreaView.nodes(target, detail);
        if (index >= nodes.size())
            return null;
        Node node = (Node) nodes.get(index);
        return longitude() ? node.getLongitude() : node.getLatitude();
    }

    @Override
    protected String[] propertyLabels()
    {
        List nodes = AreaView.nodes(target, detail);
        String[] labels = new String[nodes.size()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = ((Node) nodes.get(i)).getName() + (longitude() ? " Longitude" : " Latitude");
        return labels;
    }

    @Override
    public String readProperty(int index)
    {
        return AreaView.text(coordinate(index));
    }

    @Override
    public int writeProperty(int index, String text)
    {
        Coordinate coordinate = coordinate(index);
        return coordinate == null ? 1 : AreaView.setCoordinate(coordinate, text);
    }
}
