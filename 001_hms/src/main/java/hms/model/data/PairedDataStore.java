/*
 * Keeps a project's paired-data items, tables and patterns, in one list per PairedDataType; it
 * reads them from a text file, writes them back, and can copy an external item's DSS record into
 * the project's own paired-data DSS file. The constructor builds the lists and loads the file
 * straight away, so project must be set before load runs; loading creates each item through the
 * same create path users take, then converts units for files saved at older versions. Each change
 * (create, copy, duplicate, rename, remove) first checks savePermitted, finds items by scanning
 * one type's list with DataSettings.nameComparator, and on success tells listeners, which also
 * marks the store dirty. save writes the file only while modelDirty reports a change, and the
 * static save helpers go through the store DataManager returns. Many public methods are plain
 * aliases that forward to findByName, create, listFor, count or saveTable.
 */
package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecDoubleArray;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Version;
import hms.model.ElementComputeTarget;
import hms.model.ModelComponent;
import hms.model.ModelChangeListener;
import hms.model.Project;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Each list field and the entry under its type in listsByType are the same ArrayList object, so an
 * item added through either view is seen through the other.
 */
public class PairedDataStore extends ElementComputeTarget {
	/**
	 * When set, it fixes the file path (see getFilePath), and rename and remove pass name changes
	 * on to the project's components through it.
	 */
	protected Project project;
	/**
	 * Only read by getFilePath while project is null, so with a project set this value is ignored.
	 */
	protected String filePath;
	protected List listC;
	protected List meltRateTables;
	protected List listD;
	protected List elevationElevationTables;
	protected List elevationAreaTables;
	protected List listG;
	protected List listH;
	protected List elevationStorageTables;
	protected List listJ;
	protected List listK;
	protected List listL;
	protected List listM;
	protected List listN;
	protected List listO;
	protected List listP;
	protected List elevationDischargeTables;
	protected List storageDischargeTables;
	protected List listS;
	protected List listT;
	/**
	 * Maps each PairedDataType filled in by the constructor to its list; listFor reads only this
	 * map, so a type missing from it, or any type after releaseReferences clears it, gets error
	 * 10530 and a null list.
	 */
	protected HashMap listsByType;

	/**
	 * The lists must exist and be registered before load at the end, because load creates items
	 * through createItem, which looks up the type's list.
	 */
	public PairedDataStore(Project projectElement, String spatialReference, HashMap listOfElements) {
		super("");
		// Set before load because getFilePath builds the .pdata path from the project.
		project = projectElement;
		filePath = "";
		listsByType = new HashMap();
		meltRateTables = new ArrayList();
		listsByType.put(PairedDataType.MELT_RATE, meltRateTables);
		listC = new ArrayList();
		listsByType.put(PairedDataType.c, listC);
		listD = new ArrayList();
		listsByType.put(PairedDataType.d, listD);
		elevationElevationTables = new ArrayList();
		listsByType.put(PairedDataType.ELEVATION_ELEVATION, elevationElevationTables);
		elevationAreaTables = new ArrayList();
		listsByType.put(PairedDataType.ELEVATION_AREA, elevationAreaTables);
		listG = new ArrayList();
		listsByType.put(PairedDataType.g, listG);
		listH = new ArrayList();
		listsByType.put(PairedDataType.h, listH);
		elevationStorageTables = new ArrayList();
		listsByType.put(PairedDataType.ELEVATION_STORAGE, elevationStorageTables);
		listJ = new ArrayList();
		listsByType.put(PairedDataType.j, listJ);
		listK = new ArrayList();
		listsByType.put(PairedDataType.k, listK);
		listL = new ArrayList();
		listsByType.put(PairedDataType.l, listL);
		listM = new ArrayList();
		listsByType.put(PairedDataType.m, listM);
		listN = new ArrayList();
		listsByType.put(PairedDataType.n, listN);
		listO = new ArrayList();
		listsByType.put(PairedDataType.o, listO);
		listP = new ArrayList();
		listsByType.put(PairedDataType.p, listP);
		elevationDischargeTables = new ArrayList();
		listsByType.put(PairedDataType.ELEVATION_DISCHARGE, elevationDischargeTables);
		storageDischargeTables = new ArrayList();
		listsByType.put(PairedDataType.STORAGE_DISCHARGE, storageDischargeTables);
		listS = new ArrayList();
		listsByType.put(PairedDataType.s, listS);
		listT = new ArrayList();
		listsByType.put(PairedDataType.t, listT);
		// Loads with unit conversion on and readOption off; the result code is dropped, so a
		// failed load leaves an empty or partly filled store without telling the caller.
		load(spatialReference, listOfElements, true, false);
	}

	public void release() {
		this.releaseReferences();
	}

	@Override
	public void releaseReferences() {
		// Each type's items are released and the list emptied through clearList before the map
		// itself is cleared, so the list fields end up referencing empty lists.
		Iterator typeIterator = this.listsByType.keySet().iterator();
		while (typeIterator.hasNext()) {
			List items = (List) this.listsByType.get(typeIterator.next());

			for (Object item : items) {
				DataSource source = (DataSource) item;
				source.release();
			}

			this.clearList(items);
		}

		// After this listFor finds no type, so later lookups, creates or counts over the map see
		// nothing.
		this.listsByType.clear();
		super.releaseReferences();
	}

	/**
	 * A null list is ignored; items are released by index and the list is emptied afterwards, so
	 * no item is released while it is being removed.
	 */
	private void clearList(List items) {
		if (items != null) {
			int size = items.size();

			for (int index = 0; index < size; ++index) {
				DataSource source = (DataSource) items.get(index);
				source.release();
			}

			items.clear();
		}
	}

	/**
	 * Takes effect only while project is null; getFilePath ignores it otherwise.
	 */
	public void setFilePath(String thePath) {
		filePath = thePath;
	}

	/**
	 * Builds a new list on each call, in the fixed order of the fields rather than the map's
	 * order, so callers can iterate it while the store's own lists change. 50 is only the starting
	 * capacity.
	 */
	public List allItems() {
		ArrayList items = new ArrayList(50);
		items.addAll(listC);
		items.addAll(meltRateTables);
		items.addAll(listD);
		items.addAll(elevationElevationTables);
		items.addAll(elevationAreaTables);
		items.addAll(listG);
		items.addAll(listH);
		items.addAll(elevationStorageTables);
		items.addAll(listJ);
		items.addAll(listK);
		items.addAll(listL);
		items.addAll(listM);
		items.addAll(listN);
		items.addAll(listO);
		items.addAll(listP);
		items.addAll(elevationDischargeTables);
		items.addAll(storageDischargeTables);
		items.addAll(listS);
		items.addAll(listT);
		return items;
	}

	/**
	 * The cast throws ClassCastException when the item under that name is not a PairedDataTable;
	 * findPairedTable returns null in that case instead.
	 */
	public PairedDataTable getTable(String name, PairedDataType type) {
		return (PairedDataTable) findByName(name, type);
	}

