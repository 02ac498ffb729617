/*
 * Provides elevations from a triangulated network of nodes (easting, northing, elevation), edges
 * joining node pairs, and triangles built from edges. load() either reads a binary file directly
 * or, for an ascii file, works with a sibling file whose path has "bin" appended. If that file can
 * be newly created, the ascii text is parsed in two passes and written out in binary; otherwise
 * the existing binary is read. Afterwards the map identifier points at the binary file, and
 * mapIdentifierEquals lets the ascii path still match. Elevation queries scan triangles for one
 * containing the point and interpolate inside it.
 */
package hec.map.nettin;

import hec.appInterface.AppDaddy;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.ElevationMap;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;

import rma.util.RMAIO;

// Returns Float.NEGATIVE_INFINITY if a position is requested that lies outside the
// triangulation region
public class NetTinMap
	extends MapObject
	implements Serializable, MapObjectInterface, ElevationMap
{

	/**
	 * The three containers are set together by a load and cleared together by reset(); a null
	 * _nodes after a load attempt is how load() detects failure.
	 */
	NodeContainer _nodes = null;
	EdgeContainer _edges = null;
	TriangleContainer _triangles = null;

	public NetTinMap(MapIdentifier mapid) { super(mapid); reset(); }
	public NetTinMap() { reset(); }

	/**
	 * Clearing _loaded makes the next load() read the file again instead of returning early.
	 */
	void reset()
	{
		_loaded = false;
		_nodes = null;
		_edges = null;
		_triangles = null;
	}

	/**
	 * Used in finally blocks so that a close failure is printed rather than replacing the
	 * exception already being handled.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (IOException e)
		{
			System.out.println(e);
		}
	}

	@Override
	public void load() throws IOException
	{
		// Repeated calls are no-ops until unload() or reset() clears the flag.
		if (!_loaded)
		{
			HecFile file = _mapId.getFile();

			boolean bLoadBinary = false;
			// check if we are trying to load the binary version directly
			String name = file.getName();
			// Any extension containing "bin" selects the binary reader, e.g. "a.netbin" gives ext
			// "netbin"; "a.net" gives "net" and takes the ascii branch.
			int index = name.lastIndexOf(".");
			if (index > -1)
			{
				String ext = name.substring(index + 1);
				if (ext.lastIndexOf("bin") > -1)
					bLoadBinary = true;
			}
			if (bLoadBinary)
			{
				loadBin(file);
				if (_nodes == null)
					throw new IOException("NetTinMap load failure " + " " + file.getName());
			}
			else
			{
				// For "maps/a.net" this names "maps/a.netbin".
				String bs = _mapId.getPath() + "bin";
				Identifier idNull = new Identifier(bs);
				String name2 = RMAIO.getFileFromPath(bs);
				idNull.setName(name2);
				// As the comment below relies on, a null result means the binary file already
				// exists, so the ascii file is not parsed again.
				Identifier idBin = AppDaddy.getWorkspace().createFile(idNull);
				if (idBin == null)
				{
					// the binary file already exists, so load it
					idBin = AppDaddy.getWorkspace().openFile(idNull, true);
					if (idBin != null)
					{
						loadBin(idBin.getFile());
					}
				}
				else
				{
					// read the ascii file and write the binary version
					loadAsciiWriteBin(file, idBin.getFile());
				}
				// Both loaders swallow their own errors and call reset(), so a null _nodes here is
				// the only sign that parsing failed.
				if (idBin == null || _nodes == null)
					throw new IOException("NetTinMap load failure " + " " + file.getName());
				// Pointing the identifier at the binary file means later loads of this object take
				// the binary path directly.
				getMapIdentifier().setIdentifier(idNull);
				getMapIdentifier().setFile(idBin.getFile());
			}
			_loaded = true;
		}
	}
	@Override
	public void unload()
	{
		reset();
	}

	protected void loadAsciiWriteBin(HecFile file, HecFile binaryFile)
	{
		System.out.println("NetTinMap " + " " + file.getName() + " starting ascii load.");
		long t1 = new Date().getTime();
		long t2 = new Date().getTime();
		BufferedReader stream = null;
		BufferedReader stream2 = null;
		DataOutputStream data = null;
		String myText;
		try
		{
			stream = file.getBufferedReader();
			// Stays -1 until a header line is seen, so any data line before the first NODES, EDGES
			// or TRIANGLES header falls to the default case and throws.
			int readState = -1; // nodes, edges or triangles
			final int READING_NODES = 0;
			final int READING_EDGES = 1;
			final int READING_TRIANGLES = 2;
			myText = stream.readLine();
			int lineCount = 0;
			int maxNodeIndex = 0;
			int maxEdgeIndex = 0;
			int maxTriIndex = 0;
			StringTokenizer token = null;

			// first pass: find the largest index of each kind to size the containers
			while (myText != null)
			{
				// A header is matched anywhere in the line, so a data line that contains one of
				// these words would also switch the section.
				if (myText.indexOf("NODES") >= 0)
				{
					readState = READING_NODES;
					System.out.println("Reading Node IDs");
					myText = stream.readLine();
					lineCount++;
					continue;
				}
				if (myText.indexOf("EDGES") >= 0)
				{
					readState = READING_EDGES;
					System.out.println("Reading Edge IDs");
					myText = stream.readLine();
					lineCount++;
					continue;
				}
				if (myText.indexOf("TRIANGLES") >= 0)
				{
					System.out.println("Reading Triangles IDs");
					readState = READING_TRIANGLES;
					myText = stream.readLine();
					lineCount++;
					continue;
				}

				// Only the first token of each data line is read in this pass; it is the id used
				// to size the containers.
				token = new StringTokenizer(myText);
				int value = 0;
				switch (readState)
				{
					case READING_NODES:
					{
						value = RMAIO.parseInt(token.nextToken());
						if (value > maxNodeIndex)
							maxNodeIndex = value;
						break;
					}
					case READING_EDGES:
					{
						value = RMAIO.parseInt(token.nextToken());
						if (value > maxEdgeIndex)
							maxEdgeIndex = value;
						break;
					}
					case READING_TRIANGLES:
					{
						value = RMAIO.parseInt(token.nextToken());
						if (value > maxTriIndex)
							maxTriIndex = value;
						break;
					}
					default:
						throw new IllegalArgumentException("NetTinMap ascii load failure " + " " + file.getName() + " does not have the correct format.");
				}
				myText = stream.readLine();
				lineCount++;
				if (lineCount % 100000 == 0)
				{
					System.out.println("L: " + lineCount + " N: " + maxNodeIndex + " E: " + maxEdgeIndex + " T: " + maxTriIndex);
				}
			} // end while
			// Parsing needs the containers to be allocated at their final size first, so the file
			// is reopened and read a second time below.
			stream.close();

			// construct the containers
			_nodes = new NodeContainer(maxNodeIndex + 1);
			_edges = new EdgeContainer(maxEdgeIndex + 1);
			_triangles = new TriangleContainer(maxTriIndex + 1);
			int nodeIndex = 0;
			int edgeIndex = 0;
			int triIndex = 0;
			// These start at sentinel values and are overwritten on every record; they are hoisted
			// only to be reused across lines.
			double aValue = Double.NEGATIVE_INFINITY;
			double bValue = Double.NEGATIVE_INFINITY;
			float cValue = Float.NEGATIVE_INFINITY;
			int triCW = Integer.MIN_VALUE;
			int triCCW = Integer.MIN_VALUE;
			int nodeA = Integer.MIN_VALUE;
			int nodeB = Integer.MIN_VALUE;
			int nodeC = Integer.MIN_VALUE;
			int bIndex = 0;
			stream2 = file.getBufferedReader();
			myText = stream2.readLine();
			lineCount = 0;
			// second pass: read the data into the containers
			while (myText != null)
			{
				if (myText.indexOf("NODES") >= 0)
				{
					readState = READING_NODES;
					System.out.println("Reading Nodes");
					myText = stream2.readLine();
					lineCount++;
					continue;
				}
				if (myText.indexOf("EDGES") >= 0)
				{
					readState = READING_EDGES;
					System.out.println("Reading Edges");
					myText = stream2.readLine();
					lineCount++;
					continue;
				}
				if (myText.indexOf("TRIANGLES") >= 0)
				{
					System.out.println("Reading Triangles");
					readState = READING_TRIANGLES;
					myText = stream2.readLine();
					lineCount++;
					continue;
				}

				// A line with fewer tokens than its section needs makes nextToken throw; the outer
				// catch then resets all containers, and load() reports failure.
				token = new StringTokenizer(myText);

				switch (readState)
				{
					case READING_NODES:
					{
						int nodeId = RMAIO.parseInt(token.nextToken());
						aValue = RMAIO.parseDouble(token.nextToken());
						bValue = RMAIO.parseDouble(token.nextToken());
						cValue = RMAIO.parseFloat(token.nextToken());
						_nodes.addNode(nodeId, aValue, bValue, cValue);
						++nodeIndex;
						break;
					}
					case READING_EDGES:
					{
						nodeA = RMAIO.parseInt(token.nextToken());
						nodeB = RMAIO.parseInt(token.nextToken());
						triCW = RMAIO.parseInt(token.nextToken());
						triCCW = RMAIO.parseInt(token.nextToken());
						// The fourth edge field is used only to decide the boundary flag: an edge
						// is boundary when that value is 0.
						_edges.addEdge(nodeA, nodeB, triCW, triCCW == 0);
						++edgeIndex;
						break;
					}
					case READING_TRIANGLES:
					{
						nodeA = RMAIO.parseInt(token.nextToken());
						nodeB = RMAIO.parseInt(token.nextToken());
						nodeC = RMAIO.parseInt(token.nextToken());
						// Triangle lines give three node numbers and a fourth value, all handed to
						// addTriangle; the binary form stores the container's edgeA/B/C arrays
						// instead.
						bIndex = RMAIO.parseInt(token.nextToken());
						_triangles.addTriangle(nodeA, nodeB, nodeC, bIndex);
						++triIndex;
						break;
					}
					default:
						throw new IllegalArgumentException("NetTinMap ascii load failure " + " " + file.getName() + " does not have the correct format.");
				}
				myText = stream2.readLine();
				lineCount++;
				if (lineCount % 100000 == 0)
				{
					System.out.println("L: " + lineCount + " N: " + nodeIndex + "/" + maxNodeIndex + " E: " + edgeIndex + "/" + maxEdgeIndex + " T: " + triIndex + "/" + maxTriIndex);
				}
			} // end while

			stream2.close();
			t2 = new Date().getTime();
			System.out.println("NetTinMap " + " " + file.getName() + " took" + " " + (t2 - t1) + " ms to ascii load.");

			System.out.println("NetTinMap " + " " + file.getName() + " starting binary write.");
			// Binary layout: an int node count, then per node two doubles and a float (20 bytes);
			// an int edge count, then per edge two ints and a boolean (9 bytes); an int triangle
			// count, then three ints each (12 bytes). loadBin reads exactly this order.
			data = binaryFile.getDataOutputStream();
			NodeContainer nodes = _nodes;
			// Counts come from array lengths, so unused slots below the largest id are written
			// too; 501 node slots take 4 + 501 × 20 = 10024 bytes.
			data.writeInt(nodes.eastings.length);
			int i = 0;
			try
			{
				while (i < nodes.eastings.length)
				{
					data.writeDouble(nodes.eastings[i]);
					data.writeDouble(nodes.northings[i]);
					data.writeFloat(nodes.elevations[i]);
					i++;
			}
			} catch (Exception e)  {throw e;} 
			//  edges
			EdgeContainer edges = _edges;
			data.writeInt(edges.startNodes.length);
			i = 0; try {
			while (i < edges.startNodes.length)
			{
				data.writeInt(edges.startNodes[i]);
				data.writeInt(edges.endNodes[i]);
				data.writeBoolean(edges.boundary[i]);
				i++;
			}
			} catch (Exception e)  {throw e;} 
			// triangles
			TriangleContainer triangles = _triangles;
			data.writeInt(triangles.edgeA.length);
			i = 0; try {
			while (i < triangles.edgeA.length)
			{
				data.writeInt(triangles.edgeA[i]);
				data.writeInt(triangles.edgeB[i]);
				data.writeInt(triangles.edgeC[i]);
				i++;
			}
			} catch (Exception e)  {throw e;} 
			data.close();
		}
		catch (Exception e)
		{
			// Any failure in either pass or in the write discards everything parsed so far,
			// leaving _nodes null for load() to report.
			System.out.println(e);
			e.printStackTrace();
			reset();
		}
		finally
		{
			closeQuietly(stream);
			closeQuietly(stream2);
			closeQuietly(data);
		}
		// t2 was set at the start as well, so if the ascii phase fails this still prints a
		// duration measured from the method's start.
		long t3 = new Date().getTime();
		System.out.println("NetTinMap " + " " + file.getName() + " took" + " " + (t3 - t2) + " ms to binary write.");
	}

	/**
	 * Reads the layout written by loadAsciiWriteBin and crop, allocating each array from its
	 * stored count before filling it in place.
	 */
	public void loadBin(HecFile rmaFileDataInput)
	{
		System.out.println("NetTinMap " + " " + rmaFileDataInput.getName() + " starting binary load.");
		long t1 = new Date().getTime();
		DataInputStream dataStream = null;
		try
		{
			dataStream = rmaFileDataInput.getDataInputStream();
			int nodeSize = dataStream.readInt();
			double[] eastings = new double[nodeSize];
			double[] northings = new double[nodeSize];
			float[] elevations = new float[nodeSize];
			// The container wraps the freshly allocated arrays, and the loop fills them through
			// the container's public fields.
			_nodes = new NodeContainer(eastings, northings, elevations);

			int i = 0;
			try
			{
				while (i < nodeSize)
				{
					i++;
					_nodes.eastings[i - 1] = dataStream.readDouble();
					_nodes.northings[i - 1] = dataStream.readDouble();
					_nodes.elevations[i - 1] = dataStream.readFloat();
				}
			} catch (Throwable z)  {throw z;} 
			// Called once all node elevations are read, so that getMinimumElevation and
			// getMaximumElevation report values from the file.
			_nodes.calcMinMax();
			// edges
			int edgeSize = dataStream.readInt();
			int[] ea = new int[edgeSize];
			int[] eb = new int[edgeSize];
			boolean[] ec = new boolean[edgeSize];
			_edges = new EdgeContainer(ea, eb, ec);
			i = 0;
			try
			{
				while (i < edgeSize)
				{
					i++;
					_edges.startNodes[i - 1] = dataStream.readInt();
					_edges.endNodes[i - 1] = dataStream.readInt();
					_edges.boundary[i - 1] = dataStream.readBoolean();
				}
			} catch (Throwable z)  {throw z;} 
			// triangles
			int triSize = dataStream.readInt();
			int[] ta = new int[triSize];
			int[] tb = new int[triSize];
			int[] tc = new int[triSize];
			_triangles = new TriangleContainer(ta, tb, tc);
			i = 0;
			try
			{
				while (i < triSize)
				{
					i++;
					_triangles.edgeA[i - 1] = dataStream.readInt();
					_triangles.edgeB[i - 1] = dataStream.readInt();
					_triangles.edgeC[i - 1] = dataStream.readInt();
				}
			} catch (Throwable z)  {throw z;} 
			dataStream.close();
		}
		catch (Throwable e)
		{
			System.out.println(e);
			e.printStackTrace();
			reset();
		}
		finally
		{
			closeQuietly(dataStream);
		}
		long t2 = new Date().getTime();
		System.out.println("NetTinMap " + " " + rmaFileDataInput.getName() + " took" + " " + (t2 - t1) + " ms to binary load.");
	}

	public NodeContainer getNodes()
	{
		return _nodes;
	}
	public EdgeContainer getEdges()
	{
		return _edges;
	}
	public TriangleContainer getTriangles()
	{
		return _triangles;
	}

	// ---------- Raster Functions -----------------------------------

	@Override
	public double getMaximumElevation()
	{
		// Before a load this returns the same value as getNoDataValue, so callers cannot tell "no
		// data" from "not loaded".
		if (_nodes != null)
			return _nodes.maxElevation;
		return Double.NEGATIVE_INFINITY;
	}
	@Override
	public double getMinimumElevation()
	{
		if (_nodes != null)
			return _nodes.minElevation;
		return Double.NEGATIVE_INFINITY;
	}
	@Override
	public double getNoDataValue()
	{
		return Double.NEGATIVE_INFINITY;
	}

	@Override
	public float[] getElevation(double northings[], double eastings[])
	{
		// A null northings array yields an empty result; eastings must be at least as long as
		// northings.
		float[] elevations = new float[northings != null ? northings.length : 0];
		// One point object is reused for every query, since getElevation(WorldPt) only reads it.
		WorldPt pt = new WorldPt();
		for (int i = 0; i < elevations.length; i++)
		{
			pt.e = eastings[i];
			pt.n = northings[i];

			elevations[i] = getElevation(pt);
		}
		return elevations;
	}

	@Override
	public float getElevation(WorldPt pt)
	{
		// a triangle polygon
		WorldPt[] area = new WorldPt[3];
		area[0] = new WorldPt();
		area[1] = new WorldPt();
		area[2] = new WorldPt();
		// The region holds references to the three points in area, so assigning their e and n
		// below reshapes the polygon without rebuilding it.
		WorldRegion triangle = new WorldRegion();
		triangle.pts.addElement(area[0]);
		triangle.pts.addElement(area[1]);
		triangle.pts.addElement(area[2]);

		// do we have data
		if (_nodes == null || _edges == null || _triangles == null)
			return Float.NEGATIVE_INFINITY;

		// which triangle is the point contained within?
		int[] triNodes = new int[3];
		// A linear search over every triangle, so each query costs time proportional to the
		// triangle count; the first containing triangle wins when a point lies on a shared edge.
		for (int t = 0; t < _triangles.size(); t++)
		{
			// does the triangle exist within the container?
			if (!_triangles.getTriangleNodes(t, _edges, triNodes))
				continue;

			// skip the triangle if any of its nodes is unset
			if (!(_nodes.ids[triNodes[0]] == Integer.MIN_VALUE || _nodes.ids[triNodes[1]] == Integer.MIN_VALUE || _nodes.ids[triNodes[2]] == Integer.MIN_VALUE))
			{
				// set the triangle polygon
				for (int n = 0; n < 3; n++)
				{
					area[n].e = _nodes.eastings[triNodes[n]];
					area[n].n = _nodes.northings[triNodes[n]];
				}
				if (triangle.contains(pt))
				{
					return _triangles.interpolateDepth(t, pt, _edges, _nodes);
				}
			}
		}

		// Also reached when the point lies outside every triangle, matching the note on the class.
		return Float.NEGATIVE_INFINITY;
	}

	/**
	 * Writes a compacted copy of the network to "maps/crop.netbin" and leaves this map's own
	 * containers unchanged.
	 */
	public void crop(WorldRect rect)
	{
		// collect the triangles whose nodes are all set and renumber their nodes and edges
		int[] triNodes = new int[3];
		int countEdges = 0;
		int countNodes = 0;
		int countTriangles = 0;
		final int INVALID_INDEX = -1;
		// Each mapping array holds the new index for an old one, or -1 while that item has not
		// been kept.
		int[] nodeIndexMapping = new int[_nodes.size()];
		for (int i = 0; i < _nodes.size(); i++)
		{
			nodeIndexMapping[i] = INVALID_INDEX;
		}
		int[] edgeIndexMapping = new int[_edges.size()];
		for (int i = 0; i < _edges.size(); i++)
		{
			edgeIndexMapping[i] = INVALID_INDEX;
		}
		int[] triangleIndexMapping = new int[_triangles.size()];
		for (int i = 0; i < _triangles.size(); i++)
		{
			triangleIndexMapping[i] = INVALID_INDEX;
		}

		for (int t = 0; t < _triangles.size(); t++)
		{
			if (!_triangles.getTriangleNodes(t, _edges, triNodes))
				continue;

			// skip triangles with any unset node
			if (_nodes.ids[triNodes[0]] == Integer.MIN_VALUE || _nodes.ids[triNodes[1]] == Integer.MIN_VALUE || _nodes.ids[triNodes[2]] == Integer.MIN_VALUE)
				continue;

			// Kept items are numbered in the order first met. For example, if the first kept
			// triangle uses nodes 7, 3 and 9, they become 0, 1 and 2, and a later triangle sharing
			// node 3 reuses 1.
			triangleIndexMapping[t] = countTriangles;
			for (int j = 0; j < 3; j++)
			{
				if (nodeIndexMapping[triNodes[j]] < 0)
				{
					nodeIndexMapping[triNodes[j]] = countNodes;
					countNodes++;
				}
			}
			// Edges shared by two kept triangles get one new index, from the first triangle that
			// reaches them.
			if (edgeIndexMapping[_triangles.edgeA[t]] < 0)
			{
				edgeIndexMapping[_triangles.edgeA[t]] = countEdges;
				countEdges++;
			}
			if (edgeIndexMapping[_triangles.edgeB[t]] < 0)
			{
				edgeIndexMapping[_triangles.edgeB[t]] = countEdges;
				countEdges++;
			}
			if (edgeIndexMapping[_triangles.edgeC[t]] < 0)
			{
				edgeIndexMapping[_triangles.edgeC[t]] = countEdges;
				countEdges++;
			}
			countTriangles++;
		}

		NodeContainer newNodes = new NodeContainer(countNodes);
		EdgeContainer newEdges = new EdgeContainer(countEdges);
		TriangleContainer newTriangles = new TriangleContainer(countTriangles);
		for (int i = 0; i < _nodes.size(); i++)
		{
			int newIndex = nodeIndexMapping[i];
			if (newIndex >= 0)
			{
				newNodes.eastings[newIndex] = _nodes.eastings[i];
				newNodes.northings[newIndex] = _nodes.northings[i];
				newNodes.elevations[newIndex] = _nodes.elevations[i];
			}
		}
		for (int i = 0; i < _edges.size(); i++)
		{
			int newIndex = edgeIndexMapping[i];
			if (newIndex >= 0)
			{
				// Edge endpoints and, below, triangle edges are rewritten through the mappings so
				// the compact arrays refer to each other consistently.
				newEdges.startNodes[newIndex] = nodeIndexMapping[_edges.startNodes[i]];
				newEdges.endNodes[newIndex] = nodeIndexMapping[_edges.endNodes[i]];
				newEdges.boundary[newIndex] = _edges.boundary[i];
			}
		}
		for (int i = 0; i < _triangles.size(); i++)
		{
			int newIndex = triangleIndexMapping[i];
			if (newIndex >= 0)
			{
				newTriangles.edgeA[newIndex] = edgeIndexMapping[_triangles.edgeA[i]];
				newTriangles.edgeB[newIndex] = edgeIndexMapping[_triangles.edgeB[i]];
				newTriangles.edgeC[newIndex] = edgeIndexMapping[_triangles.edgeC[i]];
			}
		}

		Identifier idNull = new Identifier("maps/crop.netbin");
		// When the workspace returns no identifier, nothing is written and the renumbered
		// containers are dropped.
		Identifier idBin = AppDaddy.getWorkspace().createFile(idNull);
		if (idBin == null)
		{
			System.out.println("NetTinMap binary write failed - no file identifier.");
			return;
		}
		long t1 = new Date().getTime();
		DataOutputStream data = null;
		try
		{
			System.out.println("NetTinMap starting binary write.");
			HecFile outFile = idBin.getFile();
			if (outFile == null)
			{
				System.out.println("NetTinMap binary write failed - no file.");
				return;
			}
			data = outFile.getDataOutputStream();
			// Same binary layout as loadAsciiWriteBin, so the result can be read back by loadBin.
			data.writeInt(newNodes.eastings.length);
			for (int i = 0; i < newNodes.eastings.length; i++)
			{
				data.writeDouble(newNodes.eastings[i]);
				data.writeDouble(newNodes.northings[i]);
				data.writeFloat(newNodes.elevations[i]);
			}
			// edges
			data.writeInt(newEdges.startNodes.length);
			for (int i = 0; i < newEdges.startNodes.length; i++)
			{
				data.writeInt(newEdges.startNodes[i]);
				data.writeInt(newEdges.endNodes[i]);
				data.writeBoolean(newEdges.boundary[i]);
			}
			// triangles
			data.writeInt(newTriangles.edgeA.length);
			for (int i = 0; i < newTriangles.edgeA.length; i++)
			{
				data.writeInt(newTriangles.edgeA[i]);
				data.writeInt(newTriangles.edgeB[i]);
				data.writeInt(newTriangles.edgeC[i]);
			}
			data.close();
		}
		catch (Exception e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(data);
		}
		long t2 = new Date().getTime();
		System.out.println("NetTinMap  took " + (t2 - t1) + " ms to binary write.");
	}

	@Override
	public boolean mapIdentifierEquals(MapIdentifier mapid)
	{
		// An exact identifier match is checked first; the null check follows so that a null
		// argument is handed to equals before being rejected.
		if (getMapIdentifier().equals(mapid))
			return true;
		if (mapid == null)
			return false;
		// an ascii ".net" identifier matches this map when it was loaded from the ".netbin" file
		if (".net".equals(RMAIO.getFileExtension(mapid.getPath())))
		{
			String path = getMapIdentifier().getPath();
			if (path.endsWith(".netbin"))
			{
				// Dropping the last three characters turns "maps/a.netbin" into "maps/a.net", the
				// ascii path that load() derived the binary name from.
				String asciiPath = path.substring(0, path.length() - 3);
				return RMAIO.pathsEqual(mapid.getPath(), asciiPath);
			}
		}
		return false;
	}
}
