package hec.res.client;

import hec.client.HecModelDrawingAttributeSet;

/**
 * The drawing attributes of a reservoir network on the map: its junctions, reaches, reservoirs
 * and diversions, each shown or hidden.
 */
public class ResDrawingAttributeSet extends HecModelDrawingAttributeSet
{
    public static final String JUNCTIONS = "Junctions";
    public static final String REACHES = "Reaches";
    public static final String RESERVOIRS = "Reservoirs";
    public static final String DIVERSIONS = "Diversions";

    public ResDrawingAttributeSet()
    {
        super("ResPRM");
        _attributes.put(JUNCTIONS, Boolean.TRUE);
        _attributes.put(REACHES, Boolean.TRUE);
        _attributes.put(RESERVOIRS, Boolean.TRUE);
        _attributes.put(DIVERSIONS, Boolean.TRUE);
    }
}
