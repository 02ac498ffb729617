/*
 * Holds the temperature-index snow state of one basin grid cell around a TemperatureIndexSnowPack
 * that setState builds from a GriddedComputation. loadValues fills six SI ParameterValue holders,
 * and initializeState(true) copies their converted values into the pack. writeState prints the
 * pack's values converted to SI. As the ParameterOwner of the melt rate ATI holder, it also
 * converts that value between unit systems. Methods that touch tempIndex need setState to have run
 * first.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterOwner;
import hms.ParameterValue;
import hms.model.basin.BasinCell;
import hms.model.basin.ModelParams;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

public class GridCellTemperatureIndex implements SnowCellState, ParameterOwner
{

	BasinCell gridCell;
	/**
	 * Pack that does the temperature-index work; null until setState runs, and replaced by each
	 * later setState call.
	 */
	TemperatureIndexSnowPack tempIndex;
	GriddedComputation snapshot = null;

	double lastRate;
	/**
	 * SI starting-value holders filled by loadValues; only the melt rate ATI holder names this
	 * object as its owner.
	 */
	private ParameterValue interceptionVar;
	private ParameterValue coldContentVar;
	private ParameterValue coldContentATIVar;
	private ParameterValue liquidWaterVar;
	private ParameterValue meltRateATIVar;
	private ParameterValue sweVar;

	public GridCellTemperatureIndex( BasinCell cell )
	{
		gridCell = cell;
		// unit system 2 is SI
		interceptionVar = new ParameterValue(Defaults.INTERCEPTION, ParameterValue.SI);
		coldContentVar = new ParameterValue(Defaults.COLD_CONTENT, ParameterValue.SI);
		coldContentATIVar = new ParameterValue(Defaults.COLD_CONTENT_ATI, ParameterValue.SI );
		liquidWaterVar = new ParameterValue(Defaults.LIQUID_WATER, ParameterValue.SI);
		meltRateATIVar = new ParameterValue(Defaults.MELT_RATE_ATI, ParameterValue.SI);
		meltRateATIVar.setOwner(this);
		sweVar = new ParameterValue(Defaults.SWE, ParameterValue.SI);
	}
	
	/**
	 * tempIndex is dereferenced here, so setState must have run before dispose; afterwards every
	 * reference is null.
	 */
	@Override
	public void dispose()
	{
		gridCell = null;
		tempIndex.dispose();
		tempIndex = null;
		snapshot = null;
	}

	/* SnowCellState interface */

	@Override
	public ModelParams getElement()
	{
		return tempIndex;
	}

	/* ParameterOwner interface */
	/* Converts melt rate ATI values between the unit systems
	   (1 is English, 2 is SI); other parameters are copied unchanged.
	*/

	@Override
	public HecDouble toFahrenheit( ParameterValue pvalue )
	{
		HecDouble get = new HecDouble(pvalue.getValue());
		if (pvalue.getUnitSystem() != 1)
		{
			if (pvalue.getDescriptor().matches(Defaults.MELT_RATE_ATI))
			{
				double value = pvalue.getValue().value();
				int precision = pvalue.getValue().precision();
				if (pvalue.getUnitSystem() == 2)
				{
					value = value * 1.8;
					get.set(value, precision - 1);
				}
			}
		}
		return get;
	}

	@Override
	public HecDouble toCelsius( ParameterValue pvalue )
	{
		HecDouble get = new HecDouble(pvalue.getValue());
		if (pvalue.getUnitSystem() != 2)
		{
			if (pvalue.getDescriptor().matches(Defaults.MELT_RATE_ATI))
			{
				double value = pvalue.getValue().value();
				int precision = pvalue.getValue().precision();
				if (pvalue.getUnitSystem() == 1)
				{
				 	value = value * 0.5555555555555556;
				 	++precision;
				 	get.set(value, precision);
				}
			}
		}
		return get;
	}

	@Override
	public int writeState(PrintWriter out)
	{
		double value;
		value = tempIndex.getInterception() * 25.4;
		out.println("    Interception: " + Double.toString(value));
		value = tempIndex.getColdContent() * 25.4;
		out.println("    Cold Content: " + Double.toString(value));

		value = (tempIndex.getColdContentAti() - 32) * 5 / 9;
		out.println("    Cold Content ATI: " + Double.toString(value));
		value = tempIndex.getLiquidWater() * 25.4;
		out.println("    Liquid Water: " + Double.toString(value));
		value = tempIndex.getMeltRateAti() * 5 / 9;
		out.println("    Melt Rate ATI: " + Double.toString(value));
		value = tempIndex.getMinimumValue() * 25.4 ;
		out.println("    SWE: " + Double.toString(value));
		out.println("  End Grid Cell Snow:");
		return 0;
	}

	/**
	 * Loads the component values in the given list: <BR>
	 * 
	 * @param ulist
	 *            list containing the component name and component value. <BR>
	 *            (Unrecognized names are skipped; processing stops after<BR>
	 *            reading Section name "EndGridCellSnow")
	 * @return 0
	 */
	@Override
	public int loadValues(List ulist)
	{
		int size = ulist.size();
		for (int i = 0; i < size; ++i)
		{
			ParameterRecord rec = (ParameterRecord) ulist.get(i);
			// Records an earlier reader already processed are skipped; each match is stored as
			// unit system 2 and marked so that readers after this one skip it.
			if (!rec.processed)
			{
				if (rec.key.compareToIgnoreCase("Interception") == 0)
				{
					rec.processed = true;
					interceptionVar.setValue( rec.value, 2);
				}
				else if (rec.key.compareToIgnoreCase("ColdContent") == 0)
				{
					rec.processed = true;
					coldContentVar.setValue( rec.value, 2 );
				}
				else if (rec.key.compareToIgnoreCase("ColdContentATI") == 0)
				{
					rec.processed = true;
					coldContentATIVar.setValue( rec.value, 2 );
				}
				else if (rec.key.compareToIgnoreCase("LiquidWater") == 0)
				{
					rec.processed = true;
					liquidWaterVar.setValue( rec.value, 2 );
				}
				else if (rec.key.compareToIgnoreCase("MeltRateATI") == 0)
				{
					rec.processed = true;
					this.meltRateATIVar.setValue(rec.value, 2);
				}
				else if (rec.key.compareToIgnoreCase("SWE") == 0)
				{
					rec.processed = true;
					sweVar.setValue( rec.value, 2 );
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

	/* set grid cell state */

	protected void setInterception(double value)
	{
		tempIndex.setInterception(value);
	}

	protected void setColdContent(double value)
	{
		tempIndex.setColdContent(value);
	}

	protected void setColdContentATI(double value)
	{
		tempIndex.setColdContentAti(value);
	}

	protected void setLiquidWater(double value)
	{
		tempIndex.setLiquidWater(value);
	}

	protected void setMeltRateATI(double value)
	{
		tempIndex.setMeltRateAti(value);
	}

	protected void setSwe(double value)
	{
		tempIndex.setSwe(value);
	}

	protected void setMeltRate(double value)
	{
		this.lastRate = value;
		tempIndex.setElevation(value);
	}

	/*
	 * Temperature index init from the stored values (false is reported as an error)
	 */

	public int initializeState(boolean useDefaults)
	{
		int status = 0;
		if (useDefaults)
		{
			// Reads each holder's converted value, not its initial value, into the pack, which
			// setState must already have built.
			setInterception(interceptionVar.getConvertedValue().value());
			setColdContent(coldContentVar.getConvertedValue().value());
			setColdContentATI(coldContentATIVar.getConvertedValue().value());
			setLiquidWater(liquidWaterVar.getConvertedValue().value());
			setMeltRateATI(this.meltRateATIVar.getConvertedValue().value());
			setSwe(sweVar.getConvertedValue().value());
		}
		else
		{
			// False is rejected with an error on the display list and a -1 result, leaving the
			// pack untouched.
			ErrorProcessor.notifyError(
				"GridCellTemperatureIndex.initializeState(useSnapshot) should never be called with useSnapshot==false.",
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			status = -1;
		}
		return (status);
	}

	@Override
	public int setState(GriddedSnowMethod component )
	{
		// The cast throws ClassCastException unless component is a GriddedComputation. Any earlier
		// pack is disposed first, and the new pack loads its parameters before its configuration.
		snapshot = (GriddedComputation)component;
		if (tempIndex != null)
		{
			tempIndex.dispose();
			tempIndex = null;
		}
		tempIndex = new TemperatureIndexSnowPack(snapshot, snapshot);
		tempIndex.loadParameters();
		tempIndex.loadConfiguration();
		return 0;
	}

	protected double getInterception()
	{
		return tempIndex.getInterception();
	}

	protected double getColdContent()
	{
		return tempIndex.getColdContent();
	}

	protected double getColdContentATI()
	{
		return tempIndex.getColdContentAti();
	}

	protected double getLiquidWater()
	{
		return tempIndex.getLiquidWater();
	}

	protected double getMeltRateATI()
	{
		return tempIndex.getMeltRateAti();
	}

	/**
	 * The pack reports snow water equivalent through getMinimumValue, the same value writeState
	 * prints as SWE.
	 */
	protected double getSwe()
	{
		return tempIndex.getMinimumValue();
	}

}