	public TimePattern getPattern(String name, PairedDataType type) {
		return (TimePattern) findByName(name, type);
	}

	/**
	 * A null or empty name gives null without touching the lists; an unregistered type gives null
	 * after listFor reports 10530. The scan returns the first item whose name the comparator rates
	 * equal, or null once the iterator runs out.
	 */
	public synchronized DataSource findByName(String name, PairedDataType type) {
		if (name != null && name.length() >= 1) {
			List items = listFor(type);
			if (items == null) {
				return null;
			} else {
				Iterator iterator = items.iterator();

				DataSource source;
				do {
					if (!iterator.hasNext()) {
						return null;
					}

					source = (DataSource) iterator.next();
				} while (DataSettings.nameComparator().compare(source.name(), name) != 0);

				return source;
			}
		} else {
			return null;
		}
	}

	/**
	 * The store counts as dirty while its own flag is set or while any item is modified or has a
	 * status that is not defined, so clearing the flag alone does not make modelDirty return
	 * false.
	 */
	@Override
	public boolean modelDirty() {
		if (modelDirty) {
			return true;
		} else {
			Iterator typeIterator = listsByType.keySet().iterator();

			while (typeIterator.hasNext()) {
				List items = (List) listsByType.get(typeIterator.next());
				int size = items.size();

				for (int index = 0; index < size; ++index) {
					DataSource source = (DataSource) items.get(index);
					if (source.isModified()) {
						return true;
					}
					if (!source.status().isDefined()) {
						return true;
					}
				}
			}

			return false;
		}
	}

