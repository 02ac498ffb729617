package hec.map.nettin;

import java.util.Arrays;

/**
 * The edges of a TIN in the order read: their end nodes and whether they lie on the boundary.
 */
public class EdgeContainer
{
	public int[] startNodes;
	public int[] endNodes;
	public boolean[] boundary;
	private int _count;

	public EdgeContainer(int capacity)
	{
		startNodes = new int[Math.max(0, capacity)];
		endNodes = new int[startNodes.length];
		boundary = new boolean[startNodes.length];
		_count = 0;
	}

	public EdgeContainer(int[] startNodes, int[] endNodes, boolean[] boundary)
	{
		this.startNodes = startNodes;
		this.endNodes = endNodes;
		this.boundary = boundary;
		_count = startNodes.length;
	}

	public int size()
	{
		return _count;
	}

	/** Adds the next edge; triangle is the triangle on its clockwise side. */
	public void addEdge(int startNode, int endNode, int triangle, boolean onBoundary)
	{
		if (_count >= startNodes.length)
		{
			int n = Math.max(_count + 1, startNodes.length * 2);
			startNodes = Arrays.copyOf(startNodes, n);
			endNodes = Arrays.copyOf(endNodes, n);
			boundary = Arrays.copyOf(boundary, n);
		}
		startNodes[_count] = startNode;
		endNodes[_count] = endNode;
		boundary[_count] = onBoundary;
		_count++;
	}
}
