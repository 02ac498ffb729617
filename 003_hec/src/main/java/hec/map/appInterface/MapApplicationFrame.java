package hec.map.appInterface;

import hec.map.MapPanel;

import java.awt.Frame;

/**
 * The main window of a map program: its current module and the map panel it shows.
 */
public interface MapApplicationFrame extends hec.appInterface.ApplicationFrame
{
	/** Lets the user add a map; true where one was added. */
	boolean addMap(Frame parent);

	MapApplicationModule getCurrentModule();

	MapPanel getMapPanel();
}
