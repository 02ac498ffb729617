/*
 * Imports image files as maps. For each file, the workspace opens it and the resulting identifier
 * becomes a shown map identifier. MapObjectFactory then turns that into a map object, which is
 * added to the frame's map panel.
 */
package hec.examples.map;

import hec.appInterface.AppDaddy;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.image.ImportImageAction;

import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

public class ImportMapImagesAction extends ImportImageAction {

	@Override
	@SuppressWarnings("unchecked")
	protected void addMaps(List<File> fileList) {
		
		try {
			for (int i = 0; i < fileList.size (); i++) {
				File file = fileList.get (i);
				
				Identifier identifier =  AppDaddy.getWorkspace ().openFile (new Identifier (file.getAbsolutePath ()), false);
				MapIdentifier mapIdentifier = new MapIdentifier (identifier);
				mapIdentifier.setMapShown (true, null);
				MapObject mapObject = null;
		
				mapObject = MapObjectFactory.newMapObject (AppDaddy.getWorkspace (), mapIdentifier);
				try {
					// A null map object is skipped, so that file adds nothing to the panel.
					if (mapObject == null) continue;
				}
				catch (RuntimeException me) { throw me; }
				((MapApplicationFrame) AppDaddy.getFrame ()).getMapPanel ().addMap (mapObject);
			}
					
		}
		catch (RuntimeException e) {
			// The first runtime exception ends the whole loop, so later files are not added, and
			// only its message is shown.
			JOptionPane.showMessageDialog (null, e.getMessage (), "", JOptionPane.ERROR_MESSAGE);
		}
	}

}
