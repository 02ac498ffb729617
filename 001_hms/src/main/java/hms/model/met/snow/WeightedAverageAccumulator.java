package hms.model.met.snow;

import hms.model.basin.BasinElement;
import hms.model.data.DataManager;

/**
 * Accumulates the weighted snow pack values of basin elements.
 */
public class WeightedAverageAccumulator extends SnowEventHandler
{
	private double weightSum;
	private double weightedColdContentAti;
	private double weightedLiquidWater;
	private double weightedColdContent;
	private double weightedAtiColdContent;
	private double weightedSnowLiquidWater;
	private double weightedMeltRate;
	private double weightedSnowWater;
	private double weightedPrecipEvaporation;
	final SnowAccumulator owner;

	/**
	 * Constructs an empty accumulator.
	 */
	protected WeightedAverageAccumulator( SnowAccumulator bso )
	{
		owner = bso;
	}

	/**
	 * Resets all accumulated sums to zero.
	 */
	@Override
	void update()
	{
		// Must run before each accumulation pass, or the sums carry over from the previous step.
		weightSum = 0.0;
		weightedColdContentAti = 0.0;
		weightedLiquidWater = 0.0;
		weightedColdContent = 0.0;
		weightedAtiColdContent = 0.0;
		weightedSnowLiquidWater = 0.0;
		weightedMeltRate = 0.0;
		weightedSnowWater = 0.0;
		weightedPrecipEvaporation = 0.0;
	}

	/**
	 * Writes the weighted averages at the given index.
	 * 
	 * @param index the index
	 */
	@Override
	void setCount( int index )
	{
		// Each output is a weighted average. For example, weights 2 and 3 with values 10 and 20
		// give (20 + 60) / 5 = 16. With no accumulated weight, 0.0 / 0.0 writes NaN.
		owner.getTimeSeries().setValue( index, weightedColdContentAti / weightSum );
		owner.getSweSeries().setValue( index, weightedSnowWater / weightSum );
		// Lwass and the air temperature are summed only by accumulateFull. After a pass of
		// accumulate alone, both are written as 0.
		owner.airTemperatureAverSeries.setValue( index, weightedPrecipEvaporation / weightSum );
		
		// Check if Optional outputs are included in output specification.
		if ( DataManager.getOutputSettings().includesOptionalOutputs() )
		{
			owner.getPrecipSeries().setValue( index, weightedLiquidWater / weightSum );
			owner.getColdContentSeries().setValue( index, weightedColdContent / weightSum );
			owner.getColdContentAtiSeries().setValue( index, weightedAtiColdContent / weightSum );
			owner.getSnowLiquidWaterSeries().setValue( index, weightedSnowLiquidWater / weightSum );
			owner.getMeltRateAtiSeries().setValue( index, weightedMeltRate / weightSum );
		}
	}
	
	/**
	 * Accumulates the weighted sub-basin values for ATI.
	 * 
	 * @param sub the sub-basin that adds its weighted value
	 */
	@Override
	void accumulateFull( BasinElement sub )
	{
		double weight = sub.getWeight();
		weightSum = weightSum + weight;
		TemperatureIndexSnowPack pack = ( (TemperatureIndexSnowPack) sub.getSnowState() );
		weightedColdContentAti = weightedColdContentAti + weight * pack.getAccumulatedRain();
		weightedSnowWater = weightedSnowWater + weight * pack.getMinimumValue();
		weightedPrecipEvaporation += weight * pack.getElevation();
		
		// Check if Optional outputs are included in output specification.
		if ( DataManager.getOutputSettings().includesOptionalOutputs() )
		{
			weightedLiquidWater += weight * pack.getInterception();
			weightedColdContent += weight * pack.getColdContent();
			weightedAtiColdContent += weight * pack.getColdContentAti();
			weightedSnowLiquidWater += weight * pack.getLiquidWater();
			weightedMeltRate += weight * pack.getMeltRateAti();
		}
	}

	@Override
	void accumulate( BasinElement sub )
	{
		double weight = sub.getWeight();
		weightSum += weight;
		TemperatureIndexSnowPack pack = ( (TemperatureIndexSnowPack) sub.getSnowState() );
		weightedSnowWater += weight * pack.getMinimumValue();
		
		// Check if Optional outputs are included in output specification.
		if ( DataManager.getOutputSettings().includesOptionalOutputs() )
		{
			weightedLiquidWater += weight * pack.getInterception();
			weightedColdContent += weight * pack.getColdContent();
			weightedAtiColdContent += weight * pack.getColdContentAti();
			weightedSnowLiquidWater += weight * pack.getLiquidWater();
			weightedMeltRate += weight * pack.getMeltRateAti();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	void reset()
	{
		// Writes the initial values at index 0. Lwass and precipitation evaporation are not set
		// here.
		owner.getSweSeries().setValue( 0, weightedSnowWater / weightSum );
		
		// Check if Optional outputs are included in output specification.
		if ( DataManager.getOutputSettings().includesOptionalOutputs() )
		{
			owner.getPrecipSeries().setValue( 0, weightedLiquidWater / weightSum );
			owner.getColdContentSeries().setValue( 0, weightedColdContent / weightSum );
			owner.getColdContentAtiSeries().setValue( 0, weightedAtiColdContent / weightSum );
			owner.getSnowLiquidWaterSeries().setValue( 0, weightedSnowLiquidWater / weightSum );
			owner.getMeltRateAtiSeries().setValue( 0, weightedMeltRate / weightSum );
		}
	}
}
