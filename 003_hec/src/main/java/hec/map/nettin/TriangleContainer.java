package hec.map.nettin;

import hec.map.WorldPt;

import java.util.Arrays;

/**
 * The triangles of a TIN in the order read, each by its three edges. A triangle's nodes are the
 * ends of its edges; values inside it are interpolated linearly between its nodes.
 */
public class TriangleContainer
{
	public int[] edgeA;
	public int[] edgeB;
	public int[] edgeC;
	private int _count;

	public TriangleContainer(int capacity)
	{
		edgeA = new int[Math.max(0, capacity)];
		edgeB = new int[edgeA.length];
		edgeC = new int[edgeA.length];
		_count = 0;
	}

	public TriangleContainer(int[] edgeA, int[] edgeB, int[] edgeC)
	{
		this.edgeA = edgeA;
		this.edgeB = edgeB;
		this.edgeC = edgeC;
		_count = edgeA.length;
	}

	public int size()
	{
		return _count;
	}

	/** Adds the next triangle from its three edges; index is its number in the file. */
	public void addTriangle(int a, int b, int c, int index)
	{
		if (_count >= edgeA.length)
		{
			int n = Math.max(_count + 1, edgeA.length * 2);
			edgeA = Arrays.copyOf(edgeA, n);
			edgeB = Arrays.copyOf(edgeB, n);
			edgeC = Arrays.copyOf(edgeC, n);
		}
		edgeA[_count] = a;
		edgeB[_count] = b;
		edgeC[_count] = c;
		_count++;
	}

	/**
	 * Writes the three nodes of triangle t into nodes; false where its edges do not make a
	 * triangle.
	 */
	public boolean getTriangleNodes(int t, EdgeContainer edges, int[] nodes)
	{
		if (t < 0 || t >= _count)
		{
			return false;
		}
		int[] es = {edgeA[t], edgeB[t], edgeC[t]};
		int found = 0;
		for (int i = 0; i < 3; i++)
		{
			int e = es[i];
			if (e < 0 || e >= edges.size())
			{
				return false;
			}
			found = addUnique(nodes, found, edges.startNodes[e]);
			found = addUnique(nodes, found, edges.endNodes[e]);
			if (found > 3)
			{
				return false;
			}
		}
		return found == 3;
	}

	private static int addUnique(int[] nodes, int found, int node)
	{
		for (int i = 0; i < Math.min(found, 3); i++)
		{
			if (nodes[i] == node)
			{
				return found;
			}
		}
		if (found < 3)
		{
			nodes[found] = node;
		}
		return found + 1;
	}

	/** The elevation at pt inside triangle t, interpolated linearly between its nodes. */
	public float interpolateDepth(int t, WorldPt pt, EdgeContainer edges, NodeContainer nodes)
	{
		int[] n = new int[3];
		if (!getTriangleNodes(t, edges, n))
		{
			return Float.NaN;
		}
		double x1 = nodes.eastings[n[0]], y1 = nodes.northings[n[0]];
		double x2 = nodes.eastings[n[1]], y2 = nodes.northings[n[1]];
		double x3 = nodes.eastings[n[2]], y3 = nodes.northings[n[2]];
		double det = (y2 - y3) * (x1 - x3) + (x3 - x2) * (y1 - y3);
		if (det == 0.0)
		{
			return nodes.elevations[n[0]];
		}
		double w1 = ((y2 - y3) * (pt.e - x3) + (x3 - x2) * (pt.n - y3)) / det;
		double w2 = ((y3 - y1) * (pt.e - x3) + (x1 - x3) * (pt.n - y3)) / det;
		double w3 = 1.0 - w1 - w2;
		return (float) (w1 * nodes.elevations[n[0]] + w2 * nodes.elevations[n[1]] + w3 * nodes.elevations[n[2]]);
	}
}
