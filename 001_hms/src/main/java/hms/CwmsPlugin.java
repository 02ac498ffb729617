/*
 * Connects a host application to the HEC-HMS engine through calls that return an integer status, a
 * map, a list or a default value. These calls open and save projects, point gages, grids and
 * paired data at DSS files, set up meteorologic, control and run models, and drive forecast
 * alternatives, zone configurations, parameter adjustments and blending. Almost every public
 * method starts by fetching the current project with Hms.hmsEngine().project() and fails softly
 * when none is open, so openProject must succeed before the other calls do any work. Forecast
 * edits are wrapped in the creating, deleting and updating flags, which package-level getters
 * expose to the helper objects given this plugin. A compute keeps the caller's RmiProgress in a
 * field so that forwarded progress and messages reach the remote caller while it runs.
 */
package hms;

import hec.csinterface.RmiProgress;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.model.ModelParameter;
import hms.model.Parameter;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.BasinModel;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.BoundedRecessionBaseflow;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.blend.BlendMethod;
import hms.model.basin.lossrate.DeficitConstantLoss;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.routing.MuskingumParameters;
import hms.model.basin.transform.ModClarkTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.AnnualPattern;
import hms.model.data.DataIdentifier;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataSource;
import hms.model.data.DataStore;
import hms.model.data.Gage;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridObserver;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.forecast.AdjustmentType;
import hms.model.forecast.BlendingElement;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastManager;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.met.freqhypstorm.GagePrecipMethod;
import hms.model.met.freqhypstorm.GriddedPrecip2;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.snow.GriddedTemperatureIndex;
import hms.model.met.snow.SnowComputation;
import hms.model.met.snow.SnowElement;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.SnowMethodBase;
import hms.model.met.snow.TemperatureIndexParameterType;
import hms.model.met.snow.TemperatureIndexSnow;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;
import hms.run.ElementResult;
import hms.run.ForecastComponentLoader;
import hms.run.FlowResult;
import hms.util.NameUtil;
import hms.util.TaskExecutor;
import hms.async.OpenProjectTask;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingUtilities;

import wcds.hfp.HfpHmsChangeListener;
import wcds.hfp.model.BlendLocation;
import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hfp.model.HfpBasinElement;
import wcds.hfp.model.HfpReach;
import wcds.hfp.model.HfpSubbasin;
import wcds.hms.server.CwmsHmsMode;

public class CwmsPlugin 
{

		/**
		 * Remote progress sink for the compute that is running. computeCurrentForecast sets it and
		 * resets it to null afterwards. The report methods dereference it without a check, so they
		 * must only be reached while a compute holds it.
		 */
		private RmiProgress progress;

		/**
		 * Watches the project's ForecastManager. openProject keeps it when the manager is
		 * unchanged, and otherwise detaches it and builds a replacement bound to the new manager.
		 */
		private ForecastManagerListener forecastListener;

		/**
		 * Host callback stored by setChangeListener and handed out by getChangeListener. It stays
		 * null until the host sets it.
		 */
		private HfpHmsChangeListener changeListener;	

		/**
		 * True only while setCurrentForecast hands a newly built alternative to
		 * manager.addAlternative. Code that holds this plugin and runs during that add sees
		 * getCreating() return true.
		 */
		private boolean creating = false;

		/**
		 * True only while deleteForecastAlternative runs manager.removeAlternative. A
		 * deleteForecastAlternative call that arrives during that removal returns 0 at once
		 * without removing anything.
		 */
		private boolean deleting = false;

		/**
		 * Value reported by getIgnoreChanges(). It starts as false.
		 */
		private boolean amEnabled = false;

		/**
		 * True while setForecastTimeWindow, setZoneConfigurationName or one of the adjustment
		 * setters changes the selected alternative, so code reached during those changes can read
		 * it through getUpdating().
		 */
		private boolean updating = false;

		/**
		 * Holds one HfpChangeForwarder per forecast alternative, built by rebuildListeners. It is
		 * null until the first rebuild.
		 */
		private List alternativeListeners;

		public CwmsPlugin() {
			// Constructing the plugin starts an engine at once, so Hms.hmsEngine() is usable
			// before any project is opened.
			reinitializeHms();
		}
		
		private void reinitializeHms() {
		     // The Hms instance is created for its side effects and not kept; the rest of the
		     // class reaches the engine only through the static Hms.hmsEngine(). openProject calls
		     // this again after closing a timed-out engine, so the retry runs on a newly
		     // constructed one.
		     new Hms(true, true);			
		}

		/*******************************************
		 * close()
		 */
		public void close()
		{
			// The engine's close saves no forecast: the host's are saved as its project close does.
			closeProject();
			// closeProject runs first, while the engine still exists, so the project's forecast
			// flags are reset and the project is closed before the engine itself shuts down.
			Hms.hmsEngine().close();
		}

		/*******************************************
		 * setChangeListener()
		 */
		public void setChangeListener(HfpHmsChangeListener changeListener)
		{
			this.changeListener = changeListener;
		}

		/*******************************************
		 * getChangeListener()
		 */
		final HfpHmsChangeListener getChangeListener() {
			return changeListener;
		}

		/*******************************************
		 * getHmsVersionInfo()
		 */
		public String[] getHmsVersionInfo() {
			String[] info = new String[3];
			// Returns exactly three labelled lines. The leading spaces put every colon at the same
			// column, so the labels line up when the lines are printed one under another.
			info[0] = "HMS Version: " + Version.getVersion();
			info[1] = "      Build: " + Version.getBuildNumber();
			info[2] = "       Time: " + Version.getReleaseDate();

			return info;
		}

          /******************************************
          * openProject()
          */	
          public int openProject(String fileName, String dssPath, String wildcardValue)
          {
               // The status returned is the open task's Integer result. It is -1 when the task
               // throws, is interrupted, times out on both tries, or leaves the engine without a
               // project. Listeners are attached only after a non-negative result.
               int ierr = 0;

               String msg = "";

               HashMap attrs = new HashMap();

               // The map carries the caller's wildcard value under the key "*", and each
               // OpenProjectTask receives the same map unchanged.
               attrs.put("*", wildcardValue);

               // get the full path for the dss project file if a relative path
               // was supplied
               String dssProjectFilePath = dssPath;
               try
               {
                    File dssProjectFile = new File(dssPath);
                    // A relative DSS path is resolved against the working directory. If resolution
                    // throws IOException, the path is passed on exactly as the caller gave it.
                    dssProjectFilePath = dssProjectFile.getCanonicalPath();
               }
               catch(IOException ex)
               {
               }

               // open the project on another thread so that an open that hangs can be cancelled.
               // On a timeout the engine is recreated and the open is tried once more.
               Integer answer;
               boolean timedOut = false;
               // The first attempt gets three minutes. msg is an empty string handed to the task,
               // and the task's Integer result becomes the status.
               Future future = TaskExecutor.submitSerial(new OpenProjectTask(fileName, dssProjectFilePath, msg, attrs));
               try
               {
                    answer = (Integer)future.get(3, TimeUnit.MINUTES);
               }
               catch (InterruptedException ex)
               {
                    answer = -1;
               }
               catch (ExecutionException ex)
               {
                    answer = -1;
               }
               catch (TimeoutException ex)
               {
                    timedOut = true;
                    answer = -1;
               }
               finally
               {
                    // After a completed get this cancel has no effect. After a timeout or an
                    // interrupt it requests interruption of the open that is still running, before
                    // any retry starts.
                    future.cancel(true);
               }
               // This is read before reinitializeHms, so on a timeout it is the engine whose open
               // hung, and that engine is the one closed here.
               ProjectManager hms = Hms.hmsEngine();
               if (timedOut) {
                    hms.close();
                    reinitializeHms();
                    // The retry gets five minutes instead of three. A second timeout is not
                    // retried and ends with -1, as do a failure or an interrupt on the retry.
                    future = TaskExecutor.submitSerial(new OpenProjectTask(fileName, dssProjectFilePath, msg, attrs));
                    try
                    {
                         answer = (Integer)future.get(5, TimeUnit.MINUTES);
                    }
                    catch (InterruptedException ex)
                    {
                         answer = -1;
                    }
                    catch (ExecutionException ex)
                    {
                         answer = -1;
                    }
                    catch (TimeoutException ex)
                    {
                         answer = -1;
                    }
                    finally
                    {
                         future.cancel(true);
                    }                         
               }
               ierr = answer;
               // A negative result returns here, before any forecast listener is touched.
               if (ierr < 0) {
                    return ierr;
               }

               // The project is read again from Hms.hmsEngine() rather than from the local engine,
               // because after a retry the current engine is the newly constructed one.
               Project project = Hms.hmsEngine().project();
               if (project == null)
               {
                    ierr = -1;
                    return ierr;
               }

               ForecastManager manager = project.getForecastManager();
               // The first successful open creates the listener. A later open keeps it only when
               // the ForecastManager is the same instance by equals; otherwise the old listener is
               // detached before its replacement is bound.
               if (forecastListener == null)
               {
                    forecastListener = new ForecastManagerListener(project.getForecastManager(), this);
               }
               else if (!manager.equals(forecastListener.getForecastManager()))
               {
                    forecastListener.detach();
                    forecastListener = new ForecastManagerListener(project.getForecastManager(), this);
               }

               // This runs on every successful open, even when the manager is unchanged, so
               // alternatives that appeared since the last rebuild also get a forwarder.
               rebuildListeners(manager);

               return ierr;
          }

