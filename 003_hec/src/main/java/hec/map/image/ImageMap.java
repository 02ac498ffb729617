package hec.map.image;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;

import rma.util.RMAIO;

/**
 * A georeferenced picture. Its map file (.shf) holds the world extent of the picture and names
 * the image file, one key=value line each:
 * <pre>
 * Image South=...
 * Image West=...
 * Image North=...
 * Image East=...
 * Image URL=picture.gif
 * </pre>
 * A relative image path is taken from the folder of the map file. Optional lines give a rotation
 * ("Rotation=", radians).
 */
public class ImageMap extends MapObject implements MapObjectInterface
{
	protected String _URLstring = "";
	protected double _rotation = 0.0;
	protected transient Image _image;

	public ImageMap()
	{
	}

	public ImageMap(String name)
	{
		super(name);
	}

	public ImageMap(MapIdentifier id)
	{
		super(id);
	}

	public Image getImage()
	{
		return _image;
	}

	public double getRotation()
	{
		return _rotation;
	}

	public void setRotation(double rotation)
	{
		_rotation = rotation;
	}

	public String getImageURL()
	{
		return _URLstring;
	}

	public void setImageURL(String url)
	{
		_URLstring = url == null ? "" : url;
	}

	/** The image file, resolved against the folder of the map file. */
	public Identifier getImageID()
	{
		File f = new File(_URLstring);
		if (!f.isAbsolute() && _mapId != null && _mapId.getPath() != null)
		{
			File parent = new File(_mapId.getPath()).getAbsoluteFile().getParentFile();
			if (parent != null)
			{
				f = new File(parent, _URLstring);
			}
		}
		return new Identifier(f.getPath());
	}

	public void load() throws IOException
	{
		load(true);
	}

	/** Reads the map file, and the picture too where loadImage is true. */
	public void load(boolean loadImage) throws IOException
	{
		if (_loaded)
		{
			return;
		}
		if (_mapId.getFile() == null)
		{
			Identifier id = openFile(_mapId);
			if (id == null)
			{
				throw new IOException("Cannot open image map " + _mapId.getPath());
			}
			_mapId.setFile(id.getFile());
		}
		BufferedReader in = _mapId.getFile().getBufferedReader();
		if (in == null)
		{
			throw new IOException("Cannot read image map " + _mapId.getPath());
		}
		try
		{
			load(in, loadImage);
		}
		finally
		{
			in.close();
		}
	}

	protected void load(BufferedReader in, boolean load) throws IOException
	{
		WorldRect ext = new WorldRect();
		double south = Double.NaN, west = Double.NaN, north = Double.NaN, east = Double.NaN;
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			String name = RMAIO.getType(line, "=").trim();
			String val = RMAIO.getParam(line, "=");
			val = val == null ? "" : val.trim();
			if ("Image South".equalsIgnoreCase(name)) south = RMAIO.parseDouble(val);
			else if ("Image West".equalsIgnoreCase(name)) west = RMAIO.parseDouble(val);
			else if ("Image North".equalsIgnoreCase(name)) north = RMAIO.parseDouble(val);
			else if ("Image East".equalsIgnoreCase(name)) east = RMAIO.parseDouble(val);
			else if ("Image URL".equalsIgnoreCase(name)) _URLstring = val;
			else if ("Rotation".equalsIgnoreCase(name)) _rotation = RMAIO.parseDouble(val);
		}
		ext.init(west, north, east, south);
		setExtent(ext);
		if (load)
		{
			loadImage();
			_loaded = _image != null;
		}
	}

	/** Reads the picture named by the map file and waits until it is decoded. */
	public void loadImage()
	{
		String path = getImageID().getPath();
		if (!new File(path).canRead())
		{
			System.out.println("ImageMap: cannot read image " + path);
			_image = null;
			return;
		}
		Image image = Toolkit.getDefaultToolkit().createImage(path);
		MediaTracker tracker = new MediaTracker(new JLabel());
		tracker.addImage(image, 0);
		try
		{
			tracker.waitForID(0);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		_image = tracker.isErrorID(0) ? null : image;
	}

	/** Writes the extent and image back to the map's own file. */
	public void write() throws IOException
	{
		BufferedWriter out = _mapId.getFile() != null ? _mapId.getFile().getBufferedWriter()
				: new BufferedWriter(new java.io.FileWriter(_mapId.getPath()));
		if (out == null)
		{
			throw new IOException("Cannot write image map " + _mapId.getPath());
		}
		write(out);
	}

	/** Writes the map file. */
	public void write(BufferedWriter out) throws IOException
	{
		RMAIO.fout(out, "Image South=" + _extent.s);
		RMAIO.fout(out, "Image West=" + _extent.w);
		RMAIO.fout(out, "Image North=" + _extent.n);
		RMAIO.fout(out, "Image East=" + _extent.e);
		RMAIO.fout(out, "Image URL=" + _URLstring);
		if (_rotation != 0.0)
		{
			RMAIO.fout(out, "Rotation=" + _rotation);
		}
		out.close();
	}

	public void unload()
	{
		_image = null;
		_loaded = false;
	}
}
