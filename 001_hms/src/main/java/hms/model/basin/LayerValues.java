package hms.model.basin;

/**
 * The depth, storage and tension storage of one soil layer of a grid cell.
 */
public class LayerValues {
	public double depth;
	public double storage;
	public double tension;
}
