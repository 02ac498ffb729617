package hms.model.basin;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldRect;
import hec.map.aishape.AiShapeObject;

import hms.Hms;
import hms.map.MapReader;
import hms.model.data.ExtentBox;
import hms.model.project.ComponentType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The map settings of a basin: what the map shows, whether elements may be moved, the
 * background maps and the extents. The extent method is 0 for a manual extent, 1 for the
 * elements' extent, 2 for the maps' extent and 3 for both.
 */
public class BasinContext {
	private Basin basin;

	private boolean drawIcons = true;
	private int iconLabels = 1;
	private boolean drawMapObjects = true;
	private boolean drawGridLines = false;
	private boolean drawFlowDirection = false;
	private boolean backgroundShown = true;
	private boolean legendShown = false;
	private boolean fixLocations = false;
	private boolean fixOrder = false;
	private int buffer = 5;
	private int extentMethod = 0;
	private int scale = 0;
	private int mode = 0;

	private WorldRect maximumExtent = new WorldRect();
	private WorldRect lastView = new WorldRect();
	private WorldRect storedExtent = new WorldRect();
	private List mapObjects = new Vector();
	private List listeners = new ArrayList();

	public BasinContext(Basin basin) {
		this.basin = basin;
	}

	public BasinContext(Basin basin, BasinContext source) {
		this(basin);
		if (source == null)
			return;
		drawIcons = source.drawIcons;
		iconLabels = source.iconLabels;
		drawMapObjects = source.drawMapObjects;
		drawGridLines = source.drawGridLines;
		drawFlowDirection = source.drawFlowDirection;
		backgroundShown = source.backgroundShown;
		legendShown = source.legendShown;
		fixLocations = source.fixLocations;
		fixOrder = source.fixOrder;
		buffer = source.buffer;
		extentMethod = source.extentMethod;
		scale = source.scale;
		mode = source.mode;
		maximumExtent = new WorldRect(source.maximumExtent);
		lastView = new WorldRect(source.lastView);
		storedExtent = new WorldRect(source.storedExtent);
		mapObjects.addAll(source.mapObjects);
	}

	public void release() {
		mapObjects.clear();
		basin = null;
	}

	// What is shown.

	public void setDrawIcons(boolean draw) {
		drawIcons = draw;
		for (Iterator i = listenerCopy().iterator(); i.hasNext();)
			((BasinListener) i.next()).onShowIconsChanged(draw);
	}

	public boolean isShowIcons() {
		return drawIcons;
	}

	public boolean showIcons() {
		return drawIcons;
	}

	public boolean isElementIconsShown() {
		return drawIcons;
	}

	/** 0 draws no labels, 1 draws the element names. */
	public void setIconLabels(int labels) {
		iconLabels = labels;
		for (Iterator i = listenerCopy().iterator(); i.hasNext();)
			((BasinListener) i.next()).onShowNamesChanged(labels);
	}

	public boolean getShowNames() {
		return iconLabels != 0;
	}

	public boolean showNames() {
		return iconLabels != 0;
	}

	public boolean isElementNamesShown() {
		return iconLabels != 0;
	}

	public void setDrawMapObjects(boolean draw) {
		drawMapObjects = draw;
		for (Iterator i = listenerCopy().iterator(); i.hasNext();)
			((BasinListener) i.next()).onShowMapObjectsChanged(draw);
	}

	public boolean isShowMapObjects() {
		return drawMapObjects;
	}

	public boolean showMapObjects() {
		return drawMapObjects;
	}

	public void setDrawGridLines(boolean draw) {
		drawGridLines = draw;
		for (Iterator i = listenerCopy().iterator(); i.hasNext();)
			((BasinListener) i.next()).onEditableChanged(draw);
	}

	public boolean isGridShown() {
		return drawGridLines;
	}

	public boolean isGridVisible() {
		return drawGridLines;
	}

	public boolean showGrids() {
		return drawGridLines;
	}

	public void setDrawFlowDirection(boolean draw) {
		drawFlowDirection = draw;
		for (Iterator i = listenerCopy().iterator(); i.hasNext();)
			((BasinListener) i.next()).onShowFlowDirectionChanged(draw);
	}

	public boolean isShowFlowDirection() {
		return drawFlowDirection;
	}

	public boolean isFlowDirectionShown() {
		return drawFlowDirection;
	}

	public boolean showFlowDirection() {
		return drawFlowDirection;
	}

	public boolean isBackgroundShown() {
		return backgroundShown;
	}

	public boolean isLegendShown() {
		return legendShown;
	}

	/**
	 * The six display flags of the basin menu, in the order the menu's state is read back:
	 * background, legend, flow direction, element names, element icons and grid.
	 */
	public void setFlagOne(boolean flag) {
		backgroundShown = flag;
		for (Iterator m = new ArrayList(mapObjects).iterator(); m.hasNext();) {
			MapObject map = (MapObject) m.next();
			for (Iterator i = listenerCopy().iterator(); i.hasNext();)
				((BasinListener) i.next()).onObjectToggled(map, flag);
		}
	}

