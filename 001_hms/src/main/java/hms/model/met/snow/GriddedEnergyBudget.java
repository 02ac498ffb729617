/*
 * Configures the gridded energy-budget snow method for a basin. It keeps the names of twelve
 * grids: five meteorological inputs and seven initial snow-state grids. It resolves them through
 * DataManager, validates them, and drives the per-subbasin GriddedEnergyBudgetSnow elements at
 * each time step. Names arrive through loadList or the setters, and each setter swaps the matching
 * GridLink, clears any cached ParameterGrid and notifies listeners. countRecords checks the
 * configuration, resetTimeWindow queues data requests, checkDataAvailability seeds element state
 * from defaults or the state grids, and computeGridded fetches one interval of input grids and
 * hands them to the elements in turn.
 */
package hms.model.met.snow;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElementGroup;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.util.ParameterRecord;
import hms.util.TaskExecutor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Elements created and copied here are GriddedEnergyBudgetSnow instances. firstFailureCode and
 * computeGridded cast every snow element to that type, so a snow element of any other class in the
 * basin makes them throw ClassCastException.
 */
public class GriddedEnergyBudget extends EnergyBudgetSnowMethod implements GriddedSnowController {

	// ------------------------------------------------------------
	// INSTANCE VARIABLES
	// ------------------------------------------------------------
	private boolean useDefaultInitialValues = true;

	/**
	 * Chooses which humidity input is required and fetched. DEW_POINT uses the dew point grid,
	 * RELATIVE_HUMIDITY uses the humidity grid, and any other value uses neither. countRecords and
	 * computeGridded both branch on it in the same way.
	 */
	VaporPressureCalculationType vaporPressureType = VaporPressureCalculationType.DEW_POINT;

	/**
	 * Grid names start empty. Every check in this class treats null and empty alike as not set, so
	 * countRecords reports a missing-name error and no DataManager lookup is made for such a name.
	 */
	private String airTemperatureGridName = "";

	/**
	 * Required only when vaporPressureType is DEW_POINT. It resolves as a TEMPERATURE grid, the
	 * same type as the air, surface and snow temperature grids.
	 */
	private String dewPointGridName = "";

	/**
	 * Required only when vaporPressureType is RELATIVE_HUMIDITY, and resolved as a HUMIDITY grid.
	 */
	private String humidityGridName = "";

	private String airPressureGridName = "";

	private String windSpeedGridName = "";

	/**
	 * First of the seven state-grid names, running through snow temperature. They are validated
	 * and read only when useDefaultInitialValues is false.
	 */
	private String liquidWaterContentGridName = "";

	private String energyGridName = "";

	private String surfaceTemperatureGridName = "";

	private String albedoGridName = "";

	private String snowDepthGridName = "";

	private String snowWaterEquivalentGridName = "";

	private String snowTemperatureGridName = "";

	// --- Grids ---
	private ParameterGrid airTemperatureParameter = null;
	/**
	 * Lazily filled caches for the five input grids, set by the private getXParameter methods. The
	 * matching updateXData clears each one, so a renamed grid is looked up again. The seven state
	 * grids have no such cache.
	 */
	private ParameterGrid dewPointParameter = null;
	private ParameterGrid humidityParameter = null;
	private ParameterGrid airPressureParameter = null;
	private ParameterGrid windSpeedParameter = null;

	/**
	 * One GridLink per grid name, built only when the name resolves through DataManager.findGrid.
	 * Each link is released and nulled before it is replaced and again in dispose, so at most one
	 * link per name is held.
	 */
	private GridLink airTemperatureData = null;
	private GridLink dewPointData = null;
	private GridLink humidityData = null;
	private GridLink airPressureData = null;
	private GridLink windSpeedData = null;
	private GridLink liquidWaterContentData = null;
	private GridLink energyData = null;
	private GridLink surfaceTemperatureData = null;
	private GridLink albedoData = null;
	private GridLink snowDepthData = null;
	private GridLink snowWaterEquivalentData = null;
	private GridLink snowTemperatureData = null;

	// ------------------------------------------------------------
	// CONSTRUCTORS
	// ------------------------------------------------------------
	public GriddedEnergyBudget(MeteorologyManager m) {
		// All fields keep their declared defaults: empty grid names, no links or cached grids,
		// DEW_POINT, and default initial values on.
		super(m);
	}

	/**
	 * Settings are copied from the source method, but caches and links are not shared. Each link
	 * is rebuilt against the grids DataManager holds at copy time.
	 */
	public GriddedEnergyBudget(GriddedEnergyBudget b, MeteorologyManager m) {
		super(b, m);

		// Fields are assigned directly rather than through the setters. Copying therefore fires no
		// change events and never calls setChanged from this class.
		this.useDefaultInitialValues = b.isUseDefaultInitialValues();
		this.vaporPressureType = b.getVaporPressureType();
		this.airTemperatureGridName = b.getAirTemperatureGridName();
		this.dewPointGridName = b.getDewPointGridName();
		this.humidityGridName = b.getHumidityGridName();
		this.airPressureGridName = b.getAirPressureGridName();
		this.windSpeedGridName = b.getWindSpeedGridName();
		this.liquidWaterContentGridName = b.getLiquidWaterContentGridName();
		this.energyGridName = b.getEnergyGridName();
		this.surfaceTemperatureGridName = b.getSurfaceTemperatureGridName();
		this.albedoGridName = b.getAlbedoGridName();
		this.snowDepthGridName = b.getSnowDepthGridName();
		this.snowWaterEquivalentGridName = b.getSnowWaterEquivalentGridName();
		this.snowTemperatureGridName = b.getSnowTemperatureGridName();

		// The source's cached grids are not carried over, so the first getXParameter call on the
		// copy does its own lookup.
		this.airTemperatureParameter = null;
		this.dewPointParameter = null;
		this.humidityParameter = null;
		this.airPressureParameter = null;
		this.windSpeedParameter = null;

		// Links are created fresh for the copy. A name that is empty or no longer found by
		// DataManager.findGrid leaves its link null, while the copy still keeps the name.
		this.airTemperatureData = createGridData(this.airTemperatureGridName, ParameterGridType.TEMPERATURE);
		this.dewPointData = createGridData(this.dewPointGridName, ParameterGridType.TEMPERATURE);
		this.humidityData = createGridData(this.humidityGridName, ParameterGridType.HUMIDITY);
		this.airPressureData = createGridData(this.airPressureGridName, ParameterGridType.AIR_PRESSURE);
		this.windSpeedData = createGridData(this.windSpeedGridName, ParameterGridType.WIND_SPEED);
		this.liquidWaterContentData = createGridData(this.liquidWaterContentGridName, ParameterGridType.LIQUID_WATER_CONTENT);
		this.energyData = createGridData(this.energyGridName, ParameterGridType.ENERGY);
		this.surfaceTemperatureData = createGridData(this.surfaceTemperatureGridName, ParameterGridType.TEMPERATURE);
		this.albedoData = createGridData(this.albedoGridName, ParameterGridType.ALBEDO);
		this.snowDepthData = createGridData(this.snowDepthGridName, ParameterGridType.SNOW_DEPTH);
		this.snowWaterEquivalentData = createGridData(this.snowWaterEquivalentGridName, ParameterGridType.SNOW_WATER_EQUIVALENT);
		this.snowTemperatureData = createGridData(this.snowTemperatureGridName, ParameterGridType.TEMPERATURE);
	}

