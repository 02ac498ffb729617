package hec.dssmapgui.client;

import javax.swing.ImageIcon;

/**
 * One icon of the map's time-series locations, as listed in the icon image properties: its name
 * and size level, its size, the paths of its normal and selected images, and the images once read.
 */
class IconEntry
{
	final String name;
	final int level;
	int width;
	int height;
	String imagePath;
	String selectedImagePath;
	ImageIcon icon;
	ImageIcon selectedIcon;

	IconEntry(String name, int level)
	{
		this.name = name;
		this.level = level;
	}
}