	// Lookups and makers under the names the store's users call them by.
	/**
	 * The table or pattern of the name and of the type the group is labelled with, as the
	 * component a data view opens; null when there is none, which is reported when reportMissing
	 * is set.
	 */
	public ModelComponent getComponent(String groupName, String name, boolean reportMissing) {
		// groupName is turned into a type with PairedDataType.fromString; each call that finds an
		// item wraps it in a new DataComponent, so two calls return different component objects
		// for the same item.
		DataSource source = findByName(name, PairedDataType.fromString(groupName));
		if (source == null) {
			if (reportMissing)
				ErrorProcessor.notifyError(10407, new Object[] { groupName, name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		return new DataComponent(source);
	}

	/**
	 * Same lookup as findByName, with no type check on the result.
	 */
	public DataSource findPairedData(String name, PairedDataType type) {
		return findByName(name, type);
	}

	public DataSource getPairedData(String name, PairedDataType type) {
		return findByName(name, type);
	}

	/**
	 * Unlike getTable, an item of another class under that name gives null rather than a
	 * ClassCastException.
	 */
	public PairedDataTable findPairedTable(String name, PairedDataType type) {
		DataSource source = findByName(name, type);
		return source instanceof PairedDataTable ? (PairedDataTable) source : null;
	}

	public PairedDataTable findPairedDataTable(String name, PairedDataType type) {
		return findPairedTable(name, type);
	}

	public PairedDataTable findTable(String name, PairedDataType type) {
		return findPairedTable(name, type);
	}

	/**
	 * Returns null both when nothing has that name and when the item found is not a TimePattern.
	 */
	public TimePattern findTimePattern(String name, PairedDataType type) {
		DataSource source = findByName(name, type);
		return source instanceof TimePattern ? (TimePattern) source : null;
	}

	/** The items of the type. */
	public List getPairedData(PairedDataType type) {
		// Returns the store's live list, not a copy; adding to or removing from it skips the
		// checks, listener calls and dirty flag that create and remove apply.
		return listFor(type);
	}

	public List getTables(PairedDataType type) {
		return listFor(type);
	}

	public DataSource createPairedData(String name, String description, PairedDataType type) {
		return create(name, description, type);
	}

	public DataSource addPairedData(String name, String description, PairedDataType type) {
		return create(name, description, type);
	}

	/** Copies the named item under the new name. */
	public DataSource copyPairedData(String name, String copyName, PairedDataType type) {
		// The original is already in the store under its own name, so copy normally gives the copy
		// a default name such as "Table 3" and leaves the rename to the next step. A null from
		// findByName makes copy return null.
		DataSource copy = copy(findByName(name, type), true, Version.current(3));
		// rename reports a clash when the new name is taken, even by the item itself, so it is
		// skipped when the copy already has copyName. If rename fails, its null is what the caller
		// receives.
		if (copy != null && !DataSettings.nameComparator().equals(copy.name(), copyName))
			copy = rename(copy.name(), copyName, type);
		return copy;
	}

	/** Makes an item of the type under the first free default name and returns that name. */
	public String generateTableName(PairedDataType type) {
		// The name is returned even when create fails and returns null, for example when saving is
		// not permitted.
		String name = defaultName(type);
		create(name, "", type);
		return name;
	}

	public String generateName(PairedDataType type) {
		return generateTableName(type);
	}

	/**
	 * The name for an item generated from an element: the element's name cut to the name length
	 * limit. An item already under that name is the one to reuse.
	 */
	public String generateName(PairedDataType type, String baseName) {
		// Only computes a name and creates nothing. A blank base name falls back to a free default
		// name. A longer name is cut to one character under the limit and trimmed: with a limit of
		// 32, a 40-character name keeps its first 31 characters, while a name of exactly 32 is
		// kept whole.
		if (baseName == null || baseName.trim().length() == 0)
			return defaultName(type);
		String name = baseName.trim();
		int limit = DataLimits.NameLengthLimit.value();
		return name.length() > limit ? name.substring(0, limit - 1).trim() : name;
	}

	public String defaultPairedDataName(PairedDataType type) {
		return defaultName(type);
	}

	/** The base name if no item of the type has it, else the base name with the first free number. */
	public String createUniqueName(PairedDataType type, String baseName) {
		// With "Outlet" and "Outlet 2" both taken, the loop tries "Outlet 2" and then returns
		// "Outlet 3". A null or empty base name is returned as it is, because nameExists reports
		// false for it.
		String name = baseName;
		for (int i = 2; nameExists(name, type); i++)
			name = baseName + " " + i;
		return name;
	}

	/** The number of items of every type. */
	public int recordCount() {
		// Sums the sizes of the lists in the map, so it returns 0 after releaseReferences.
		int count = 0;
		for (Iterator iter = listsByType.values().iterator(); iter.hasNext();)
			count += ((List) iter.next()).size();
		return count;
	}

	public int tableCount() {
		return recordCount();
	}

	/** The DSS files the items' records stand in. */
	public HashSet getDssFilePaths() {
		// Uses getDssFileName for every item, external or not, whereas getDssFileNames takes
		// dssFileName from external items only; the set drops repeated files.
		HashSet files = new HashSet();
		for (Iterator lists = listsByType.values().iterator(); lists.hasNext();) {
			for (Iterator items = ((List) lists.next()).iterator(); items.hasNext();) {
				String file = ((DataSource) items.next()).getDssFileName();
				if (file != null && file.length() > 0)
					files.add(file);
			}
		}
		return files;
	}

	/**
	 * Any type that is not a key of listsByType, NONE included, is reported as error 10530 and
	 * gives null. A null type throws NullPointerException at type.toString().
	 */
	public List listFor(PairedDataType type) {
		List items = (List) listsByType.get(type);
		if (items == null) {
			Object[] args = new Object[1];
			args[0] = type.toString();
			ErrorProcessor.notifyError(10530, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		return items;
	}

	/**
	 * Same total as recordCount.
	 */
	public int count() {
		int total = 0;

		for (List items : (Collection<List>) listsByType.values()) {
			total += items.size();
		}

		return total;
	}

	public int getCount() {
		return count();
	}

	/**
	 * Shortens item names that are too long, as after the store is read from its file.
	 */
	public void initialize() {
		fixNameLengths();
	}

	public void dispose() {
		release();
	}

	/**
	 * save already returns 0 without writing when nothing has changed.
	 */
	public int saveIfDirty() {
		return save();
	}

	/**
	 * An item of the project's store has new values: the store is marked changed and written to
	 * its file. @return 0, or -1 when no project store is open or the write fails
	 */
	public static int saveTable(DataSource item) {
		// The store used is the one DataManager returns, not necessarily one that holds item; item
		// is only checked for null.
		PairedDataStore store = DataManager.getPairedDataManager();
		if (store == null || item == null) {
			return -1;
		}
		// Forcing the flag makes save write even when no item reports itself modified.
		store.setModelDirty(true);
		return store.save();
	}

	public static int savePattern(TimePattern pattern) {
		return saveTable(pattern);
	}

	public static int save(PairedDataTable table) {
		return saveTable(table);
	}

	public static int register(PairedDataTable table) {
		return saveTable(table);
	}

	/**
	 * create may return null, which casts without error; a type whose class is not a
	 * PairedDataTable throws ClassCastException here.
	 */
	public PairedDataTable createTable(String name, PairedDataType type) {
		return (PairedDataTable) create(name, "", type);
	}

	public TimePattern createPattern(String name, PairedDataType type) {
		return (TimePattern) create(name, "", type);
	}

	public DataSource createItem(String name, PairedDataType type) {
		return create(name, "", type);
	}

	/**
	 * The steps run in a set order: permission check, empty name replaced by a default name with
	 * warning 10531, then the type's list is looked up, scanned for the name, and a new item is
	 * built by reflection. An existing item with the same name gives error 10532 and null, and
	 * nothing is added.
	 */
	public synchronized DataSource create(String name, String description, PairedDataType type) {
		if (!savePermitted()) {
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		} else {
			// The default name is chosen to be free in this type's list, so the duplicate scan
			// below does not reject it.
			if (name == null || name.length() == 0) {
				name = defaultName(type);
				Object[] args = new Object[1];
				args[0] = name;
				ErrorProcessor.notifyError(10531, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}

			List items = listFor(type);
			if (items == null) {
				Object[] args = new Object[1];
				args[0] = type.toString();
				ErrorProcessor.notifyError(10530, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			} else {
				// The loop ends either when an item matches the name, which is a clash, or when
				// the list is exhausted, which means the name is free and the item is made.
				Iterator iterator = items.iterator();

				DataSource source;
				do {
					if (!iterator.hasNext()) {
						source = instantiate(name, description, type);
						if (source != null) {
							// The item is added only when reflection built it; a failed build
							// returns null with nothing added and no listener call.
							items.add(source);
							notifyAdded(source);
						}

						return source;
					}

					source = (DataSource) iterator.next();
				} while (DataSettings.nameComparator().compare(name, source.name()) != 0);

				Object[] args = new Object[2];
				args[0] = name;
				ErrorProcessor.notifyError(10532, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
		}
	}

	/**
	 * A permission failure gives warning 10215 and null; a null original gives null with no
	 * message. Only PairedDataTable, AnnualPattern and TimePattern originals are copied; any other
	 * class leaves copy null, and null is returned with nothing added.
	 */
	public synchronized DataSource copy(DataSource original, boolean copyDssData, String version) {
		if (!savePermitted()) {
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		} else if (original == null) {
			return null;
		} else {
			List items = listFor(original.getPairedDataType());
			if (items == null) {
				Object[] args = new Object[1];
				args[0] = original.getPairedDataType().toString();
				ErrorProcessor.notifyError(10530, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			} else {
				// The original's name is kept only when no item of its type already has it;
				// otherwise the copy gets the next free default name.
				String newName = original.name();
				if (nameExists(original.name(), original.getPairedDataType())) {
					newName = defaultName(original.getPairedDataType());
				}

				// The project here is DataManager's active project, not this store's project
				// field; projectDssPath is handed to each copy constructor.
				String projectDssName = NameUtil.addExtension(DataManager.activeProject().name(), ".dss");
				String projectDssPath = NameUtil.joinPath(DataManager.activeProject().projectDirectory(), projectDssName);
				DataSource copy = null;
				if (original instanceof PairedDataTable) {
					copy = new PairedDataTable((PairedDataTable) original, newName, projectDssPath);
					// DSS data is copied only for external items and only when the caller asks for
					// it; internal items take their data from the copy constructor.
					if (original.isExternal() && copyDssData) {
						String pairedDssName = NameUtil.addExtension(DataManager.activeProject().name() + "_PairedData", ".dss");
						String pairedDssPath = NameUtil.joinPath(DataManager.activeProject().projectDirectory(), pairedDssName);
						HecDSSUtilities pairedDss = new HecDSSUtilities();
						pairedDss.setDSSFileName(pairedDssPath);
						HecDSSUtilities copyDss = new HecDSSUtilities();
						copyDss.setDSSFileName(copy.dssFileName());
						boolean recordExists = false;
						// The copy's pathname is checked in the project's "_PairedData" DSS file;
						// when it is free, the record is copied in directly (the else branch
						// below), and otherwise it goes through a temporary file and gets a new F
						// part.
						if (pairedDss.recordExists(copy.pathname())) {
							recordExists = true;
						}

						Vector pathnames = new Vector();
						pathnames.add(copy.pathname());
						if (recordExists) {
							HecDSSUtilities tempDss = new HecDSSUtilities();
							// The temporary file is the paired file's name with a "$" in front, in
							// the project directory. Records are pulled into tempDss from the
							// copy's current file, as the duplicateRecords call on tempDss that
							// follows shows.
							String tempDssPath = NameUtil.joinPath(DataManager.activeProject().projectDirectory(), "$" + pairedDssName);
							tempDss.setDSSFileName(tempDssPath);
							tempDss.copyRecordsInto(copyDss, pathnames);
							String fPart = (new DSSPathname((String) pathnames.get(0))).fPart();
							DSSPathname pathname = new DSSPathname();
							Vector newPathnames = new Vector();
							newPathnames.addAll(pathnames);

							String newFPart;
							// find the first free "-N" suffix for the F part
							for (int suffix = 2; suffix < 99; ++suffix) {
								boolean available = true;
								newFPart = fPart.concat("-" + Integer.toString(suffix));
								pathname.setPathname((String) newPathnames.remove(0));
								pathname.setFPart(newFPart);
								newPathnames.add(pathname.pathname());
								if (pairedDss.recordExists(pathname.pathname())) {
									available = false;
								}

								// On the first free candidate the record is duplicated under the
								// new pathname in the temp file, copied into the paired file, and
								// the copy is pointed at that file and pathname; the temp file is
								// then closed and deleted. If every suffix is taken, nothing
								// reaches the paired file and the copy keeps the file and pathname
								// its constructor gave it.
								if (available) {
									tempDss.duplicateRecords(pathnames, newPathnames);
									pairedDss.copyRecordsInto(tempDss, newPathnames);
									copy.setDssFileName(pairedDssName, true, false);
									DSSPathname copyPathname = new DSSPathname();
									copyPathname.setPathname(copy.pathname());
									copyPathname.setFPart(newFPart);
									copy.setPathname(copyPathname.pathname(), true);
									tempDss.close();
									(new File(tempDssPath)).delete();
									break;
								}
							}
						} else {
							// The record name is free in the paired file, so it is copied over
							// unchanged and only the copy's file changes.
							pairedDss.copyRecordsInto(copyDss, pathnames);
							copy.setDssFileName(pairedDssPath, true, true);
						}

						// Both DSS handles are closed whichever branch ran.
						copyDss.close();
						pairedDss.close();
					}
				} else if (original instanceof AnnualPattern) {
					copy = new AnnualPattern((AnnualPattern) original, newName, projectDssPath);
					if (original.isExternal() && copyDssData) {
						String pairedDssName = NameUtil.addExtension(DataManager.activeProject().name() + "_PairedData", ".dss");
						String pairedDssPath = NameUtil.joinPath(DataManager.activeProject().projectDirectory(), pairedDssName);
						HecDSSUtilities pairedDss = new HecDSSUtilities();
						pairedDss.setDSSFileName(pairedDssPath);
						HecDSSUtilities copyDss = new HecDSSUtilities();
						copyDss.setDSSFileName(copy.dssFileName());
						// The record is looked up with its D part replaced by a fixed value rather
						// than with the copy's own pathname, for both the existence check and the
						// copy.
						DSSPathname annualPathname = new DSSPathname(copy.pathname());
						annualPathname.setDPart("01JAN1900");
						boolean recordExists = false;
						if (pairedDss.recordExists(annualPathname.getPathname())) {
							recordExists = true;
						}

						Vector pathnames = new Vector();
						pathnames.add(annualPathname.getPathname());
						if (recordExists) {
							HecDSSUtilities tempDss = new HecDSSUtilities();
							String tempDssPath = NameUtil.joinPath(DataManager.activeProject().projectDirectory(), "$" + pairedDssName);
							tempDss.setDSSFileName(tempDssPath);
							tempDss.copyRecordsInto(copyDss, pathnames);
							String fPart = (new DSSPathname((String) pathnames.get(0))).fPart();
							DSSPathname pathname = new DSSPathname();
							Vector newPathnames = new Vector();
							newPathnames.addAll(pathnames);

							// find the first free "-N" suffix for the F part
							for (int suffix = 2; suffix < 99; ++suffix) {
								boolean available = true;
								String newFPart = fPart.concat("-" + Integer.toString(suffix));
								pathname.setPathname((String) newPathnames.remove(0));
								pathname.setFPart(newFPart);
								newPathnames.add(pathname.pathname());
								if (pairedDss.recordExists(pathname.pathname())) {
									available = false;
								}

								// The copy's own pathname gets only the new F part; its D part is
								// left as it was.
								if (available) {
									tempDss.duplicateRecords(pathnames, newPathnames);
									pairedDss.copyRecordsInto(tempDss, newPathnames);
									copy.setDssFileName(pairedDssName, true, false);
									DSSPathname copyPathname = new DSSPathname();
									copyPathname.setPathname(copy.pathname());
									copyPathname.setFPart(newFPart);
									copy.setPathname(copyPathname.pathname(), true);
									tempDss.close();
									(new File(tempDssPath)).delete();
									break;
								}
							}
						} else {
							pairedDss.copyRecordsInto(copyDss, pathnames);
							copy.setDssFileName(pairedDssPath, true, true);
						}

						copyDss.close();
						pairedDss.close();
					}
				} else if (original instanceof TimePattern) {
					copy = new TimePattern((TimePattern) original, newName, projectDssPath);
					// Same DSS copy steps as for tables, using the copy's own pathname unchanged.
					if (original.isExternal() && copyDssData) {
						String pairedDssName = NameUtil.addExtension(DataManager.activeProject().name() + "_PairedData", ".dss");
						String pairedDssPath = NameUtil.joinPath(DataManager.activeProject().projectDirectory(), pairedDssName);
						HecDSSUtilities pairedDss = new HecDSSUtilities();
						pairedDss.setDSSFileName(pairedDssPath);
						HecDSSUtilities copyDss = new HecDSSUtilities();
						copyDss.setDSSFileName(copy.dssFileName());
						boolean recordExists = false;
						if (pairedDss.recordExists(copy.pathname())) {
							recordExists = true;
						}

						Vector pathnames = new Vector();
						pathnames.add(copy.pathname());
						if (recordExists) {
							HecDSSUtilities tempDss = new HecDSSUtilities();
							String tempDssPath = NameUtil.joinPath(DataManager.activeProject().projectDirectory(), "$" + pairedDssName);
							tempDss.setDSSFileName(tempDssPath);
							tempDss.copyRecordsInto(copyDss, pathnames);
							String fPart = (new DSSPathname((String) pathnames.get(0))).fPart();
							DSSPathname pathname = new DSSPathname();
							Vector newPathnames = new Vector();
							newPathnames.addAll(pathnames);

							String newFPart;
							// find the first free "-N" suffix for the F part
							for (int suffix = 2; suffix < 99; ++suffix) {
								boolean available = true;
								newFPart = fPart.concat("-" + Integer.toString(suffix));
								pathname.setPathname((String) newPathnames.remove(0));
								pathname.setFPart(newFPart);
								newPathnames.add(pathname.pathname());
								if (pairedDss.recordExists(pathname.pathname())) {
									available = false;
								}

								if (available) {
									tempDss.duplicateRecords(pathnames, newPathnames);
									pairedDss.copyRecordsInto(tempDss, newPathnames);
									copy.setDssFileName(pairedDssName, true, false);
									DSSPathname copyPathname = new DSSPathname();
									copyPathname.setPathname(copy.pathname());
									copyPathname.setFPart(newFPart);
									copy.setPathname(copyPathname.pathname(), true);
									tempDss.close();
									(new File(tempDssPath)).delete();
									break;
								}
							}
						} else {
							pairedDss.copyRecordsInto(copyDss, pathnames);
							copy.setDssFileName(pairedDssPath, true, true);
						}

						copyDss.close();
						pairedDss.close();
					}
				}

				// The copy is added before the unit conversions, and listeners are told last, so
				// they see the converted units.
				if (copy != null) {
					items.add(copy);
					// An empty version counts as old: up to "3.2" both conversions run, over "3.2"
					// and up to "3.5" only the temperature one, over "3.5" neither. For example
					// "3.1" gets both and "3.4" gets temperature only.
					if (version.length() == 0 || Version.compare(version, "3.2") <= 0) {
						convertLegacyUnits(copy);
					}

					if (version.length() == 0 || Version.compare(version, "3.5") <= 0) {
						convertTemperatureUnits(copy);
					}

					notifyAdded(copy);
				}

				return copy;
			}
		}
	}

	/**
	 * The class comes from the type's className inside hms.model.data and needs a public (String,
	 * PairedDataType) constructor. Any failure is printed and null is returned, which create
	 * treats as nothing made.
	 */
	private DataSource instantiate(String name, String description, PairedDataType type) {
		DataSource source = null;

		try {
			Class sourceClass = Class.forName("hms.model.data." + type.className());
			source = (DataSource) sourceClass.getConstructor(String.class, PairedDataType.class).newInstance(name, type);
			source.setDescription(description);
		} catch (ClassNotFoundException e) {
			System.out.println(e);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}

		return source;
	}

	/**
	 * Needs a public constructor taking an item of the same class plus a new name. No DSS data is
	 * copied and no units are converted, unlike copy.
	 */
	private DataSource instantiateCopy(DataSource original, String name) {
		DataSource copy = null;

		try {
			Class sourceClass = Class.forName("hms.model.data." + original.getPairedDataType().className());
			copy = (DataSource) sourceClass.getConstructor(sourceClass, String.class).newInstance(original, name);
		} catch (ClassNotFoundException e) {
			System.out.println(e);
		} catch (InvocationTargetException e) {
			System.out.println(e);
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}

		return copy;
	}

	/**
	 * The new name is settled first: an empty one is replaced by a default name (warning 10531),
	 * and an overlong one is cut down (warning 10542). Then it is checked against every item of
	 * the type, before the original is searched for. A taken new name gives 10532, a missing
	 * original 10535, and an empty original name 10533; each gives null.
	 */
	public synchronized DataSource duplicate(String name, String newName, PairedDataType type) {
		if (!savePermitted()) {
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		} else {
			DataSource original = null;
			if (newName == null || newName.length() == 0) {
				newName = defaultName(type);
				Object[] args = new Object[1];
				args[0] = newName;
				ErrorProcessor.notifyError(10531, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}

			if (newName.length() > DataLimits.NameLengthLimit.value()) {
				Object[] args = new Object[2];
				args[0] = newName;
				args[1] = Integer.toString(DataLimits.NameLengthLimit.value());
				ErrorProcessor.notifyError(10542, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				// The cut keeps one character under the limit and, unlike generateName, is not
				// trimmed: with a limit of 32, a 40-character name becomes its first 31
				// characters.
				newName = newName.substring(0, DataLimits.NameLengthLimit.value() - 1);
			}

			if (name != null && name.length() != 0) {
				List items = listFor(type);
				if (items == null) {
					Object[] args = new Object[1];
					args[0] = type.toString();
					ErrorProcessor.notifyError(10530, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return null;
				} else {
					// This loop only checks that newName is free; on exhausting it, the second
					// loop finds the original by name.
					Iterator iterator = items.iterator();

					DataSource source;
					do {
						if (!iterator.hasNext()) {
							Iterator searchIterator = items.iterator();

							while (searchIterator.hasNext()) {
								source = (DataSource) searchIterator.next();
								if (DataSettings.nameComparator().compare(name, source.name()) == 0) {
									original = source;
									break;
								}
							}

							if (original == null) {
								Object[] args = new Object[1];
								args[0] = name;
								ErrorProcessor.notifyError(10535, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
								return null;
							} else {
								// The duplicate is added and announced only when reflection built
								// it.
								source = instantiateCopy(original, newName);
								if (source != null) {
									items.add(source);
									notifyAdded(source);
								}

								return source;
							}
						}

						source = (DataSource) iterator.next();
					} while (DataSettings.nameComparator().compare(newName, source.name()) != 0);

					Object[] args = new Object[2];
					args[0] = newName;
					ErrorProcessor.notifyError(10532, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return null;
				}
			} else {
				ErrorProcessor.notifyError(10533, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
		}
	}

	/**
	 * Uses the same name rules as duplicate. A newName equal to the current name is reported as
	 * taken (10532), because the clash scan also matches the item itself. An empty old name gives
	 * 10534.
	 */
	public synchronized DataSource rename(String name, String newName, PairedDataType type) {
		if (!savePermitted()) {
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		DataSource found = null;
		DataSource source = null;

		if (newName == null || newName.length() == 0) {
			newName = defaultName(type);
			Object[] args = new Object[1];
			args[0] = newName;
			ErrorProcessor.notifyError(10531, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		if (newName.length() > DataLimits.NameLengthLimit.value()) {
			Object[] args = new Object[2];
			args[0] = newName;
			args[1] = Integer.toString(DataLimits.NameLengthLimit.value());
			ErrorProcessor.notifyError(10542, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			newName = newName.substring(0, DataLimits.NameLengthLimit.value() - 1);
		}

		if (name != null && name.length() != 0) {
			List items = listFor(type);
			if (items == null) {
				Object[] args = new Object[1];
				args[0] = type.toString();
				ErrorProcessor.notifyError(10530, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			} else {
				// First pass: any item already called newName ends the rename with error 10532.
				Iterator iterator = items.iterator();

				do {
					if (!iterator.hasNext()) {
						iterator = items.iterator();

						// Second pass: source stops on the matching item, so the source returned
						// below is the renamed item.
						while (iterator.hasNext()) {
							source = (DataSource) iterator.next();
							if (DataSettings.nameComparator().compare(name, source.name()) == 0) {
								found = source;
								break;
							}
						}

						if (found == null) {
							Object[] args = new Object[1];
							args[0] = name;
							ErrorProcessor.notifyError(10535, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							return null;
						} else {
							// Only the item's name changes; it stays at the same place in its
							// list. Listeners get the old name because the item already carries
							// the new one.
							found.setName(newName);
							notifyRenamed(name, found);
							// Components that refer to the item by its old name are pointed at the
							// new name.
							if (project != null) {
								project.updatePairedDataInComponents(name, newName, type);
							}

							return source;
						}
					}

					source = (DataSource) iterator.next();
				} while (DataSettings.nameComparator().compare(newName, source.name()) != 0);

				Object[] args = new Object[2];
				args[0] = newName;
				ErrorProcessor.notifyError(10532, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
		} else {
			ErrorProcessor.notifyError(10534, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
	}

	/**
	 * A permission failure or unregistered type gives -1; a name no item has gives a note (10536)
	 * and -1; 0 means removed.
	 */
	public synchronized int remove(String name, PairedDataType type) {
		if (!savePermitted()) {
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		List items = listFor(type);
		if (items == null) {
			Object[] args = new Object[1];
			args[0] = type.toString();
			ErrorProcessor.notifyError(10530, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		Iterator iterator = items.iterator();

		DataSource source;
		do {
			if (!iterator.hasNext()) {
				Object[] args = new Object[1];
				args[0] = name;
				ErrorProcessor.notifyError(10536, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				return -1;
			}

			source = (DataSource) iterator.next();
		} while (DataSettings.nameComparator().compare(name, source.name()) != 0);

		// Only items holding their data locally have it deleted; an external item's DSS record is
		// left where it is.
		if (!source.isExternal()) {
			source.deleteLocalData();
		}

		items.remove(source);
		// Listeners are told before release, so they receive the item while it is still intact;
		// the project then drops references to the name.
		notifyRemoved(source);
		source.release();
		if (project != null) {
			project.updatePairedDataInComponents(name, type);
		}

		return 0;
	}

	@Override
	public synchronized int saveValues(String filename) {
		if (!modelDirty()) {
			return 0;
		} else if (!savePermitted()) {
			return 0;
		} else {
			// Set before writing so the header carries the current version, and the next load does
			// not run the old-version unit conversions again.
			setSavedModelVersion(Version.current(3));
			File file = new File(filename);
			if (!file.exists()) {
				try {
					// A failure to create the file is ignored here; the canWrite check that
					// follows reports it as 10537.
					file.createNewFile();
				} catch (IOException ignored) {
				}
			}

			if (!file.canWrite()) {
				Object[] args = new Object[1];
				args[0] = filename;
				ErrorProcessor.notifyError(10537, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			} else {
				PrintWriter writer = null;

				try {
					writer = new PrintWriter(new FileWriter(file));
					// load looks for these header keys as paireddatamanager, version,
					// FilepathSeparator and end, ignoring case.
					writer.println("Paired Data Manager: " + DataManager.activeProject().name());
					writer.println("     Version: " + savedModelVersion());
					writer.println("     Filepath Separator: " + System.getProperty("file.separator"));
					writer.println("End:");
					writer.println("");
					// Items are written in the map's iteration order, which can differ from the
					// order allItems uses.
					Iterator typeIterator = listsByType.keySet().iterator();

					while (typeIterator.hasNext()) {
						List items = (List) listsByType.get(typeIterator.next());
						Iterator itemIterator = items.iterator();

						while (itemIterator.hasNext()) {
							DataSource source = (DataSource) itemIterator.next();
							source.write(writer);
						}
					}

					// PrintWriter swallows its own IOExceptions, so checkError is the only sign of
					// a failed write; throwing here sends it to the same 10539 report.
					if (writer.checkError()) {
						throw new IOException(filename);
					}
				} catch (IOException e) {
					System.out.println("File IO Exception: " + filename);
					System.out.println(e.getMessage());
					e.printStackTrace();
					Object[] args = new Object[1];
					args[0] = filename;
					ErrorProcessor.notifyError(10539, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return -1;
				} finally {
					if (writer != null) {
						writer.close();
					}
				}

				// Reached only after a complete write; a failed write leaves the flag set so a
				// later save tries again.
				setModelDirty(false);
				return 0;
			}
		}
	}

	/**
	 * Once a project is set, the path is always <projectDirectory>/<projectName>.pdata, beside the
	 * project's gage file, and setFilePath has no effect.
	 */
	public String getFilePath() {
		// For a project named "Basin", the path is the project directory joined with
		// "Basin.pdata".
		String path;
		if (project != null) {
			String fileName = NameUtil.addExtension(project.name(), ".pdata");
			path = NameUtil.joinPath(project.projectDirectory(), fileName);
		} else {
			path = filePath;
		}

		return path;
	}

	/**
	 * Only external items count, and only those with a non-empty DSS file name; the set holds each
	 * file once.
	 */
	public HashSet getDssFileNames() {
		HashSet fileNames = new HashSet();

		for (List items : (Collection<List>) listsByType.values()) {
			int size = items.size();

			for (int index = 0; index < size; ++index) {
				DataSource source = (DataSource) items.get(index);
				if (source.isExternal()) {
					String dssFileName = source.dssFileName();
					if (dssFileName != null && dssFileName.length() > 0) {
						fileNames.add(source.dssFileName());
					}
				}
			}
		}

		return fileNames;
	}

	/**
	 * Writes to getFilePath, so with a project set the path given through setFilePath is not used.
	 */
	public int save() {
		return !modelDirty() ? 0 : saveValues(getFilePath());
	}

	/**
	 * Parses the .pdata file. Records are read in blocks; the first block may be the "Paired Data
	 * Manager" header, or it may itself be a table or pattern. Each block with a name and a type
	 * becomes one item. Returns 0 when the file is missing or loaded (a read-only file is loaded
	 * with saving disabled), and -1 on a read error or an empty or unrecognised first block.
	 */
	public int load(String spatialReference, HashMap listOfElements, boolean convertUnits, boolean readOption) {
		FileReader fileReader = null;
		BufferedReader reader = null;
		int recordCount = 0;
		// Depends on project being set, as the constructor arranges before calling load.
		String path = getFilePath();
		File file = new File(path);
		// A missing file is not an error: the store simply starts empty.
		if (!file.exists()) {
			return 0;
		} else if (!file.canRead()) {
			Object[] args = new Object[1];
			args[0] = path;
			ErrorProcessor.notifyError(10538, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		} else {
			// A read-only file is still read; the canWrite check at the end then disables saving
			// (items are only created while saving is permitted).
			if (!file.canWrite()) {
				Object[] args = new Object[1];
				args[0] = path;
				ErrorProcessor.notifyError(10537, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}

			try {
				fileReader = new FileReader(file);
			} catch (FileNotFoundException e) {
				System.out.println("File Not Found Exception: " + file.getName());
				System.out.println(e.getMessage());
				e.printStackTrace();
				return -1;
			}

			List records = new ArrayList(25);
			reader = new BufferedReader(fileReader);
			// Each call fills records with one block and returns its record count; 0 on the first
			// call means an empty file, reported as 10541.
			recordCount = NameUtil.readRecords(reader, records, false, false);
			if (recordCount == 0) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
				Object[] args = new Object[1];
				args[0] = path;
				ErrorProcessor.notifyError(10541, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			Iterator recordIterator = records.iterator();

			// The first record decides how to read the file: a header block is read for version,
			// separator and end, and a table or pattern record means the file starts directly with
			// an item.
			ParameterRecord record = (ParameterRecord) recordIterator.next();
			if (record != null && record.key.compareToIgnoreCase("paireddatamanager") == 0) {
				record.processed = true;

				// Only the records of the header block are scanned here; keys other than these
				// three are left unprocessed.
				while (recordIterator.hasNext()) {
					record = (ParameterRecord) recordIterator.next();
					if (record.key.compareToIgnoreCase("version") == 0) {
						this.setSavedModelVersion(record.value);
						record.processed = true;
					} else if (record.key.equalsIgnoreCase("FilepathSeparator")) {
						this.setSavedFilepathSeparator(record.value);
						record.processed = true;
					} else if (record.key.compareToIgnoreCase("end") == 0) {
						record.processed = true;
					}
				}
			} else if (record == null || record.key.compareToIgnoreCase("table") != 0 && record.key.compareToIgnoreCase("pattern") != 0) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
				Object[] args = new Object[1];
				args[0] = path;
				ErrorProcessor.notifyError(10541, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return -1;
			}

			// Runs once for the block already read and then once per further block, so a header
			// block passes through here too; it has no Table or Pattern key, which leaves name
			// empty, so no item is made.
			do {
				String name = "";
				PairedDataType type = PairedDataType.NONE;
				Iterator blockIterator = records.iterator();

				// Within a block, the last Table or Pattern value and the last TableType or
				// DataType value win; every other record is left for the item's own read.
				while (blockIterator.hasNext()) {
					record = (ParameterRecord) blockIterator.next();
					if (!record.key.equalsIgnoreCase("Table") && !record.key.equalsIgnoreCase("Pattern")) {
						if (!record.key.equalsIgnoreCase("TableType") && !record.key.equalsIgnoreCase("DataType")) {
							if (record.key.equalsIgnoreCase("End")) {
								record.processed = true;
							}
						} else {
							type = PairedDataType.fromString(record.value);
							record.processed = true;
						}
					} else {
						name = record.value;
						record.processed = true;
					}
				}

				// A block without both a name and a known type is skipped without a message.
				if (name.length() > 0 && !type.equals(PairedDataType.NONE)) {
					// create rejects a name already used for the type, so a later block repeating
					// a name and type is dropped with error 10532. It also needs saving to be
					// permitted, which is why a read-only file is only locked after this loop.
					DataSource source = this.createItem(name, type);
					if (source != null) {
						// The item reads its own fields from the same block, with the separator
						// taken from the header so paths written on another system can be read.
						source.read(records, spatialReference, listOfElements, this.savedFilepathSeparator(), readOption);
					}
				}

				recordCount = NameUtil.readRecords(reader, records, false, false);
			} while (recordCount > 0);

			try {
				// Closing the FileReader closes the file that the BufferedReader wraps.
				fileReader.close();
			} catch (IOException e) {
				System.out.println("File IO Exception: " + path);
				System.out.println(e.getMessage());
				e.printStackTrace();
				Object[] args = new Object[1];
				args[0] = path;
				ErrorProcessor.notifyError(10540, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}

			// Conversion runs only when asked for and when the saved version is empty or at most
			// "3.5". A file without a version record leaves savedModelVersion as it was; when that
			// is empty, both conversions run.
			if (convertUnits && (this.savedModelVersion().length() == 0 || Version.compare(this.savedModelVersion(), "3.5") <= 0)) {
				if (this.savedModelVersion().length() == 0 || Version.compare(this.savedModelVersion(), "3.2") <= 0) {
					Iterator legacyIterator = this.allItems().iterator();

					while (legacyIterator.hasNext()) {
						DataSource source = (DataSource) legacyIterator.next();
						convertLegacyUnits(source);
					}
				}

				Iterator itemIterator = this.allItems().iterator();

				while (itemIterator.hasNext()) {
					DataSource source = (DataSource) itemIterator.next();
					convertTemperatureUnits(source);
				}

				// Rewrites the file at the current version, so the same file is not converted
				// again on its next load.
				this.save();
			}

			// Locks saving after a read-only file has been loaded, so later changes are refused
			// rather than failing on write.
			if (!file.canWrite()) {
				this.setSavePermitted(false);
			}

			// Clears the flag that every created item set, so a freshly loaded store is not dirty
			// unless its items say otherwise.
			this.setModelDirty(false);
			return 0;
		}
	}

	/**
	 * Iterates over the allItems snapshot. Each overlong name is cut to one character under the
	 * limit and trimmed. When that shorter name is taken, the next free default name is used
	 * instead, and the rename is reported as 10542 with old name, limit and new name. A rename
	 * refused for lack of permission leaves the long name as it was.
	 */
	public synchronized void fixNameLengths() {
		Iterator iterator = this.allItems().iterator();

		while (iterator.hasNext()) {
			DataSource source = (DataSource) iterator.next();
			if (source.name().length() > DataLimits.NameLengthLimit.value()) {
				String shortName = source.name().substring(0, DataLimits.NameLengthLimit.value() - 1).trim();
				if (this.nameExists(shortName, source.getPairedDataType())) {
					shortName = this.defaultName(source.getPairedDataType());
				}

				Object[] args = new Object[3];
				args[0] = source.name();
				args[1] = Integer.toString(DataLimits.NameLengthLimit.value());
				args[2] = shortName;
				ErrorProcessor.notifyError(10542, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				this.rename(source.name(), shortName, source.getPairedDataType());
			}
		}

		// Writes only when a rename marked the store dirty.
		this.save();
	}

	public static void convertAllUnits(DataSource source) {
		convertLegacyUnits(source);
		convertTemperatureUnits(source);
	}

	/**
	 * Only internal tables of the six listed types change, and each branch casts the item to
	 * PairedDataTable. The values are read before the units are set and written back afterwards,
	 * so the same numbers are kept under the new unit labels. Elevation-discharge,
	 * elevation-storage and elevation-elevation tables are handled only for localUnitSystem 1;
	 * other unit system values, external tables and other types are left untouched.
	 */
	public static void convertLegacyUnits(DataSource source) {
		HecDoubleArray xValues;
		HecDoubleArray yValues;
		PairedDataTable table;
		if (source.getPairedDataType().equals(PairedDataType.ELEVATION_AREA)) {
			table = (PairedDataTable) source;
			xValues = new HecDoubleArray();
			yValues = new HecDoubleArray();
			table.getValues(xValues, yValues);
			if (!table.isExternal() && table.localUnitSystem() == 2) {
				table.setUnits("M", "THOU M2", false);
				table.setValues(xValues, yValues);
			} else if (!table.isExternal() && table.localUnitSystem() == 1) {
				table.setUnits("FT", "ACRE", false);
				table.setValues(xValues, yValues);
			}
		} else if (source.getPairedDataType().equals(PairedDataType.STORAGE_DISCHARGE)) {
			table = (PairedDataTable) source;
			xValues = new HecDoubleArray();
			yValues = new HecDoubleArray();
			table.getValues(xValues, yValues);
			if (!table.isExternal() && table.localUnitSystem() == 2) {
				table.setUnits("THOU M3", "M3/S", false);
				table.setValues(xValues, yValues);
			} else if (!table.isExternal() && table.localUnitSystem() == 1) {
				table.setUnits("ACRE-FT", "CFS", false);
				table.setValues(xValues, yValues);
			}
		} else if (source.getPairedDataType().equals(PairedDataType.ELEVATION_DISCHARGE)) {
			table = (PairedDataTable) source;
			xValues = new HecDoubleArray();
			yValues = new HecDoubleArray();
			table.getValues(xValues, yValues);
			if (!table.isExternal() && table.localUnitSystem() == 1) {
				table.setUnits("FT", "CFS", false);
				table.setValues(xValues, yValues);
			}
		} else if (source.getPairedDataType().equals(PairedDataType.ELEVATION_STORAGE)) {
			table = (PairedDataTable) source;
			xValues = new HecDoubleArray();
			yValues = new HecDoubleArray();
			table.getValues(xValues, yValues);
			if (!table.isExternal() && table.localUnitSystem() == 1) {
				table.setUnits("FT", "ACRE-FT", false);
				table.setValues(xValues, yValues);
			}
		} else if (source.getPairedDataType().equals(PairedDataType.ELEVATION_ELEVATION)) {
			table = (PairedDataTable) source;
			xValues = new HecDoubleArray();
			yValues = new HecDoubleArray();
			table.getValues(xValues, yValues);
			if (!table.isExternal() && table.localUnitSystem() == 1) {
				table.setUnits("FT", "FT", false);
				table.setValues(xValues, yValues);
			}
		} else if (source.getPairedDataType().equals(PairedDataType.MELT_RATE)) {
			table = (PairedDataTable) source;
			xValues = new HecDoubleArray();
			yValues = new HecDoubleArray();
			table.getValues(xValues, yValues);
			if (!table.isExternal() && table.localUnitSystem() == 1) {
				table.setUnits("DEGF-D", "IN/DEG-D", false);
				table.setValues(xValues, yValues);
			} else if (!table.isExternal() && table.localUnitSystem() == 2) {
				table.setUnits("DEGC-D", "MM/DEG-D", false);
				table.setValues(xValues, yValues);
			}
		}

	}

	/**
	 * Melt-rate tables are the only type it handles, with the same unit pairs as the melt-rate
	 * branch of convertLegacyUnits.
	 */
	public static void convertTemperatureUnits(DataSource source) {
		HecDoubleArray xValues;
		HecDoubleArray yValues;
		PairedDataTable table;
		if (source.getPairedDataType().equals(PairedDataType.MELT_RATE)) {
			table = (PairedDataTable) source;
			xValues = new HecDoubleArray();
			yValues = new HecDoubleArray();
			table.getValues(xValues, yValues);
			if (!table.isExternal() && table.localUnitSystem() == 1) {
				table.setUnits("DEGF-D", "IN/DEG-D", false);
				table.setValues(xValues, yValues);
			} else if (!table.isExternal() && table.localUnitSystem() == 2) {
				table.setUnits("DEGC-D", "MM/DEG-D", false);
				table.setValues(xValues, yValues);
			}
		}
	}

	public String defaultName(PairedDataType type) {
		String prefix;
		// indexOf must be above 0, so "Pattern" has to appear after the first character: a
		// className such as "TimePattern" has it at index 4 and gets the prefix "Pattern", and any
		// other className gets "Table".
		if (type.className().indexOf("Pattern") > 0) {
			prefix = "Pattern";
		} else {
			prefix = "Table";
		}

		return this.uniqueName(type, prefix);
	}

	/**
	 * Tries "prefix 1" up to "prefix 998" and returns the first one no item of this type has: with
	 * "Table 1" and "Table 2" taken, it returns "Table 3". Names held by items of other types are
	 * not checked.
	 */
	public String uniqueName(PairedDataType type, String prefix) {
		for (int index = 1; index < 999; ++index) {
			String candidate = prefix + " " + Integer.toString(index);
			DataSource existing = this.findByName(candidate, type);
			if (existing == null) {
				return candidate;
			}
		}

		// When all 998 are taken, a custom prefix falls back to the type's default prefix, and
		// "Pattern" or "Table" gives an empty string.
		return prefix.compareTo("Pattern") != 0 && prefix.compareTo("Table") != 0 ? this.defaultName(type) : "";
	}

	/**
	 * listFor is called before the name is checked, so an unregistered type reports 10530 even
	 * when the name is empty.
	 */
	private boolean nameExists(String name, PairedDataType type) {
		List items = this.listFor(type);
		boolean exists = false;
		if (name != null && name.length() >= 1) {
			if (items == null) {
				return false;
			} else {
				Iterator iterator = items.iterator();

				DataSource source;
				do {
					if (!iterator.hasNext()) {
						return exists;
					}

					source = (DataSource) iterator.next();
				} while (DataSettings.nameComparator().compare(name, source.name()) != 0);

				exists = true;
				return exists;
			}
		} else {
			return exists;
		}
	}

	/**
	 * The listener list is copied under its lock and the callbacks run outside it, so a listener
	 * that adds or removes listeners during the callback does not disturb this loop. Listeners
	 * that are not PairedDataListeners are skipped through the ClassCastException, which also
	 * silences a ClassCastException thrown inside dataAdded.
	 */
	private void notifyAdded(DataSource source) {
		this.setModelDirty(true);
		ArrayList listenerCopy;
		Iterator iterator;
		synchronized (this.listeners) {
			listenerCopy = new ArrayList(this.listeners);
		}

		iterator = listenerCopy.iterator();

		while (iterator.hasNext()) {
			try {
				ModelChangeListener listener = (ModelChangeListener) iterator.next();
				PairedDataListener pairedListener = (PairedDataListener) listener;
				pairedListener.dataAdded(source);
			} catch (ClassCastException ignored) {
			}
		}

	}

	/**
	 * Marks the store dirty and calls dataRemoved on a copy of the listener list, skipping
	 * listeners that are not PairedDataListeners in the same way as notifyAdded.
	 */
	private void notifyRemoved(DataSource source) {
		this.setModelDirty(true);
		ArrayList listenerCopy;
		Iterator iterator;
		synchronized (this.listeners) {
			listenerCopy = new ArrayList(this.listeners);
		}

		iterator = listenerCopy.iterator();

		while (iterator.hasNext()) {
			try {
				ModelChangeListener listener = (ModelChangeListener) iterator.next();
				PairedDataListener pairedListener = (PairedDataListener) listener;
				pairedListener.dataRemoved(source);
			} catch (ClassCastException ignored) {
			}
		}

	}

	/**
	 * Passes the old name alongside the item, since the item's name has already been changed by
	 * the time listeners run.
	 */
	private void notifyRenamed(String oldName, DataSource source) {
		this.setModelDirty(true);
		ArrayList listenerCopy;
		Iterator iterator;
		synchronized (this.listeners) {
			listenerCopy = new ArrayList(this.listeners);
		}

		iterator = listenerCopy.iterator();

		while (iterator.hasNext()) {
			try {
				ModelChangeListener listener = (ModelChangeListener) iterator.next();
				PairedDataListener pairedListener = (PairedDataListener) listener;
				pairedListener.dataRenamed(oldName, source);
			} catch (ClassCastException ignored) {
			}
		}

	}
}
