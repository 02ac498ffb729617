package hec.map.image;

import hec.map.MapPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Imports pictures as map layers. For each picture chosen, an image map file (.shf) is written in
 * the maps folder placing the picture in the world: from its world file (.jgw, .gfw, .pgw, .tfw
 * or .wld beside it) where there is one, otherwise one world unit per pixel with the lower-left
 * corner at 0,0. The map files are then handed to addMaps.
 */
public abstract class ImportImageAction extends AbstractAction
{
	private static final String[] WORLD_EXTENSIONS = {".jgw", ".gfw", ".pgw", ".tfw", ".wld"};

	protected Component _parent;
	protected String _rootDirectory = ".";
	protected String _mapsDirectory = ".";
	protected MapPanel _mapPanel;

	public ImportImageAction()
	{
		super("Import Images...");
	}

	public void setParentComponent(Component parent)
	{
		_parent = parent;
	}

	public void setRootDirctory(String directory)
	{
		_rootDirectory = directory;
	}

	public void setMapsDirectory(String directory)
	{
		_mapsDirectory = directory;
	}

	public void setMapPanel(MapPanel mapPanel)
	{
		_mapPanel = mapPanel;
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	/** Adds the image map files made to the map. */
	protected abstract void addMaps(List<File> fileList);

	public void actionPerformed(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser(_rootDirectory);
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileFilter(new FileNameExtensionFilter("Images", "gif", "jpg", "jpeg", "png", "tif", "tiff"));
		if (chooser.showOpenDialog(_parent) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		List<File> maps = new ArrayList<File>();
		File[] images = chooser.getSelectedFiles();
		for (int i = 0; i < images.length; i++)
		{
			try
			{
				maps.add(writeImageMap(images[i], new File(_mapsDirectory)));
			}
			catch (IOException ex)
			{
				JOptionPane.showMessageDialog(_parent, ex.getMessage(), "Import Images",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		if (!maps.isEmpty())
		{
			addMaps(maps);
		}
	}

	/** Writes the image map file for image in directory and returns it. */
	public static File writeImageMap(File image, File directory) throws IOException
	{
		BufferedImage picture = ImageIO.read(image);
		if (picture == null)
		{
			throw new IOException("Cannot read image " + image.getPath());
		}
		int width = picture.getWidth();
		int height = picture.getHeight();
		double[] world = readWorldFile(image);
		double west = world[4] - world[0] / 2.0;
		double north = world[5] - world[3] / 2.0;
		double east = west + world[0] * width;
		double south = north + world[3] * height;
		if (findWorldFile(image) == null)
		{
			north = height;
			south = 0.0;
			west = 0.0;
			east = width;
		}
		directory.mkdirs();
		String name = image.getName();
		int dot = name.lastIndexOf('.');
		File shf = new File(directory, (dot > 0 ? name.substring(0, dot) : name) + ".shf");
		BufferedWriter out = new BufferedWriter(new FileWriter(shf));
		try
		{
			out.write("Image South=" + Math.min(south, north));
			out.newLine();
			out.write("Image West=" + west);
			out.newLine();
			out.write("Image North=" + Math.max(south, north));
			out.newLine();
			out.write("Image East=" + east);
			out.newLine();
			out.write("Image URL=" + image.getAbsolutePath());
			out.newLine();
		}
		finally
		{
			out.close();
		}
		return shf;
	}

	private static File findWorldFile(File image)
	{
		String path = image.getPath();
		int dot = path.lastIndexOf('.');
		String base = dot > 0 ? path.substring(0, dot) : path;
		for (int i = 0; i < WORLD_EXTENSIONS.length; i++)
		{
			File f = new File(base + WORLD_EXTENSIONS[i]);
			if (f.canRead())
			{
				return f;
			}
		}
		return null;
	}

	/**
	 * The six world file values: pixel width, two rotation terms, pixel height (negative), and
	 * the centre of the upper-left pixel; one unit per pixel from 0,0 where there is no file.
	 */
	private static double[] readWorldFile(File image) throws IOException
	{
		double[] v = {1.0, 0.0, 0.0, -1.0, 0.0, 0.0};
		File f = findWorldFile(image);
		if (f == null)
		{
			return v;
		}
		BufferedReader in = new BufferedReader(new FileReader(f));
		try
		{
			for (int i = 0; i < 6; i++)
			{
				String line = in.readLine();
				if (line == null)
				{
					break;
				}
				v[i] = Double.parseDouble(line.trim());
			}
		}
		catch (NumberFormatException e)
		{
			throw new IOException("Bad world file " + f.getPath());
		}
		finally
		{
			in.close();
		}
		return v;
	}
}
