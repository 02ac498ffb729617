package hms.gui.cloud;

import hms.NodeType;
import hms.ParameterValue;
import hms.model.ElementComputeTarget;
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
 * the tab commits. The rows are the nodes the subbasin holds when the tab is built or refreshed,
 * then a new node's: a name typed there adds the node, with the coordinates and weight typed below
 * it.
 */
public class AreaView extends MetModelTab
{
    static final int ROWS_PER_NODE = 3;

    /** The number of nodes when the rows were last made (set while they are made). */
    private int shown;

    /** The name of the node the new node's row added, which its coordinates and weight go to. */
    private String added;

    public AreaView(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.PRECIPITATION, subbasinName);
    }

    /** The subbasin's nodes; empty when it computes another method. */
    private List nodes()
    {
        return nodes(target, detail);
    }

    /** The nodes of a met model's subbasin, for this tab and the latitude and longitude tabs. */
    static List nodes(ElementComputeTarget met, String subbasinName)
    {
        PrecipElement precip = precip(met, subbasinName);
        return precip instanceof NodeGroup ? ((NodeGroup) precip).getNodes() : Collections.EMPTY_LIST;
    }

    @Override
    protected String[] propertyLabels()
    {
        List nodes = nodes();
        shown = nodes.size();
        String[] labels = new String[ROWS_PER_NODE * nodes.size() + 1 + ROWS_PER_NODE];
        labels[ROWS_PER_NODE * shown] = "New Node";
        labels[ROWS_PER_NODE * shown + 1] = "New Node Latitude";
        labels[ROWS_PER_NODE * shown + 2] = "New Node Longitude";
        labels[ROWS_PER_NODE * shown + 3] = "New Node Weight";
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
        if (index >= ROWS_PER_NODE * shown)
            return added == null || !(precip() instanceof NodeGroup) ? null : ((NodeGroup) precip()).getNode(added);
        return index / ROWS_PER_NODE < nodes.size() ? (Node) nodes.get(index / ROWS_PER_NODE) : null;
    }

    private PrecipElement precip()
    {
        return precip(target, detail);
    }

    private static PrecipElement precip(ElementComputeTarget met, String subbasinName)
    {
        MetSubbasin subbasin = met == null ? null : ((MeteorologyManager) met).findElement(subbasinName);
        return subbasin == null ? null : subbasin.getPrecipitation();
    }

    static String text(Coordinate coordinate)
    {
        return coordinate == null || !coordinate.isDefined() ? "" : String.valueOf(coordinate.getValue());
    }

    @Override
    public String readProperty(int index)
    {
        Node node = node(index);
        // The new node's rows are empty for the next one.
        if (node == null || index >= ROWS_PER_NODE * shown)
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

    /** A new node's name adds it; its coordinates and weight follow. */
    @Override
    public int writeProperty(int index, String text)
    {
        if (index == ROWS_PER_NODE * shown)
        {
            added = text;
            return precip() instanceof NodeGroup && ((NodeGroup) precip()).addNode(text) != null ? 0 : 1;
        }
        if (index > ROWS_PER_NODE * shown)
            index--;
        Node node = node(index);
        if (node == null)
            return 1;
        if (index % ROWS_PER_NODE == 2)
            return node.setWeight(text);
        return setCoordinate(index % ROWS_PER_NODE == 0 ? node.getLatitude() : node.getLongitude(), text);
    }

    /** A coordinate that is no number is refused; an empty one clears the coordinate. */
    static int setCoordinate(Coordinate coordinate, String text)
    {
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
