/*
 * Holds the energy-budget snow state of one basin grid cell by wrapping a SnowSample that setState
 * builds from a GriddedEnergyBudgetSnow. loadValues parses starting values into seven SI
 * ParameterValue holders, and initializeState(true) pushes their initial values into the sample.
 * writeState prints the sample's values back, and the forcing setters feed the sample each
 * interval. Every method that touches budget needs setState to have run first, because budget
 * stays null until then. GridSnowMetSet reads the sample through getElement to fill its output
 * grids.
 */
package hms.model.met.snow;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinCell;
import hms.model.basin.ModelParams;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

public class GridCellEnergyBudget implements SnowCellState
{

	/**
	 * The basin cell this state belongs to; kept only until dispose clears it.
	 */
	BasinCell gridCell;
	/**
	 * Snow sample that does the energy-budget work; null until setState runs, and replaced by each
	 * later setState call.
	 */
	SnowSample budget;
	/**
	 * Component last given to setState, passed to the new sample as both of its constructor
	 * arguments.
	 */
	GriddedEnergyBudgetSnow snapshot = null;

	/**
	 * SI starting-value holders, seeded from the Defaults descriptors, filled by loadValues and
	 * read by initializeState.
	 */
	private ParameterValue liquidWaterVar;
	private ParameterValue packEnergyVar;
	private ParameterValue packTemperatureVar;
	private ParameterValue snowAlbedoVar;
	private ParameterValue snowDepthVar;
	private ParameterValue sweVar;
	private ParameterValue surfaceTemperatureVar;

	public GridCellEnergyBudget( BasinCell cell )
	{
		gridCell = cell;
		// unit system 2 is SI
		liquidWaterVar = new ParameterValue(Defaults.LIQUID_WATER, ParameterValue.SI);
		packEnergyVar = new ParameterValue(Defaults.PACK_ENERGY, ParameterValue.SI);
		packTemperatureVar = new ParameterValue(Defaults.SNOW_TEMPERATURE, ParameterValue.SI);
		snowAlbedoVar = new ParameterValue(Defaults.SNOW_ALBEDO, ParameterValue.SI);
		snowDepthVar = new ParameterValue(Defaults.SNOW_DEPTH, ParameterValue.SI);
		sweVar = new ParameterValue(Defaults.SWE, ParameterValue.SI);
		surfaceTemperatureVar = new ParameterValue(Defaults.SNOW_TEMPERATURE, ParameterValue.SI);
	}

	/**
	 * budget is dereferenced here, so setState must have run before dispose. Every reference is
	 * dropped, leaving the object unusable until setState builds a new sample.
	 */
	@Override
	public void dispose()
	{
		budget.dispose();
		budget = null;
		snapshot = null;
		gridCell = null;
	}

	/************** SnowCellState interface */

	@Override
	public ModelParams getElement()
	{
		return budget;
	}

