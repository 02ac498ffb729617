/*
 * Reads an AutoCAD DXF text file as pairs of lines: a numeric group code, then its value. load
 * opens the file once and calls read. read collects each entity's values in an Entity until the
 * next code 0 and then finishes it into WorldLines or WorldArcs, growing the map extent as it
 * goes. A POLYLINE becomes a pending Polyline that later VERTEX entities append to, until SEQEND
 * or the end of input stores it through addLine. unload drops the entities, so the next load reads
 * the file again.
 */
package hec.map.dxf;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldArc;
import hec.map.WorldLine;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

/**
 * A drawing read from an AutoCAD DXF file (text form). The ENTITIES section is read: LINE,
 * POLYLINE with its VERTEX records, LWPOLYLINE, ARC and CIRCLE. Lines become WorldLines of
 * DxfVertex points (with the bulge that bends the segment to the next point), arcs and circles
 * become WorldArcs.
 */
public class DxfMap extends MapObject implements MapObjectInterface
{
	protected Vector _entities = new Vector();

	public DxfMap()
	{
	}

	public DxfMap(String id)
	{
		super(id);
	}

	public DxfMap(MapIdentifier id)
	{
		super(id);
	}

	public Vector getEntityVector()
	{
		return _entities;
	}

	public void load() throws IOException
	{
		// A second load does nothing until unload clears the flag.
		if (_loaded)
		{
			return;
		}
		// The file is looked up only once and then kept on the map identifier.
		if (_mapId.getFile() == null)
		{
			Identifier id = openFile(_mapId);
			if (id == null)
			{
				throw new IOException("Cannot open DXF map " + _mapId.getPath());
			}
			_mapId.setFile(id.getFile());
		}
		BufferedReader in = _mapId.getFile().getBufferedReader();
		if (in == null)
		{
			throw new IOException("Cannot read DXF map " + _mapId.getPath());
		}
		// The reader is closed even when read fails, and _loaded is set only after a read that
		// succeeds.
		try
		{
			read(in);
		}
		finally
		{
			in.close();
		}
		_loaded = true;
	}

	public void unload()
	{
		_entities = new Vector();
		_loaded = false;
	}

	/** Reads group code and value pairs and builds the entities. */
	protected void read(BufferedReader in) throws IOException
	{
		_entities = new Vector();
		WorldRect extent = new WorldRect();
		boolean inEntities = false;
		String type = null;
		Entity current = null;
		WorldLine polyline = null;
		String codeLine;
		// A value line is read for every code line. A code line with no value after it ends the
		// read, and a code that is not an integer drops the whole pair.
		while ((codeLine = in.readLine()) != null)
		{
			String value = in.readLine();
			if (value == null)
			{
				break;
			}
			int code;
			try
			{
				code = Integer.parseInt(codeLine.trim());
			}
			catch (NumberFormatException e)
			{
				continue;
			}
			value = value.trim();
			// Code 0 starts a new record, so the entity collected so far is finished first. This
			// lets the last VERTEX be added before a SEQEND closes the polyline.
			if (code == 0)
			{
				if (current != null)
				{
					polyline = current.finish(_entities, polyline, extent);
				}
				current = null;
				if ("SECTION".equals(value) || "ENDSEC".equals(value))
				{
					inEntities = false;
				}
				else if (inEntities || type == null)
				{
					current = Entity.create(value);
				}
				if ("SEQEND".equals(value) && polyline != null)
				{
					addLine(polyline, extent);
					polyline = null;
				}
				type = value;
				continue;
			}
			// After a SECTION record, code 2 names the section. Only ENTITIES switches entity
			// reading on.
			if (code == 2 && "SECTION".equals(type))
			{
				inEntities = "ENTITIES".equals(value);
				continue;
			}
			if (current != null)
			{
				current.set(code, value);
			}
		}
		// At the end of input the last entity is finished, and a pending polyline is stored even
		// if no SEQEND came.
		if (current != null)
		{
			polyline = current.finish(_entities, polyline, extent);
		}
		if (polyline != null)
		{
			addLine(polyline, extent);
		}
		setExtent(extent);
	}

	private void addLine(WorldLine line, WorldRect extent)
	{
		// A closed polyline with at least two points gets a copy of its first point's coordinates
		// added to the end. Lines with no points are not stored.
		if (line instanceof Polyline && ((Polyline) line).closed && line.pts.size() > 1)
		{
			DxfVertex first = (DxfVertex) line.pts.get(0);
			DxfVertex close = new DxfVertex();
			close.e = first.e;
			close.n = first.n;
			line.pts.add(close);
		}
		if (line.pts.size() > 0)
		{
			_entities.add(line);
			extent.grow(line.pts);
		}
	}

