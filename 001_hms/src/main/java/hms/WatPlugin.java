/*
 * Lets a WAT host drive the HMS engine. Its methods open, create and close projects, compute runs,
 * list map elements and data locations, and open editors, graphs and summaries. Most methods read
 * the current project from Hms.hmsEngine() and return false, -1, 0, an empty string or an empty
 * list when none is open. computeRun copies the alternative's time window into the control model
 * and stores the host's listener. It then attaches a WatProgressForwarder so progress and messages
 * reach the host during the compute. The editor openers launch the interface first and then queue
 * small Runnables on the Swing event thread.
 */
package hms;

import com.ixnebex.model.ComputeProgressListener;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.RunTimeWindow;

import hec2.wat.map.DiversionElement;
import hec2.wat.map.GraphicElement;
import hec2.wat.map.IconElement;
import hec2.wat.map.JunctionElement;
import hec2.wat.map.ReachElement;
import hec2.wat.map.ReservoirElement;
import hec2.wat.model.DataLocation;
import hec2.wat.model.GeoLocation;
import hec2.wat.model.ModelAlternative;

import hms.util.TaskExecutor;
import hms.async.EnableComputeTask;
import hms.async.ProjectCopyTask;
import hms.model.ComputeControl;
import hms.model.ProjectOpener;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinExtent;
import hms.model.basin.Diversion;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.model.project.Run;
import hms.model.project.RunLog;
import hms.model.project.RunLogEntry;

import app.gui.ComponentEditor;
import app.gui.ComponentEditorFrame;
import app.gui.ComponentSummaryFrame;
import app.gui.GlobalSummaryFrame;
import app.gui.GraphWindow;
import app.gui.MainFrame2;
import app.gui.WindowOpener;
import hms.gui.chooser.ExtensionFileFilter;
import hms.gui.results.DataDisplayInfo;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import rma.swing.WindowUtilities;

/**
 * HMS as a model plugin to WAT
 */
public class WatPlugin {
	/**
	 * Holds the host's listener only while computeRun is running; it is null before and after, so
	 * the forwarding methods below are meant for use only during a compute.
	 */
	private ComputeProgressListener progressListener;
	
	/**
	 * Each plugin constructs its own Hms instance, with both constructor flags true, and does not
	 * keep a reference to it.
	 */
	public WatPlugin() {
		new Hms(true, true);
	}

	/**
	 * Only raises the global cancel flag in ComputeControl. It returns true when a project with a
	 * loaded basin exists and does not wait for the compute to stop, so true means a cancel was
	 * requested, not that it has finished.
	 */
	public boolean /* : "cancel" */ cancelCompute() {
		boolean result = false;
		final ProjectManager m = Hms.hmsEngine();
		if (m.project() != null && m.project().basin() != null) {
			ComputeControl.setCancelled(true);
			result = true; // Should we wait for compute to actually stop?
		}
		return result;
	}
	
	/**
	 * Maps the run name to its basin name through the run log, then opens that element's editor in
	 * the basin. Any null in the lookup chain, such as an unknown run name or no open project,
	 * surfaces as a NullPointerException and gives false.
	 */
	public boolean /* editor_open */ openEditor(String runName, String componentName, Point position) {
		String _name = "";
		try {
			_name = Hms.hmsEngine().project().runLog().getEntry(runName).getBasinName();
		} catch (NullPointerException lazy) {
			// Bad run name
			return false;
		}
		ComponentEditor e = Hms.hmsDialogManager().openComponentEditor(_name, componentName, position);
		if (e != null) {
			// Setting always-on-top on and then off raises the window above the host's windows
			// without leaving it pinned there; the other openers below use the same pair.
			e.setAlwaysOnTop(true);
			e.setAlwaysOnTop(false); // Go to front
			return true;
		} else {
			return false;
		}
	}
	
