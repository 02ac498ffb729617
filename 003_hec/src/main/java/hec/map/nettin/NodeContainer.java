package hec.map.nettin;

import java.util.Arrays;

/**
 * The nodes of a TIN, by node id: easting, northing and elevation. Slots with no node have id
 * Integer.MIN_VALUE.
 */
public class NodeContainer
{
	public int[] ids;
	public double[] eastings;
	public double[] northings;
	public float[] elevations;
	public double minElevation = Double.NaN;
	public double maxElevation = Double.NaN;

	/** Room for node ids 0 to capacity - 1, all empty. */
	public NodeContainer(int capacity)
	{
		ids = new int[Math.max(0, capacity)];
		Arrays.fill(ids, Integer.MIN_VALUE);
		eastings = new double[ids.length];
		northings = new double[ids.length];
		elevations = new float[ids.length];
	}

	/** Nodes numbered 0 to n - 1 over the given arrays. */
	public NodeContainer(double[] eastings, double[] northings, float[] elevations)
	{
		this.eastings = eastings;
		this.northings = northings;
		this.elevations = elevations;
		ids = new int[eastings.length];
		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = i;
		}
	}

	public int size()
	{
		return eastings.length;
	}

	/** Stores node id; the containers grow to take an id past their end. */
	public void addNode(int id, double easting, double northing, float elevation)
	{
		if (id < 0)
		{
			return;
		}
		if (id >= ids.length)
		{
			int n = Math.max(id + 1, ids.length * 2);
			int old = ids.length;
			ids = Arrays.copyOf(ids, n);
			Arrays.fill(ids, old, n, Integer.MIN_VALUE);
			eastings = Arrays.copyOf(eastings, n);
			northings = Arrays.copyOf(northings, n);
			elevations = Arrays.copyOf(elevations, n);
		}
		ids[id] = id;
		eastings[id] = easting;
		northings[id] = northing;
		elevations[id] = elevation;
		if (Double.isNaN(minElevation) || elevation < minElevation)
		{
			minElevation = elevation;
		}
		if (Double.isNaN(maxElevation) || elevation > maxElevation)
		{
			maxElevation = elevation;
		}
	}

	/** Finds the smallest and largest elevation of the nodes present. */
	public void calcMinMax()
	{
		minElevation = Double.NaN;
		maxElevation = Double.NaN;
		for (int i = 0; i < elevations.length; i++)
		{
			if (ids[i] == Integer.MIN_VALUE)
			{
				continue;
			}
			if (Double.isNaN(minElevation) || elevations[i] < minElevation)
			{
				minElevation = elevations[i];
			}
			if (Double.isNaN(maxElevation) || elevations[i] > maxElevation)
			{
				maxElevation = elevations[i];
			}
		}
	}
}