	/**
	 * Returns a new GridLink for the named grid of the given type, or null when the name is null,
	 * empty or not found. It only builds the link and assigns no field, unlike the updateXData
	 * methods, which also release the old link.
	 */
	private GridLink createGridData(String gridName, ParameterGridType gridType) {
		GridLink gd = null;

		if (gridName != null && gridName.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(gridName, gridType);

			if (pg != null) {
				gd = new GridLink(this, pg);
			}
		}

		return gd;
	}

	// ------------------------------------------------------------
	// METHODS
	// ------------------------------------------------------------
	@Override
	public void dispose() {
		// Each link is released once and then nulled, so a repeated dispose skips these blocks.
		// The cached ParameterGrid fields are left as they are.
		if (this.airTemperatureData != null) {
			this.airTemperatureData.release();
			this.airTemperatureData = null;
		}

		if (this.dewPointData != null) {
			this.dewPointData.release();
			this.dewPointData = null;
		}

		if (this.humidityData != null) {
			this.humidityData.release();
			this.humidityData = null;
		}

		if (this.airPressureData != null) {
			this.airPressureData.release();
			this.airPressureData = null;
		}

		if (this.windSpeedData != null) {
			this.windSpeedData.release();
			this.windSpeedData = null;
		}

		if (this.liquidWaterContentData != null) {
			this.liquidWaterContentData.release();
			this.liquidWaterContentData = null;
		}

		if (this.energyData != null) {
			this.energyData.release();
			this.energyData = null;
		}

		if (this.surfaceTemperatureData != null) {
			this.surfaceTemperatureData.release();
			this.surfaceTemperatureData = null;
		}

		if (this.albedoData != null) {
			this.albedoData.release();
			this.albedoData = null;
		}

		if (this.snowDepthData != null) {
			this.snowDepthData.release();
			this.snowDepthData = null;
		}

		if (this.snowWaterEquivalentData != null) {
			this.snowWaterEquivalentData.release();
			this.snowWaterEquivalentData = null;
		}

		if (this.snowTemperatureData != null) {
			this.snowTemperatureData.release();
			this.snowTemperatureData = null;
		}

		// The superclass is disposed only after this class has released all its own links.
		super.dispose();
	}

	/**
	 * Retrieve the method enumeration corresponding to this class.
	 *
	 * @return the snow method.
	 */
	@Override
	public SnowMethod getMethod() {
		// This value also supplies the header line that writeSummary prints for the method.
		return SnowMethod.GRIDDED_ENERGY_BUDGET;
	}

