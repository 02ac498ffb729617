package hms.model.basin.lossrate;

import hms.model.basin.StorageState;
import hms.model.basin.StoreType;
import java.io.PrintWriter;

/**
 * Maintains soil moisture storage state and provides methods for determining
 * "evaporative demand" and percolation by the various loss routines.
 */
public class SoilMoistureStorage
extends StorageState
{
	/**
	 * Capacities and rates keep this large negative value until a setter runs. limitByStorage,
	 * tensionLimit and routeStorage read them, so they must be set first.
	 */
	protected double tensionCapacity = -3.4028234663852886E38;
	protected double storageCapacity = -3.4028234663852886E38;
	protected double infiltrationRate = -3.4028234663852886E38;
	protected double evapFlow;
	protected double percolationFlow;
	protected double percolationRate = -3.4028234663852886E38;
	protected boolean hasGw1;
	protected boolean hasGw2;

	public SoilMoistureStorage ()
	{
	}
	/**
	 * Only capacities and rates are copied. evapFlow, percolationFlow and the groundwater flags
	 * start at their defaults.
	 */
	public SoilMoistureStorage (SoilMoistureStorage copy)
	{
		super (copy);
		tensionCapacity =copy.tensionCapacity;
		storageCapacity = copy.storageCapacity;
		infiltrationRate = copy.infiltrationRate;
		percolationRate = copy.percolationRate;
	}
	//-------------------------------------------------------------------------------------------------
	// Getters and setters...
	//-------------------------------------------------------------------------------------------------
	public void setTensionCapacity (double capacity)
	{
		tensionCapacity = capacity;
	}
	public void setStorageCapacity (double capacity)
	{
		storageCapacity = capacity;
	}
	public void setInfiltrationRate (double rate)
	{
		infiltrationRate = rate;
	}
	public void setPercolationRate (double rate)
	{
		percolationRate = rate;
	}
	protected void setHasGw2 (boolean flag)
	{
		hasGw2 = flag;
	}
	public void setHasGw1 (boolean flag)
	{
		hasGw1 = flag;
	}
	public double getTensionCapacity ()
	{
		return tensionCapacity;
	}
	public double getInfiltrationRate ()
	{
		return infiltrationRate;
	}
	public double getStorageCapacity ()
	{
		return storageCapacity;
	}
	//-------------------------------------------------------------------------------------------------
	// Loss and routing methods...
	//-------------------------------------------------------------------------------------------------
	//
	// Limits the available amount by the depth stored above capacity divided by the percolation rate.
	//
	public double limitByStorage (double available, double demand)
	{
		double result = available;
		// For example, depth 12, capacity 10 and rate 0.5 give min(4, available). At or below
		// capacity, available is returned unchanged.
		double excess = currentDepth - storageCapacity;

		if (excess > 0)
			result = Math.min (excess / percolationRate, available);

		return result;
	}
	@Override
	public StoreType getStateType ()
	{
		return StoreType.SOIL;
	}
	/**
	 * Sets the evaporation flow from the demand scaled by the tension limit, capped by the soil moisture.
	 */
	public int evaporate (double demand, double soilMoist)
	{
		//
		// Evaluate the new loss...
		//
		double avail = tensionLimit () * demand;

		// evapFlow becomes the smaller of avail and soilMoist. A non-positive avail gives zero.
		if (avail > 0)
		{
			if (soilMoist > avail)
			{
				evapFlow = avail;
				soilMoist -= evapFlow;
			}
			else
			{
				evapFlow = soilMoist;
				soilMoist -= evapFlow;
			}
		}
		else
			evapFlow = 0;

		return 0;
	}
	private double tensionLimit ()
	{
		double avail;

		// The guard avoids dividing by zero. For example, capacity 5, current 2 and stored 8 give
		// 5 × (1 − 0.25) = 3.75.
		if (storedDepth > 0.0)
			avail = tensionCapacity * (1 - (currentDepth / storedDepth));
		else
			avail = tensionCapacity;

		return avail;
	}
	public double getEvapFlow ()
	{
		return evapFlow;
	}
	public double getPercolationFlow ()
	{
		return percolationFlow;
	}
	protected void drainStorage (double amount)
	{
		currentDepth -= amount;

		// The clamp keeps storage from going negative when more is drained than is held.
		if ( currentDepth < 0.0 )
			currentDepth = 0;
	}
	/*
	 * Adds the inflow to the storage and releases the depth above the storage capacity as percolation,
	 * limited by the given maximum. Without stored depth all inflow passes through.
	 */
	protected int routeStorage (double totalInflow, double storageInflow, double routingConstant)
	{
		// With no stored depth, all storage inflow passes straight through as percolation and the
		// store stays empty.
		if (storedDepth == 0.0)
		{
			percolationFlow = storageInflow;
			currentDepth = 0.0;
			return 0;
		}

		currentDepth += storageInflow;

		// Only depth above capacity leaves, at most routingConstant per call. With capacity 10 and
		// depth 13, a constant of 2 gives flow 2 and depth 11, while a constant of 5 gives flow 3
		// and depth 10.
		if (routingConstant > 0.0)
		{
			if (currentDepth > storageCapacity)
			{
				double depthDiff = currentDepth - storageCapacity;

				if (depthDiff > routingConstant)
				{
					percolationFlow = routingConstant;
					currentDepth -= percolationFlow;
				}
				else
				{
					percolationFlow = depthDiff;
					currentDepth = storageCapacity;
				}
			}
			else
				percolationFlow = 0.0;
		}
		else
			percolationFlow = 0.0;

		return 0;
	}
	//------------------------------------------------------------------------------------------------
	// Reporting...
	//------------------------------------------------------------------------------------------------
	public int writeStorageReport (PrintWriter file)
	{
		file.println ("    Soil Storage: " + Double.toString (currentDepth));

		return 0;
	}
}