	public void setFlagTwo(boolean flag) {
		legendShown = flag;
	}

	public void setFlagThree(boolean flag) {
		setDrawFlowDirection(flag);
	}

	public void setFlagFour(boolean flag) {
		setIconLabels(flag ? 1 : 0);
	}

	public void setFlagFive(boolean flag) {
		setDrawIcons(flag);
	}

	public void setFlagSix(boolean flag) {
		setDrawGridLines(flag);
	}

	/** The season the map shows; 0 and 1 are the two seasons of the menu. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getSeason() {
		return mode;
	}

	// Editing.

	public void setFixLocations(boolean fix) {
		fixLocations = fix;
	}

	public void setFixOrder(boolean fix) {
		fixOrder = fix;
	}

	/** Elements may be moved unless their locations are fixed. */
	public boolean isEditable() {
		return !fixLocations;
	}

	/** The schematic is read only when the element locations are fixed. */
	public boolean isReadOnly() {
		return fixLocations;
	}

	public boolean hasComponentType(ComponentType type) {
		if (basin == null)
			return false;
		for (Iterator i = basin.getComponents().getElementList().iterator(); i.hasNext();) {
			if (((BasinElement3) i.next()).getComponentType() == type)
				return true;
		}
		return false;
	}

	// Background maps.

	public List getMapObjects() {
		return mapObjects;
	}

	public void setMapObjects(Vector objects) {
		mapObjects = objects;
		fireMapsChanged();
	}

	/** Reads the map file and adds it to the background maps; a file that is no map is left out. */
	/** Adds the map file; one of a kind no map reads is refused with a ClassCastException. */
	public void addMap(String name, String path) {
		MapIdentifier identifier = new MapIdentifier(path);
		identifier.setName(name);
		MapObject map = MapReader.readMap(Hms.getHmsWorkspace(), identifier);
		if (map == null)
			return;
		mapObjects.add(map);
		fireMapsChanged();
	}

	/** Adds the map file at the path, named by its file name. */
	public void addMap(String path) {
		addMap(new java.io.File(path).getName(), path);
	}

	public void removeMap(String path) {
		removeMapWithPath(path);
	}

	public void removeMapObject(MapObject object) {
		mapObjects.remove(object);
		fireMapsChanged();
	}

	public void removeMapWithPath(String path) {
		for (Iterator i = mapObjects.iterator(); i.hasNext();) {
			MapObject object = (MapObject) i.next();
			if (object.getMapIdentifier() != null && path != null
					&& path.equals(object.getMapIdentifier().getPath()))
				i.remove();
		}
		fireMapsChanged();
	}

	/** Drops the maps that could not be read. */
	public void validateMaps() {
		for (Iterator i = mapObjects.iterator(); i.hasNext();) {
			if (i.next() == null)
				i.remove();
		}
	}

	/** A shape map changed: the extent of the maps is found again. */
	public void onShapeObjectChanged(AiShapeObject shape) {
		if (extentMethod >= 2)
			updateExtent();
	}

	// Extents.

