/*
 * Averages soil moisture element states by weight into the soil moisture account loss series.
 * addWeight seeds the storage, tension and groundwater storage sums that begin writes at index 0.
 * accumulate also adds infiltration and groundwater route and percolation, and storeResult writes
 * each sum divided by the inherited weightSum. Groundwater layers are summed and written only when
 * hasGw1 or hasGw2 holds.
 */
package hms.model.basin.lossrate;

import hms.model.basin.BasinElement;
import hms.model.basin.Coordinate3;

class SoilMoistureFluxAccumulator
extends LossRateAccumulator
{
	double storageSum;
	double tensionSum;
	double infiltrationSum;
	double gw1Sum;
	double gw1RouteSum;
	double gw1PercSum;
	double gw2Sum;
	double gw2RouteSum;
	double gw2PercSum;
	final SoilMoistureAccountLoss parameters;

	public SoilMoistureFluxAccumulator (SoilMoistureAccountLoss lossRate)
	{
		super (lossRate);
		parameters = lossRate;
	}
	@Override
	protected void addWeight (BasinElement element)
	{
		super.addWeight (element);
		double weight = element.getWeight ();
		storageSum += element.getSoilStorage () * weight;
		tensionSum += element.getTensionStorage () * weight;
		if (parameters.hasGw1 ())
			gw1Sum += element.getGroundwater (1).third * weight;
		if (parameters.hasGw2 ())
			gw2Sum += element.getGroundwater (2).third * weight;
	}
	@Override
	protected void begin ()
	{
		super.begin ();
		// addWeight does not seed infiltration, so index 0 gets no infiltration value here.
		parameters.getSoilStorageValues ().setValue (0, (storageSum / weightSum));
		parameters.getTensionStorageValues ().setValue (0, (tensionSum / weightSum));
		if (parameters.hasGw1 ())
			parameters.getGw1StorageValues ().setValue (0, (gw1Sum / weightSum));
		if (parameters.hasGw2 ())
			parameters.getGw2StorageValues ().setValue (0, (gw2Sum / weightSum));
	}
	@Override
	protected void reset ()
	{
		super.reset ();
		// Every sum is cleared, including those for layers that are off, which then stay zero.
		storageSum = tensionSum = infiltrationSum = 0;
		gw1Sum = gw1RouteSum = gw1PercSum = 0;
		gw2Sum = gw2RouteSum = gw2PercSum = 0;
	}
	@Override
	protected void accumulate (BasinElement element)
	{
		super.accumulate (element);
		double weight = element.getWeight ();
		storageSum += element.getSoilStorage () * weight;
		tensionSum += element.getTensionStorage () * weight;
		infiltrationSum += element.getInfiltration () * weight;
		if (parameters.hasGw1 ())
		{
			// Of each component, first feeds percolation, second feeds routing and third feeds
			// storage.
			Coordinate3 coord = element.getGroundwater (1);
			gw1Sum += coord.third * weight;
			gw1RouteSum += coord.second * weight;
			gw1PercSum += coord.first * weight;
		}
		if (parameters.hasGw2 ())
		{
			Coordinate3 coord = element.getGroundwater (2);
			gw2Sum += coord.third * weight;
			gw2RouteSum += coord.second * weight;
			gw2PercSum += coord.first * weight;
		}
	}
	@Override
	protected void storeResult (int index)
	{
		super.storeResult (index);

		// With weights 2 and 2 and infiltration 1 and 3, infiltrationSum is 8; if weightSum is 4,
		// the stored value is 2.
		parameters.getInfiltrationValues ().setValue (index, infiltrationSum / weightSum);
		parameters.getSoilStorageValues ().setValue (index, storageSum / weightSum);
		parameters.getTensionStorageValues ().setValue (index, tensionSum / weightSum);
		if (parameters.hasGw1 ())
		{
			parameters.getGw1RouteValues ().setValue (index, gw1RouteSum / weightSum);
			parameters.getGw1PercolationValues ().setValue (index, gw1PercSum / weightSum);
			parameters.getGw1StorageValues ().setValue (index, gw1Sum / weightSum);
		}
		if (parameters.hasGw2 ())
		{
			parameters.getGw2RouteValues ().setValue (index, gw2RouteSum / weightSum);
			parameters.getGw2PercolationValues ().setValue (index, gw2PercSum / weightSum);
			parameters.getGw2StorageValues ().setValue (index, gw2Sum / weightSum);
		}
	}
}
