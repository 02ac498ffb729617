package hms.gui.cloud;

import hms.NodeType;
import hms.ParameterValue;
import hms.model.data.Coordinate;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.Node;
import hms.model.met.freqhypstorm.NodeGroup;
import hms.model.met.freqhypstorm.PrecipElement;

import java.util.Collections;
import java.util.List;

/**
 * The node tab of one subbasin of an inverse distance precipitation method: the latitude and
 * longitude (decimal degrees) and the weight of each node of the subbasin, set on the node when
 * the tab commits. The rows are the nodes the subbasin holds when the tab is built.
 */
public class AreaView extends MetModelTab
{
    static final int ROWS_PER_NODE = 3;

    public AreaView(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.PRECIPITATION, subbasinName);
    }

    /** The subbasin's nodes; empty when it computes another method. */
    private List nodes()
    {
        MetSubbasin subbasin = target == null ? null : ((MeteorologyManager) target).findElement(detail);
        PrecipElement precip = subbasin == null ? null : subbasin.getPrecipitation();
        return precip instanceof NodeGroup ? ((NodeGroup) precip).getNodes() : Collections.EMPTY_LIST;
    }

    @Override
    protected String[] propertyLabels()
    {
        List nodes = nodes();
        String[] labels = new String[ROWS_PER_NODE * nodes.size()];
        for (int i = 0; i < nodes.size(); i++)
        {
            String name = ((Node) nodes.get(i)).getName();
            labels[ROWS_PER_NODE * i] = name + " Latitude";
            labels[ROWS_PER_NODE * i + 1] = name + " Longitude";
            labels[ROWS_PER_NODE * i + 2] = name + " Weight";
        }
        return labels;
    }

    private Node node(int index)
    {
        List nodes = nodes();
        return index / ROWS_PER_NODE < nodes.size() ? (Node) nodes.get(index / ROWS_PER_NODE) : null;
    }

    private static String text(Coordinate coordinate)
    {
        return coordinate == null || !coordinate.isDefined() ? "" : String.valueOf(coordinate.getValue());
    }

    @Override
    public String readProperty(int index)
    {
        Node node = node(index);
        if (node == null)
            return "";
        switch (index % ROWS_PER_NODE)
        {
            case 0:
                return text(node.getLatitude());
            case 1:
                return text(node.getLongitude());
            default:
                ParameterValue weight = node.getWeight();
                return weight == null || !weight.hasValue() ? "" : weight.toString();
        }
    }

    /** A coordinate that is no number is refused; an empty one clears the coordinate. */
    @Override
    public int writeProperty(int index, String text)
    {
        Node node = node(index);
        if (node == null)
            return 1;
        if (index % ROWS_PER_NODE == 2)
            return node.setWeight(text);
        Coordinate coordinate = index % ROWS_PER_NODE == 0 ? node.getLatitude() : node.getLongitude();
        if (text.length() == 0)
        {
            coordinate.clear();
            return 0;
        }
        try
        {
            coordinate.setValue(Double.parseDouble(text));
            return 0;
        }
        catch (NumberFormatException e)
        {
            return 1;
        }
    }
}
