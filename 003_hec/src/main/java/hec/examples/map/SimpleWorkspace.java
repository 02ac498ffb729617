/*
 * Keeps the map example's workspace in memory: a list of map identifiers, a modified flag, an
 * extents rectangle and a grow-to-extents flag. Files are opened or created by attaching a
 * SimpleFile for the identifier's path. Coordinate system changes are refused, and locking and
 * unlocking always report success.
 */
package hec.examples.map;

import hec.io.FileLock;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.appInterface.MapWorkspace;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rma.util.RMAFilenameFilter;

public class SimpleWorkspace implements MapWorkspace {
	private List<MapIdentifier> _maps = new ArrayList<MapIdentifier> ();
	private boolean _modified;
	private boolean _growToExtents = true;
	/**
	 * Starts from the rectangle (0, 100, 100, 0); getExtents returns a new copy, so callers cannot
	 * change this field through it.
	 */
	private WorldRect _extents = new WorldRect (0, 100, 100, 0);
	public boolean addMap (MapIdentifier mapIdentifier) {
		// Appends without checking, so the same identifier can be added twice; removeMap then
		// removes only the first equal entry.
		_maps.add (mapIdentifier);
		return true;
	}
	public CoordinateInfo getCoordSys () {
		// A new coordinate object is built on each call, so changes made to a returned object are
		// not kept.
		XYCoordinateInfo coords = new XYCoordinateInfo ();
		coords.setUnits ("U.S. Feet");
		return coords;
	}
	public WorldRect getExtents () {
		return new WorldRect (_extents);
	}
	public boolean setExtents (WorldRect extents) {
		_extents.init (extents);
		return true;
	}
	public boolean getGrowToExtents () {
		return _growToExtents;
	}
	public boolean setGrowToExtents (boolean growToExtents) {
		_growToExtents = growToExtents;
		return true;
	}
	public String getRelativePath (String path) {
		return path;
	}
	public String getTitleName () {
		return "Map Example";
	}
	public String getWorkspacePath () {
		return System.getProperty ("user.dir");
	}
	public boolean isModified () {
		return _modified;
	}
	public void setModified (boolean isModified) {
		_modified = isModified;
	}
	public boolean removeMap (MapIdentifier mapIdentifier) {
		return _maps.remove (mapIdentifier);
	}
	public boolean setCoordSys (CoordinateInfo coordinate) {
		return false;
	}
	public boolean setManagerOrder (List managers) {
		System.out.println ("SimpleWorkspace.setManagerOrder TODO implement me");
	    return false;
	}
	public boolean setMapOrder (List maps) {
		System.out.println ("SimpleWorkspace.setMapOrder TODO implement me");
	    return false;
	}
	public Identifier createFile (Identifier file) {
		if (file == null) return null;
		file.setFile (new SimpleFile (file.getPath ()));
		return file;
	}
	@SuppressWarnings("unchecked")
	public List getDriveList () {
		// This is a fixed-size view of the filesystem roots, so adding or removing entries throws.
		return Arrays.asList(File.listRoots ());
	}
	@SuppressWarnings("unchecked")
	public List getFileList (String directory, String extensions) {
		// listFiles gives null when the path is not a readable directory, and that case returns an
		// empty list; otherwise each match becomes an absolute path string.
		File[] files = new File (directory).listFiles (new RMAFilenameFilter (extensions, ""));
		if (files == null) return new ArrayList (0);
		List m = new ArrayList (files.length);
		for (int i=0; i<files.length; i++) m.add (files [i].getAbsolutePath ());
		return m;
	}
	public boolean lockFile (Identifier file, FileLock lock) {
		return true;
	}
	/**
	 * Works like createFile: it attaches a SimpleFile for the identifier's path and returns the
	 * same identifier, and null gives null.
	 */
	public Identifier openFile (Identifier file, boolean openReadonly) {
		if (file == null) return null;
		file.setFile (new SimpleFile (file.getPath ()));
		return file;
	}
	public boolean unlockFile (Identifier file, FileLock lock) {
		
		return true;
	}
	

}
