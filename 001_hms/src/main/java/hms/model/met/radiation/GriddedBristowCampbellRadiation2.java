package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinCell;

import java.util.Iterator;
import java.util.List;

/**
 * Gridded variant of the Bristow Campbell radiation method. Each basin cell gets the method's coefficients
 * and its own offset value taken from a grid.
 */
public class GriddedBristowCampbellRadiation2
  extends BristowCampbellRadiation2
{
	public GriddedBristowCampbellRadiation2(hms.model.met.MetSubbasin subbasin, int subbasinRank,
		RadiationType radType)
	{
		super(subbasin, subbasinRank, radType);
	}

	public GriddedBristowCampbellRadiation2(GriddedBristowCampbellRadiation2 bas,
		hms.model.met.MetSubbasin subbasin)
	{
		super(bas, subbasin);
	}

	/**
	 * Return the radiation method used to generate this data
	 *
	 * @return Gridded Bristow Campbell
	 */
	/** The Bristow Campbell radiation of each cell, made from this method when first asked for. */
	private final java.util.Map cellRadiations = new java.util.HashMap();

	private synchronized BristowCampbellRadiation3 cellRadiation(BasinCell cell)
	{
		BristowCampbellRadiation3 radiation = (BristowCampbellRadiation3) cellRadiations.get(cell);
		if (radiation == null)
		{
			radiation = new BristowCampbellRadiation3(cell);
			radiation.updateFrom(this);
			cellRadiations.put(cell, radiation);
		}
		return radiation;
	}

	@Override
	public RadiationMethod getMethod()
	{
		return RadiationMethod.GRIDDED_BRISTOW_CAMPBELL;
	}

	@Override
	public int advance(int currentStep, HecTime currentDate, int numberOfSteps)
	{
		int n = 0;

		List cells = getBasinElements();

		int count = cells.size();
		hms.model.basin.BasinCell cell;

		double cellCount = 0;
		double sum = 0.0;

		double weight = 0.0;

		// weighted sum of the cell values
		for (int i = 0; i < count; i++)
		{
			cell = (hms.model.basin.BasinCell) cells.get(i);
			weight = cell.getWeight();
			// Example: cells with weights 0.25 and 0.75 and values 100 and 200 give 25 + 150 =
			// 175.
			sum += cellRadiation(cell).getValue() * weight;
		}

		if (cellCount > 0)
			sum = sum / cellCount;

		// The weighted sum is recorded as this step's radiation; the method always returns 0.
		recordRadiation(currentStep, sum);

		return n;
	}

	@Override
	public void startStep(int steps)
	{
		// Coefficients are pushed after super.startStep, so they overwrite whatever updateFrom
		// gave each cell.
		super.startStep(steps);

		//assign the coefficients for all attached radiation to their params
		double a = getClearSkyTransmittanceParam().doubleValue();
		double b = getTemperatureRangeExponentParam().doubleValue();
		double lat = getBasinFirstValue();
		double lon = getBasinSecondValue();

		List children = getBasinElements();
		Iterator itr = children.iterator();
		BasinCell cell;
		hms.model.met.radiation.BristowCampbellRadiation3 cr;
		while (itr.hasNext())
		{
			cell = (BasinCell) itr.next();
			cr = cellRadiation(cell);

			cr.setCoefficientA(a);
			cr.setCoefficientB(b);
			cr.setCoefficients(lat, lon);
		}
	}

	/**
	 * Sets the time of every basin cell and assigns each cell's offset from the grid. Cells without a valid
	 * grid value get an offset of zero.
	 *
	 * @param startTime The time to assign to the cells
	 * @param quantiumMinutes The step length in minutes
	 * @param grid The grid holding the offset values, may be null
	 *
	 * @return 0, or -1 if grid values were missing for some cells
	 */
	public int loadGridValues(HecTime startTime, double quantiumMinutes, hec.heclib.grid.GridData grid)
	{
		int n = 0;
		// With a null grid this value is never replaced, so every cell gets offset 0 and no error
		// is reported.
		double minutely = -3.4028234663852886E38; // missing value

		List children = getBasinElements();
		Iterator itr = children.iterator();
		BasinCell cell;
		int missing = 0;

		while (itr.hasNext())
		{
			cell = (BasinCell) itr.next();

			cell.setTime(startTime);
			// Hours are truncated: 90 minutes gives 1 and 30 minutes gives 0.
			cell.setStepHours((int) (quantiumMinutes / 60.0));
			if (grid != null)
			{
				minutely = grid.getValueAt(cell.getGridX(), cell.getGridY());
			}

			BristowCampbellRadiation3 cr = cellRadiation(cell);
			// Missing, infinite or NaN grid values give offset 0 and count as missing.
			if (minutely == -3.4028234663852886E38 || Double.isInfinite(minutely) || Double.isNaN(minutely))
			{
				cr.setOffset(0);
				missing++;
			}
			else
			{

				cr.setOffset(minutely);

			}
		}

		// Reported only when a grid was given: the missing count, the total cell count, the
		// element name and the time.
		if (grid != null)
			if (missing > 0)
			{
				n = -1;

				Object[] objs = new Object[4];
				objs[0] = Integer.toString(missing);
				objs[1] = Integer.toString(getBasinElements().size());
				objs[2] = getName();
				objs[3] = startTime;

				ErrorProcessor.notifyError(22750, objs, ErrorLevel.ERROR,
				 ErrorDestination.DISPLAYLIST);

			}

		return n;
	}

}
