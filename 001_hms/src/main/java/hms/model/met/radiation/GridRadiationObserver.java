package hms.model.met.radiation;

/**
 * Observer of a gridded radiation controller that also hears when the controller's grid name
 * changes; the handler is empty, so a subclass overrides it to follow the grid.
 */
public class GridRadiationObserver extends RadiationObserver
{
	public GridRadiationObserver(GridRadiation source)
	{
		super(source);
	}

	public void onGridChanged(String gridName) { }
}
