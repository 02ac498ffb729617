package com.ixnebex.map.aishape;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import hec.map.MapIdentifier;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.importer.ShapeSource;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Lets the user pick a shapefile to import from; the file is read and taken only when its shape
 * type is one of those given (1 point, 3 polyline, 5 polygon, 8 multipoint...).
 */
public class SelectShapeFile implements ShapeFileSelector
{
	private final int[] _shapeTypes;

	/**
	 * @param shapeTypes the shapefile shape types that may be imported
	 */
	public SelectShapeFile(int[] shapeTypes)
	{
		_shapeTypes = shapeTypes.clone();
	}

	@Override
	public ShapeSource selectShapeSource(Component parent)
	{
		JFileChooser chooser = Browser.getBrowserFrame() != null
				? Browser.getBrowserFrame().getFileChooser(null) : new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setFileFilter(new FileNameExtensionFilter("Shapefile (*.shp)", "shp"));
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		AiShapeMap map = readShapeFile(file);
		if (map == null) {
			JOptionPane.showMessageDialog(parent,
					BrowserI18n.getI18n("SelectShapeFile.Msg.ReadFailed").format(file.getPath()));
			return null;
		}
		if (!isAllowedType(map.getType())) {
			JOptionPane.showMessageDialog(parent,
					BrowserI18n.getI18n("SelectShapeFile.Msg.WrongType").format(file.getName()));
			return null;
		}
		return map;
	}

	/** @return the shapes of the file, or null when it cannot be read */
	AiShapeMap readShapeFile(File file)
	{
		MapIdentifier id = new MapIdentifier(file.getPath());
		AiShapeMap map = new AiShapeMap(id);
		return map.readFile(id) ? map : null;
	}

	boolean isAllowedType(int shapeType)
	{
		for (int type : _shapeTypes) {
			if (type == shapeType) {
				return true;
			}
		}
		return false;
	}
}
