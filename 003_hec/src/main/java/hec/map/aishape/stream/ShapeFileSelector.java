package hec.map.aishape.stream;

import hec.map.importer.ShapeSource;

import java.awt.Component;

/**
 * Lets the user pick a shapefile to import from when none of the layers offered will do.
 */
public interface ShapeFileSelector
{
	/**
	 * @param parent the window the choice is made over
	 * @return the shapes of the file chosen, or null when none was chosen
	 */
	ShapeSource selectShapeSource(Component parent);
}