	public void setBuffer(int buffer) {
		this.buffer = buffer;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getExtentMethod() {
		return extentMethod;
	}

	public void setExtentMethod(int method) {
		extentMethod = method;
		for (Iterator i = listenerCopy().iterator(); i.hasNext();)
			((BasinListener) i.next()).onSelectionIndexChanged(method);
	}

	public WorldRect getMaximumExtent() {
		return maximumExtent;
	}

	public void setMaximumExtent(WorldRect extent) {
		maximumExtent = new WorldRect(extent);
		fireExtentChanged();
	}

	/** The maximum extent becomes the extent the extent method gives. */
	public void resetMaximumExtent() {
		maximumExtent = computeExtent();
	}

	public WorldRect getLastView() {
		return lastView;
	}

	public void setLastView(WorldRect view) {
		lastView = new WorldRect(view);
		for (Iterator i = listenerCopy().iterator(); i.hasNext();)
			((BasinListener) i.next()).onViewChanged(lastView);
	}

	public void resetLastView() {
		lastView = new WorldRect(maximumExtent);
	}

	/** A manual extent. */
	public void setExtent(WorldRect extent) {
		extentMethod = 0;
		storedExtent = new WorldRect(extent);
	}

	public WorldRect getStoredExtent() {
		return storedExtent;
	}

	public void useElementExtent() {
		extentMethod = 1;
	}

	public void useMapExtent() {
		extentMethod = 2;
	}

	public void useMapElementExtent() {
		extentMethod = 3;
	}

	/** The maximum extent and the view become the extent of the method. */
	public void updateExtent() {
		maximumExtent = computeExtent();
		lastView = new WorldRect(maximumExtent);
		fireExtentChanged();
	}

	public void computeBounds() {
		updateExtent();
	}

	public WorldRect getBounds() {
		return maximumExtent;
	}

	public WorldRect getWorldRect() {
		return lastView;
	}

	public void ensureExtents() {
		if (!maximumExtent.isValid())
			resetMaximumExtent();
		if (!lastView.isValid())
			resetLastView();
	}

	public boolean hasExtents() {
		return lastView.isValid() && lastView.area() > 0.0;
	}

	public WorldRect getExtents() {
		return lastView;
	}

	public boolean hasSavedExtents() {
		return maximumExtent.isValid() && maximumExtent.area() > 0.0;
	}

	public WorldRect getSavedExtents() {
		return maximumExtent;
	}

	/** The extent of the elements, grown by the buffer percent on each side. */
	public WorldRect getElementExtent() {
		ExtentBox box = basin.getExtent();
		WorldRect rect = new WorldRect(box.left, box.top, box.right, box.bottom);
		double dx = rect.width() * buffer / 100.0;
		double dy = rect.height() * buffer / 100.0;
		return new WorldRect(rect.w - dx, rect.n + dy, rect.e + dx, rect.s - dy);
	}

	private WorldRect getMapExtent() {
		WorldRect extent = null;
		for (Iterator i = mapObjects.iterator(); i.hasNext();) {
			WorldRect each = ((MapObject) i.next()).getExtent();
			if (each == null || !each.isValid())
				continue;
			if (extent == null)
				extent = new WorldRect(each);
			else
				extent.grow(each);
		}
		return extent;
	}

	/** The extent the extent method gives now. */
	public WorldRect getExtent() {
		return computeExtent();
	}

	public void addListener(BasinListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	public void removeListener(BasinListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** The listeners are told from a copy, so one may leave while it is told. */
	private List listenerCopy() {
		synchronized (listeners) {
			return new ArrayList(listeners);
		}
	}

	private void fireExtentChanged() {
		for (Iterator i = listenerCopy().iterator(); i.hasNext();)
			((BasinListener) i.next()).onExtentChanged(maximumExtent);
	}

	private void fireMapsChanged() {
		List maps = new ArrayList();
		for (Iterator i = mapObjects.iterator(); i.hasNext();) {
			MapObject object = (MapObject) i.next();
			if (object != null)
				maps.add(object);
		}
		for (Iterator i = listenerCopy().iterator(); i.hasNext();)
			((BasinListener) i.next()).onElementsChanged(maps);
	}

	private WorldRect computeExtent() {
		WorldRect maps = getMapExtent();
		switch (extentMethod) {
		case 0:
			return storedExtent.isValid() ? new WorldRect(storedExtent) : getElementExtent();
		case 2:
			return maps != null ? maps : getElementExtent();
		case 3:
			WorldRect both = getElementExtent();
			if (maps != null)
				both.grow(maps);
			return both;
		default:
			return getElementExtent();
		}
	}

	/** Brings the settings up to date after the basin was read. */
	public void refresh() {
		validateMaps();
		ensureExtents();
	}

	/** Writes the map settings block of the basin file. */
	public void writeTo(PrintWriter writer) {
		writer.println("Basin Schematic Properties:");
		writer.println("     Last View N: " + lastView.n);
		writer.println("     Last View S: " + lastView.s);
		writer.println("     Last View W: " + lastView.w);
		writer.println("     Last View E: " + lastView.e);
		writer.println("     Maximum View N: " + maximumExtent.n);
		writer.println("     Maximum View S: " + maximumExtent.s);
		writer.println("     Maximum View W: " + maximumExtent.w);
		writer.println("     Maximum View E: " + maximumExtent.e);
		String[] methods = { "manual", "elements", "maps", "elements maps" };
		writer.println("     Extent Method: " + methods[Math.max(0, Math.min(3, extentMethod))]);
		writer.println("     Buffer: " + buffer);
		writer.println("     Draw Icons: " + (drawIcons ? "Yes" : "No"));
		writer.println("     Draw Icon Labels: " + (iconLabels != 0 ? "Name" : "None"));
		writer.println("     Draw Map Objects: " + (drawMapObjects ? "Yes" : "No"));
		writer.println("     Draw Gridlines: " + (drawGridLines ? "Yes" : "No"));
		writer.println("     Draw Flow Direction: " + (drawFlowDirection ? "Yes" : "No"));
		writer.println("     Fix Element Locations: " + (fixLocations ? "Yes" : "No"));
		writer.println("     Fix Hydrologic Order: " + (fixOrder ? "Yes" : "No"));
		for (Iterator i = mapObjects.iterator(); i.hasNext();) {
			MapObject object = (MapObject) i.next();
			MapIdentifier identifier = object.getMapIdentifier();
			writer.println("     Map: " + identifier.getName());
			writer.println("     Map File Name: " + identifier.getPath());
			writer.println("     Map Shown: " + (identifier.getMapShown() ? "Yes" : "No"));
		}
		writer.println("End:");
	}
}
