/*
 * Averages element values by weight into the deficit-constant loss series. addWeight seeds the
 * baseflow and tension sums that begin writes at index 0. accumulate adds baseflow, tension,
 * percolation and infiltration, and storeResult writes each sum divided by the inherited weightSum
 * at the given index.
 */
package hms.model.basin.lossrate;

import hms.model.basin.BasinElement;

class BaseflowFluxAccumulator
extends LossRateAccumulator
{
	double interflowSum;
	double percSum;
	double gw2RouteSum;
	double baseflowSum;
	final DeficitConstantLoss parameters;

	public BaseflowFluxAccumulator (DeficitConstantLoss lossRate)
	{
		super (lossRate);
		parameters = lossRate;
	}
	@Override
	protected void addWeight (BasinElement element)
	{
		super.addWeight (element);
		double weight = element.getWeight ();
		baseflowSum += element.getBaseflowValue () * weight;
		interflowSum += element.getTensionStorage () * weight;
	}
	@Override
	protected void begin ()
	{
		super.begin ();
		parameters.getBaseflowValues ().setValue (0, (baseflowSum / weightSum));
		parameters.getInterflowValues ().setValue (0, (interflowSum / weightSum));
	}
	@Override
	protected void reset ()
	{
		super.reset ();
		interflowSum = baseflowSum = percSum = gw2RouteSum = 0;
	}
	@Override
	protected void accumulate (BasinElement element)
	{
		super.accumulate (element);
		double weight = element.getWeight ();
		baseflowSum += element.getBaseflowValue () * weight;
		interflowSum += element.getTensionStorage () * weight;
		percSum += element.getPercolation () * weight;
		gw2RouteSum += element.getInfiltration () * weight;
	}
	@Override
	protected void storeResult (int index)
	{
		super.storeResult (index);

		parameters.getPercolationValues ().setValue (index, percSum / weightSum);
		// Route values come from the weighted infiltration sum, and interflow values come from the
		// weighted tension storage sum.
		parameters.getRouteValues ().setValue (index, gw2RouteSum / weightSum);
		parameters.getInterflowValues ().setValue (index, interflowSum / weightSum);
		// With weights 1 and 3 and baseflow 2 and 6, baseflowSum is 20; if weightSum is 4, the
		// stored value is 5.
		parameters.getBaseflowValues ().setValue (index, baseflowSum / weightSum);
	}
}
