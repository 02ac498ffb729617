package hms.model.met.radiation;

/**
 * The subclasses of hms.model.met.radiation.BasinRadiation hold the radiation
 *  values of a single basin cell for HMS's various radiation methods.
 *
 * @see hms.model.met.radiation.Radiation
 */

public abstract class BasinRadiation
{

	/**
	 * The radiation value at this cell
	 */
	private double value;

	/**
	 * The hms.model.basin.BasinCell instance to which this radiation structure is attached
	 */
	private hms.model.basin.BasinCell basin;

	/**
	 * The value starts at 0.0 until setValue or a subclass override supplies one.
	 */
	public BasinRadiation(hms.model.basin.BasinCell cell)
	{
		basin = cell;
		value = 0.0;
	}

	/**
	 * A utility function for disposing of a radiation structure
	 */
	public void clearBasin()
	{
		// After this getBasin returns null, so subclasses that read the basin, such as
		// BristowCampbellRadiation3.getValue, must not be used.
		basin = null;
	}

	/**
	 * Returns an enumerated flag indicating which hms.model.met.radiation.RadiationMethod will be used for this instance
	 *
	 * @return The method used in this instance
	 */
	public abstract RadiationMethod getMethod();

	/**
	 * Updates this instance with the data from the controlling radiation.
	 *
	 * @param p The controlling hms.model.met.radiation.Radiation for this instance.
	 */
	public abstract void updateFrom(Radiation p);

	/**
	 * return the value at this cell
	 */
	public double getValue()
	{
		return value;
	}

	public void setValue(double v)
	{
		value = v;
	}

	protected hms.model.basin.BasinCell getBasin()
	{
		return basin;
	}

}