	public boolean /* graph_open */ openGraph(String runName, String componentName, Point position) {
		GraphWindow gw = WindowOpener.openGraphWindow(runName, componentName, position, false);
		if (gw != null) {
			gw.setAlwaysOnTop(true);
			gw.setAlwaysOnTop(false); // Go to front
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds one display entry per component name, each showing the Outflow series of the given
	 * run, and opens them together in one multi-graph window. Success is a non-null window.
	 */
	public boolean /* graph_open */ multiGraph(String runName, List<String> componentNames, Point position) {
		final List<DataDisplayInfo> d = new ArrayList<DataDisplayInfo>();
		for (String name : componentNames) {
			TimeSeriesTypeItem tsti = TimeSeriesTypeItem.fromDisplayName("Outflow");
			d.add(new DataDisplayInfo(1, runName, name, tsti));
		}
		if (WindowOpener.openMultiGraph(d, null, true) != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Same pattern as openGraph, but opens the summary window for one element of the run.
	 */
	public boolean /* summary_open */ openSummary(String runName, String componentName, Point position) {
		ComponentSummaryFrame cs = WindowOpener.openSummaryWindow(runName, componentName, position, false);
		if (cs != null) {
			cs.setAlwaysOnTop(true);
			cs.setAlwaysOnTop(false);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Opens the run's global summary covering every display type that DataManager lists.
	 */
	public boolean /* summary_open */ openGlobalSummary(String runName, Point position) {
		GlobalSummaryFrame cs = WindowOpener.openGlobalSummaryWindow(runName, position, Arrays.asList(DataManager.getDisplayTypes()), false);
		if (cs != null) {
			cs.setAlwaysOnTop(true);
			cs.setAlwaysOnTop(false);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Opens the element's time-series table; like the other openers, it reports false when
	 * WindowOpener returns no frame.
	 */
	public boolean /* editor_open */ openTimeSeries(String runName, String componentName, Point position) {
		ComponentEditorFrame cef = WindowOpener.openTimeSeriesWindow(runName, componentName, position, false);
		if (cef != null) {
			cef.setAlwaysOnTop(true);
			cef.setAlwaysOnTop(false);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same entries as multiGraph, with Outflow for every named component, but opened as a single
	 * multi-series table.
	 */
	public boolean /* editor_open */ multiTimeSeriesTable(String runName, List<String> componentNames, Point position) {
		final List<DataDisplayInfo> d = new ArrayList<DataDisplayInfo>();
		for (String name : componentNames) {
			TimeSeriesTypeItem tsti = TimeSeriesTypeItem.fromDisplayName("Outflow");
			d.add(new DataDisplayInfo(1, runName, name, tsti));
		}
		if (WindowOpener.openMultiTimeSeriesTable(d, null, true) != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns an empty string, not null, when no project is open.
	 */
	public String /* project_name */ getCurrentProjectName() {
		String result = "";
		final ProjectManager m = Hms.hmsEngine();
		if (m.project() != null) {
			result = m.project().name();
		}
		
		return result;
	}
	
	/**
	 * Appends the version suffix to version part 3 only when the suffix is non-null and non-empty;
	 * otherwise the part is returned alone.
	 */
	public String /* version_string */ getVersion() {
		String result = Version.getPart(3);
		String suffix = Version.getSuffix();
		
		if (suffix != null && suffix.length() > 0) {
			result = result.concat(suffix);
		}
		return result;
	}
	
	/**
	 * Keys each run-log entry by its name, so when two entries share a name the later one wins. A
	 * Hashtable rejects null keys, so every entry needs a name. With no project or no run log the
	 * table is empty.
	 */
	public Hashtable<String, Object> /* runentry_map */ getRunTable() {
		Hashtable<String, Object> result = new Hashtable<String, Object>();
		final ProjectManager m = Hms.hmsEngine();
		if (m.project() != null) {
			RunLog rl = m.project().runLog();
			if (rl != null) {
				for (RunLogEntry e : rl.getEntries()) {
					result.put(e.getName(), e);
				}
				return result;
			}
		}
		return result;
	}

	/**
	 * Returns -1 when no project is open; otherwise it returns the project's own saveAll code.
	 */
	public int /* save_code */ saveAll() {
		int result = -1;
		final ProjectManager m = Hms.hmsEngine();
		if (m.project() != null) {
			result = m.project().saveAll();
		}
		return result;
	}
	
	/**
	 * Returns the inverse of Run.isCurrent. The answer is false only when a project is open, the
	 * run exists and its results are current through end_time; a missing project or run means a
	 * compute is needed.
	 */
	public boolean /* need_compute */ needToCompute(ModelAlternative alt, HecTime end_time) {
		boolean result = false;
		final String runName = alt.getName();
		final Project p = Hms.hmsEngine().project();
		if (p != null) {
			final Run run = p.runLog().getRun(runName);
			if (run != null) {
				result = run.isCurrent(end_time);
			}
		}
		if (result) return false;
		return true;
	}
	
	/**
	 * Runs the alternative's simulation synchronously in this thread and reports whether it
	 * produced output.
	 */
	public boolean /* successful */ computeRun(ModelAlternative alt, ComputeProgressListener listener) {
		boolean result = false;
		final String run_name = alt.getName();

		final Project p = Hms.hmsEngine().project();
		
		if (p != null) {
			// Proceeds only when setCompute returns 0; any other code leaves the result false
			// without touching the control model.
			if (p.setCompute(run_name, 1) == 0) {
				RunTimeWindow rtw = alt.getRunTimeWindow();
				ControlModel cm = p.control();
				// The alternative's window replaces the control model's start and end times, and
				// saveControl persists them before compute reads the control.
				cm.setStartTime(rtw.getStartTime());
				cm.setEndTime(rtw.getEndTime());
				p.saveControl();
				// Stored before the forwarder is attached, so the first percentage sent to
				// setModelPosition already finds a listener.
				progressListener = listener;
				final WatProgressForwarder rpo = new WatProgressForwarder(this, this, p.getComputeProgressNotifier());
				final ReferenceHolder rh = new ReferenceHolder(this, this);
				int computed = p.compute(true);
				// After compute returns, the forwarder is detached, the reference holder released
				// and the listener cleared, in that order, so no later callback reaches this host
				// listener.
				rpo.detach();
				rh.releaseReferences();
				progressListener = null;
				// Success needs a zero compute status and at least one record in the alternative's
				// DSS file under its F part. A compute that wrote no records still returns false.
				if (computed == 0 && p.runData().getRecordCount(alt.getDssFilename(), alt.getFpart()) > 0) {
					result = true;
				}
			}
		}
		return result;
	}
	
	// Callbacks forwarded to the listener while a compute is running:
	
	void setModelPosition(double d) {
		// The fractional percentage is truncated toward zero; for example, 42.9 becomes 42.
		progressListener.setModelPosition((int)d);
	}
	
	/**
	 * reportError and the two methods below forward text straight to the host listener, so they
	 * rely on computeRun having set it.
	 */
	void reportError(String err) {
		progressListener.addErrorMessage(err);
	}
	
	final void reportWarning(String err) {
		progressListener.addWarningMessage(err);
	}

	final void reportMessage(String err) {
		progressListener.addMessage(err);
	}
	
	/**
	 * Converts each element of the named run's basin into a map graphic. Reaches become a line
	 * from their start point to their end point. Junctions become a point, and subbasins, sources
	 * and sinks become typed icons. Diversions become a reference point, plus a line to their
	 * divert-to element when there is one, and reservoirs become a reference point. Other
	 * component types are skipped. The list is empty when there is no project, no such run or no
	 * elements.
	 */
	public List /* element_list */ getElementList(String runName) {
		List<GraphicElement> results = new ArrayList<GraphicElement>();
		final ProjectManager m = Hms.hmsEngine();
		if (m.project() != null) {
			final Run run = m.project().runLog().getRun(runName);
			if (run != null) {
				List<BasinElement3> graphic_elements = run.getBasin().getComponents().getElements();
				if (graphic_elements.size() > 0) {
					for (BasinElement3 comp : graphic_elements) {
						if (comp.getComponentType().equals(ComponentType.REACH)) {
							ReachElement elem = new ReachElement();
							elem.setName(comp.getName());
							elem.setDescription(comp.getDescription());
							BasinExtent bpe = comp.getExtent();
							WorldPt startPoint = new WorldPt(bpe.getStartX(), bpe.getStartY());
							WorldPt endPoint = new WorldPt(bpe.getX(), bpe.getY());
							WorldLine wl = new WorldLine();
							wl.pts.add(startPoint);
							wl.pts.add(endPoint);
							elem.setLine(wl);
							results.add(elem);
						} else if (comp.getComponentType().equals(ComponentType.JUNCTION)) {
							JunctionElement elem = new JunctionElement();
							elem.setName(comp.getName());
							elem.setDescription(comp.getDescription());
							BasinExtent bpe = comp.getExtent();
							WorldPt inPoint = new WorldPt(bpe.getX(), bpe.getY());
							elem.setPoint(inPoint);
							results.add(elem);
						} else if (comp.getComponentType().equals(ComponentType.SUB_BASIN)) {
							IconElement elem = new IconElement();
							elem.setName(comp.getName());
							elem.setDescription(comp.getDescription());
							BasinExtent bpe = comp.getExtent();
							WorldPt inPoint = new WorldPt(bpe.getX(), bpe.getY());
							elem.setPoint(inPoint);
							elem.setType("Subbasin");
							results.add(elem);
						} else if (comp.getComponentType().equals(ComponentType.DIVERSION)) {
							DiversionElement elem = new DiversionElement();
							elem.setName(comp.getName());
							elem.setDescription(comp.getDescription());
							BasinExtent bpe = comp.getExtent();
							WorldPt refPoint = new WorldPt(bpe.getX(), bpe.getY());
							elem.setReferencePt(refPoint);
							// The cast relies on every component of type DIVERSION being a
							// Diversion instance.
							Diversion d = (Diversion) comp;
							BasinElement3 sediment = d.getDivertTo();
							if (sediment != null) {
								BasinExtent endPE = sediment.getExtent();
								WorldPt endPoint = new WorldPt(endPE.getX(), endPE.getY());
								WorldLine wl = new WorldLine();
								wl.pts.add(refPoint);
								wl.pts.add(endPoint);
								elem.setLine(wl);
							}
							results.add(elem);
						} else if (comp.getComponentType().equals(ComponentType.RESERVOIR)) {
							ReservoirElement elem = new ReservoirElement();
							elem.setName(comp.getName());
							elem.setDescription(comp.getDescription());
							BasinExtent bpe = comp.getExtent();
							WorldPt refPoint = new WorldPt(bpe.getX(), bpe.getY());
							elem.setReferencePt(refPoint);
							results.add(elem);
						} else if (comp.getComponentType().equals(ComponentType.SOURCE)){
							IconElement elem = new IconElement();
							elem.setName(comp.getName());
							elem.setDescription(comp.getDescription());
							BasinExtent bpe = comp.getExtent();
							WorldPt inPoint = new WorldPt(bpe.getX(), bpe.getY());
							elem.setPoint(inPoint);
							elem.setType("Source");
							results.add(elem);
						} else if (comp.getComponentType().equals(ComponentType.SINK)) {
							IconElement elem = new IconElement();
							elem.setName(comp.getName());
							elem.setDescription(comp.getDescription());
							BasinExtent bpe = comp.getExtent();
							WorldPt inPoint = new WorldPt(bpe.getX(), bpe.getY());
							elem.setPoint(inPoint);
							elem.setType("Sink");
							results.add(elem);
						}
					} // end 1st for loop
					// Miniloop to establish path through graphic elements
					GraphicElement ge, elem;
					// Second pass: each subbasin or source that has a downstream element is linked
					// to that element's graphic. Both ends are found by exact name with linear
					// scans of results, so the cost grows with the square of the element count. A
					// missing graphic at either end simply skips the link.
					for (int ii = 0; ii < graphic_elements.size(); ii++) {
						BasinElement3 current_conf = graphic_elements.get(ii);
						if ((current_conf.getComponentType().equals(ComponentType.SUB_BASIN) || current_conf.getComponentType().equals(ComponentType.SOURCE))
								&& current_conf.getDownstreamElement() != null) {
							elem = null;
							for (int jj = 0; jj < results.size(); jj++) {
								ge = results.get(jj);
								if (current_conf.getName().compareTo(ge.getName()) == 0) {
									elem = ge;
									break;
								}
							}
							if (elem == null) continue;
							BasinElement3 dest_conf = current_conf.getDownstreamElement();
							GraphicElement ge_dest = null;
							for (int jj = 0; jj < results.size(); jj++) {
								ge = results.get(jj);
								if (ge.getName().compareTo(dest_conf.getName()) == 0) {
									ge_dest = ge;
									break;
								}
							}
							// elem is treated as an IconElement because only subbasins and sources
							// reach here, and the first pass built both as icons; this holds as
							// long as element names are unique.
							if (ge_dest != null) {
								((IconElement)elem).setDownstream(ge_dest);
							}
						}
					} // end 2nd for loop
				} // end if comps.size > 0
			} // end if run != null
		} // end if project != null
		return results;
	}

	/**
	 * Opens each basin of the project in turn, adds the map, refreshes the map manager and calls
	 * saveBasin before moving on. The result is 0 whether or not a project is open.
	 */
	public int /* success */ addMap(String map_name) {
		int result = 0;
		final Project p = Hms.hmsEngine().project();
		if (p != null) {
			for (Object o : p.basinList()) {
				BasinRef ref = (BasinRef) o;
				Basin b = p.openBasin(ref.getName());
				b.getMapManager().addMap(map_name);
				b.getMapManager().refresh();
				p.saveBasin();
			}
		} else {
			return result;
		}
		return result;
	}
	
	/**
	 * Mirror of addMap that removes the map from every basin; it also returns 0 in every case.
	 */
	public int removeMap(String map_name) {
		int result = 0;
		final Project p = Hms.hmsEngine().project();
		if (p != null) {
			for (Object o : p.basinList()) {
				BasinRef ref = (BasinRef) o;
				Basin b = p.openBasin(ref.getName());
				b.getMapManager().removeMap(map_name);
				b.getMapManager().refresh();
				p.saveBasin();
			}
		} else {
			return result;
		}
		return result;
	}
	
	/**
	 * id_start picks the mode: 1 lists locations, while 0 and any other value give an empty list.
	 * In mode 1, each element with an outflow series gives a Flow location, and each element with
	 * a stage series gives a Stage location. An element can therefore yield zero, one or two
	 * entries.
	 */
	public List /* loccol */ getDataLocations(ModelAlternative alt, Integer id_start) {
		List<DataLocation> results = new ArrayList<DataLocation>();
		if (id_start.intValue() == 0) {
			// every single data location? Unimplemented
		} else if (id_start.intValue() == 1) {
			final Project p = Hms.hmsEngine().project();
			// Selecting the run loads its basin, which p.basin() then reads; a null project throws
			// here, and a run that cannot be selected has no locations.
			if (p.setCompute(alt.getName(), 1) != 0)
				return results;
			final List<BasinElement3> comps = p.basin().getComponents().getElements();
			HmsTimeSeries hts;
			for (BasinElement3 elem : comps) {
				hts = elem.findSeries(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW));
				if (hts != null) {
					DataLocation dl = new DataLocation(alt, elem.getName(), "Flow");
					// The element's own series path is copied and its F part replaced by the
					// alternative's, so the location points at this alternative's results rather
					// than the basin's default path.
					DSSPathname path = new DSSPathname(hts.pathname());
					path.setFPart(alt.getFpart());
					dl.setDssPath(path.getPathname());
					dl.setGeoLocation(new GeoLocation(elem.getExtent().getX(), elem.getExtent().getY()));
					results.add(dl);
				}
				hts = elem.findSeries(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE));
				if (hts != null) {
					DataLocation dl = new DataLocation(alt, elem.getName(), "Stage");
					DSSPathname path = new DSSPathname(hts.pathname());
					path.setFPart(alt.getFpart());
					dl.setDssPath(path.getPathname());
					dl.setGeoLocation(new GeoLocation(elem.getExtent().getX(), elem.getExtent().getY()));
					results.add(dl);
				}
			}
		}
		return results;
	}
	
	/**
	 * Launches the interface and queues compute enabling for the alternative. It then queues the
	 * basin editor update on the Swing event thread, so the update runs after events that are
	 * already pending.
	 */
	public void openBasinModelEditor(ModelAlternative alt) {
		launchInterface(alt);
		final String theName = alt.getName();
		SwingUtilities.invokeLater(new BasinEditorUpdater(this, theName));
	}
	
	/**
	 * Goes through openBasinModelEditor first, so the basin editor is also shown; the basin
	 * updater is queued before the met updater and runs first.
	 */
	public void openMetModelEditor(ModelAlternative alt) {
		openBasinModelEditor(alt);
		final String theName = alt.getName();
		SwingUtilities.invokeLater(new MetEditorUpdater(this, theName));
	}
	
	/**
	 * Also goes through openBasinModelEditor, so the basin editor update is queued ahead of the
	 * simulation run update.
	 */
	public void openSimRunEditor(ModelAlternative alt) {
		openBasinModelEditor(alt);
		final String theName = alt.getName();
		SwingUtilities.invokeLater(new SimRunEditorUpdater(this, theName));
	}
	
	/**
	 * Opens with an empty description argument and an empty property map. addProject is called
	 * only when a project was returned, and a null project gives false.
	 */
	public boolean /* result */ openProject(String name, String path) {
		boolean result = false;
		Map<String, Object> propertyMap = new HashMap<String, Object>();
		Project prj = Hms.hmsEngine().openProject(name, path, "", propertyMap);
		if (prj != null) {
			result = true;
			Hms.hmsEngine().addProject();
		}
		return result;
	}
	
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
	
	/**
	 * units must not be null, because it is unboxed after the project has already been added.
	 */
	public boolean /* result */ createProject(String name, String path, Integer units) {
		boolean result = false;
		Project prj = Hms.hmsEngine().createProject(name, path, "");
		if (prj != null) {
			// As an opened one, the created project becomes the current project; the unit
			// system is set only when the project was created.
			Hms.hmsEngine().addProject();
			DataManager.getInstance().setUnitSystem(units.intValue());
			result = true;
		}
		return result;
	}

	/**
	 * Brings the HMS frame to the front and lets the user pick a .hms project file. After a
	 * successful open, it submits a background copy of that project named alt_name that keeps its
	 * description. Cancelling the chooser, a failed open or no current project afterwards does
	 * nothing.
	 */
	public void importData(String alt_name) {
		Hms.launchInterface(false);
		final MainFrame2 mf = Hms.hmsFrame();
		WindowUtilities.toFront(mf); // Need to get hms to front right now
		// Open project dialog
		JFileChooser fc = new JFileChooser();
		ExtensionFileFilter filter = new ExtensionFileFilter();
		filter.setExtension("hms");
		filter.setDescription(ResourceLoader.getString("OpenPrj_PrjFiles") + " (*.hms)");
		fc.addChoosableFileFilter(filter);
		fc.setFileFilter(filter);
		fc.setDialogTitle(ResourceLoader.getString("OpenPrj_SelectPrjFile"));
		String strPath = Hms.hmsEngine().programSettings().getProjectDirectory();
		File file = new File(strPath);
		// The chooser starts in the configured project directory only when that directory exists;
		// otherwise it keeps the chooser's default.
		if (file.exists()) {
			fc.setCurrentDirectory(file);
		}
		if (fc.showDialog(mf, ResourceLoader.getString("OpenPrj_Select")) == JFileChooser.APPROVE_OPTION) {
			String path = fc.getSelectedFile().getPath();
			if ((new ProjectOpener()).open(mf, Hms.hmsEngine(), path)) {
				final Project prj = Hms.hmsEngine().project();
				if (prj != null) {
					String name = prj.name();
					String desc = prj.description();
					ProjectCopyTask copyTask = new ProjectCopyTask(name, alt_name, desc);
					copyTask.setCopyOptions(true, true);
					// The copy runs through TaskExecutor, so importData returns before the copy
					// finishes.
					TaskExecutor.submit(copyTask);
				}
			}
		}
	}
	
	/**
	 * Always returns true; compute enabling for the alternative is submitted as a task and may
	 * finish after this method returns.
	 */
	public boolean /* result */ launchInterface(ModelAlternative alt) {
		Hms.launchInterface(false);
		String theName = alt.getName();
		TaskExecutor.submit(new EnableComputeTask(theName));
		return true;
	}
}