	/** A POLYLINE taking its VERTEX records; closed where its flags say so. */
	private static class Polyline extends WorldLine
	{
		boolean closed;
	}

	/** The values of one entity as they are read. */
	private static class Entity
	{
		final String kind;
		final Vector xs = new Vector();
		final Vector ys = new Vector();
		final Vector bulges = new Vector();
		/**
		 * end defaults to 360, so an ARC with no code 51 runs up to 360 degrees.
		 */
		double x1, y1, radius, start, end = 360.0;
		int flags;

		Entity(String kind)
		{
			this.kind = kind;
		}

		static Entity create(String kind)
		{
			if ("LINE".equals(kind) || "POLYLINE".equals(kind) || "VERTEX".equals(kind)
					|| "LWPOLYLINE".equals(kind) || "ARC".equals(kind) || "CIRCLE".equals(kind))
			{
				return new Entity(kind);
			}
			return null;
		}

		/**
		 * A value that is not a number is ignored, whatever its code.
		 */
		void set(int code, String value)
		{
			double v;
			try
			{
				v = Double.parseDouble(value);
			}
			catch (NumberFormatException e)
			{
				return;
			}
			switch (code)
			{
				// Each x adds a zero bulge, so bulges stays the same length as xs. Code 42 then
				// overwrites the latest bulge. For example, 10, 20, 42=0.5, 10, 20 gives bulges
				// [0.5, 0].
				case 10:
					xs.add(Double.valueOf(v));
					bulges.add(Double.valueOf(0.0));
					break;
				case 20:
					ys.add(Double.valueOf(v));
					break;
				case 11:
					x1 = v;
					break;
				case 21:
					y1 = v;
					break;
				case 40:
					radius = v;
					break;
				case 42:
					if (!bulges.isEmpty())
					{
						bulges.set(bulges.size() - 1, Double.valueOf(v));
					}
					break;
				case 50:
					start = v;
					break;
				case 51:
					end = v;
					break;
				case 70:
					flags = (int) v;
					break;
				default:
					break;
			}
		}

		private DxfVertex vertex(int i)
		{
			DxfVertex vx = new DxfVertex();
			vx.e = ((Double) xs.get(i)).doubleValue();
			// A point with an x but no y gets a north of 0.
			vx.n = i < ys.size() ? ((Double) ys.get(i)).doubleValue() : 0.0;
			vx.bulge = ((Double) bulges.get(i)).floatValue();
			return vx;
		}

		/** Adds the entity; returns the polyline still taking vertices. */
		WorldLine finish(Vector entities, WorldLine polyline, WorldRect extent)
		{
			if ("POLYLINE".equals(kind))
			{
				Polyline line = new Polyline();
				// Bit 1 of flag code 70 marks a closed polyline.
				line.closed = (flags & 1) != 0;
				return line;
			}
			if ("VERTEX".equals(kind))
			{
				// A VERTEX adds only its first coordinate, and only while a polyline is pending.
				if (polyline != null && !xs.isEmpty())
				{
					polyline.pts.add(vertex(0));
				}
				return polyline;
			}
			// Any other entity with no code 10 point adds nothing.
			if (xs.isEmpty())
			{
				return polyline;
			}
			if ("LINE".equals(kind))
			{
				WorldLine line = new WorldLine();
				line.pts.add(vertex(0));
				DxfVertex to = new DxfVertex();
				to.e = x1;
				to.n = y1;
				line.pts.add(to);
				entities.add(line);
				extent.grow(line.pts);
			}
			else if ("LWPOLYLINE".equals(kind))
			{
				WorldLine line = new WorldLine();
				for (int i = 0; i < xs.size(); i++)
				{
					line.pts.add(vertex(i));
				}
				if ((flags & 1) != 0 && line.pts.size() > 1)
				{
					DxfVertex first = (DxfVertex) line.pts.get(0);
					DxfVertex close = new DxfVertex();
					close.e = first.e;
					close.n = first.n;
					line.pts.add(close);
				}
				entities.add(line);
				extent.grow(line.pts);
			}
			else if ("ARC".equals(kind) || "CIRCLE".equals(kind))
			{
				WorldArc arc = new WorldArc();
				arc.pt.init(((Double) xs.get(0)).doubleValue(), ((Double) ys.get(0)).doubleValue());
				arc.radius = radius;
				// A CIRCLE is always stored as a full 0 to 360 degree arc, whatever its 50 and 51
				// values.
				arc.startAngle = "ARC".equals(kind) ? start : 0.0;
				arc.endAngle = "ARC".equals(kind) ? end : 360.0;
				entities.add(arc);
				extent.grow(arc.getBounds());
			}
			return polyline;
		}
	}
}