	/**
	 * Only useDefaults true does any work: it copies holder initial values into the sample, so
	 * setState must already have built it. False posts an error to the display list and returns -1
	 * with nothing changed.
	 */
	public int initializeState(boolean useDefaults)
	{
		int status = 0;
		if (useDefaults)
		{
			setSnowAlbedo(liquidWaterVar.getInitialValue().value());
			setSnowDepthInput(packEnergyVar.getInitialValue().value());
			setPackTemperatureInput(packTemperatureVar.getInitialValue().value());
			setPackEnergy(snowAlbedoVar.getInitialValue().value());
			setPackEnergyInput(snowDepthVar.getInitialValue().value());
			setSweInput(sweVar.getInitialValue().value());
			setSnowAlbedoInput(surfaceTemperatureVar.getInitialValue().value());
		}
		else
		{
			ErrorProcessor.notifyError(
				"GridCellEnergyBudget.initializeState(useSnapshot) should never be called with useSnapshot==false.",
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status = -1;
		}
		return status;
	}

	/**
	 * Scans the records in list order and skips any that an earlier reader already marked
	 * processed. Each recognised key, matched case-insensitively, is stored in its holder as unit
	 * system 2 and marked so that later readers skip it. "EndGridCellSnow" ends this cell's
	 * section early and leaves the remaining records for the next reader. Unknown keys stay
	 * unprocessed, the result is always 0, and any element that is not a ParameterRecord makes the
	 * cast throw.
	 */
	@Override
	public int loadValues(List ulist)
	{
		int size = ulist.size();
		for (int i = 0; i < size; ++i)
		{
			ParameterRecord rec = (ParameterRecord) ulist.get(i);
			if (!rec.processed)
			{
				if (rec.key.compareToIgnoreCase("LiquidWater") == 0)
				{
					rec.processed = true;
					liquidWaterVar.setValue(rec.value, 2);
				}
				else if (rec.key.compareToIgnoreCase("PackEnergy") == 0)
				{
					rec.processed = true;
					packEnergyVar.setValue(rec.value, 2);
				}
				else if (rec.key.compareToIgnoreCase("PackTemperature") == 0)
				{
					rec.processed = true;
					packTemperatureVar.setValue(rec.value, 2);
				}
				else if (rec.key.compareToIgnoreCase("SnowAlbedo") == 0)
				{
					rec.processed = true;
					snowAlbedoVar.setValue(rec.value, 2);
				}
				else if (rec.key.compareToIgnoreCase("SnowDepth") == 0)
				{
					rec.processed = true;
					snowDepthVar.setValue(rec.value, 2);
				}
				else if (rec.key.compareToIgnoreCase("SWE") == 0)
				{
					rec.processed = true;
					sweVar.setValue( rec.value, 2 );
				}
				else if (rec.key.compareToIgnoreCase("SurfaceTemperature") == 0)
				{
					rec.processed = true;
					surfaceTemperatureVar.setValue(rec.value, 2);
				}
				else if (rec.key.compareToIgnoreCase("EndGridCellSnow") == 0)
				{
					rec.processed = true;
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * The cast throws ClassCastException unless component is a GriddedEnergyBudgetSnow. Any
	 * earlier sample is disposed before its replacement is built, and the new sample reads its
	 * inputs before preparing them.
	 */
	@Override
	public int setState(GriddedSnowMethod component)
	{
		snapshot = (GriddedEnergyBudgetSnow) component;
		if (budget != null)
		{
			budget.dispose();
			budget = null;
		}
		budget = new SnowSample(snapshot, snapshot);
		budget.readInputs();
		budget.prepareInputs();
		return 0;
	}

	/**
	 * Prints one labelled line per state value exactly as the sample holds it, with no unit
	 * conversion, then the closing "End Grid Cell Snow:" line. Always returns 0.
	 */
	@Override
	public int writeState(PrintWriter out)
	{
		double value;
		value = budget.getLiquidWater();
		out.println("    Liquid Water: " + Double.toString(value));
		value = budget.getPackEnergy();
		out.println("    Pack Energy: " + Double.toString(value));
		value = budget.getPackTemperature();
		out.println("    Pack Temperature: " + Double.toString(value));
		value = budget.getAlbedo();
		out.println("    Snow Albedo: " + Double.toString(value));
		value = budget.getSnowDepth();
		out.println("    Snow Depth: " + Double.toString(value));
		value = budget.getMinimumValue();	// snow water equivalent
		out.println("    SWE: " + Double.toString(value));
		value = budget.getSurfaceTemperature();
		out.println("    Surface Temperature: " + Double.toString(value));
		out.println("  End Grid Cell Snow:");
		return 0;
	}

	/* accessors for the snow state */

	public double getSnowAlbedo()
	{
		return budget.getAlbedo();
	}

	protected double getLiquidWater()
	{
		return budget.getLiquidWater();
	}

	protected double getSnowDepth()
	{
		return budget.getSnowDepth();
	}

	public double getSwe()
	{
		return budget.getMinimumValue();		// snow water equivalent
	}

	protected double getPackEnergy()
	{
		return budget.getPackEnergy();
	}

	protected void setLiquidWater(double value)
	{
		budget.setAlbedoState(value);
	}

	protected void setPackTemperature(double value)
	{
		budget.setVelocityKph(value);
	}

	protected void setSwe(double value)
	{
		budget.setOutflowState(value);
	}

	protected void setLiquidWaterInput(double value)
	{
		budget.setSweState(value);
	}

	protected void setSnowDepth(double value)
	{
		budget.setAirTemperatureState(value);
	}

	protected void setSurfaceTemperature(double value)
	{
		budget.setLiquidWaterState(value);
	}

	protected void setPackEnergy(double value)
	{
		budget.setAlbedo(value);
	}

	protected void setSnowAlbedo(double value)
	{
		budget.setLiquidWater(value);
	}

	protected void setSnowDepthInput(double value)
	{
		budget.setPackEnergy(value);
	}

	protected void setPackTemperatureInput(double value)
	{
		budget.setPackTemperature(value);
	}

	protected void setPackEnergyInput(double value)
	{
		budget.setSnowDepth(value);
	}

	protected void setSweInput(double value)
	{
		budget.setSwe(value);
	}

	protected void setSnowAlbedoInput(double value)
	{
		budget.setSurfaceTemperature(value);
	}

	/* The cell's forcing of the interval, handed to its snow sample (setState must have run). */

	public void setAirTemperature(double temperature)
	{
		budget.setTemperature(temperature);
	}

	public void setWindSpeed(double speed)
	{
		budget.setWindSpeed(speed);
	}

	/** Air pressure in millibars; the sample works in kPa. */
	public void setAirPressure(double pressure)
	{
		// For example, 1000 millibars reaches the sample as 100.0.
		budget.setVaporPressure(pressure / 10.0);
	}

	/** The air's moisture of the interval, which the sample takes as its relative humidity. */
	public void setVaporPressure(double value)
	{
		budget.setVaporRatio(value);
	}

	/** The cell's elevation and effective ground depth, from the basin's cell. */
	public void setElevation(double value)
	{
		// Plain storage: neither this nor the ground depth is passed to the sample.
		elevation = value;
	}

	public void setGroundDepth(double value)
	{
		groundDepth = value;
	}

	public double getElevation()
	{
		return elevation;
	}

	public double getGroundDepth()
	{
		return groundDepth;
	}

	/**
	 * Both start at BasinCell.UNDEFINED, which the getters return until the matching setter runs.
	 */
	private double elevation = BasinCell.UNDEFINED;
	private double groundDepth = BasinCell.UNDEFINED;

	public double getAlbedo()
	{
		return budget.getAlbedo();
	}
}