	@Override
	public synchronized SnowElement createElement(MetSubbasin m) {
		// Synchronized with copyElement. The new element receives the method's unit system, its
		// subbasin and a reference to this method.
		GriddedEnergyBudgetSnow e = new GriddedEnergyBudgetSnow(getUnitSystem(), m, this);

		if (e == null) {
			ErrorProcessor.notifyError(22118, new Object[] { m.getSubbasinName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		return e;
	}

	@Override
	public synchronized SnowElement copyElement(SnowElement e, MetSubbasin m) {
		// The cast requires the source element to be a GriddedEnergyBudgetSnow. Any other snow
		// element type throws ClassCastException before the copy is made.
		GriddedEnergyBudgetSnow ne = new GriddedEnergyBudgetSnow((GriddedEnergyBudgetSnow) e, m, this);

		if (ne == null) {
			ErrorProcessor.notifyError(22118, new Object[] { m.getSubbasinName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		// The copy takes the target subbasin's name, so it is tied to that subbasin rather than to
		// the element it was copied from.
		ne.setSubbasinName(m.getSubbasinName());

		return ne;
	}

	@Override
	public void loadList(List parameterList) {
		ParameterRecord pr;

		for (int i = 0, parameterListSize = parameterList.size(); i < parameterListSize; i++) {
			pr = (ParameterRecord) parameterList.get(i);

			// Records already handled by an earlier pass are skipped. Records not matched here are
			// passed on to the parameters in the same list, which read the handled flag.
			if (!pr.processed) {
				// Keys compare without regard to case. Each setter called here may look up a grid,
				// swap a link and fire a change event while the file loads, because the setters do
				// that work whenever the name differs.
				if (pr.key.equalsIgnoreCase("AirTemperatureGridName")) {
					this.setAirTemperatureGridName(pr.value);
					pr.processed = true;
				}
				else if (pr.key.equalsIgnoreCase("DewPointGridName")) {
					this.setDewPointGridName(pr.value);
					pr.processed = true;
				}
				else if (pr.key.equalsIgnoreCase("HumidityGridName")) {
					this.setHumidityGridName(pr.value);
					pr.processed = true;
				}
				else if (pr.key.equalsIgnoreCase("AtmosphericPressureGridName")) {
					// The file key for the air pressure grid is AtmosphericPressureGridName, which
					// differs from the field and setter names.
					this.setAirPressureGridName(pr.value);
					pr.processed = true;
				}
				else if (pr.key.equalsIgnoreCase("WindSpeedGridName")) {
					this.setWindSpeedGridName(pr.value);
					pr.processed = true;
				}
				else if (pr.key.equalsIgnoreCase("LiquidWaterContentGridName")) {
					this.setLiquidWaterContentGridName(pr.value);
					pr.processed = true;
				}
				else if (pr.key.equalsIgnoreCase("EnergyGridName")) {
					this.setEnergyGridName(pr.value);
					pr.processed = true;
				}
				else if (pr.key.equalsIgnoreCase("SurfaceTemperatureGridName")) {
					this.setSurfaceTemperatureGridName(pr.value);
					pr.processed = true;
				}
				else if (pr.key.equalsIgnoreCase("AlbedoGridName")) {
					this.setAlbedoGridName(pr.value);
					pr.processed = true;
				}
				else if (pr.key.equalsIgnoreCase("SnowDepthGridName")) {
					this.setSnowDepthGridName(pr.value);
					pr.processed = true;
				}
				else if (pr.key.equalsIgnoreCase("SnowWaterEquivalentGridName")) {
					this.setSnowWaterEquivalentGridName(pr.value);
					pr.processed = true;
				}
				else if (pr.key.equalsIgnoreCase("SnowTemperatureGridName")) {
					this.setSnowTemperatureGridName(pr.value);
					pr.processed = true;
				}
				else if (pr.key.equalsIgnoreCase("UseDefaultInitialValues")) {
					// Only the word yes, in any case, turns default initial values on. For
					// example, Yes gives true, while true or 1 gives false.
					this.setUseDefaultInitialValues(pr.value.equalsIgnoreCase("yes"));
					pr.processed = true;
				}
				else if (pr.key.compareToIgnoreCase("VaporPressureType") == 0) {
					this.setVaporPressureType(VaporPressureCalculationType.fromString(pr.value));
					pr.processed = true;
				}
			}
		}

		// The whole list, processed records included, goes to the shared parameters after every
		// grid name and flag above has been set.
		this.parameters.applyRecords(parameterList);
	}

	/**
	 * Write a summary of this model's parameters to a print stream.
	 *
	 * @param out the print stream to which the parameters should be written
	 *
	 * @return always 0
	 */
	@Override
	public synchronized int writeSummary(PrintWriter out) {
		out.println();
		out.println("Snow Method Parameters: " + getMethod().toString());

		// Grid names are only listed when they are defined
		int ngrids = 0;
		String AirTemperatureGridName = this.getAirTemperatureGridName();

		if (AirTemperatureGridName != null && AirTemperatureGridName.length() > 0) {
			out.println("     Air Temperature Grid Name: " + AirTemperatureGridName);
			ngrids++;
		}

		String DewPointGridName = this.getDewPointGridName();

		if (DewPointGridName != null && DewPointGridName.length() > 0) {
			out.println("     Dew Point Grid Name: " + DewPointGridName);
			ngrids++;
		}

		String HumidityGridName = this.getHumidityGridName();

		if (HumidityGridName != null && HumidityGridName.length() > 0) {
			out.println("     Humidity Grid Name: " + HumidityGridName);
			ngrids++;
		}

		String AirPressureGridName = this.getAirPressureGridName();

		if (AirPressureGridName != null && AirPressureGridName.length() > 0) {
			out.println("     Atmospheric Pressure Grid Name: " + AirPressureGridName);
			ngrids++;
		}

		String WindSpeedGridName = this.getWindSpeedGridName();

		if (WindSpeedGridName != null && WindSpeedGridName.length() > 0) {
			out.println("     Wind Speed Grid Name: " + WindSpeedGridName);
			ngrids++;
		}

		if (ngrids > 0) {
			out.println();
			// Reset so the state-grid group below is counted on its own. Without it, a non-empty
			// input group would also force a second blank line after the state group.
			ngrids = 0;
		}

		// These two lines print on every call, placed between the input-grid group and the
		// state-grid group.
		out.println("     Use Default Initial Values: " + (this.isUseDefaultInitialValues() ? "Yes" : "No"));
		out.println("     Vapor Pressure Type: " + this.getVaporPressureType());

		String LiquidWaterContentGridName = this.getLiquidWaterContentGridName();

		if (LiquidWaterContentGridName != null && LiquidWaterContentGridName.length() > 0) {
			out.println("     Liquid Water Content Grid Name: " + LiquidWaterContentGridName);
			ngrids++;
		}

		String EnergyGridName = this.getEnergyGridName();

		if (EnergyGridName != null && EnergyGridName.length() > 0) {
			out.println("     Energy Grid Name: " + EnergyGridName);
			ngrids++;
		}

		String SurfaceTemperatureGridName = this.getSurfaceTemperatureGridName();

		if (SurfaceTemperatureGridName != null && SurfaceTemperatureGridName.length() > 0) {
			out.println("     Surface Temperature Grid Name: " + SurfaceTemperatureGridName);
			ngrids++;
		}

		String AlbedoGridName = this.getAlbedoGridName();

		if (AlbedoGridName != null && AlbedoGridName.length() > 0) {
			out.println("     Albedo Grid Name: " + AlbedoGridName);
			ngrids++;
		}

		String SnowDepthGridName = this.getSnowDepthGridName();

		if (SnowDepthGridName != null && SnowDepthGridName.length() > 0) {
			out.println("     Snow Depth Grid Name: " + SnowDepthGridName);
			ngrids++;
		}

		String SnowWaterEquivalentGridName = this.getSnowWaterEquivalentGridName();

		if (SnowWaterEquivalentGridName != null && SnowWaterEquivalentGridName.length() > 0) {
			out.println("     Snow Water Equivalent Grid Name: " + SnowWaterEquivalentGridName);
			ngrids++;
		}

		String SnowTemperatureGridName = this.getSnowTemperatureGridName();

		if (SnowTemperatureGridName != null && SnowTemperatureGridName.length() > 0) {
			out.println("     Snow Temperature Grid Name: " + SnowTemperatureGridName);
			ngrids++;
		}

		if (ngrids > 0) {
			out.println();
		}

		// The shared parameters write their own lines before the End: terminator line.
		this.parameters.writeParameters(out);
		out.println("End:");

		// Writing the summary marks the method unchanged, clearing the flag that every fire method
		// sets.
		setChanged(false);

		return 0;
	}

	public synchronized boolean isUseDefaultInitialValues() {
		return this.useDefaultInitialValues;
	}

	public synchronized void setUseDefaultInitialValues(boolean useDefaultInitialValues) {
		// Setting the same value returns early, so no event fires and the changed flag is not
		// touched.
		if (this.useDefaultInitialValues == useDefaultInitialValues) {
			return;
		}

		this.useDefaultInitialValues = useDefaultInitialValues;
		fireUseDefaultInitialValuesChanged(this.useDefaultInitialValues);
	}

	/**
	 * Retrieves the vapor pressure type used in the calculation.
	 */
	public VaporPressureCalculationType getVaporPressureType() {
		return this.vaporPressureType;
	}

	/**
	 * Sets the vapor pressure type used in the calculation.
	 */
	public void setVaporPressureType(VaporPressureCalculationType vaporPressureType) {
		// An equal value returns early, so no event fires and the changed flag stays as it was.
		if (this.vaporPressureType.equals(vaporPressureType)) {
			return;
		}

		this.vaporPressureType = vaporPressureType;
		fireVaporPressureTypeChanged(this.vaporPressureType);
	}

	public synchronized String getAirTemperatureGridName() {
		return this.airTemperatureGridName;
	}

	public synchronized void setAirTemperatureGridName(String airTemperatureGridName) {
		// A rename is skipped only when both old and new names are non-null and the DataSettings
		// comparator rates them equal. A null on either side always proceeds, relinks and fires.
		// The link is updated before the event fires, so listeners already see the new link and a
		// cleared cache.
		if (this.airTemperatureGridName != null && airTemperatureGridName != null && DataSettings.getComparator().compare(this.airTemperatureGridName, airTemperatureGridName) == 0) {
			return;
		}

		this.airTemperatureGridName = airTemperatureGridName;

		updateAirTemperatureData(this.airTemperatureGridName);

		fireAirTemperatureGridNameChanged(this.airTemperatureGridName);
	}

	private void updateAirTemperatureData(String name) {
		// Clears the cached grid even when the new name does not resolve. The next
		// getAirTemperatureParameter call then looks up the new name, reporting an error if it is
		// missing, instead of returning the old grid.
		this.airTemperatureParameter = null;

		if (this.airTemperatureData != null) {
			this.airTemperatureData.release();
			this.airTemperatureData = null;
		}

		// An empty or unknown name leaves the link null; the setter has already stored the name
		// itself.
		if (name != null && name.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(name, ParameterGridType.TEMPERATURE);

			if (pg != null) {
				this.airTemperatureData = new GridLink(this, pg);
			}
		}
	}

	public synchronized String getDewPointGridName() {
		return this.dewPointGridName;
	}

	public synchronized void setDewPointGridName(String dewPointGridName) {
		if (this.dewPointGridName != null && dewPointGridName != null && DataSettings.getComparator().compare(this.dewPointGridName, dewPointGridName) == 0) {
			return;
		}
		this.dewPointGridName = dewPointGridName;

		updateDewPointData(this.dewPointGridName);

		fireDewPointGridNameChanged(this.dewPointGridName);
	}

	/**
	 * Follows the air temperature pattern: the cache is cleared, the old link released, and the
	 * new link found as a TEMPERATURE grid.
	 */
	private void updateDewPointData(String name) {
		this.dewPointParameter = null;

		if (this.dewPointData != null) {
			this.dewPointData.release();
			this.dewPointData = null;
		}

		if (name != null && name.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(name, ParameterGridType.TEMPERATURE);

			if (pg != null) {
				this.dewPointData = new GridLink(this, pg);
			}
		}
	}

	public synchronized String getHumidityGridName() {
		return this.humidityGridName;
	}

	public synchronized void setHumidityGridName(String humidityGridName) {
		if (this.humidityGridName != null && humidityGridName != null && DataSettings.getComparator().compare(this.humidityGridName, humidityGridName) == 0) {
			return;
		}

		this.humidityGridName = humidityGridName;

		updateHumidityData(this.humidityGridName);

		fireHumidityGridNameChanged(this.humidityGridName);
	}

	/**
	 * Same pattern, but the lookup asks for a HUMIDITY grid, so a temperature grid of the same
	 * name is not picked up.
	 */
	private void updateHumidityData(String name) {
		this.humidityParameter = null;

		if (this.humidityData != null) {
			this.humidityData.release();
			this.humidityData = null;
		}

		if (name != null && name.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(name, ParameterGridType.HUMIDITY);

			if (pg != null) {
				this.humidityData = new GridLink(this, pg);
			}
		}
	}

	public synchronized String getAirPressureGridName() {
		return this.airPressureGridName;
	}

	public synchronized void setAirPressureGridName(String airPressureGridName) {
		if (this.airPressureGridName != null && airPressureGridName != null && DataSettings.getComparator().compare(this.airPressureGridName, airPressureGridName) == 0) {
			return;
		}

		this.airPressureGridName = airPressureGridName;

		updateAirPressureData(this.airPressureGridName);

		fireAirPressureGridNameChanged(this.airPressureGridName);
	}

	private void updateAirPressureData(String name) {
		this.airPressureParameter = null;

		if (this.airPressureData != null) {
			this.airPressureData.release();
			this.airPressureData = null;
		}

		if (name != null && name.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(name, ParameterGridType.AIR_PRESSURE);

			if (pg != null) {
				this.airPressureData = new GridLink(this, pg);
			}
		}
	}

	public synchronized String getWindSpeedGridName() {
		return this.windSpeedGridName;
	}

	public synchronized void setWindSpeedGridName(String windSpeedGridName) {
		if (this.windSpeedGridName != null && windSpeedGridName != null && DataSettings.getComparator().compare(this.windSpeedGridName, windSpeedGridName) == 0) {
			return;
		}

		this.windSpeedGridName = windSpeedGridName;

		updateWindSpeedData(this.windSpeedGridName);

		fireWindSpeedGridNameChanged(this.windSpeedGridName);
	}

	private void updateWindSpeedData(String name) {
		this.windSpeedParameter = null;

		if (this.windSpeedData != null) {
			this.windSpeedData.release();
			this.windSpeedData = null;
		}

		if (name != null && name.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(name, ParameterGridType.WIND_SPEED);

			if (pg != null) {
				this.windSpeedData = new GridLink(this, pg);
			}
		}
	}

	public synchronized String getLiquidWaterContentGridName() {
		return this.liquidWaterContentGridName;
	}

	public synchronized void setLiquidWaterContentGridName(String liquidWaterContentGridName) {
		if (this.liquidWaterContentGridName != null && liquidWaterContentGridName != null && DataSettings.getComparator().compare(this.liquidWaterContentGridName, liquidWaterContentGridName) == 0) {
			return;
		}

		this.liquidWaterContentGridName = liquidWaterContentGridName;

		updateLiquidWaterContentData(this.liquidWaterContentGridName);

		fireLiquidWaterContentGridNameChanged(this.liquidWaterContentGridName);
	}

	/**
	 * State-grid updates only swap the link. These grids have no cache because their getXParameter
	 * methods look them up on every call.
	 */
	private void updateLiquidWaterContentData(String name) {
		if (this.liquidWaterContentData != null) {
			this.liquidWaterContentData.release();
			this.liquidWaterContentData = null;
		}

		if (name != null && name.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(name, ParameterGridType.LIQUID_WATER_CONTENT);

			if (pg != null) {
				this.liquidWaterContentData = new GridLink(this, pg);
			}
		}
	}

	public synchronized String getEnergyGridName() {
		return this.energyGridName;
	}

	public synchronized void setEnergyGridName(String energyGridName) {
		if (this.energyGridName != null && energyGridName != null && DataSettings.getComparator().compare(this.energyGridName, energyGridName) == 0) {
			return;
		}

		this.energyGridName = energyGridName;

		updateEnergyData(this.energyGridName);

		fireEnergyGridNameChanged(this.energyGridName);
	}

	private void updateEnergyData(String name) {
		if (this.energyData != null) {
			this.energyData.release();
			this.energyData = null;
		}

		if (name != null && name.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(name, ParameterGridType.ENERGY);

			if (pg != null) {
				this.energyData = new GridLink(this, pg);
			}
		}
	}

	public synchronized String getSurfaceTemperatureGridName() {
		return this.surfaceTemperatureGridName;
	}

	public synchronized void setSurfaceTemperatureGridName(String surfaceTemperatureGridName) {
		if (this.surfaceTemperatureGridName != null && surfaceTemperatureGridName != null && DataSettings.getComparator().compare(this.surfaceTemperatureGridName, surfaceTemperatureGridName) == 0) {
			return;
		}

		this.surfaceTemperatureGridName = surfaceTemperatureGridName;

		updateSurfaceTemperatureData(this.surfaceTemperatureGridName);

		fireSurfaceTemperatureGridNameChanged(this.surfaceTemperatureGridName);
	}

	/**
	 * The surface temperature grid resolves as TEMPERATURE, so a TEMPERATURE rename in
	 * renameParameterGrid reaches it along with the other three temperature names.
	 */
	private void updateSurfaceTemperatureData(String name) {
		if (this.surfaceTemperatureData != null) {
			this.surfaceTemperatureData.release();
			this.surfaceTemperatureData = null;
		}

		if (name != null && name.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(name, ParameterGridType.TEMPERATURE);

			if (pg != null) {
				this.surfaceTemperatureData = new GridLink(this, pg);
			}
		}
	}

	public synchronized String getAlbedoGridName() {
		return this.albedoGridName;
	}

	public synchronized void setAlbedoGridName(String albedoGridName) {
		if (this.albedoGridName != null && albedoGridName != null && DataSettings.getComparator().compare(this.albedoGridName, albedoGridName) == 0) {
			return;
		}

		this.albedoGridName = albedoGridName;

		updateAlbedoData(this.albedoGridName);

		fireAlbedoGridNameChanged(this.albedoGridName);
	}

	private void updateAlbedoData(String name) {
		if (this.albedoData != null) {
			this.albedoData.release();
			this.albedoData = null;
		}

		if (name != null && name.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(name, ParameterGridType.ALBEDO);

			if (pg != null) {
				this.albedoData = new GridLink(this, pg);
			}
		}
	}

	public synchronized String getSnowDepthGridName() {
		return this.snowDepthGridName;
	}

	public synchronized void setSnowDepthGridName(String snowDepthGridName) {
		if (this.snowDepthGridName != null && snowDepthGridName != null && DataSettings.getComparator().compare(this.snowDepthGridName, snowDepthGridName) == 0) {
			return;
		}

		this.snowDepthGridName = snowDepthGridName;

		updateSnowDepthData(this.snowDepthGridName);

		fireSnowDepthGridNameChanged(this.snowDepthGridName);
	}

	private void updateSnowDepthData(String name) {
		if (this.snowDepthData != null) {
			this.snowDepthData.release();
			this.snowDepthData = null;
		}

		if (name != null && name.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(name, ParameterGridType.SNOW_DEPTH);

			if (pg != null) {
				this.snowDepthData = new GridLink(this, pg);
			}
		}
	}

	public synchronized String getSnowWaterEquivalentGridName() {
		return this.snowWaterEquivalentGridName;
	}

	public synchronized void setSnowWaterEquivalentGridName(String snowWaterEquivalentGridName) {
		if (this.snowWaterEquivalentGridName != null && snowWaterEquivalentGridName != null && DataSettings.getComparator().compare(this.snowWaterEquivalentGridName, snowWaterEquivalentGridName) == 0) {
			return;
		}

		this.snowWaterEquivalentGridName = snowWaterEquivalentGridName;

		updateSnowWaterEquivalentData(this.snowWaterEquivalentGridName);

		fireSnowWaterEquivalentGridNameChanged(this.snowWaterEquivalentGridName);
	}

	private void updateSnowWaterEquivalentData(String name) {
		if (this.snowWaterEquivalentData != null) {
			this.snowWaterEquivalentData.release();
			this.snowWaterEquivalentData = null;
		}

		if (name != null && name.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(name, ParameterGridType.SNOW_WATER_EQUIVALENT);

			if (pg != null) {
				this.snowWaterEquivalentData = new GridLink(this, pg);
			}
		}
	}

	public synchronized String getSnowTemperatureGridName() {
		return this.snowTemperatureGridName;
	}

	public synchronized void setSnowTemperatureGridName(String snowTemperatureGridName) {
		if (this.snowTemperatureGridName != null && snowTemperatureGridName != null && DataSettings.getComparator().compare(this.snowTemperatureGridName, snowTemperatureGridName) == 0) {
			return;
		}

		this.snowTemperatureGridName = snowTemperatureGridName;

		updateSnowTemperatureData(this.snowTemperatureGridName);

		fireSnowTemperatureGridNameChanged(this.snowTemperatureGridName);
	}

	private void updateSnowTemperatureData(String name) {
		if (this.snowTemperatureData != null) {
			this.snowTemperatureData.release();
			this.snowTemperatureData = null;
		}

		if (name != null && name.length() > 0) {
			ParameterGrid pg = DataManager.findGrid(name, ParameterGridType.TEMPERATURE);

			if (pg != null) {
				this.snowTemperatureData = new GridLink(this, pg);
			}
		}
	}

	// ------------------------------------------------------------
	// EVENT NOTIFICATION METHODS
	// ------------------------------------------------------------
	private void fireUseDefaultInitialValuesChanged(boolean useDefaultInitialValues) {
		// Marks the method changed before any listener runs, so the flag is already set when
		// listeners are called.
		setChanged(true);

		List<Object> list;
		// Listeners are copied under the listeners lock and notified outside it. A listener may
		// add or remove listeners without disturbing this loop, and the lock is not held during
		// callbacks.
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		// Each listener is cast to EnergyBudgetListener. One of another type throws
		// ClassCastException, which is caught, so the loop goes on to the next listener.
		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onUseDefaultInitialValuesChanged(useDefaultInitialValues);
			}
			catch (ClassCastException e) {}
		}
	}

	/**
	 * Same snapshot-and-notify pattern as fireUseDefaultInitialValuesChanged, carrying the new
	 * vapor pressure type.
	 */
	private void fireVaporPressureTypeChanged(VaporPressureCalculationType vpType) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onVaporPressureTypeChanged(vpType);
			}
			catch (ClassCastException e) {}
		}
	}

	/**
	 * Each grid-name event from here on follows the same pattern and passes the stored name, which
	 * may be null or empty.
	 */
	private void fireAirTemperatureGridNameChanged(String gridName) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onAirTemperatureGridNameChanged(gridName);
			}
			catch (ClassCastException e) {}
		}
	}

	private void fireAirPressureGridNameChanged(String gridName) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onAirPressureGridNameChanged(gridName);
			}
			catch (ClassCastException e) {}
		}
	}

	private void fireDewPointGridNameChanged(String gridName) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onDewPointGridNameChanged(gridName);
			}
			catch (ClassCastException e) {}
		}
	}

	private void fireHumidityGridNameChanged(String gridName) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onHumidityGridNameChanged(gridName);
			}
			catch (ClassCastException e) {}
		}
	}

	private void fireWindSpeedGridNameChanged(String gridName) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onWindSpeedGridNameChanged(gridName);
			}
			catch (ClassCastException e) {}
		}
	}

	private void fireLiquidWaterContentGridNameChanged(String gridName) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onLiquidWaterContentGridNameChanged(gridName);
			}
			catch (ClassCastException e) {}
		}
	}

	private void fireEnergyGridNameChanged(String gridName) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onEnergyGridNameChanged(gridName);
			}
			catch (ClassCastException e) {}
		}
	}

	private void fireSurfaceTemperatureGridNameChanged(String gridName) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onSurfaceTemperatureGridNameChanged(gridName);
			}
			catch (ClassCastException e) {}
		}
	}

	private void fireAlbedoGridNameChanged(String gridName) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onAlbedoGridNameChanged(gridName);
			}
			catch (ClassCastException e) {}
		}
	}

	private void fireSnowDepthGridNameChanged(String gridName) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onSnowDepthGridNameChanged(gridName);
			}
			catch (ClassCastException e) {}
		}
	}

	private void fireSnowWaterEquivalentGridNameChanged(String gridName) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onSnowWaterEquivalentGridNameChanged(gridName);
			}
			catch (ClassCastException e) {}
		}
	}

	private void fireSnowTemperatureGridNameChanged(String gridName) {
		setChanged(true);

		List<Object> list;
		synchronized ( listeners ) {
			list = new ArrayList<Object>(listeners);
		}

		for (Object l : list) {
			try {
				((EnergyBudgetListener) l).onSnowTemperatureGridNameChanged(gridName);
			}
			catch (ClassCastException e) {}
		}
	}

	// ------------------------------------------------------------
	// VALIDATION METHODS
	// ------------------------------------------------------------
	@Override
	public int countRecords(List basinList) {
		// Each missing or unusable setting adds one to the count and posts one error to the
		// display list. The total is returned with the superclass's count added.
		int errorCount = 0;
		ParameterGrid pg;
		String name;
		// args stays null because missing-name errors carry no arguments, while unusable-grid
		// errors pass the name.
		Object[] args = null;

		// This method needs gridded precipitation. Any other precipitation method counts as one
		// error, but the checks below still run.
		if (!basinModel.getPrecipMethod().equals(PrecipMethod.GRIDDED)) {
			ErrorProcessor.notifyError(22101, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			++errorCount;
		}

		// --- Air Temperature ---
		name = this.getAirTemperatureGridName();

		// A missing name and an unusable grid are separate errors. A name that does not resolve
		// posts twice, once from lookupParameter and once here, but counts only once.
		if (name == null || name.length() == 0) {
			ErrorProcessor.notifyError(22102, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			++errorCount;
		}
		else {
			pg = this.getAirTemperatureParameter();

			// validate(false) runs on the resolved grid, and a false result counts the same as a
			// grid that could not be found.
			if (pg == null || !pg.validate(false)) {
				ErrorProcessor.notifyError(22103, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				++errorCount;
			}
		}

		// --- Dew Point (if required) ---
		if (this.getVaporPressureType().equals(VaporPressureCalculationType.DEW_POINT)) {
			name = this.getDewPointGridName();

			if (name == null || name.length() == 0) {
				ErrorProcessor.notifyError(22123, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				++errorCount;
			}
			else {
				pg = this.getDewPointParameter();

				if (pg == null || !pg.validate(false)) {
					ErrorProcessor.notifyError(22124, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

					++errorCount;
				}
			}
		}
		else if (this.getVaporPressureType().equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
			name = this.getHumidityGridName();

			if (name == null || name.length() == 0) {
				ErrorProcessor.notifyError(22125, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				++errorCount;
			}
			else {
				pg = this.getHumidityParameter();

				if (pg == null || !pg.validate(false)) {
					ErrorProcessor.notifyError(22126, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

					++errorCount;
				}
			}
		}

		// --- Air Pressure ---
		name = this.getAirPressureGridName();

		if (name == null || name.length() == 0) {
			ErrorProcessor.notifyError(22127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			++errorCount;
		}
		else {
			pg = this.getAirPressureParameter();

			if (pg == null || !pg.validate(false)) {
				ErrorProcessor.notifyError(22128, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				++errorCount;
			}
		}

		// --- Wind Speed ---
		name = this.getWindSpeedGridName();

		if (name == null || name.length() == 0) {
			ErrorProcessor.notifyError(22104, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			++errorCount;
		}
		else {
			pg = this.getWindSpeedParameter();

			if (pg == null || !pg.validate(false)) {
				ErrorProcessor.notifyError(22105, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				++errorCount;
			}
		}

		// --- State Grids ---
		if (!this.isUseDefaultInitialValues()) {
			// --- Liquid Water Content ---
			name = this.getLiquidWaterContentGridName();

			// The seven state grids are required only when default initial values are off. With
			// defaults on, none of them is checked, even if their names are set.
			if (name == null || name.length() == 0) {
				ErrorProcessor.notifyError(22121, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				++errorCount;
			}
			else {
				// State grids are looked up afresh here with no cache, so each lookup may post its
				// own not-found error before the unusable-grid error.
				pg = this.getLiquidWaterContentParameter();

				if (pg == null || !pg.validate(false)) {
					ErrorProcessor.notifyError(22122, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

					++errorCount;
				}
			}

			// --- Energy ---
			name = this.getEnergyGridName();

			if (name == null || name.length() == 0) {
				ErrorProcessor.notifyError(22110, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				++errorCount;
			}
			else {
				pg = this.getEnergyParameter();

				if (pg == null || !pg.validate(false)) {
					ErrorProcessor.notifyError(22111, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

					++errorCount;
				}
			}

			// --- Surface Temperature ---
			name = this.getSurfaceTemperatureGridName();

			if (name == null || name.length() == 0) {
				ErrorProcessor.notifyError(22112, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				++errorCount;
			}
			else {
				pg = this.getSurfaceTemperatureParameter();

				if (pg == null || !pg.validate(false)) {
					ErrorProcessor.notifyError(22113, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

					++errorCount;
				}
			}

			// --- Albedo ---
			name = this.getAlbedoGridName();

			if (name == null || name.length() == 0) {
				ErrorProcessor.notifyError(22108, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				++errorCount;
			}
			else {
				pg = this.getAlbedoParameter();

				if (pg == null || !pg.validate(false)) {
					ErrorProcessor.notifyError(22109, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

					++errorCount;
				}
			}

			// --- Snow Depth ---
			name = this.getSnowDepthGridName();

			if (name == null || name.length() == 0) {
				ErrorProcessor.notifyError(22106, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				++errorCount;
			}
			else {
				pg = this.getSnowDepthParameter();

				if (pg == null || !pg.validate(false)) {
					ErrorProcessor.notifyError(22107, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

					++errorCount;
				}
			}

			// --- Snow Water Equivalent ---
			name = this.getSnowWaterEquivalentGridName();

			if (name == null || name.length() == 0) {
				ErrorProcessor.notifyError(22114, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				++errorCount;
			}
			else {
				pg = this.getSnowWaterEquivalentParameter();

				if (pg == null || !pg.validate(false)) {
					ErrorProcessor.notifyError(22115, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

					++errorCount;
				}
			}

			// --- Snow Temperature ---
			name = this.getSnowTemperatureGridName();

			if (name == null || name.length() == 0) {
				ErrorProcessor.notifyError(22119, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				++errorCount;
			}
			else {
				pg = this.getSnowTemperatureParameter();

				if (pg == null || !pg.validate(false)) {
					ErrorProcessor.notifyError(22120, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

					++errorCount;
				}
			}
		}

		// The superclass's checks run last, so its errors appear after these in the display list.
		errorCount += super.countRecords(basinList);

		return errorCount;
	}

	@Override
	public void resetTimeWindow(HecTime start, HecTime end, int simInterval) {
		// --- Air Temperature ---
		ParameterGrid pg = this.getAirTemperatureParameter();
		// Only the air temperature and wind speed grids get a new window here. Both names must
		// resolve, since getRequest is called on whatever grid the getter returns.
		pg.getRequest().setStartTime(start);
		pg.getRequest().setEndTime(end);
		pg.getRequest().setInterval(simInterval);
		pg.getRequest().setRequestType(2);
		// Executors.callable wraps the request as a Callable, the form handed to
		// TaskExecutor.execute.
		TaskExecutor.execute(java.util.concurrent.Executors.callable(pg.getRequest()));

		// --- Wind Speed ---
		pg = this.getWindSpeedParameter();
		// The same window, interval and request type are set on the wind speed grid and submitted
		// the same way.
		pg.getRequest().setStartTime(start);
		pg.getRequest().setEndTime(end);
		pg.getRequest().setInterval(simInterval);
		pg.getRequest().setRequestType(2);
		TaskExecutor.execute(java.util.concurrent.Executors.callable(pg.getRequest()));
	}

	/**
	 * Status code definitions.
	 *
	 * 0 <= Success -1 => Missing or Invalid Parameter -2 => Albedo not available -3 => Liquid Water Content not available -4 => Energy not available -5 => Surface Temperature not available -6 => Snow Depth not available -7 => Snow Water Equivalent not available -8 => Snow Temperature not available
	 */
	public int checkDataAvailability(HecTime t, GriddedEnergyBudgetSnow e) {
		// With default initial values on, the element's seven states are reset, the state grids
		// are not read, and the result is 0.
		if (this.isUseDefaultInitialValues()) {
			e.resetLiquidWater();
			e.resetEnergy();
			e.resetSurfaceTemperature();
			e.resetAlbedo();
			e.resetSnowDepth();
			e.resetSnowWaterEquivalent();
			e.resetSnowTemperature();
		}
		else {
			// All seven state grids are resolved before any is applied. A single missing grid
			// returns -1 and leaves the element unchanged, though each missing lookup still posts
			// its own error.
			ParameterGrid liquidWater = getLiquidWaterContentParameter();
			ParameterGrid energy = getEnergyParameter();
			ParameterGrid surfaceTemperature = getSurfaceTemperatureParameter();
			ParameterGrid albedo = getAlbedoParameter();
			ParameterGrid snowDepth = getSnowDepthParameter();
			ParameterGrid snowWaterEquivalent = getSnowWaterEquivalentParameter();
			ParameterGrid snowTemperature = getSnowTemperatureParameter();

			if (albedo == null || liquidWater == null || energy == null || surfaceTemperature == null || snowDepth == null || snowWaterEquivalent == null || snowTemperature == null) {
				return -1;
			}

			// Grids are applied in the order of the status codes, albedo first. The first negative
			// result returns at once, and grids already applied stay on the element. For example,
			// if albedo and liquid water apply but energy returns -1, the result is -4.
			if (e.applyAlbedo(t, albedo) < 0) {
				return -2;
			}

			if (e.applyLiquidWater(t, liquidWater) < 0) {
				return -3;
			}

			if (e.applyEnergy(t, energy) < 0) {
				return -4;
			}

			if (e.applySurfaceTemperature(t, surfaceTemperature) < 0) {
				return -5;
			}

			if (e.applySnowDepth(t, snowDepth) < 0) {
				return -6;
			}

			if (e.applySnowWaterEquivalent(t, snowWaterEquivalent) < 0) {
				return -7;
			}

			if (e.applySnowTemperature(t, snowTemperature) < 0) {
				return -8;
			}
		}

		return 0;
	}

	/**
	 * Get the validation status for all elements contained within this method.
	 *
	 * @return the first non-zero element status, or 0
	 */
	@Override
	public int getCount() {
		// The value reported to callers is the status of the first failing element, not a number
		// of errors.
		return getValidationStatus();
	}

	public int getValidationStatus() {
		// --- Get First Failure Code ---
		return firstFailureCode(basinModel.getSnowElements());
	}

	/**
	 * Returns the status of the first element with a nonzero status, or 0 when every element
	 * reports 0 or the list is empty. Every element must be a GriddedEnergyBudgetSnow, or the cast
	 * throws.
	 */
	private int firstFailureCode(List elements) {
		int status = 0;
		int size = elements.size();
		GriddedEnergyBudgetSnow element;

		for (int i = 0; i < size; i++) {
			element = (GriddedEnergyBudgetSnow) elements.get(i);
			// updateOutputs is called on each element in list order, and the loop stops at the
			// first nonzero status, so later elements are not updated. Statuses 0, -3, 0 return -3
			// after two calls.
			status = element.updateOutputs();

			if (status != 0) {
				return status;
			}
		}

		return status;
	}

	@Override
	public int computeForBasins(List groups, HecTime t, int interval) {
		// Gathers each group's met model into the list that computeGridded walks. computeGridded
		// casts every entry to MetSubbasin, so getMetModel must return one.
		List basinList = new ArrayList();
		Iterator it = groups.iterator();
		BasinElementGroup g;

		while (it.hasNext()) {
			g = (BasinElementGroup) it.next();
			basinList.add(g.getMetModel());
		}

		return computeGridded(basinList, t, interval);
	}

	@Override
	public int computeForElements(List basinModels, HecTime t, int interval) {
		// Same as computeForBasins, but the met model is taken from each BasinModel in the list.
		List basinList = new ArrayList();
		Iterator it = basinModels.iterator();
		BasinModel basin;

		while (it.hasNext()) {
			basin = (BasinModel) it.next();
			basinList.add(basin.getMetModel());
		}

		return computeGridded(basinList, t, interval);
	}

	@Override
	public int computeGridded(List basinList, HecTime t, int interval) {
		// The requested window ends at t and starts interval minutes earlier. et is copied from st
		// before the subtraction, so it keeps t. With t at 12:00 and interval 60, grids are
		// fetched for 11:00 to 12:00.
		HecTime st = new HecTime(t);
		HecTime et = new HecTime(st);
		st.subtractMinutes(interval);

		// Inputs are fetched in a fixed order: air temperature, wind speed, air pressure, then one
		// humidity grid. The first failure returns -1, the remaining grids are not fetched, and
		// each grid has its own error code.
		GridData airTemperatureData = fetchGrid(getAirTemperatureParameter(), 22116, st, et);
		if (airTemperatureData == null) {
			return -1;
		}

		GridData windSpeedData = fetchGrid(getWindSpeedParameter(), 22117, st, et);
		if (windSpeedData == null) {
			return -1;
		}

		GridData airPressureData = fetchGrid(getAirPressureParameter(), 22129, st, et);
		if (airPressureData == null) {
			return -1;
		}

		// Both stay null unless the vapor pressure type asks for one, and a null is passed on to
		// every element as it is.
		GridData dewPointData = null;
		GridData humidityData = null;
		if (this.getVaporPressureType().equals(VaporPressureCalculationType.DEW_POINT)) {
			dewPointData = fetchGrid(getDewPointParameter(), 22130, st, et);
			if (dewPointData == null) {
				return -1;
			}
		}
		else if (this.getVaporPressureType().equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
			humidityData = fetchGrid(getHumidityParameter(), 22131, st, et);
			if (humidityData == null) {
				return -1;
			}
		}

		Iterator it = basinList.iterator();
		GriddedEnergyBudgetSnow e;
		int status = 0;

		// Stops at the first element that reports a negative status
		while (it.hasNext()) {
			// Each list entry must be a MetSubbasin whose snow element is a
			// GriddedEnergyBudgetSnow, or the casts throw.
			e = (GriddedEnergyBudgetSnow) ((MetSubbasin) it.next()).getSnow();
			status = e.computeFromGrids(t, airTemperatureData, windSpeedData, airPressureData, dewPointData, humidityData);

			// The result is the status of the last element computed. That is the first negative
			// status, or otherwise the final element's status, which may be positive. An empty
			// list returns 0.
			if (status < 0) {
				break;
			}
		}

		return status;
	}

	private GridData fetchGrid(ParameterGrid pg, int errorCode, HecTime st, HecTime et) {
		// A null grid yields null with no message here, since the getter's lookupParameter call
		// has already posted a not-found error.
		GridData data = null;
		intContainer status = new intContainer();

		if (pg != null) {

			// The read call depends on whether the basin model has compute enabled: retrieveGrid
			// when it does not and retrieveGridAlt when it does. Both receive the same window and
			// the value 2.
			if (!basinModel.isComputeEnabled()) {
				data = pg.retrieveGrid(st, et, 2, status);
			}
			else {
				data = pg.retrieveGridAlt(st, et, 2, status);
			}

			// A negative status discards any data returned and posts the caller's error code with
			// the window's start and end times. A non-negative status returns the data as it came
			// back.
			if (status.value < 0) {
				ErrorProcessor.notifyError(errorCode, new Object[] { st.toString(), et.toString() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				data = null;
			}
		}

		return data;
	}

	// ------------------------------------------------------------
	// UTILITY METHODS
	// ------------------------------------------------------------
	private ParameterGrid getAirTemperatureParameter() {
		// Cached after the first successful lookup. While the name does not resolve, the field
		// stays null, so every call repeats the lookup and posts another not-found error.
		if (this.airTemperatureParameter == null) {
			this.airTemperatureParameter = lookupParameter(getAirTemperatureGridName(), ParameterGridType.TEMPERATURE);
		}

		return this.airTemperatureParameter;
	}

	private ParameterGrid getDewPointParameter() {
		if (this.dewPointParameter == null) {
			this.dewPointParameter = lookupParameter(getDewPointGridName(), ParameterGridType.TEMPERATURE);
		}

		return this.dewPointParameter;
	}

	private ParameterGrid getHumidityParameter() {
		if (this.humidityParameter == null) {
			this.humidityParameter = lookupParameter(getHumidityGridName(), ParameterGridType.HUMIDITY);
		}

		return this.humidityParameter;
	}

	private ParameterGrid getAirPressureParameter() {
		if (this.airPressureParameter == null) {
			this.airPressureParameter = lookupParameter(getAirPressureGridName(), ParameterGridType.AIR_PRESSURE);
		}

		return this.airPressureParameter;
	}

	private ParameterGrid getWindSpeedParameter() {
		if (this.windSpeedParameter == null) {
			this.windSpeedParameter = lookupParameter(getWindSpeedGridName(), ParameterGridType.WIND_SPEED);
		}

		return this.windSpeedParameter;
	}

	private ParameterGrid getLiquidWaterContentParameter() {
		// State-grid getters have no cache, so every call does a fresh lookup. countRecords and
		// checkDataAvailability each trigger one lookup per grid per call.
		return lookupParameter(getLiquidWaterContentGridName(), ParameterGridType.LIQUID_WATER_CONTENT);
	}

	private ParameterGrid getEnergyParameter() {
		return lookupParameter(getEnergyGridName(), ParameterGridType.ENERGY);
	}

	private ParameterGrid getSurfaceTemperatureParameter() {
		return lookupParameter(getSurfaceTemperatureGridName(), ParameterGridType.TEMPERATURE);
	}

	private ParameterGrid getAlbedoParameter() {
		return lookupParameter(getAlbedoGridName(), ParameterGridType.ALBEDO);
	}

	private ParameterGrid getSnowDepthParameter() {
		return lookupParameter(getSnowDepthGridName(), ParameterGridType.SNOW_DEPTH);
	}

	private ParameterGrid getSnowWaterEquivalentParameter() {
		return lookupParameter(getSnowWaterEquivalentGridName(), ParameterGridType.SNOW_WATER_EQUIVALENT);
	}

	private ParameterGrid getSnowTemperatureParameter() {
		return lookupParameter(getSnowTemperatureGridName(), ParameterGridType.TEMPERATURE);
	}

	/**
	 * Looks up a grid by name and type, reporting an error when it is not found.
	 */
	private ParameterGrid lookupParameter(String name, ParameterGridType type) {
		ParameterGrid parameterGrid = null;

		// A null or empty name skips the DataManager lookup but still posts the not-found error,
		// with the grid type and the name as given as its arguments.
		if (name != null && name.length() > 0) {
			// Parameters resolve through DataManager.getInstance().findGridParameter, while links
			// resolve through DataManager.findGrid, so a name can yield a link and a parameter by
			// separate lookups.
			parameterGrid = DataManager.getInstance().findGridParameter(name, type);
		}

		if (parameterGrid == null) {
			ErrorProcessor.notifyError(22100, new Object[] { type.toString(), name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		return parameterGrid;
	}

	// ------------------------------------------------------------
	// GRID NAME REPLACEMENT
	// ------------------------------------------------------------
	/**
	 * Replaces every grid name of the given type that matches the old name.
	 *
	 * @return the number of names replaced
	 */
	@Override
	public int renameParameterGrid(String oldName, String newName, ParameterGridType gridType) {
		// Starts from the superclass's count and adds one per name replaced here. Only names of
		// the given grid type are compared.
		int count = super.renameParameterGrid(oldName, newName, gridType);

		// TEMPERATURE covers four names: air, dew point, surface and snow temperature. One renamed
		// grid used for both air and snow temperature therefore adds 2.
		if (gridType.equals(ParameterGridType.TEMPERATURE)) {
			String name = getAirTemperatureGridName();

			if (DataSettings.getComparator().equals(oldName, name)) {
				// Each replacement goes through its setter, which relinks the grid, clears any
				// cache, fires the change event and marks the method changed.
				setAirTemperatureGridName(newName);
				count++;
			}

			name = getDewPointGridName();

			if (DataSettings.getComparator().equals(oldName, name)) {
				setDewPointGridName(newName);
				count++;
			}

			name = getSurfaceTemperatureGridName();

			if (DataSettings.getComparator().equals(oldName, name)) {
				setSurfaceTemperatureGridName(newName);
				count++;
			}

			name = getSnowTemperatureGridName();

			if (DataSettings.getComparator().equals(oldName, name)) {
				setSnowTemperatureGridName(newName);
				count++;
			}
		}
		else if (gridType.equals(ParameterGridType.AIR_PRESSURE)) {
			String name = getAirPressureGridName();

			if (DataSettings.getComparator().equals(oldName, name)) {
				setAirPressureGridName(newName);
				count++;
			}
		}
		else if (gridType.equals(ParameterGridType.HUMIDITY)) {
			String name = getHumidityGridName();

			if (DataSettings.getComparator().equals(oldName, name)) {
				setHumidityGridName(newName);
				count++;
			}
		}
		else if (gridType.equals(ParameterGridType.WIND_SPEED)) {
			String name = getWindSpeedGridName();

			if (DataSettings.getComparator().equals(oldName, name)) {
				setWindSpeedGridName(newName);
				count++;
			}
		}
		else if (gridType.equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
			String name = getLiquidWaterContentGridName();

			if (DataSettings.getComparator().equals(oldName, name)) {
				setLiquidWaterContentGridName(newName);
				count++;
			}
		}
		else if (gridType.equals(ParameterGridType.ENERGY)) {
			String name = getEnergyGridName();

			if (DataSettings.getComparator().equals(oldName, name)) {
				setEnergyGridName(newName);
				count++;
			}
		}
		else if (gridType.equals(ParameterGridType.ALBEDO)) {
			String name = getAlbedoGridName();

			if (DataSettings.getComparator().equals(oldName, name)) {
				setAlbedoGridName(newName);
				count++;
			}
		}
		else if (gridType.equals(ParameterGridType.SNOW_DEPTH)) {
			String name = getSnowDepthGridName();

			if (DataSettings.getComparator().equals(oldName, name)) {
				setSnowDepthGridName(newName);
				count++;
			}
		}
		else if (gridType.equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
			String name = getSnowWaterEquivalentGridName();

			if (DataSettings.getComparator().equals(oldName, name)) {
				setSnowWaterEquivalentGridName(newName);
				count++;
			}
		}

		return count;
	}
}