		/*******************************************
		 * isProjectModelDirty()
		 */
		public boolean isProjectModelDirty()
		{
			// Returns false when no project is open; otherwise returns the project's own
			// modelDirty() flag.
			boolean answer = false;

			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				answer = project.modelDirty();
			}
			return answer;
		}

		/*
		 * rebuildListeners
		 */
		void rebuildListeners(ForecastManager manager)
		{
			if (alternativeListeners != null)
			{
				// The loop runs over a copy, so it does not depend on whether detach() changes
				// alternativeListeners. The list is cleared afterwards so no disposed listener is
				// kept.
				List copy = new ArrayList(alternativeListeners);
				for(Iterator it = copy.iterator(); it.hasNext(); )
				{
					HfpChangeForwarder listener = (HfpChangeForwarder)it.next();
					listener.detach();
				}
				alternativeListeners.clear();
			}
			else
			{
				// On the first rebuild there is nothing to detach, so only the empty list is
				// created.
				alternativeListeners = new ArrayList();
			}

			// One HfpChangeForwarder is created for each alternative the manager holds at this
			// moment. Alternatives added later get no listener until the next rebuild.
			List list = manager.getAlternatives();
			for(Iterator it = list.iterator(); it.hasNext(); )
			{
				ForecastAlternative a = (ForecastAlternative)it.next();
				HfpChangeForwarder listener = new HfpChangeForwarder(a, this);
				alternativeListeners.add(listener);
			}
		}

		/**
		 * saveProject()
		 */
		public int saveProject()
		{
			// Returns the status from saveAll() on the open project, or -1 without a project.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				ierr = (Hms.hmsEngine().project()).saveAll();
			}
			else
			{
				ierr = -1;
			}

			return ierr;
		}

		/**
		 * closeProject()
		 */
		public int closeProject()
		{
			int ierr = 0;

			ProjectManager pm = Hms.hmsEngine();
			// The host's calls (setCurrentForecast, setForecastTimeWindow) save nothing of their
			// own, so its forecasts are saved here. Always returns 0, whether or not a project was open.
			if (pm.project() != null)
				pm.project().getForecastManager().setAllFlags(false);
			// The engine's closeProject is called even when no project is open.
			pm.closeProject();

			return ierr;
		}

		/*******************************************
		 * setProjectDssFilePath()
		 */
		public int setProjectDssFilePath(final String dssFilePath)
		{
			// Only the project's own DSS file name changes here. Gage, precipitation and grid DSS
			// files are repointed by the separate setters that follow.
			int ierr = 0;
			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				project.setProjectDSSFileName(dssFilePath);
			}
			else
			{
				ierr = -1;
			}

			return ierr;
		}

		/*******************************************
		 * setGageDssFilePath()
		 */
		public int setGageDssFilePath(final String dssFilePath)
		{
			// ierr starts at -1 so that the no-project case fails. Once a project exists the
			// result is 0, even when the store holds no gages.
			int ierr = -1;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return ierr;
			}

			ierr = 0;
			DataStore ts = DataManager.getTimeSeriesGageManager();
			List gages = ts.getAllGages();
			Iterator it = gages.iterator();
			while(it.hasNext())
			{
				TimeSeriesGage gage = (TimeSeriesGage)it.next();
				// Every time-series gage in the store, of any gage type, is pointed at the same
				// file. Unlike the precipitation setters, this loop leaves each gage's
				// external-file flag as it was.
				gage.setDssFileName(dssFilePath, false, false);
			}

			return ierr;
		}

		/*******************************************
		 * setPrecipDssFilePath()
		 */
		public int setPrecipDssFilePath(final String dssFilePath)
		{
			// ierr stays -1 unless one precipitation branch or one snow branch matches. For
			// example, SPECIFIED_AVERAGE precipitation with a snow method matching neither branch
			// gives 0, and an unmatched precipitation method with GRIDDED_TEMPERATURE_INDEX snow
			// also gives 0, because the snow branch sets it.
			int ierr = -1;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return ierr;
			}

			MeteorologyManager met = project.met();
			if (met == null)
			{
				return ierr;
			}

			PrecipMethod type = met.getPrecipMethod();
			if (type.equals(PrecipMethod.GRIDDED))
			{
				// The precipitation controller is cast to GriddedPrecip2 on the strength of the
				// method check. Its grid name is then looked up as a PRECIPITATION grid, and that
				// grid must exist, since its file name is set without a null check.
				GriddedPrecip2 griddedPrecip = (GriddedPrecip2)met.getPrecipController();
				String timeSeriesName = griddedPrecip.getGridName();
				ParameterGridObserver grids = DataManager.getParameterGridManager();
				ParameterGrid grid = grids.getGrid(timeSeriesName, ParameterGridType.PRECIPITATION);
				grid.setDssFileName(dssFilePath, false);
				ierr = 0;
			}
			else if (type.equals(PrecipMethod.INVERSE_DISTANCE) || type.equals(PrecipMethod.WEIGHTED_GAGES))
			{
				Iterator it;

				// The gage references come from the met model's precipitation gage list. A
				// reference without a time-series gage behind it is skipped. The external-file
				// flag is switched on before the file name is set.
				List metSubbasins = met.getPrecipGages().getGages();
				it = metSubbasins.iterator();
				while(it.hasNext())
				{
					Gage gageRef = (Gage)it.next();

					TimeSeriesGage tsGage = gageRef.getTimeSeriesGage();
					if (tsGage != null)
					{
						tsGage.setUseExternalDssFile(true);
						tsGage.setDssFileName(dssFilePath, false, false);
					}
				}
				ierr = 0;
			}
			else if (type.equals(PrecipMethod.SPECIFIED_AVERAGE))
			{
				// Each precipitation element is cast to GagePrecipMethod, and its gage is resolved
				// by name as a PRECIP_GAGE through DataManager. Names that find no gage are
				// skipped.
				List subbasinPrecips = met.getPrecipElements();
				Iterator it = subbasinPrecips.iterator();
				while(it.hasNext())
				{
					GagePrecipMethod gagePrecip = (GagePrecipMethod)it.next();
					String gageName = gagePrecip.getGageName();
					TimeSeriesGage tsGage = DataManager.findTimeSeriesGage(gageName, TimeSeriesGageType.PRECIP_GAGE);
					if (tsGage != null)
					{
						tsGage.setUseExternalDssFile(true);
						tsGage.setDssFileName(dssFilePath, false, false);
					}
				}
				ierr = 0;
			}

			// The snow section runs whatever precipitation branch ran, so one call repoints both
			// the precipitation inputs and the snow inputs to the same DSS file.
			SnowMethod type2 = met.getSnowMethod();
			if (type2.equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
			{
				// The six grid names from the gridded temperature-index controller are each
				// resolved with their own ParameterGridType. Any name that finds no grid is
				// skipped, so a model that uses only some of these grids is handled.
				GriddedTemperatureIndex temperatureMethod = (GriddedTemperatureIndex)met.getSnowController();
				ParameterGridObserver grids = DataManager.getParameterGridManager();

				ParameterGrid grid = grids.getGrid(temperatureMethod.getTemperatureGridName(), ParameterGridType.TEMPERATURE);
				if (grid != null)
				{
					grid.setDssFileName(dssFilePath, false);
				}
				grid = grids.getGrid(temperatureMethod.getColdContentGridName(), ParameterGridType.COLD_CONTENT);
				if (grid != null)
				{
					grid.setDssFileName(dssFilePath, false);
				}
				grid = grids.getGrid(temperatureMethod.getColdContentAtiGridName(), ParameterGridType.COLD_CONTENT_ATI);
				if (grid != null)
				{
					grid.setDssFileName(dssFilePath, false);
				}
				grid = grids.getGrid(temperatureMethod.getLiquidWaterGridName(), ParameterGridType.LIQUID_WATER_CONTENT);
				if (grid != null)
				{
					grid.setDssFileName(dssFilePath, false);
				}
				grid = grids.getGrid(temperatureMethod.getMeltRateAtiGridName(), ParameterGridType.MELT_RATE_ATI);
				if (grid != null)
				{
					grid.setDssFileName(dssFilePath, false);
				}
				grid = grids.getGrid(temperatureMethod.getSnowWaterEquivalentGridName(), ParameterGridType.SNOW_WATER_EQUIVALENT);
				if (grid != null)
				{
					grid.setDssFileName(dssFilePath, false);
				}

				ierr = 0;
			}
			else if (type2.equals(SnowMethod.TEMPERATURE_INDEX))
			{
				TemperatureIndexSnow tempIndex = null;
				// Only elements whose snow element is a TemperatureIndexSnow are touched. Their
				// temperature gage is looked up by name and TEMPERATURE_GAGE type, and unlike the
				// precipitation gages its external-file flag is not changed.
				SnowMethodBase temperatureMethod2 = (SnowMethodBase)met.getSnowController();
				List metSubbasins = temperatureMethod2.getElements();
				DataStore dataStore = DataManager.getTimeSeriesGageManager();
				Iterator it = metSubbasins.iterator();
				while(it.hasNext())
				{
					MetSubbasin metSubbasin = (MetSubbasin)it.next();
					SnowElement element = metSubbasin.getSnowElement();
					if (element instanceof TemperatureIndexSnow)
					{
						tempIndex = (TemperatureIndexSnow)element;
						TimeSeriesGage gage = dataStore.getGage(tempIndex.getGageName(), TimeSeriesGageType.TEMPERATURE_GAGE);
						if (gage != null)
						{
							gage.setDssFileName(dssFilePath, false, false);
						}
					}
				}
				ierr = 0;
			}

			return ierr;
		}

		/*******************************************
		 * setPrecipGridName()
		 */
		public int setPrecipGridName(final String gridName)
		{
			// Only a met model using the GRIDDED precipitation method is changed. Any other method
			// returns -1 with nothing set, as do a missing project or met model.
			int ierr = -1;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return ierr;
			}

			MeteorologyManager met = project.met();
			if (met == null)
			{
				return ierr;
			}

			PrecipMethod type = met.getPrecipMethod();
			if (type.equals(PrecipMethod.GRIDDED))
			{
				GriddedPrecip2 griddedPrecip = (GriddedPrecip2)met.getPrecipController();
				griddedPrecip.setGridName(gridName);
				ierr = 0;
			}

			return ierr;
		}

		/*******************************************
		 * setTemperatureGridName()
		 */
		public int setTemperatureGridName(final String gridName)
		{
			// Only a met model using GRIDDED_TEMPERATURE_INDEX snow is changed, and only its air
			// temperature grid name. Any other snow method gives -1.
			int ierr = -1;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return ierr;
			}

			MeteorologyManager met = project.met();
			if (met == null)
			{
				return ierr;
			}

			SnowMethod type = met.getSnowMethod();
			if (type.equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
			{
				GriddedTemperatureIndex temp = (GriddedTemperatureIndex)met.getSnowController();
				temp.setTemperatureGridName(gridName);
				ierr = 0;
			}

			return ierr;
		}

		/*******************************************
		 * openMetModel()
		 */
		public int openMetModel(final String metModelName)
		{
			// A name missing from the project's met list is registered only when a matching file
			// exists in the project directory. That file is the name with the .met extension
			// applied by NameUtil.appendExtension. openMet then runs whether or not a reference
			// was added.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				if (!project.isMetInList(metModelName))
				{
					String metModelFilePathname = NameUtil.appendExtension(metModelName, ".met");
					File metModelFile = new File(project.projectDirectory(), metModelFilePathname);
					if (metModelFile.exists())
					{
						List metList = project.metList();
						// The new entry is a BasinRef, the type the project's met list holds, with
						// an empty description and the same relative file name that the existence
						// check used.
						BasinRef metRef = new BasinRef();
						metRef.setName(metModelName);
						metRef.setDescription("");
						metRef.setFileName(metModelFilePathname);
						metList.add(metRef);
					}
				}

				MeteorologyManager met = project.openMet(metModelName);
				// Once a project is open, a null from openMet is the only failure this method
				// reports.
				if (met == null)
				{
					ierr = -1;
				}
			}
			else
			{
				ierr = -1;
			}

			return ierr;
		}

		/************************************************************
		* addBasinNameToMetModel()
		*/
		public int addBasinNameToMetModel(final String basinName)
		{
			// Acts on the met model that is currently open, so openMetModel must have succeeded
			// first; otherwise met() can be null and the result is -1.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				MeteorologyManager met = project.met();
				if (met == null)
				{
					ierr = -1;
				}
				else
				{
					met.addBasinModel(basinName);
				}
			}
			else
			{
				ierr = -1;
			}

			return ierr;
		}

		/*******************************************
		 * copyMetModel()
		 */
		public int copyMetModel(final String nameToCopy, final String copyName)
		{
			// copyMet receives only the new name, so the source model is opened first. deleteMet
			// runs before the copy, so an existing model with the copy's name is removed rather
			// than left next to the new one. A missing source gives -1 before anything is deleted.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				MeteorologyManager met = null;

				// Get existing met model
				met = project.openMet(nameToCopy);
				if (met == null)
				{
					ierr = -1;
				}
				else
				{
					// Delete met model if it already exists
					project.deleteMet(copyName, true);
					// Copy new met model
					met = project.copyMet(copyName);
					if (met == null)
					{
						ierr = -1;
					}
				}
			}
			else
			{
				ierr = -1;
			}

			return ierr;
		}

		/*******************************************
		* setPrecipMethod()
		*/
		public int setPrecipMethod(final String precipMethod)
		{
			// The text is parsed with PrecipMethod.fromDisplayName. A null return from
			// setPrecipMethod counts as failure and gives -1.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				MeteorologyManager met = project.met();
				if (met == null)
				{
					ierr = -1;
				}
				else
				{
					if (met.setPrecipMethod(PrecipMethod.fromDisplayName(precipMethod)) == null)
					{
						ierr = -1;
					}
				}
			}
			else
			{
				ierr = -1;
			}

			return ierr;
		}

		/*******************************************
		 * getPrecipMethod()
		 */
		public String getPrecipMethod()
		{
			// The default is UNDEFINED's string, used when no project or met model is open.
			// Otherwise the result is the current method's toString(), not the display name that
			// setPrecipMethod parses.
			String method = PrecipMethod.UNDEFINED.toString();

			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				MeteorologyManager met = project.met();
				if (met != null)
				{
					method = met.getPrecipMethod().toString();
				}
			}

			return method;
		}

		/*******************************************
		 * getSnowMethod()
		 */
		public String getSnowMethod()
		{
			// The default is UNDEFINED's string, used when no project or met model is open.
			// Otherwise the result is the current snow method's toString().
			String method = SnowMethod.UNDEFINED.toString();

			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				MeteorologyManager met = project.met();
				if (met != null)
				{
					method = met.getSnowMethod().toString();
				}
			}

			return method;
		}

		/*******************************************
		 * saveMetModel()
		 */
		public int saveMetModel()
		{
			// Returns the status from project.saveMet(), or -1 without a project.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				ierr = project.saveMet();
			}

			return ierr;
		}

		/*******************************************
		 * addPrecipGage()
		 */
		public int addPrecipGage(final String gageName, final String dssFileName, final String dssPathname)
		{
			// An existing PRECIP_GAGE with this name is reused, so repeated calls update its file
			// and pathname instead of creating duplicates. Only a failed create gives -1. The
			// external-file flag is set before the file name and the pathname.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				DataStore dataStore = DataManager.getTimeSeriesGageManager();

				TimeSeriesGage gage = dataStore.getGage(gageName, TimeSeriesGageType.PRECIP_GAGE);
				if (gage == null)
				{
					gage = dataStore.createGage(gageName, "", TimeSeriesGageType.PRECIP_GAGE);
				}

				if (gage != null)
				{
					gage.setUseExternalDssFile(true);
					gage.setDssFileName(dssFileName, false, false);
					gage.setPathname(dssPathname, false);
				}
				else
				{
					ierr = -1;
				}
			}

			return ierr;
		}

		/*******************************************
		 * addPairedData()
		 */
		public int addPairedData(final String typeName, final String name, final String dssFileName, final String dssPathname)
		{
			// The type name goes through PairedDataType.fromString. UNKNOWN gives -1 before the
			// store is touched. After that the source is found or created, as with gages, and then
			// pointed at an external DSS file and pathname.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				PairedDataType type = PairedDataType.fromString(typeName);
				if (type.equals(PairedDataType.UNKNOWN))
				{
					ierr = -1;
				}
				else
				{
					PairedDataStore dataStore = DataManager.getPairedDataManager();

					DataSource dataSource = dataStore.getPairedData(name, type);
					if (dataSource == null)
					{
						dataSource = dataStore.createPairedData(name, "", type);
					}

					if (dataSource != null)
					{
						dataSource.setUseExternalDssFile(true);
						dataSource.setDssFileName(dssFileName, false, false);
						dataSource.setPathname(dssPathname, false);
					}
					else
					{
						ierr = -1;
					}
				}
			}

			return ierr;
		}

		/*******************************************
		 * addPairedDataTable()
		 */
		public int addPairedDataTable(final String typeName,
									  final String name,
									  final String dssPathname,
									  final double[] xData,
									  final double[] yData,
									  final String xUnits,
									  final String yUnits)
		{
			// The curve data is written directly, with the external-DSS flag cleared and the
			// pathname set. Only a PairedDataTable gets its units and x/y arrays written. A source
			// of any other class receives the flag and pathname only, and 0 is still returned.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				PairedDataType type = PairedDataType.fromString(typeName);
				if (type.equals(PairedDataType.UNKNOWN))
				{
					ierr = -1;
				}
				else
				{
					PairedDataStore dataStore = DataManager.getPairedDataManager();

					DataSource dataSource = dataStore.getPairedData(name, type);
					if (dataSource == null)
					{
						dataSource = dataStore.createPairedData(name, "", type);
					}

					if (dataSource != null)
					{
						dataSource.setUseExternalDssFile(false);
						dataSource.setPathname(dssPathname, false);

						if (dataSource instanceof PairedDataTable)
						{
							PairedDataTable table = (PairedDataTable)dataSource;
							HecDoubleArray x = new HecDoubleArray(xData);
							HecDoubleArray y = new HecDoubleArray(yData);
							// Units are set before the values are written, so writeData stores the
							// arrays under the new units.
							table.setUnits(xUnits, yUnits, false);
							table.writeData(x, y);
						}
					}
					else
					{
						ierr = -1;
					}
				}
			}

			return ierr;
		}

		/*******************************************
		 * getPairedData()
		 */
		public Map getPairedData(String typeName, String name)
		{
            // Key = xArray, yArray, xUnits, yUnits, Description, UnitSystem
			Map dataMap = new HashMap();

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return dataMap;
			}

			PairedDataType type = PairedDataType.fromString(typeName);
			if (type.equals(PairedDataType.UNKNOWN))
			{
				return dataMap;
			}

			PairedDataStore dataStore = DataManager.getPairedDataManager();

			DataSource dataSource = dataStore.getPairedData(name, type);
			if (dataSource != null)
			{
				if (dataSource instanceof PairedDataTable)
				{
					PairedDataTable table = (PairedDataTable)dataSource;
					HecDoubleArray xArray = new HecDoubleArray();
					HecDoubleArray yArray = new HecDoubleArray();
					table.readData(xArray, yArray);
					dataMap.put("xArray", xArray.getDoubleArray());
					dataMap.put("yArray", yArray.getDoubleArray());
					dataMap.put("xUnits", table.getXUnits());
					dataMap.put("yUnits", table.getYUnits());
					dataMap.put("Description", table.getDescription());
					dataMap.put("UnitSystem", HecDataConversion.getUnitSystem(table.getXUnits()));
				}
			}

			return dataMap;
		}

		public int addAnnualPattern(final String typeName,
				final String name,
				final String description,
				final int[] timeArray,
				final double[] valueArray,
				final String units)
		{
			// The same find-or-create steps as addPairedDataTable, for an AnnualPattern. The
			// external flag is cleared only inside the AnnualPattern branch, so a source of
			// another class is left untouched and 0 is still returned.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				PairedDataType type = PairedDataType.fromString(typeName);
				if (type.equals(PairedDataType.UNKNOWN))
				{
					ierr = -1;
				}
				else
				{
					PairedDataStore dataStore = DataManager.getPairedDataManager();

					DataSource dataSource = dataStore.getPairedData(name, type);
					if (dataSource == null)
					{
						dataSource = dataStore.createPairedData(name, "", type);
					}

					if (dataSource != null)
					{
						if (dataSource instanceof AnnualPattern)
						{
							AnnualPattern pattern = (AnnualPattern)dataSource;
							pattern.setUseExternalDssFile(false);
							HecTimeArray times = new HecTimeArray();
							// The int times are loaded into an HecTimeArray, and the units are set
							// before writeValues so the values are stored under them.
							times.set(timeArray);
							HecDoubleArray values = new HecDoubleArray(valueArray);
							pattern.setUnits(units);
							pattern.writeValues(times, values);
						}
					}
					else
					{
						ierr = -1;
					}
				}
			}

			return ierr;
		}

		public Map getAnnualPatternData(String typeName, String name)
		{
            // Key = TimeArray, ValueArray, Units, Description, UnitSystem
			Map dataMap = new HashMap();

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return dataMap;
			}

			PairedDataType type = PairedDataType.fromString(typeName);
			if (type.equals(PairedDataType.UNKNOWN))
			{
				return dataMap;
			}

			PairedDataStore dataStore = DataManager.getPairedDataManager();

			DataSource dataSource = dataStore.getPairedData(name, type);
			if (dataSource != null)
			{
				if (dataSource instanceof AnnualPattern)
				{
					AnnualPattern pattern = (AnnualPattern)dataSource;
					intArrayContainer intContainer = new intArrayContainer();
					pattern.getTimes(intContainer);
					dataMap.put("TimeArray", intContainer.array);
					doubleArrayContainer doubleContainer = new doubleArrayContainer();
					pattern.getData(doubleContainer);
					dataMap.put("ValueArray", doubleContainer.array);
					dataMap.put("Units", pattern.units());
					dataMap.put("Description", pattern.getDescription());
					dataMap.put("UnitSystem", HecDataConversion.getUnitSystem(pattern.units()));
				}
			}

			return dataMap;
		}

		/*******************************************
		* addGrid()
		*/
		public int addGrid(String typeName, String name, String dssFileName, String dssPathname)
		{
			// The type name goes through ParameterGridType.fromString, and UNKNOWN gives -1. An
			// existing grid with this name and type is reused. Grids have no external-file flag,
			// so only the file name and then the pathname are set.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				ParameterGridType type = ParameterGridType.fromString(typeName);
				if (type.equals(ParameterGridType.UNKNOWN))
				{
					ierr = -1;
				}
				else
				{
					ParameterGridObserver dataStore = DataManager.getParameterGridManager();

					ParameterGrid grid = dataStore.getGrid(name, type);
					if (grid == null)
					{
						grid = dataStore.createGrid(name, "", type);
					}

					if (grid != null)
					{
						grid.setDssFileName(dssFileName, false);
						grid.setPathname(dssPathname);
					}
					else
					{
						ierr = -1;
					}
				}
			}

			return ierr;
		}

		/*******************************************
		 * getGridDefinition()
		 */
		public Map getGridDefinition(String typeName, String name)
		{
            // Key = Description, DSSFileName, Pathname
			Map dataMap = new HashMap();

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return dataMap;
			}

			ParameterGridType type = ParameterGridType.fromString(typeName);
			if (type.equals(ParameterGridType.UNKNOWN))
			{
				return dataMap;
			}

			ParameterGridObserver dataStore = DataManager.getParameterGridManager();

			ParameterGrid grid = dataStore.getGrid(name, type);
			if (grid != null)
			{
				dataMap.put("Description", grid.getDescription());
				dataMap.put("DSSFileName", grid.getDssFileName());
				dataMap.put("Pathname", grid.getPathname());
			}

			return dataMap;
		}

		/**
		* launchInterface -- shows the HMS user interface.
		*/
		public boolean launchInterface()
		{
			// Returns whatever Hms.launchInterface(false) reports.
			boolean bOK = Hms.launchInterface(false);
			return bOK;
		}

		/**
		* launchInterface -- opens the dialog that matches the given mode in the user interface.
		*/
		public boolean launchInterface(CwmsHmsMode mode) {
			// Always returns true. The dialog work is queued on the Swing event thread with
			// invokeLater, so it runs after this call returns and any failure there is not
			// reported back. The project can be null, and it is passed on as it is.
			boolean bOK = true;
			if(bOK) {
				Project project = Hms.hmsEngine().project();
				switch(mode) {
				case CURRENT_FORECAST:
					SwingUtilities.invokeLater(new ForecastDialogOpener(this, project));
					break;
				// Both zone-configuration modes use the same DialogResetter. Modes not listed here
				// do nothing.
				case CURRENT_ZONE_CONFIGURATION:
				case ZONE_CONFIG_MANAGER:
					SwingUtilities.invokeLater(new DialogResetter(this, project));
					break;
				case FORECAST_MANAGER:

					SwingUtilities.invokeLater(new ProjectDialogRefresher(this, project));
					break;
				default:
					break;
				}
			}
			return bOK;
		}

		/*******
		* openBasinModel()
		*/
		public int openBasinModel(String basinModelFileName)
		{
			// Opens the basin model by file name. A null basin, or no project, gives -1.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				Basin basin = project.openBasin(basinModelFileName);
				if (basin == null)
				{
					ierr = -1;
				}
			}
			else
			{
				ierr = -1;
			}

			return ierr;
		}

		/***********************************************************************************
		 * closeBasinModel
		 */
		public int closeBasinModel(boolean saveAnyway)
		{
			// Passes saveAnyway and true on to closeBasin. Whenever a project is open the result
			// is 0, whatever closeBasin does.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				project.closeBasin(saveAnyway, true);
			}
			else
			{
				ierr = -1;
			}

			return ierr;
		}

		/***********************************************************************************
		* closeMetModel
		*/
		public int closeMetModel(final boolean saveAnyway)
		{
			// Passes saveAnyway and true on to closeMet. Whenever a project is open the result is
			// 0.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				project.closeMet(saveAnyway, true);
			}
			else
			{
				ierr = -1;
			}

			return ierr;
		}

		/***********************************************************************************
		* createControl
		*/
		public int createControl(final String controlModelFileName, final HecTime startTime, final HecTime endTime, final int interval)
		{
			// An existing control model with this name is reused. A new one is created only when
			// none opens, and the project is saved right after so it records the new control. The
			// start, end and interval are then set and written with saveControl.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project != null)
			{
				ControlModel controlModel = project.openControl(controlModelFileName);
				if (controlModel == null)
				{
					controlModel = project.createNewControl(controlModelFileName, "", true);
					project.saveProject();
				}

				if (controlModel == null)
				{
					return -1;
				}

				controlModel.setStartTime(startTime);
				controlModel.setEndTime(endTime);
				controlModel.setInterval(interval);
				project.saveControl();
			}
			else
			{
				ierr = -1;
			}

			return ierr;
		}

          /***********************************************************************************
         * createRun
         */
          public int createRun(final String runName, final String basinModelFileName, final String metModelFileName, final String controlModelFileName)
          {
               // An existing run is updated in place and keeps status 0. A new run takes its
               // status from runLog.addRun. saveRunLog runs in both cases.
               int ierr = 0;

               Project project = Hms.hmsEngine().project();
               if (project == null)
               {
                    return -1;
               }

               RunManager runLog = project.runLog();

               RunLogEntry entry = runLog.findRun(runName);
               if (entry == null)
               {
                    entry = new RunLogEntry(runName);
                    entry.setBasinModelName(basinModelFileName, true);
                    entry.setMetModelName(metModelFileName, true);
                    entry.setControlModelName(controlModelFileName, true);
                    ierr = runLog.addRun(entry);
               }
               else
               {
                    entry.setBasinModelName(basinModelFileName, true);
                    entry.setMetModelName(metModelFileName, true);
                    entry.setControlModelName(controlModelFileName, true);
               }

               project.saveRunLog();

               return ierr;
          }

		/*******************************************
		 * getHyetographs()
		 */
		public List getHyetographs(List subbasinNames, String runName)
		{
			// Returns null rather than an empty list when there is no project or setCompute fails.
			// Otherwise it returns one TimeSeriesContainer per subbasin that resolved, in the
			// order of subbasinNames, so the result can be shorter than the input.
			List xmlContainers = null;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return xmlContainers;
			}

			int ierr = 0;
			// The run named here is selected for computing before the basin and met models are
			// read, so project.basin() and project.met() below belong to that run.
			ierr = project.setCompute(runName, 1);
			if (ierr < 0)
			{
				return xmlContainers;
			}

			Basin basin = project.basin();
			List subbasins = new ArrayList();
			for (int i = 0; i < subbasinNames.size(); i++)
			{
				String subbasinName = (String) subbasinNames.get(i);
				try
				{
					// A name that finds no element is skipped by the null check. A name that finds
					// a non-subbasin element fails the cast and is skipped in the catch.
					BasinModel subbasin = (BasinModel) basin.getElement(subbasinName);
					if (subbasin != null)
					{
						subbasins.add(subbasin);
					}
				}
				catch (ClassCastException cce)
				{
					// skip this
				}
			}

			MeteorologyManager met = project.met();
			// Gridded output is not requested. Only the time-series and hyetograph results are
			// computed, and only for the collected subbasins.
			boolean compGridded =  false;
			boolean compTimeseries =  true;
			boolean compHyetographs =  true;
			try
			{
				PrecipMethod pm = met.getPrecipMethod();

				if (pm.equals(PrecipMethod.GRIDDED) )
				{
					// Gridded precipitation needs a grid DSS file. Its name joins the data
					// settings' grid directory with the basin's grid-cell file name.
					met.setGriddedCompute(true);
					String gridDssFilename =
						NameUtil.joinPath(DataSettings.getGridDirectory(),
							basin.getGridCellFileName());
					met.setGridDssFileName(gridDssFilename);
				}

				boolean deleteGridded =  project.runData().isDeleteGridded();
				project.compute(subbasins, compGridded, compTimeseries, compHyetographs, deleteGridded);
				project.saveRunLog();

			}
			finally
			{
				// Gridded compute is switched off here even if the compute throws, and it is
				// switched off for non-gridded methods too, so no later call inherits it.
				met.setGriddedCompute(false);
			}

			xmlContainers = new ArrayList();
			for (int i = 0; i < subbasins.size(); i++)
			{
				// Each subbasin's precipitation series comes from its own met model after the
				// compute, so these containers hold the hyetographs that were just computed.
				HmsTimeSeries series = ((BasinModel) subbasins.get(i)).getMetModel().getPrecipSeries();
				TimeSeriesContainer container = new TimeSeriesContainer();
				series.read(container, true);
				xmlContainers.add(container);
			}

			return xmlContainers;
		}

		/*******************************************
		 * setSpecifiedHyetograph()
		 */
		public int setSpecifiedHyetograph(String subbasinName, String gageName)
		{
			// Only the SPECIFIED_AVERAGE method can take a gage per subbasin, and any other method
			// gives -1. subbasinName must name an element of the met model, since findElement's
			// result is used directly.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return -1;
			}

			MeteorologyManager met = project.met();
			if (met == null)
			{
				return -1;
			}

			PrecipMethod pm = met.getPrecipMethod();

			if (pm.equals(PrecipMethod.SPECIFIED_AVERAGE))
			{
				((GagePrecipMethod)met.findElement(subbasinName).getPrecipElement()).setGageName(gageName);
			}
			else
			{
				ierr = -1;
			}

			return ierr;
		}

		/***************************************************************
		* getSubbasinArea
		*/
		public double getSubbasinArea(String name)
		{
			// Returns 0 when there is no project or basin, or the name is not found. Unlike
			// getElementList, which uses getPrimaryValue, this reads the area through getValue().
			double area = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return area;
			}

			if (project.basin() != null)
			{
				// The element must be a BasinModel; any other element type throws
				// ClassCastException. A missing name returns 0.
				BasinModel subbasin = (BasinModel)project.basin().getElement(name);
				if (subbasin != null)
				{
					area = subbasin.getArea().getValue().value();
				}
			}

			return area;
		}

		/***************************************************************
		* getDrainageArea
		*/
		public double getDrainageArea(String name)
		{
			// Works for any element type, not only subbasins, because computeTotalArea is defined
			// on BasinElement3. Returns 0 when there is no project or basin, or the name is not
			// found.
			double area = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return area;
			}

			Basin basin = project.basin();
			if (basin != null)
			{
				BasinElement3 be = basin.getElement(name);
				if (be != null)
				{
					area = be.computeTotalArea().doubleValue();
				}
			}

			return area;
		}

		/***************************************************************
		* getSnowParameters
		*/
		public Map getSnowParameters(String metModelFileName)
		{
            // Key = Name of snow parameter
            // Value = String representation of value
			Map dataMap = new HashMap();

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return dataMap;
			}

			// The met model is opened by name here, not taken from the model that is already
			// current.
			MeteorologyManager met = project.openMet(metModelFileName);
			if (met == null)
			{
				return dataMap;
			}
			else
			{
				if (met.getSnowController().getMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX))
				{
					GriddedTemperatureIndex method = (GriddedTemperatureIndex)met.getSnowController();
					dataMap.put("AirTemperatureGridName", method.getTemperatureGridName());
					dataMap.put("ColdContentGridName", method.getColdContentGridName());
					dataMap.put("ColdContentAtiGridName", method.getColdContentAtiGridName());
					dataMap.put("MeltRateAtiGridName", method.getMeltRateAtiGridName());
					dataMap.put("LiquidWaterGridName", method.getLiquidWaterGridName());
					dataMap.put("SnowWaterEquivalentGridName", method.getSnowWaterEquivalentGridName());

					ParameterValue pv = method.getBaseTemperature();
					dataMap.put(TemperatureIndexParameterType.BASE_TEMPERATURE.internalName(), pv.toString());
					pv = method.getPxTemperature();
					dataMap.put(TemperatureIndexParameterType.PX_TEMPERATURE.internalName(), pv.toString());
					pv = method.getCcAtiDecayFactor();
					dataMap.put(TemperatureIndexParameterType.CC_ATI_DECAY_FACTOR.internalName(), pv.toString());
					pv = method.getCcAtiSnowLimit();
					dataMap.put(TemperatureIndexParameterType.CC_ATI_SNOW_LIMIT.internalName(), pv.toString());
					pv = method.getDryMeltPrecipLimit();
					dataMap.put(TemperatureIndexParameterType.DRY_MELT_PRECIP_LIMIT.internalName(), pv.toString());
					pv = method.getRainMeltRate();
					dataMap.put(TemperatureIndexParameterType.RAIN_MELT_RATE.internalName(), pv.toString());
					pv = method.getMrAtiDecayFactor();
					dataMap.put(TemperatureIndexParameterType.MR_ATI_DECAY_FACTOR.internalName(), pv.toString());
					pv = method.getLiquidWaterCapacity();
					dataMap.put(TemperatureIndexParameterType.LIQUID_WATER_CAPACITY.internalName(), pv.toString());

					String s;
					// 1: ground melt from a pattern, 2: constant ground melt rate
					switch (method.getGroundMeltMethod())
					{
						case 1:
							s = method.getGroundMeltPattern();
							dataMap.put(TemperatureIndexParameterType.GROUND_MELT_PATTERN.internalName(), s);
							break;
						case 2:
							pv = method.getGroundMeltRate();
							dataMap.put(TemperatureIndexParameterType.GROUND_MELT_RATE.internalName(), pv.toString());
							break;
						default:
							// With any other ground-melt method, neither the pattern key nor the
							// rate key is added.
							break;
					}
					// The melt-rate table, the cold-rate table and the melt-rate pattern are added
					// whatever the ground-melt method; HashMap stores them even when a name is
					// null.
					s = method.getMeltRateTableName();
					dataMap.put(TemperatureIndexParameterType.MR_ATI_MELT_RATE_TABLE.internalName(), s);
					s = method.getColdRateTableName();
					dataMap.put(TemperatureIndexParameterType.MR_ATI_COLD_RATE_TABLE.internalName(), s);
					s = method.getMeltRatePattern();
					dataMap.put(TemperatureIndexParameterType.MELT_RATE_PATTERN.internalName(), s);
				}
			}

			return dataMap;
		}

		/***************************************************************
		* setSnowMeltParameters
		*/
		public int setSnowMeltParameters(Map parameterMap)
		{
			// Each key is mapped to a parameter of the current snow method with
			// SnowMethod.getMethodParameter and set from its String value. Any exception goes to
			// ErrorProcessor and gives -1. Parameters applied before the failing key stay set, and
			// since they follow the map's own iteration order, which ones were applied depends on
			// that order.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return -1;
			}

			MeteorologyManager met = project.met();
			if (met == null)
			{
				return -1;
			}

			try
			{
				SnowComputation comp = met.getSnowController();
				SnowMethod method = comp.getMethod();

				Iterator it = parameterMap.keySet().iterator();
				while(it.hasNext())
				{
					String parameterName = (String)it.next();
					String parameterValue = (String)parameterMap.get(parameterName);
					comp.setNamedValue(SnowMethod.getMethodParameter(method, parameterName), parameterValue);
				}
			}
			catch(Exception e)
			{
				ErrorProcessor.notifyError(e);
				ierr = -1;
			}

			return ierr;
		}

          /***************************************************************
          * getBasinFileName()
          */
          public String getBasinFileName(String modelName)
          {
               // Matching uses DataSettings' name comparator instead of String.equals. The first
               // matching reference wins, and the result is "" when nothing matches or no project
               // is open.
               String basinModelFileName = "";

               Project project = Hms.hmsEngine().project();
               if (project == null)
               {
                    return basinModelFileName;
               }
               List basinRefs = project.basinList();
               
               for (Iterator it = basinRefs.iterator(); it.hasNext();) {
                    BasinRef basinRef = (BasinRef) it.next();
                    if (DataSettings.getNameComparator().equals(modelName, basinRef.getName())) {
                         basinModelFileName = basinRef.getFileName();
                         break;
                    }
               }
               return basinModelFileName;
          }

          /***************************************************************
          * getGridCellFileName()
          */
          public String getGridCellFileName(String basinModelFileName)
          {
               // The basin is opened by file name only to read its grid-cell file name. The result
               // is "" when there is no project or the basin fails to open.
               String gridCellFileName = "";

               Project project = Hms.hmsEngine().project();
               if (project == null)
               {
                    return gridCellFileName;
               }
               Basin basinModel = project.openBasin(basinModelFileName);
               if (basinModel != null)
               {
                    gridCellFileName = basinModel.getGridCellFileName();
               }
               
               return gridCellFileName;
          }

          /***************************************************************
         * getBasinModelName()
         */
          public String getBasinModelName(HfpAlternativeDataContainer alternative)
          {
               // The host's container is matched to an alternative by its name, and the
               // alternative's basin model name is returned. The result is "" when there is no
               // project or no match.
               String basinModelFileName = "";

               Project project = Hms.hmsEngine().project();
               if (project == null)
               {
                    return basinModelFileName;
               }

               ForecastAlternative fa = project.getForecastManager().findAlternative(alternative.getName());
               if (fa != null)
               {
                    basinModelFileName = fa.getBasinModelName();
               }

               return basinModelFileName;
          }

		/***************************************************************
		 * getForecastAlternatives
		 */
		public List getForecastAlternatives()
		{
			// Builds one container per alternative, in the manager's order, each filled by
			// fillAlternativeContainer.
			List xmlAlternatives = new ArrayList();
			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return xmlAlternatives;
			}
			ForecastManager forecastManager = project.getForecastManager();
			List alternatives = forecastManager.getAlternatives();

			for (int i = 0; i < alternatives.size(); i++)
			{
				ForecastAlternative alternative = (ForecastAlternative)alternatives.get(i);
				HfpAlternativeDataContainer container = new HfpAlternativeDataContainer();
				fillAlternativeContainer(container, alternative);
				xmlAlternatives.add(container);
			}

			return xmlAlternatives;
		}

		/***************************************************************
		 * fillAlternativeContainer()
		 */
		final HfpAlternativeDataContainer fillAlternativeContainer(HfpAlternativeDataContainer container, ForecastAlternative alternative)
		{
			// The container's name comes from the alternative's key, so the names given to the
			// host match what findAlternative looks up elsewhere.
			container.setName(alternative.getKey());
			container.setDescription(alternative.getDescription());
			container.setBasinModelName(alternative.getBasinModelName());
			container.setLossZoneConfigName(alternative.getLossRateZoneName());
			container.setTransformZoneConfigName(alternative.getTransformZoneName());
			container.setBaseflowZoneConfigName(alternative.getBaseflowZoneName());
			int ts = alternative.getTimeInterval();
			// A time interval of 0 or less is not copied, so the container keeps its own default
			// time step.
			if (ts > 0)
			{
				container.setComputationTimeStep(ts);
			}
			// The last-modified time is passed as milliseconds, the same form that
			// setAlternativeModifiedTime accepts.
			container.setLastModifiedTime(alternative.getLastModifiedTime().getTimeInMillis());

			return container;
		}

		/***********************************************************************************
		* getIgnoreChanges()
		*/
		final boolean getIgnoreChanges()
		{
			// Returns the amEnabled flag.
			return amEnabled;
		}

		/***********************************************************************************
		 * copyForecastAlternative
		 */
		public int copyForecastAlternative(final String nameToCopy,
				final String copyName, final String pathName)
		{
			// When pathName is non-empty, the copy is written to a file named copyName with the
			// .forecast extension, inside a "forecast" subdirectory of pathName that is created if
			// missing; that copy is not added to the manager. With an empty or null pathName, the
			// copy goes to the manager instead. A missing source gives -1.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				ForecastManager manager = project.getForecastManager();

				ForecastAlternative fa = manager.findAlternative(nameToCopy);
				if (fa != null)
				{
					if (pathName != null && pathName.length() > 0)
					{
						String fileName = NameUtil.appendExtension(copyName, ".forecast");
						String fullPath = NameUtil.joinPath(pathName, "forecast");
						File fullDir = new File(fullPath);
						if (!fullDir.exists())
						{
							fullDir.mkdirs();
						}

						fullPath = NameUtil.joinPath(fullPath, fileName);
						ForecastAlternative forecast = new ForecastAlternative(fa, copyName);
						// The copy is built from the source with the new name, then written to the
						// full path with writeToFile.
						forecast.writeToFile(fullPath, true);
					}
					else
					{
						ForecastAlternative forecast = new ForecastAlternative(fa, copyName);
						// The in-project copy is handed to manager.replaceAlternative.
						manager.replaceAlternative(forecast);
						if (forecast == null)
						{
							ierr = -1;
						}
					}
				}
				else
				{
					ierr = -1;
				}
			}

			return ierr;
		}

		/***********************************************************************************
		 * deleteForecastAlternative()
		 */
		public int deleteForecastAlternative(String alternative)
		{
			// Returns 0 when the call arrives during a removal already underway, and also when no
			// alternative has the name; -1 only without a project.
			int ierr = 0;

			if (getDeleting())
			{
				return ierr;
			}

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				ForecastManager manager = project.getForecastManager();

				ForecastAlternative fa = manager.findAlternative(alternative);
				if (fa != null)
				{
					setDeleting(true);
					manager.removeAlternative(fa);
					setDeleting(false);
				}
			}

			return ierr;
		}

		/***********************************************************************************
		 * setCurrentForecast()
		 */
		public int setCurrentForecast(final String alternativeName,
							final String basinModelFileName,
							final String metModelFileName)
		{
			// An existing alternative is reused; otherwise a new one is built, given the project's
			// saved file path separator, and added with the creating flag raised. Empty model
			// names leave the alternative's current models alone. The alternative then becomes the
			// selection that the later forecast calls act on.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				ForecastManager manager = project.getForecastManager();

				ForecastAlternative fa = manager.findAlternative(alternativeName);
				if (fa == null)
				{
					fa = new ForecastAlternative(alternativeName);
					fa.setFilepathSeparator(project.savedFilepathSeparator());
					setCreating(true);
					manager.addAlternative(fa);
					setCreating(false);
				}

				if (fa != null)
				{
					// basinModelFileName and metModelFileName must be non-null, because their
					// length is read directly.
					if (basinModelFileName.length() > 0)
					{
						fa.setBasinModelName(basinModelFileName);
					}
					if (metModelFileName.length() > 0)
					{
						fa.setMetModelName(metModelFileName);
					}
					// The calls that edit or compute a forecast (time window, zone names,
					// adjustments, blending, compute) all act on manager.getSelected(), so this
					// selection must be made before them.
					manager.setSelected(fa);
				}
				else
				{
					ierr = -1;
				}
			}

			return ierr;
		}

		/***********************************************************************************
		 * getCreating()
		 */
		final boolean getCreating()
		{
			return creating;
		}

		/***********************************************************************************
		 * setCreating()
		 */
		private void setCreating(boolean value)
		{
			this.creating = value;
		}

		/***********************************************************************************
		 * getDeleting()
		 */
		final boolean getDeleting()
		{
			return deleting;
		}

		/***********************************************************************************
		 * setDeleting()
		 */
		private void setDeleting(boolean value)
		{
			this.deleting = value;
		}

		/***********************************************************************************
		 * getUpdating()
		 */
		final boolean getUpdating()
		{
			return updating;
		}

		/***********************************************************************************
		 * setUpdating()
		 */
		private void setUpdating(boolean value)
		{
			this.updating = value;
		}

		/***********************************************************************************
		 * setForecastTimeWindow
		 */
		public int setForecastTimeWindow(final HecTime startTime,
							final HecTime endTime,
							final HecTime forecastDate,
							final int computeInterval)
		{
			// Works on the selected alternative, and -1 means nothing is selected. Each part is
			// applied only when given: a time must be defined and the interval positive, so for
			// example computeInterval 0 keeps the current interval.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				ForecastManager manager = project.getForecastManager();

				ForecastAlternative fa = manager.getSelected();
				if (fa == null)
				{
					ierr = -1;
				}
				else
				{
					setUpdating(true);
					if (startTime.isDefined())
					{
						fa.setStartTime(startTime);
					}
					if (endTime.isDefined())
					{
						fa.setEndTime(endTime);
					}
					if (forecastDate.isDefined())
					{
						fa.setForecastTime(forecastDate);
					}
					if (computeInterval > 0)
					{
						fa.setTimeInterval(computeInterval);
					}
					setUpdating(false);
				}
			}

			return ierr;
		}

		/***********************************************************************************
		* refreshForecastAlternative
		*/
		public int refreshForecastAlternative(String forecastName)
		{
			// Returns the status from reloadAlternative for the named alternative, or -1 without a
			// project.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				ForecastManager fm = project.getForecastManager();
				ierr = fm.reloadAlternative(forecastName);
			}

			return ierr;
		}

		/***********************************************************************************
		 * setAlternativeModifiedTime()
		 */
		public int setAlternativeModifiedTime(String alternativeName, long timeInMillis)
		{
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				ForecastManager manager = project.getForecastManager();

				ForecastAlternative fa = manager.findAlternative(alternativeName);
				if (fa != null)
				{
					// The HecTime is built with the constructor argument as written and then set
					// from the caller's milliseconds. NameUtil.toModifiedTime converts it to the
					// form that the alternative stores.
					HecTime modifiedTime = new HecTime(10);
					modifiedTime.setTimeInMillis(timeInMillis);
					fa.setLastModifiedTime(NameUtil.toModifiedTime(modifiedTime));
				}
				else
				{
					ierr = -1;
				}
			}

			return ierr;
		}

		/***********************************************************************************
		 * computeCurrentForecast()
		 */
		public int computeCurrentForecast(RmiProgress progress, String saveFrom, String saveTo)
		{
			// Computes the selected alternative, and -1 means there is no project or no selection.
			// setCompute's status is returned directly when it is non-zero, and nothing is
			// computed. On success the records are copied from saveFrom to saveTo.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				ierr = -1;
			}
			else
			{
				ForecastManager manager = project.getForecastManager();

				ForecastAlternative fa = manager.getSelected();
				if (fa == null)
				{
					ierr = -1;
				}
				else
				{
					// Engine dialogs are suppressed so a compute started remotely cannot block on
					// a dialog; without the interface launched there is no dialog manager.
					if (Hms.hmsDialogManager() != null)
						Hms.hmsDialogManager().setSuppressDialogs(true);
					// Makes the selected alternative, identified by its key, the target of the
					// compute before any compute objects are built.
					ierr = project.setCompute(fa.getKey(), 4);
					if (ierr == 0)
					{
						// The progress sink is stored before the forwarder is built, so progress
						// that the notifier forwards during fa.compute() has somewhere to go.
						this.progress = progress;
						CwmsProgressForwarder forwarder = new CwmsProgressForwarder(this, project.getComputeProgressNotifier());
						ComputeReferences ref = new ComputeReferences(this);

						// copy the project dss name to the forecast before computing
						fa.setDssFileName(project.projectDSSFileName());
						ierr = fa.compute();
						if (ierr == 0)
						{
							// Records are copied only after a compute that returned 0; a failed
							// compute returns its own status and copies nothing.
							fa.copyRecords(saveFrom, saveTo);
						}

						// The forwarder is detached, the references are released and the progress
						// sink is cleared whether the compute succeeded or failed, so no report
						// reaches this caller after it returns.
						forwarder.detach();
						ref.releaseReferences();
						this.progress = null;
					}
				}
			}

			return ierr;
		}

		/***********************************************************************************
		* reportProgress()
		*/
		void reportProgress(double progressValue)
		{
			try
			{
				// The value is truncated to an int, so 99.9 is reported as 99. A RemoteException
				// is ignored, so a lost connection to the caller does not stop the compute.
				progress.setProgress((int)progressValue);
			}
			catch(RemoteException ex)
			{
			}
		}

		/** Progress from the compute's forwarder. */
		static void setProgress(CwmsPlugin plugin, int progressValue)
		{
			// Static entry point used by the compute's forwarder. It passes the value to the given
			// plugin's reportProgress.
			plugin.reportProgress(progressValue);
		}

		/***********************************************************************************
		* reportError()
		*/
		void reportError(String errorMessage)
		{
			try
			{
				// A RemoteException is ignored, so a lost connection to the caller does not
				// interrupt the compute.
				progress.printErrorMessage(errorMessage);
			}
			catch(RemoteException ex)
			{
			}
		}

		/***********************************************************************************
		* reportWarning()
		*/
		void reportWarning(String warningMessage)
		{
			try
			{
				// As with errors, a failed remote call is ignored.
				progress.printWarningMessage(warningMessage);
			}
			catch(RemoteException ex)
			{
			}
		}

		/***********************************************************************************
		* reportMessage()
		*/
		void reportMessage(String message)
		{
			try
			{
				// As with errors, a failed remote call is ignored.
				progress.printMessage(message);
			}
			catch(RemoteException ex)
			{
			}
		}

		/***********************************************************************************
		 * setCurrentZoneConfigurationName()
		 */
		public int setCurrentZoneConfigurationName(String basinModelFileName, String configName)
		{
			// Opens the basin by file name and passes the configuration name on unchecked. The
			// result is 0 once the basin opens.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return -1;
			}

			Basin basin = project.openBasin(basinModelFileName);
			if (basin == null)
			{
				return -1;
			}

			basin.setCurrentZoneConfiguration(configName);

			return ierr;
		}

		/***********************************************************************************
		 * setZoneConfigurationName()
		 */
		public int setZoneConfigurationName(String whichConfig, String configName)
		{
			// whichConfig is matched without regard to case against "LossRate" and "Baseflow". Any
			// other value, such as "Transform", changes nothing and still returns 0. The updating
			// flag is raised even when no alternative is selected.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return -1;
			}

			ForecastManager manager = project.getForecastManager();

			ForecastAlternative fa = manager.getSelected();
			setUpdating(true);
			if (fa == null)
			{
				ierr = -1;
			}
			else if (whichConfig.equalsIgnoreCase("LossRate"))
			{
				fa.setLossRateZoneName(configName);
			}
			else if (whichConfig.equalsIgnoreCase("Baseflow"))
			{
				fa.setBaseflowZoneName(configName);
			}
			setUpdating(false);

			return ierr;
		}

		/***********************************************************************************
		 * setLossRateAdjustment()
		 */
		public int setLossRateAdjustment(String elementName,
						String parameterName,
						String adjustmentType,
						double adjustment)
		{
			// The parameter name is looked up among DeficitConstantLoss parameters, and only a
			// ModelParameter is applied, as a zone adjustment on the selected alternative. An
			// IllegalArgumentException from the lookup or from the adjustment type gives -1. The
			// updating flag is lowered after the catch, so it is reset on that path too.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return -1;
			}

			ForecastManager manager = project.getForecastManager();

			ForecastAlternative fa = manager.getSelected();
			if (fa == null)
			{
				ierr = -1;
			}
			else
			{
				setUpdating(true);
				try
				{
					Parameter parameter = DeficitConstantLoss.findParameter(parameterName);
					if (parameter instanceof ModelParameter)
					{
						AdjustmentType adjType = AdjustmentType.fromString(adjustmentType);
						HecDouble adj = new HecDouble(adjustment);
						fa.setZoneAdjustment(elementName, (ModelParameter)parameter, adjType, adj);
					}
				}
				catch(IllegalArgumentException ex)
				{
					ierr = -1;
				}
				setUpdating(false);
			}

			return ierr;
		}

		/***********************************************************************************
		 * setBaseflowAdjustment()
		 */
		public int setBaseflowAdjustment(String elementName,
						String parameterName,
						String adjustmentType,
						double adjustment)
		{
			// The name is tried against both recession and bounded-recession parameters, and an
			// adjustment is set for each table that yields a ModelParameter. An
			// IllegalArgumentException thrown by the first lookup skips the second and gives -1.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return -1;
			}

			ForecastManager manager = project.getForecastManager();

			ForecastAlternative fa = manager.getSelected();
			if (fa == null)
			{
				ierr = -1;
			}
			else
			{
				setUpdating(true);
				try
				{
					Parameter parameter = RecessionBaseflow.findParameter(parameterName);
					if (parameter instanceof ModelParameter)
					{
						AdjustmentType adjType = AdjustmentType.fromString(adjustmentType);
						HecDouble adj = new HecDouble(adjustment);
						fa.setZoneAdjustment(elementName, (ModelParameter)parameter, adjType, adj);
					}
					parameter = BoundedRecessionBaseflow.findParameter(parameterName);
					if (parameter instanceof ModelParameter)
					{
						AdjustmentType adjType = AdjustmentType.fromString(adjustmentType);
						HecDouble adj = new HecDouble(adjustment);
						fa.setZoneAdjustment(elementName, (ModelParameter)parameter, adjType, adj);
					}
				}
				catch(IllegalArgumentException ex)
				{
					ierr = -1;
				}
				setUpdating(false);
			}

			return ierr;
		}

		/***********************************************************************************
		* addZoneConfiguration()
		*/
		public int addZoneConfiguration(final String configName, final String description, final String basinName, final Map zones)
		{
			// Does nothing and returns 0 when a configuration with this name already exists; the
			// zones map is then ignored. zones maps each zone name to a String[] of element names,
			// and the new configuration holds sub-basin components.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return -1;
			}

			Basin basin = project.openBasin(basinName);
			if (basin == null)
			{
				return -1;
			}

			ZoneSet configuration = basin.getConfiguration(configName);
			if (configuration == null)
			{
				basin.addConfiguration(configName, description, ComponentType.SUB_BASIN);
				// The configuration is fetched straight after addConfiguration and used without a
				// null check, so the add must always register it under configName.
				configuration = basin.getConfiguration(configName);
				configuration.setDescription(description);

				Iterator it = zones.keySet().iterator();
				while(it.hasNext())
				{
					String zoneName = (String)it.next();
					Zone zone = configuration.getZone(zoneName);
					// A zone is created only when the new configuration lacks it; each listed
					// element is then added to the zone.
					if (zone == null)
					{
						zone = configuration.createZone(zoneName, "");
					}
					String[] subbasins = (String[])zones.get(zoneName);
					for (final String subbasin : subbasins)
					{
						zone.addElement(subbasin);
					}
				}
			}

			return ierr;
		}

		/***********************************************************************************
		* replaceZoneConfiguration()
		*/
		public int replaceZoneConfiguration(String configName, String description, String basinName, Map zones)
		{
			// Any existing configuration with this name is removed first, so the result holds only
			// the zones in the map; an old zone left out of the map disappears. Returns 0 once the
			// basin opens.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return -1;
			}

			Basin basin = project.openBasin(basinName);
			if (basin == null)
			{
				return -1;
			}

			ZoneSet configuration = basin.getConfiguration(configName);
			if (configuration != null)
			{
				// remove the configuration so it gets recreated
				basin.removeConfiguration(configuration, true);
			}

			basin.addConfiguration(configName, description, ComponentType.SUB_BASIN);
			configuration = basin.getConfiguration(configName);
			configuration.setDescription(description);

			Iterator it = zones.keySet().iterator();
			while(it.hasNext())
			{
				String zoneName = (String)it.next();
				// The configuration is brand new at this point, so each zone is created without a
				// lookup.
				Zone zone = configuration.createZone(zoneName, "");
				String[] subbasins = (String[])zones.get(zoneName);
				for (final String subbasin : subbasins)
				{
					zone.addElement(subbasin);
				}
			}

			return ierr;
		}

		/***********************************************************************************
		* deleteZoneConfiguration()
		*/
		public int deleteZoneConfiguration(String basinName, String configName)
		{
			// ierr starts at -1 and becomes 0 only when removeConfiguration reports success. A
			// null name, an unknown name, no project, or a basin that fails to open leaves -1.
			int ierr = -1;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return ierr;
			}

			Basin basin = project.openBasin(basinName);
			if (basin == null)
			{
				return ierr;
			}

			if (configName == null)
			{
				return ierr;
			}

			ZoneSet configuration = basin.getConfiguration(configName);
			if (configuration != null)
			{
				if (basin.removeConfiguration(configuration, true))
				{
					ierr = 0;
				}
			}

			return ierr;
		}

		/***********************************************************************************
		 * renameZoneConfiguration()
		 */
		public int renameZoneConfiguration(String basinName, String currentConfigName, String newConfigName)
		{
			// Both names must be non-null and non-empty. The result is 0 only when
			// renameConfiguration returns true.
			int ierr = -1;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return ierr;
			}

			Basin basin = project.openBasin(basinName);
			if (basin == null)
			{
				return ierr;
			}

			if (currentConfigName == null || currentConfigName.length() == 0)
			{
				return ierr;
			}

			if (newConfigName == null || newConfigName.length() == 0)
			{
				return ierr;
			}

			if (basin.renameConfiguration(currentConfigName, newConfigName))
			{
				ierr = 0;
			}

			return ierr;
		}

		/***********************************************************************************
		* getZoneConfiguration()
		*/
		public Map getZoneConfiguration(String basinName, String configName)
		{
            // Key = Name of zone
            // Value = Subbasins List
			Map dataMap = new HashMap();

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return dataMap;
			}

			Basin basin = project.openBasin(basinName);
			if (basin == null)
			{
				return dataMap;
			}

			if (configName == null)
			{
				return dataMap;
			}

			ZoneSet configuration = basin.getConfiguration(configName);
			if (configuration != null)
			{
				List zones = configuration.getZones();
				for(Iterator it = zones.iterator(); it.hasNext(); )
				{
					Zone zone = (Zone)it.next();
					List subbasinList = new ArrayList();
					List subbasinNames = zone.getElements();
					for(Iterator it2 = subbasinNames.iterator(); it2.hasNext(); )
					{
						String name = (String)it2.next();
						subbasinList.add(name);
					}
					dataMap.put(zone.getName(), subbasinList);
				}
				List des = new ArrayList();
				des.add(configuration.getDescription());
				dataMap.put(".description.", des);
			}

			return dataMap;
		}

		/***********************************************************************************
		* getBasinModelNames()
		*/
		public String[] getBasinModelNames()
		{
			// The HashSet removes duplicate names, and Arrays.sort then orders them by String's
			// natural order, which is case-sensitive: "B" sorts before "a". Without a project the
			// result is an empty array.
			String[] basinModelNames = new String[0];

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return basinModelNames;
			}

			Set basinNameSet = new HashSet();
			List basinRefs = project.basinList();
			for (Iterator it = basinRefs.iterator(); it.hasNext();) {
				BasinRef basinRef = (BasinRef) it.next();
				basinNameSet.add(basinRef.getName());
			}

			basinModelNames = new String[basinNameSet.size()];
			int index = 0;
			for (Iterator it = basinNameSet.iterator(); it.hasNext();) {
				basinModelNames[index] = (String) it.next();
				index++;
			}

			Arrays.sort(basinModelNames);

			return basinModelNames;
		}

		/***********************************************************************************
		* getMetModelNames()
		*/
		public String[] getMetModelNames()
		{
			// Duplicate met model names are merged by the set and the result is sorted
			// case-sensitively, as in getBasinModelNames.
			String[] metModelNames = new String[0];

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return metModelNames;
			}

			Set metModelNamesSet = new HashSet();
			List metModelRefs = project.metList();
			for (Iterator it = metModelRefs.iterator(); it.hasNext();) {
				BasinRef metModelRef = (BasinRef) it.next();
				metModelNamesSet.add(metModelRef.getName());
			}

			metModelNames = new String[metModelNamesSet.size()];
			int index = 0;
			for (Iterator it = metModelNamesSet.iterator(); it.hasNext();) {
				metModelNames[index] = (String) it.next();
				index++;
			}

			Arrays.sort(metModelNames);

			return metModelNames;
		}

		/***********************************************************************************
		* getZoneConfigurationNames()
		*/
		public String[] getZoneConfigurationNames(String basinModelFileName)
		{
			// A non-empty file name lists the configurations of that one basin. An empty one gives
			// the union over every basin in the project's list, with duplicates merged and sorted.
			// basinModelFileName must be non-null, because its length is read.
			String[] names = new String[0];

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return names;
			}

			Set namesset = new HashSet();

			if (basinModelFileName.length() > 0)
			{
				Basin basin = project.openBasin(basinModelFileName);
				if (basin == null)
				{
					return names;
				}

				List list = basin.getConfigurations();
				for(Iterator it = list.iterator(); it.hasNext(); )
				{
					ZoneSet set = (ZoneSet)it.next();
					namesset.add(set.getName());
				}
			}
			else
			{
				List basinList = project.basinList();
				for(Iterator it = basinList.iterator(); it.hasNext(); )
				{
					BasinRef ref = (BasinRef)it.next();
					// In the union branch each basin is opened by its reference name, and basins
					// that fail to open are skipped rather than ending the call.
					Basin basin = project.openBasin(ref.getName());

					if (basin != null)
					{
						List list = basin.getConfigurations();
						for(Iterator it2 = list.iterator(); it2.hasNext(); )
						{
							ZoneSet set = (ZoneSet)it2.next();
							namesset.add(set.getName());
						}
					}
				}
			}

			names = new String[namesset.size()];
			int index = 0;
			for (Iterator it = namesset.iterator(); it.hasNext();) {
				names[index] = (String) it.next();
				index++;
			}

			Arrays.sort(names);

			return names;
		}

		/*******************************************
		* getElementList
		* 		If an empty string is sent in for basinModelFileName, an empty list will
		*		be returned.
		*/
		public List getElementList(String basinModelFileName)
		{
			// Builds an HfpSubbasin, carrying area and method-specific parameters, for each
			// BasinModel, an HfpReach for each ReachComponent, and a plain HfpBasinElement for
			// anything else, keeping the basin's element order.
			List elementList = new ArrayList();

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return elementList;
			}

			if (basinModelFileName.length() > 0)
			{
				Basin basin = project.openBasin(basinModelFileName);
				if (basin == null)
				{
					return elementList;
				}

				List list = basin.getComponents().getElements();
				for(Iterator it = list.iterator(); it.hasNext(); )
				{
					BasinElement3 be = (BasinElement3)it.next();
					HfpBasinElement element;
					if (be instanceof BasinModel)
					{
						BasinModel b = (BasinModel)be;
						element = new HfpSubbasin(be.getName());
						// This area is also the divisor when a subbasin's flow ratio has to come
						// from its initial flow.
						double area = b.getArea().getPrimaryValue().value();
						((HfpSubbasin)element).setArea(area);
						// Loss, transform and baseflow values are copied only for the methods
						// checked here; a subbasin using another method gets just its name and
						// area.
						if (b.getLossRateMethod().equals(LossRateMethod.DEFICIT_CONSTANT))
						{
							DeficitConstantLoss loss = (DeficitConstantLoss)b.getLossSpec();
							((HfpSubbasin)element).setConstantLossRate(loss.getConstantRate().getPrimaryValue().value());
							((HfpSubbasin)element).setInitialDeficit(loss.getInitialDeficit().getPrimaryValue().value());
							((HfpSubbasin)element).setRecoveryRateFactor(loss.getRecoveryFactor().getValue());
						}
						if (b.getTransformMethod().equals(TransformMethod.MOD_CLARK))
						{
							ModClarkTransform transform = (ModClarkTransform)b.getTransform();
							((HfpSubbasin)element).setTimeOfConcentration(transform.getTimeOfConcentration().getValue().value());
							((HfpSubbasin)element).setStorageCoefficient(transform.getStorageCoefficient().getValue().value());
						}
						if (b.getBaseflowMethod().equals(BaseflowMethod.BOUNDED_RECESSION))
						{
							BoundedRecessionBaseflow baseflow = (BoundedRecessionBaseflow)b.getBaseflow();
							((HfpSubbasin)element).setBaseflowMethod(b.getBaseflowMethod().toString());
							((HfpSubbasin)element).setRecessionConstant(baseflow.getRecessionConstant().getPrimaryValue().value());
							((HfpSubbasin)element).setRecessionThreshold(baseflow.getRecessionThreshold().getPrimaryValue().value());

							double flowRatio;
							// A ratio source is copied as it is. Otherwise the ratio is initial
							// flow divided by area: an initial flow of 50 over an area of 25 gives
							// 2.0. With area 0 the double division yields Infinity or NaN instead
							// of throwing.
							if (baseflow.getFlowRatioSource() == ParameterSource.RATIO)
							{
								flowRatio = baseflow.getFlowAreaRatio().getPrimaryValue().value();
							}
							else
							{
								flowRatio = baseflow.getInitialFlow().getPrimaryValue().value() / area;
							}
							((HfpSubbasin)element).setFlowAreaRatio(flowRatio);
						}
						else if (b.getBaseflowMethod().equals(BaseflowMethod.RECESSION))
						{
							RecessionBaseflow baseflow = (RecessionBaseflow)b.getBaseflow();
							((HfpSubbasin)element).setBaseflowMethod(b.getBaseflowMethod().toString());
							((HfpSubbasin)element).setRecessionConstant(baseflow.getRecessionConstant().getPrimaryValue().value());
							((HfpSubbasin)element).setRecessionThreshold(baseflow.getRecessionThreshold().getPrimaryValue().value());

							double flowRatio;
							if (baseflow.getFlowRatioSource() == ParameterSource.RATIO)
							{
								flowRatio = baseflow.getFlowAreaRatio().getPrimaryValue().value();
							}
							else
							{
								flowRatio = baseflow.getInitialFlow().getPrimaryValue().value() / area;
							}
							((HfpSubbasin)element).setFlowAreaRatio(flowRatio);
						}
					}
					else if (be instanceof ReachComponent)
					{
						element = new HfpReach(be.getName());
					}
					else
					{
						element = new HfpBasinElement(be.getName());
					}
					elementList.add(element);
					// The element is already in the list, and the list holds that same object, so
					// setting the flag after the add still reaches the returned element.
					element.setObservedHydrographAvailable(be.hasFlowGage());
				}
			}

			return elementList;
		}

		/***********************************************************************************
		* getAdjustedParameterData()
		*/
		public Map getAdjustedParameterData(String alternativeName, String elementName, int inSiOrEnglish)
		{
            // Key = Parameter name
            // Value = parameter value
			Map dataMap = new HashMap();

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return dataMap;
			}

			if (alternativeName.length() > 0)
			{
				ForecastAlternative fa = project.getForecastManager().findAlternative(alternativeName);
				if (fa != null)
				{
					// The basin and the component both come from the alternative rather than from
					// the project's current basin, so the zone lookups below use the alternative's
					// basin model.
					Basin basin = fa.getBasinModel();
					BasinElement3 e = fa.getComponent(elementName);
					if (e instanceof BasinModel)
					{
						BasinModel b = (BasinModel)e;
						if (fa.hasAdjustmentsFor(elementName, b.getLossRateMethod()))
						{
							if (b.getLossRateMethod().equals(LossRateMethod.DEFICIT_CONSTANT))
							{
								DeficitConstantLoss loss = (DeficitConstantLoss)b.getLossSpec();

								ModelParameter parameter = loss.getInitialDeficitParameter();
								ParameterValue pv = fa.getElementAdjustedValue(elementName, parameter);
								Double adjustedValue;
								// A value of 1 selects the primary unit value; any other value
								// selects the alternate one. The same rule repeats for each
								// adjusted parameter below.
								if (inSiOrEnglish == 1)
								{
									adjustedValue = pv.getPrimaryValue().value();
								}
								else
								{
									adjustedValue = pv.getAlternateValue().value();
								}
								dataMap.put("InitialDeficit", adjustedValue);

								parameter = loss.getConstantRateParameter();
								pv = fa.getElementAdjustedValue(elementName, parameter);
								if (inSiOrEnglish == 1)
								{
									adjustedValue = pv.getPrimaryValue().value();
								}
								else
								{
									adjustedValue = pv.getAlternateValue().value();
								}
								dataMap.put("LossRate", adjustedValue);
							}
						}
						else
						{
							ZoneSet zoneSet = basin.getConfiguration(fa.getLossRateZoneName());
							// A missing configuration or an element that belongs to no zone adds
							// no loss keys at all.
							Zone zone = zoneSet == null ? null : zoneSet.findZoneForElement(elementName);
							if (zone != null)
							{
								if (b.getLossRateMethod().equals(LossRateMethod.DEFICIT_CONSTANT))
								{
									DeficitConstantLoss loss = (DeficitConstantLoss)b.getLossSpec();

									ModelParameter parameter = loss.getInitialDeficitParameter();
									ParameterValue pv = fa.getZoneAdjustedValue(elementName, zone.getName(), parameter);
									Double adjustedValue;
									if (inSiOrEnglish == 1)
									{
										adjustedValue = pv.getPrimaryValue().value();
									}
									else
									{
										adjustedValue = pv.getAlternateValue().value();
									}
									dataMap.put("InitialDeficit", adjustedValue);

									parameter = loss.getConstantRateParameter();
									pv = fa.getZoneAdjustedValue(elementName, zone.getName(), parameter);
									if (inSiOrEnglish == 1)
									{
										adjustedValue = pv.getPrimaryValue().value();
									}
									else
									{
										adjustedValue = pv.getAlternateValue().value();
									}
									dataMap.put("LossRate", adjustedValue);
								}
							}
						}

						if (fa.hasAdjustmentsFor(elementName, b.getTransformMethod()))
						{
							if (b.getTransformMethod().equals(TransformMethod.MOD_CLARK))
							{
								ModClarkTransform transform = (ModClarkTransform)b.getTransform();
								// The transform values are put through getValue(), so unlike the
								// loss and baseflow values they ignore inSiOrEnglish.
								dataMap.put("TimeOfConcentration", fa.getElementAdjustedValue(elementName, transform.getTimeOfConcentrationParameter()).getValue());
								dataMap.put("StorageCoefficient",  fa.getElementAdjustedValue(elementName, transform.getStorageCoefficientParameter()).getValue());
							}
						}
						else
						{
							ZoneSet zoneSet = basin.getConfiguration(fa.getTransformZoneName());
							Zone zone = zoneSet == null ? null : zoneSet.findZoneForElement(elementName);
							if (zone != null)
							{
								if (b.getTransformMethod().equals(TransformMethod.MOD_CLARK))
								{
									ModClarkTransform transform = (ModClarkTransform)b.getTransform();

									ModelParameter parameter = transform.getTimeOfConcentrationParameter();
									dataMap.put("TimeOfConcentration", fa.getZoneAdjustedValue(elementName, zone.getName(), parameter).getValue());

									parameter = transform.getStorageCoefficientParameter();
									dataMap.put("StorageCoefficient",  fa.getZoneAdjustedValue(elementName, zone.getName(), parameter).getValue());
								}
							}
						}

						// Bounded recession reports only RecessionFactor; plain recession reports
						// ThresholdFlow as well. Any other baseflow method adds no baseflow keys
						// from this branch.
						if (fa.hasAdjustmentsFor(elementName, b.getBaseflowMethod()))
						{
							if (b.getBaseflowMethod().equals(BaseflowMethod.BOUNDED_RECESSION))
							{
								BoundedRecessionBaseflow baseflow = (BoundedRecessionBaseflow)b.getBaseflow();

								ModelParameter parameter = baseflow.getRecessionFactorParameter();
								ParameterValue pv = fa.getElementAdjustedValue(elementName, parameter);
								Double adjustedValue;
								if (inSiOrEnglish == 1)
								{
									adjustedValue = pv.getPrimaryValue().value();
								}
								else
								{
									adjustedValue = pv.getAlternateValue().value();
								}
								dataMap.put("RecessionFactor", adjustedValue);
							}
							else if (b.getBaseflowMethod().equals(BaseflowMethod.RECESSION))
							{
								RecessionBaseflow baseflow = (RecessionBaseflow)b.getBaseflow();

								ModelParameter parameter = baseflow.getThresholdFlowParameter();
								ParameterValue pv = fa.getElementAdjustedValue(elementName, parameter);
								Double adjustedValue;
								if (inSiOrEnglish == 1)
								{
									adjustedValue = pv.getPrimaryValue().value();
								}
								else
								{
									adjustedValue = pv.getAlternateValue().value();
								}
								dataMap.put("ThresholdFlow", adjustedValue);

								parameter = baseflow.getRecessionFactorParameter();
								pv = fa.getElementAdjustedValue(elementName, parameter);
								if (inSiOrEnglish == 1)
								{
									adjustedValue = pv.getPrimaryValue().value();
								}
								else
								{
									adjustedValue = pv.getAlternateValue().value();
								}
								dataMap.put("RecessionFactor", adjustedValue);
							}

						}
						else
						{
							ZoneSet zoneSet = basin.getConfiguration(fa.getBaseflowZoneName());
							Zone zone = zoneSet == null ? null : zoneSet.findZoneForElement(elementName);
							if (zone != null)
							{
								if (b.getBaseflowMethod().equals(BaseflowMethod.BOUNDED_RECESSION))
								{
									BoundedRecessionBaseflow baseflow = (BoundedRecessionBaseflow)b.getBaseflow();

									ModelParameter parameter = baseflow.getRecessionFactorParameter();
									ParameterValue pv = fa.getZoneAdjustedValue(elementName, zone.getName(), parameter);
									Double adjustedValue;
									if (inSiOrEnglish == 1)
									{
										adjustedValue = pv.getPrimaryValue().value();
									}
									else
									{
										adjustedValue = pv.getAlternateValue().value();
									}
									dataMap.put("RecessionFactor", adjustedValue);
								}
								else if (b.getBaseflowMethod().equals(BaseflowMethod.RECESSION))
								{
									RecessionBaseflow baseflow = (RecessionBaseflow)b.getBaseflow();

									ModelParameter parameter = baseflow.getThresholdFlowParameter();
									ParameterValue pv = fa.getZoneAdjustedValue(elementName, zone.getName(), parameter);
									Double adjustedValue;
									if (inSiOrEnglish == 1)
									{
										adjustedValue = pv.getPrimaryValue().value();
									}
									else
									{
										adjustedValue = pv.getAlternateValue().value();
									}
									dataMap.put("ThresholdFlow", adjustedValue);

									parameter = baseflow.getRecessionFactorParameter();
									pv = fa.getZoneAdjustedValue(elementName, zone.getName(), parameter);
									if (inSiOrEnglish == 1)
									{
										adjustedValue = pv.getPrimaryValue().value();
									}
									else
									{
										adjustedValue = pv.getAlternateValue().value();
									}
									dataMap.put("RecessionFactor", adjustedValue);
								}
							}
						}

						// The baseflow result series for this element is read at the alternative's
						// forecast time. Missing results or a missing series leave the value as a
						// new, unset HecDouble.
						FlowResult results =
							(FlowResult)DataManager.getBasinStore().getResult(alternativeName, elementName);
						HmsTimeSeries series = results == null ? null : results.getTimeSeries(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.BASEFLOW));
						HecTime currentForecastTime = fa.getForecastTime();
						HecDouble value = new HecDouble();
						if (series != null)
						{
							series.getValueAt(currentForecastTime, value);
						}
						Double baseflow = value.value();
						// A defined value is divided by the area in the matching unit system, for
						// example 200 over an area of 50 gives 4.0. An undefined value is stored
						// as value() returns it, without division.
						if (value.isDefined())
						{
							double area;
							if (inSiOrEnglish == 1)
							{
								area = b.getArea().getPrimaryValue().value();
							}
							else
							{
								area = b.getArea().getAlternateValue().value();
							}
							baseflow = baseflow / area;
						}
						dataMap.put("BaseflowTOF", baseflow);
					}
					else if (e instanceof ReachComponent)
					{
						ReachComponent reach = (ReachComponent)e;
						// Only a Muskingum reach reports K and X. Any other routing method, and
						// any element that is neither a subbasin nor a reach, adds nothing.
						if (reach.getRouteMethod() == RouteMethod.MUSKINGUM)
						{
							MuskingumParameters muskingum = (MuskingumParameters)reach.getRouting();
							dataMap.put("MuskingumK", muskingum.getK().getValue());
							dataMap.put("MuskingumX", muskingum.getX().getValue());
						}
					}
				}
			}

			return dataMap;
		}

		/*******************************************
		 * getForecastObservedHydrograph()
		 */
		public TimeSeriesContainer getForecastObservedHydrograph(String alternativeName, String elementName)
		{
			// Returns null when there is no project, no element result, or no basin series. A new
			// ForecastComponentLoader is built on each call.
			TimeSeriesContainer container = null;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return container;
			}

			ForecastComponentLoader loader = new ForecastComponentLoader(project);
			ElementResult results = loader.getElementResult(alternativeName, elementName);
			if (results != null)
			{
				HmsTimeSeries series = results.getBasinSeries();
				if (series != null)
				{
					container = new TimeSeriesContainer();
					series.read(container, false);
				}
			}

			return container;
		}

		/*******************************************
		 * getForecastModifiedTime()
		 */
		public HecTime getForecastModifiedTime(String alternativeName)
		{
			// When there is no project, the name is empty, or no alternative matches, the newly
			// constructed HecTime is returned instead of an alternative's time.
			HecTime lastModifiedTime = new HecTime();

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return lastModifiedTime;
			}

			if (alternativeName.length() > 0)
			{
				ForecastAlternative fa = project.getForecastManager().findAlternative(alternativeName);
				if (fa != null)
				{
					lastModifiedTime = fa.getLastModifiedTime();
				}
			}

			return lastModifiedTime;
		}

		/*******************************************
		 * getBlendLocationList()
		 */
		public List getBlendLocationList(String alternativeName)
		{
			// One BlendLocation per blending element of the named alternative. The taper time is
			// set only for the linear-taper method and is divided by 60.
			List blendLocations = new ArrayList();

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return blendLocations;
			}

			if (alternativeName.length() > 0)
			{
				ForecastAlternative fa = project.getForecastManager().findAlternative(alternativeName);
				if (fa != null)
				{
					List list = fa.getBlendingElements();
					for(Iterator it = list.iterator(); it.hasNext(); )
					{
						BlendingElement blending = (BlendingElement)it.next();
						BlendLocation blendingLocation = new BlendLocation();
						blendingLocation.setName(blending.getName());
						BlendMethod method = blending.getMethod();
						blendingLocation.setBlendMethod(method.toString());
						if (method.equals(BlendMethod.LINEAR_TAPER_BLEND))
						{
							double taperTime = blending.getTaper().getValue().value();
							// This division reverses the factor of 60 applied in
							// setBlendingMethod: a taper of 2 given there is stored as 120 and
							// reported here as 2.
							blendingLocation.setTaperTime(taperTime / 60);
						}
						blendLocations.add(blendingLocation);
					}
				}
			}

			return blendLocations;
		}

		/***********************************************************************************
		 * setBlendingMethod()
		 */
		public int setBlendingMethod(String elementName, String method, double taper)
		{
			// The blending element is found in the selected alternative or created and added to
			// it. The method is parsed from text, and the taper is stored multiplied by 60 even
			// when the method is not linear taper.
			int ierr = 0;

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return -1;
			}

			ForecastManager manager = project.getForecastManager();

			ForecastAlternative fa = manager.getSelected();
			if (fa == null)
			{
				ierr = -1;
			}
			else
			{
				BlendingElement element = fa.getBlendingElement(elementName);
				if (element == null)
				{
					element = new BlendingElement(elementName, fa);
					fa.addBlendingElement(element);
				}
				element.setMethod(BlendMethod.fromString(method));
				element.setTaperValue(new HecDouble(taper * 60.0));
			}

			return ierr;
		}

		/***********************************************************************************
		 * getMetGridPathnames()
		 */
		public List getMetGridPathnames(String metModel)
		{
			// Opens the met model by name and collects a two-string array of grid type and
			// pathname for each data identifier whose dataType() is 2; identifiers of other data
			// types are skipped. An empty list comes back when there is no project or the model
			// fails to open.
			List pathnames = new ArrayList();

			Project project = Hms.hmsEngine().project();
			if (project == null)
			{
				return pathnames;
			}

			MeteorologyManager met = project.openMet(metModel);
			if (met != null)
			{
				Iterable data = met.getMetDataSet();
				for(Iterator it = data.iterator(); it.hasNext(); )
				{
					DataIdentifier identifier = (DataIdentifier)it.next();
					if (identifier.dataType.dataType() == 2)
					{
						// The grid found here is used without a null check, so each such
						// identifier must name a grid that the DataManager holds.
						ParameterGrid grid = DataManager.findParameterGrid(identifier.name, (ParameterGridType)identifier.dataType);
						String[] s = {grid.getGridType().toString(), grid.getPathname()};
						pathnames.add(s);
					}
				}
			}

			return pathnames;
		}


}
