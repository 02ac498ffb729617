package hms.model.met.evapotrans;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;
import hms.model.met.radiation.GageRadiation2;
import hms.model.met.radiation.Radiation;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinElementGroup;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Priestley-Taylor ET element. The temperature and crop coefficient gage names are held here, but
 * the solar radiation gage name is read from and written to the parent's short-wave radiation
 * method. Each named gage that resolves gets its own SeriesListener.
 */
public class PriestleyTaylorEt extends EvapElement {

	/**
	 * Air temperature gage name
	 */
	private String temperatureGageName = "";

	/**
	 * Solar radiation gage name
	 * <p>
	 * The gage selection itself is read from and written to the short-wave
	 * radiation method of the parent element.
	 * 
	 * @see GageRadiation2
	 */
	private String solarRadiationGageName = "";

	/**
	 * Crop coefficient gage name
	 */
	private String cropCoefficientGageName = "";

	/**
	 * Priestley-Taylor coefficient used to compute potential evapotranspiration
	 */
	private ParameterValue coefficient;

	/**
	 * Reference value passed to the ET calculation.
	 */
	private double reference;

	/**
	 * Calculator for potential evapotranspiration.
	 */
	private EtCalculator etCalculator;

	/**
	 * Temporary storage for input air temperatures
	 */
	private double[] temperatures;

	/**
	 * Temporary storage for input radiation
	 */
	private double[] radiations;

	/**
	 * Listener on the air temperature gage
	 */
	private SeriesListener temperatureListener;

	/**
	 * Listener on the solar radiation gage
	 */
	private SeriesListener solarRadiationListener;

	/**
	 * Listener on the crop coefficient gage
	 */
	private SeriesListener cropCoefficientListener;

	/**
	 * Most recent air temperature value
	 */
	private double et;

	/**
	 * Constructs a new Priestley-Taylor evapotranspiration element for the
	 * specified station.
	 * 
	 * @param rank
	 *            station identifier
	 * @param element
	 *            parent element
	 */
	public PriestleyTaylorEt(int rank, MetSubbasin element) {
		super(rank, element);
		coefficient = new ParameterValue(Defaults.DEFAULT_COEFFICIENT, rank);
		temperatureListener = null;
		solarRadiationListener = null;
		cropCoefficientListener = null;
	}

	/**
	 * Copy construct a Priestley-Taylor evapotranspiration element into the
	 * specified parent element.
	 * 
	 * @param copy
	 *            the element to copy
	 * @param element
	 *            the parent element
	 */
	public PriestleyTaylorEt(PriestleyTaylorEt copy, MetSubbasin element) {
		// Listeners are never copied. New ones are attached below to the gages found by the copied
		// names, so the copy and the source never share a listener.
		super(copy, element);
		coefficient = new ParameterValue(copy.coefficient);
		temperatureListener = null;
		solarRadiationListener = null;
		cropCoefficientListener = null;

		// air temperature gage
		temperatureGageName = new String(copy.temperatureGageName);
		if (temperatureGageName != null && temperatureGageName.length() > 0) {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(
					temperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE);
			if (gage != null) {
				temperatureListener = new SeriesListener(this, this, gage);
			}
		}

		// solar radiation gage
		solarRadiationGageName = new String(copy.solarRadiationGageName); // see
																			// field
																			// description
		if (solarRadiationGageName != null
				&& solarRadiationGageName.length() > 0) {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(
					solarRadiationGageName, TimeSeriesGageType.SOLAR_RADIATION);
			if (gage != null) {
				solarRadiationListener = new SeriesListener(this, this, gage);
			}
		}

		// crop coefficient gage
		cropCoefficientGageName = new String(copy.cropCoefficientGageName);
		if (cropCoefficientGageName != null
				&& cropCoefficientGageName.length() > 0) {
			TimeSeriesGage gage = DataManager.findTimeSeriesGage(
					cropCoefficientGageName,
					TimeSeriesGageType.CROP_COEFFICIENT);
			if (gage != null) {
				cropCoefficientListener = new SeriesListener(this, this, gage);
			}
		}
	}

	/**
	 * Release resources.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (temperatureListener != null) {
			temperatureListener.detach();
			temperatureListener = null;
		}
		if (solarRadiationListener != null) {
			solarRadiationListener.detach();
			solarRadiationListener = null;
		}
		if (cropCoefficientListener != null) {
			cropCoefficientListener.detach();
			cropCoefficientListener = null;
		}
	}

	/**
	 * Method used to compute evapotranspiration.
	 * 
	 * @return Priestley-Taylor
	 */
	@Override
	public EvapotransMethod getMethod() {
		return EvapotransMethod.PRIESTLEY_TAYLOR;
	}

	/**
	 * Returns the name of the air temperature gage.
	 * 
	 * @return temperature gage name
	 */
	public synchronized String getTemperatureGageName() {
		return temperatureGageName;
	}

	/**
	 * Returns the name of the solar radiation gage.
	 * 
	 * @return solar radiation gage name
	 */
	public synchronized String getSolarRadiationGageName() {
		// Stays empty unless the short-wave radiation method is a GageRadiation2. With any other
		// method there is no solar radiation gage name to report.
		String name = "";

		Radiation radiation = getMetElement().getShortWaveRadiation();
		if (radiation != null && radiation instanceof GageRadiation2) {
			name = ((GageRadiation2) radiation).getGageName();
		}

		return name;
	}

	/**
	 * Returns the name of the crop coefficient gage.
	 * 
	 * @return crop coefficient gage name
	 */
	public synchronized String getCropCoefficientGageName() {
		return cropCoefficientGageName;
	}

	/**
	 * Returns the coefficient used in the Priestley-Taylor ET equation. The
	 * coefficient parameter value is returned by copy, and should be assumed to
	 * be unrelated to the current coefficient.
	 * 
	 * @return Priestley-Taylor coefficient
	 */
	public synchronized ParameterValue getCoefficient() {
		return new ParameterValue(coefficient);
	}

	/**
	 * Sets the temperature gage to the specified name.
	 * 
	 * @param name
	 *            name of gage
	 */
	synchronized public void setTemperatureGage(String name) {
		// The early return happens only when both names are non-null and match under the project
		// name matcher. A null name always falls through and replaces the stored one.
		if (temperatureGageName != null
				&& name != null
				&& DataSettings.nameMatcher().equals(temperatureGageName, name)) {
			return;
		}
		temperatureGageName = name;

		// The old listener is detached before the new lookup, so at most one temperature listener
		// exists. If the new name resolves to no gage, none remains.
		if (temperatureListener != null) {
			temperatureListener.detach();
			temperatureListener = null;
		}

		TimeSeriesGage gage = DataManager.findTimeSeriesGage(
				temperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE);
		if (gage != null) {
			temperatureListener = new SeriesListener(this, this, gage);
		}

		// Observers are notified even when the new name matched no gage.
		notifyTemperatureGage();
	}

	/**
	 * Sets the solar radiation gage to the specified name.
	 * 
	 * @param name
	 *            name of gage
	 */
	synchronized public void setSolarRadiationGage(String name) {
		// see field description
		Radiation radiation = getMetElement().getShortWaveRadiation();
		// Has no effect unless the short-wave radiation method is a GageRadiation2. Observers of
		// this element are not notified here.
		if (radiation != null && radiation instanceof GageRadiation2) {
			((GageRadiation2) radiation).setGageName(name);
		}
	}

	/**
	 * Sets the crop coefficient gage to the specified name.
	 * 
	 * @param name
	 *            name of gage
	 */
	synchronized public void setCropCoefficientGage(String name) {
		// Same rule as the temperature gage: the early return happens only when both names are
		// non-null and match. The old listener is always detached before the new lookup.
		if (cropCoefficientGageName != null
				&& name != null
				&& DataSettings.nameMatcher().equals(cropCoefficientGageName,
						name)) {
			return;
		}
		cropCoefficientGageName = name;

		if (cropCoefficientListener != null) {
			cropCoefficientListener.detach();
			cropCoefficientListener = null;
		}

		TimeSeriesGage gage = DataManager.findTimeSeriesGage(
				cropCoefficientGageName,
				TimeSeriesGageType.CROP_COEFFICIENT);
		if (gage != null) {
			cropCoefficientListener = new SeriesListener(this, this, gage);
		}

		notifyCropCoefficientGage();
	}

	/**
	 * Notify observers that the coefficient text has changed. The coefficient
	 * is used in computing the Priestley-Taylor ET. If the new text matches the
	 * old, return
	 * 
	 * @param text
	 * @return error code
	 */
	synchronized public int setCoefficientText(String text) {
		// The match against the current text ignores case, and a match returns 0 without notifying
		// observers. Otherwise observers are notified even when setText reports an error.
		if (coefficient.toString().equalsIgnoreCase(text)) {
			return 0;
		}
		int error = coefficient.setText(text);
		notifyCoefficient();

		return error;
	}

	/**
	 * Notify observers that the coefficient has changed. The coefficient is
	 * used in computing the Priestley-Taylor ET.
	 * 
	 * @param value
	 * @return error code
	 */
	synchronized public int setCoefficient(HecDouble value) {
		// An equal value returns 0 with no notification, so repeated loads of the same value do
		// not mark observers as changed.
		if (coefficient.getValue().equals(value)) {
			return 0;
		}
		int error = coefficient.setValue(value);
		notifyCoefficient();

		return error;
	}

	@Override
	public int renameGage(String oldName, String newName,
			TimeSeriesGageType type) {
		// Adds one to the base count for each gage of the given type renamed here. The solar
		// radiation name is matched against the radiation method's gage, not the local field.
		int total = super.renameGage(oldName, newName, type);

		if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
			if (DataSettings.nameMatcher().equals(oldName,
					getTemperatureGageName())) {
				setTemperatureGage(newName);
				total++;
			}
		} else if (type.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
			if (DataSettings.nameMatcher().equals(oldName,
					getCropCoefficientGageName())) {
				setCropCoefficientGage(newName);
				total++;
			}
		} else if (type.equals(TimeSeriesGageType.SOLAR_RADIATION)) {
			if (DataSettings.nameMatcher().equals(oldName,
					getSolarRadiationGageName())) {
				setSolarRadiationGage(newName);
				total++;
			}
		}

		return total;
	}

	@Override
	public int removeGage(String name, TimeSeriesGageType type) {
		// Matched gages are cleared by setting an empty name, which also detaches the listener and
		// notifies observers. Each match adds one to the base count.
		int total = super.removeGage(name, type);

		if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
			if (DataSettings.nameMatcher().equals(name,
					getTemperatureGageName())) {
				setTemperatureGage("");
				total++;
			}
		} else if (type.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
			if (DataSettings.nameMatcher().equals(name,
					getCropCoefficientGageName())) {
				setCropCoefficientGage("");
				total++;
			}
		} else if (type.equals(TimeSeriesGageType.SOLAR_RADIATION)) {
			if (DataSettings.nameMatcher().equals(name,
					getSolarRadiationGageName())) {
				setSolarRadiationGage("");
				total++;
			}
		}

		return total;
	}

	/**
	 * Returns the component kind of this element.
	 * 
	 * @return ET
	 */
	@Override
	public ComponentKind getType() {
		return ComponentKind.ET;
	}

	/**
	 * Validates the gage and coefficient settings and returns the number of
	 * problems found.
	 */
	@Override
	public int getRecordCount() {
		// Counts one problem for a blank or unresolved temperature gage. A resolved gage adds its
		// own validate count. A bad coefficient adds one, and an invalid coefficient takes
		// precedence over a nonzero error code.
		int missing = 0;

		if (temperatureGageName == null || temperatureGageName.length() == 0) {
			missing++;
			Object[] ids = new Object[] { getName() };
			ErrorProcessor.notifyError(21676, ids, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
		} else {
			TimeSeriesGage temperatureGage = DataManager.findTimeSeriesGage(
					temperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE);
			if (temperatureGage == null) {
				missing++;
				Object[] ids = new Object[] { getName() };
				ErrorProcessor.notifyError(21681, ids, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
			} else {
				int count = temperatureGage.validate();
				if (count > 0) {
					Object[] ids = new Object[] { getName() };
					ErrorProcessor.notifyError(21684, ids, ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);

					missing += count;
				}
			}
		}

		if (!coefficient.isValid()) {
			missing++;
			ErrorProcessor.notifyError(21679, new Object[] { getName() },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		} else if (coefficient.getErrorCode() != 0) {
			missing++;
			ErrorProcessor.notifyError(21680, new Object[] { getName() },
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}

		return missing;
	}

	/**
	 * Checks that the temperature, radiation and crop coefficient series are
	 * available for the simulation window. Returns -1 when any of them is
	 * missing.
	 */
	@Override
	public int getStatusCount() {
		int missing = 0;
		initialize();
		HecTime start = DataManager.getSimulationStart();
		HecTime end = DataManager.getSimulationEnd();
		int interval = DataManager.getTimeInterval();
		// The interval is multiplied by 60, so an interval of 15 gives a step of 900.
		double step = 60 * interval;

		double[] temperatures = temperatureSeries(start, end, interval);
		double[] radiations = radiationSeries(start, end, interval);
		double[] coefficients = cropCoefficientSeries(start, end, interval);

		// A null series means its builder already reported the error, either no gage or missing
		// values. In that case -1 is returned before finish() is called.
		if (temperatures == null || radiations == null || coefficients == null) {
			return -1;
		} else {
			EtCalculator calculator = new EtCalculator();
			calculator.setMethodType((int) coefficient.getParamType().value());
			for (int i = 0; i < valueCount; i++) {
				calculator.computeEt(temperatures[i], radiations[i],
						coefficients[i], step);
			}
		}

		finish();
		return missing;
	}

	/**
	 * Allocates a data buffer for the specified number of elements. Keeps track
	 * of the number of input elements, but does not allocate any arrays for
	 * input data. The ET calculator is initialized with a specific method.
	 * 
	 * @param count
	 * @return error code
	 */
	@Override
	public int load(int count) {
		// Arrays are not allocated here. Clearing temperatures and radiations makes
		// interpolateTemperature read the full window on the first step of the next run.
		allocate(count);
		if (etCalculator == null) {
			etCalculator = new EtCalculator();
		}
		// The calculator's method type follows the coefficient's parameter type, so it is reset on
		// every load.
		etCalculator.setMethodType((int) getCoefficient().getParamType().value());

		// Reserve time series data.
		temperatures = null;
		radiations = null;

		return 0;
	}

	@Override
	public void allocate(int count) {
		super.allocate(count);

		// Output units for the air temperature series are chosen by this element's rank.
		getAirTemperatureSeries().setOutputUnits(getRank());
		getAirTemperatureSeries().setNumberOfValues(count);
	}

	/**
	 * Compute evapotranspiration for the specified time.
	 * <ol>
	 * <li>gets the latest radiation value from the Radiation element
	 * <li>gets the temperature value from the air temperature gage
	 * <li>computes evapotranspiration
	 * <li>stores the value in the local time series
	 * </ol>
	 * 
	 * @param currentStep
	 *            the current index
	 * @param currentTime
	 *            the current simulation time
	 * @param currentOffset
	 *            the current time offset
	 * @return phase code
	 */
	@Override
	public int computeAt(int currentStep, HecTime currentTime,
			int currentOffset) {
		// get the latest radiation value
		double radiation = getMetElement().getShortWaveRadiation()
				.getLastRadiation();

		// The radiation comes from the short-wave method's last value. The third calculator
		// argument is the reference last delivered through onValue.
		double temperature = interpolateTemperature(currentTime, currentOffset);

		double reference = getReference();

		// The offset is multiplied by 60, so an offset of 60 gives a step of 3600.
		double step = currentOffset * 60.0;
		getAirTemperatureSeries().setValue(currentStep, temperature);
		setValue(temperature);
		setValueAt(
				currentStep,
				etCalculator.computeEt(temperature, radiation, reference, step));

		return 0;
	}

	private void setValue(double value) {
		et = value;
	}
	
	@Override
	public double getMissingValue() {
		return et;
	}

	/**
	 * Returns the temperature sample for the specified time.
	 * 
	 * @param currentTime
	 *            the current simulation time
	 * @param currentOffset
	 *            the current time offset
	 * @return current temperature
	 */
	private double interpolateTemperature(HecTime currentTime,
			int currentOffset) {
		HecTime startTime = DataManager.getSimulationStart();
		int timeInterval = DataManager.getTimeInterval();

		if (temperatures == null) {
			HecTime endTime = DataManager.getSimulationEnd();

			temperatures = temperatureSeries(startTime, endTime, timeInterval);
		}

		// The series starts one interval after the simulation start because temperatureSeries
		// drops the start sample. With start 0, interval 60 and current time 180, the index is
		// 180/60 - 1 = 2.
		int index = (currentTime.value() - startTime.value())
				/ timeInterval - 1;

		// Return point temperature.
		double temperature = temperatures[index];
		return temperature;
	}

	/**
	 * Sets the reference value used in the ET computation.
	 * 
	 * @param value
	 *            the reference value
	 */
	@Override
	public void onValue(double value) {
		reference = value;
	}

	private double getReference() {
		double temp = reference;

		return temp;
	}

	/**
	 * Method public void addSeries(DataIdentifierSet ids) shall add this
	 * element's time-varying data to the specified set. When implementing this
	 * method, subclasses should call the base-class method addSeries(ids), and
	 * then add their data to the set.
	 * 
	 * @param ids
	 *            <b>in</b> This set stores the references in bins by type.
	 */
	@Override
	public void addSeries(DataIdentifierSet ids) {
		super.addSeries(ids);

		if (cropCoefficientGageName != null
				&& cropCoefficientGageName.length() > 0) {
			// Only non-blank gage names are added. The solar radiation entry uses the local field,
			// not the radiation method's gage.
			ids.add(new DataIdentifier(ids, cropCoefficientGageName,
					TimeSeriesGageType.CROP_COEFFICIENT));
		}

		if (temperatureGageName != null
				&& temperatureGageName.length() > 0) {
			ids.add(new DataIdentifier(ids, temperatureGageName,
					TimeSeriesGageType.TEMPERATURE_GAGE));
		}

		if (solarRadiationGageName != null
				&& solarRadiationGageName.length() > 0) {
			ids.add(new DataIdentifier(ids, solarRadiationGageName,
					TimeSeriesGageType.SOLAR_RADIATION));
		}
	}

	/**
	 * Search for an update date later than the given date. Check the base
	 * element and the gages.
	 * @param time
	 *            the simulation time.
	 * @return true if a change has occurred after the given time
	 */
	@Override
	public boolean isActiveAt(HecTime time) {
		// Each gage is checked in turn and the first one reporting activity returns. The second
		// timestamp is consulted only when TimeSeriesGage.defaultEnabled is set.
		boolean active = super.isActiveAt(time);
		if (active) {
			return active;
		}

		if (temperatureGageName != null) {
			TimeSeriesGage temperatureGage = DataManager.findTimeSeriesGage(
					temperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE);
			if (temperatureGage != null) {
				active = time.lessThan(temperatureGage.getLastModifiedTime());
				if (!active && TimeSeriesGage.defaultEnabled) {
					active = time.lessThan(temperatureGage
							.getLastModifiedDateTime());
				}
			}
		}
		if (active) {
			return active;
		}

		if (solarRadiationGageName != null) {
			TimeSeriesGage solarRadiationGage = DataManager.findTimeSeriesGage(
					solarRadiationGageName,
					TimeSeriesGageType.SOLAR_RADIATION);
			if (solarRadiationGage != null) {
				active = time.lessThan(solarRadiationGage
						.getLastModifiedTime());
				if (!active && TimeSeriesGage.defaultEnabled) {
					active = time.lessThan(solarRadiationGage
							.getLastModifiedDateTime());
				}
			}
		}
		if (active) {
			return active;
		}

		if (cropCoefficientGageName != null) {
			TimeSeriesGage cropCoefficientGage = DataManager.findTimeSeriesGage(
					cropCoefficientGageName,
					TimeSeriesGageType.CROP_COEFFICIENT);
			if (cropCoefficientGage != null) {
				active = time.lessThan(cropCoefficientGage
						.getLastModifiedTime());
				if (!active && TimeSeriesGage.defaultEnabled) {
					active = time.lessThan(cropCoefficientGage
							.getLastModifiedDateTime());
				}
			}
		}

		return active;
	}

	/**
	 * Write the element's contents to a text file.
	 * 
	 * @param out
	 *            the output stream
	 * @return always zero
	 */
	@Override
	public synchronized int writeSummary(PrintWriter out) {
		// No solar radiation line is written. That gage is kept by the short-wave radiation method
		// and written with it.
		out.println();
		out.println("     Begin Et: ");
		// Output Priestley-Taylor ET parameters.
		if (coefficient.isValid()) {
			out.println("     Priestley-Taylor Coefficient: "
					+ coefficient.format(2));
		}

		if (temperatureGageName != null && temperatureGageName.length() > 0) {
			out.println("     Temperature Gage Name: " + temperatureGageName);
		}

		if (cropCoefficientGageName != null
				&& cropCoefficientGageName.length() > 0) {
			out.println("     Crop Coefficient Gage Name: "
					+ cropCoefficientGageName);
		}

		// Terminate current section.
		out.println("     End Et:");
		// Writing the summary counts as saving, so the dirty flag is cleared.
		setDerived(false);
		return 0;
	}

	/**
	 * Parse the text file cards and update this element's contents.
	 * 
	 * @param cards
	 *            the list of text file cards to parse
	 */
	@Override
	public void readCards(List cards) {
		// Loop through cards until end-of-section card is found.
		int count = cards.size();
		// Cards already marked done by another reader are skipped. Reading stops at EndEt, so
		// later cards stay available to other sections.
		for (int i = 0; i < count; i++) {
			ParameterRecord record = (ParameterRecord) cards.get(i);
			if (record.processed) {
				continue;
			}

			// Priestley-Taylor coefficient
			if (record.key.equalsIgnoreCase("Priestley-TaylorCoefficient")) {
				// The text is parsed into a temporary type-2 parameter and applied through
				// setCoefficient. Observers are notified only if the value actually changes.
				ParameterValue par1 = new ParameterValue();
				par1.setType(2);
				par1.setText(record.value);
				setCoefficient(par1.getValue());
				record.processed = true;

			} else if (record.key.equalsIgnoreCase("TemperatureGageName")) {
				setTemperatureGage(record.value);
				record.processed = true;

			} else if (record.key.equalsIgnoreCase("SolarRadiationGageName")) {
				// see field description
				setSolarRadiationGage(record.value);
				record.processed = true;

			} else if (record.key.equalsIgnoreCase("CropCoefficientGageName")) {
				setCropCoefficientGage(record.value);
				record.processed = true;

			} else if (record.key.equalsIgnoreCase("EndEt")) {
				record.processed = true;
				break; // Terminate reading section; end-of-section found.
			}
		}
	}

	/**
	 * Fill array with all values in the given time window
	 * 
	 * @param startTime
	 *            the period's start time.
	 * @param endTime
	 *            The period's end time.
	 * @param timeInterval
	 *            The time used to compute the evaporation.
	 * @return array of values
	 */
	private double[] temperatureSeries(HecTime startTime, HecTime endTime,
			int timeInterval) {
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(
				temperatureGageName, TimeSeriesGageType.TEMPERATURE_GAGE);
		if (gage == null) {
			Object[] objs = new Object[] { temperatureGageName, getName() };
			ErrorProcessor.notifyError(21670, objs, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return null; // No gage; return null array.
		}
		// Records are loaded from storage only when the gage holds no interval covering the
		// window.
		if (gage.findInterval(startTime, endTime) == null) {
			// load the records within start and end times
			DataManager.getTimeSeriesGageManager()
					.loadTimeSeriesRecords(gage.getGageName(),
							gage.getGageType(), startTime, endTime);
		}

		doubleArrayContainer container = new doubleArrayContainer();
		gage.fillValues(startTime, endTime, timeInterval,
				2,
				1, container);
		// The first slot holds the window-start sample and is dropped. A container of 25 values
		// yields 24, one per computation step.
		double[] temperatures = new double[container.length - 1];
		System.arraycopy(container.array, 1, temperatures, 0,
				container.length - 1);

		// count missing values
		int missing = 0;
		int count = temperatures.length;
		for (int i = 0; i < count; i++) {
			// Missing values are marked as -Float.MAX_VALUE.
			if (temperatures[i] == Float.MAX_VALUE * -1) {
				missing++;
			}
		}

		// A single missing value rejects the whole series. The error gives the missing count and
		// the total count.
		if (missing > 0) {
			Object[] ids = new Object[] { Integer.toString(missing),
					Integer.toString(count), getName() };
			ErrorProcessor.notifyError(21673, ids, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return null; // Found missing values; return null array.
		}
		return temperatures;
	}

	/**
	 * Fill array with all values in the given time window.
	 * 
	 * @param startTime
	 *            the period's start time.
	 * @param endTime
	 *            The period's end time.
	 * @param timeInterval
	 *            The time used to compute the evaporation.
	 * @return array of values
	 */
	private double[] radiationSeries(HecTime startTime, HecTime endTime,
			int timeInterval) {
		// Skip the first value of the radiation series.
		double[] temp;
		// Like the gage series, the first value is at the window start and is skipped, so the
		// result lines up with the temperature array.
		double[] radiations = getMetElement().getShortWaveRadiation()
				.readValues(startTime, endTime, timeInterval);
		int count = radiations.length - 1;
		temp = new double[count];
		System.arraycopy(radiations, 1, temp, 0, count);

		// count missing values
		int missing = 0;
		int length = temp.length;
		for (int i = 0; i < length; i++) {
			if (temp[i] == Float.MAX_VALUE * -1) {
				missing++;
			}
		}

		if (missing > 0) {
			Object[] ids = new Object[] { Integer.toString(missing),
					Integer.toString(length), getName() };
			ErrorProcessor.notifyError(21674, ids, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return null; // Found missing values; return null array.
		}
		return temp;
	}

	/**
	 * Fill array with all values in the given time window
	 * 
	 * @param startTime
	 *            the period's start time.
	 * @param endTime
	 *            The period's end time.
	 * @param timeInterval
	 *            The time used to compute the evaporation.
	 * @return array of values
	 */
	private double[] cropCoefficientSeries(HecTime startTime, HecTime endTime,
			int timeInterval) {
		// Look up crop coefficient gage.
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(
				cropCoefficientGageName, TimeSeriesGageType.CROP_COEFFICIENT);
		// Same flow as temperatureSeries: report and return null for an unknown gage, load on
		// demand, drop the start sample and reject the series on any missing value.
		if (gage == null) {
			Object[] objs = new Object[] { cropCoefficientGageName, getName() };
			ErrorProcessor.notifyError(21672, objs, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return null; // No gage; return null array.
		}
		if (gage.findInterval(startTime, endTime) == null) {
			// load the records within start and end times
			DataManager.getTimeSeriesGageManager()
					.loadTimeSeriesRecords(gage.getGageName(),
							gage.getGageType(), startTime, endTime);
		}

		doubleArrayContainer container = new doubleArrayContainer();
		gage.fillValues(startTime, endTime, timeInterval,
				2,
				1, container);
		double[] coeffcient = new double[container.length - 1];
		System.arraycopy(container.array, 1, coeffcient, 0,
				container.length - 1);

		// count missing values
		int missing = 0;
		int count = coeffcient.length;
		for (int i = 0; i < count; i++) {
			if (coeffcient[i] == Float.MAX_VALUE * -1) {
				missing++;
			}
		}

		if (missing > 0) {
			Object[] ids = new Object[] { Integer.toString(missing),
					Integer.toString(count), getName() };
			ErrorProcessor.notifyError(21675, ids, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return null; // Found missing values; return null array.
		}
		return coeffcient;
	}

	/**
	 * Notify all observers that the crop coefficient gage has changed.
	 */
	private void notifyCropCoefficientGage() {
		setModelChanged();
		// The listener list is copied under its lock so observers can register or unregister
		// during the callbacks. Listeners that are not EtObservers are skipped through the
		// ClassCastException.
		beginUpdate();
		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		Iterator i = temp.iterator();
		while (i.hasNext()) {
			try {
				EtObserver observer = (EtObserver) i.next();
				observer.onCropCoefficientChanged(cropCoefficientGageName);
			} catch (ClassCastException e) {
			}
		}
	}

	/**
	 * Notify all observers that the temperature gage has changed.
	 */
	private void notifyTemperatureGage() {
		setModelChanged();
		beginUpdate();
		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		Iterator i = temp.iterator();
		while (i.hasNext()) {
			try {
				EtObserver observer = (EtObserver) i.next();
				observer.onTemperatureChanged(temperatureGageName);
			} catch (ClassCastException e) {
			}
		}
	}

	/**
	 * Notify all observers that the parameters changed.
	 */
	private void notifyCoefficient() {
		setModelChanged();
		beginUpdate();
		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		// One copy is made per notification and shared by every observer. Observers never hold the
		// live coefficient.
		ParameterValue copy = new ParameterValue(coefficient);
		Iterator i = temp.iterator();
		while (i.hasNext()) {
			try {
				EtObserver observer = (EtObserver) i.next();
				observer.onCoefficientChanged(copy);
			} catch (ClassCastException e) {
			}
		}
	}

	/**
	 * Gridded runs go through computeForBasin. There, every cell receives the same point
	 * temperature and step offset.
	 */
	@Override
	public boolean isGridded() {
		return true;
	}

	/** Each grid cell computes Priestley-Taylor evapotranspiration from its own temperature. */
	@Override
	protected Object newCellState() {
		return new GriddedEtCell(this);
	}

	@Override
	public int computeStep(int currentStep, HecTime currentTime,
			int currentOffset) {
		return computeAt(currentStep, currentTime, currentOffset);
	}

	public void computeForBasin(BasinElementGroup basin, int currentStep, HecTime currentTime,
			int currentOffset) {
		double temperature = interpolateTemperature(currentTime, currentOffset);
		List<BasinCell> list = basin.getCells();
		for (BasinCell cell : list) {
			// Every cell's data is assumed to be a GriddedEtCell.
			GriddedEtCell gridCell = (GriddedEtCell) getCellState(cell);
			gridCell.setStepIndex(currentOffset);
			gridCell.setValue(temperature);
		}
		
		getAirTemperatureSeries().setValue(currentStep, temperature);
	}

	/**
	 * Created lazily. Always read it through getAirTemperatureSeries, because the field stays null
	 * until first use.
	 */
	private ModelTimeSeries airTemperatureSeries;

	@Override
	public void setRunState(int runState) {
		super.setRunState(runState);

		// The air temperature series is flushed on every run-state change, along with the base
		// series.
		getAirTemperatureSeries().flushBuffer(runState);
	}

	@Override
	public List getComponentList(String elementName) {
		List list = super.getComponentList(elementName);

		HmsTimeSeries temp = getAirTemperatureSeries().getSeries();
		if (temp != null) {
			temp.setTypeItem(TimeSeriesTypeItem
					.fromType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
			list.add(temp);
		}

		return list;
	}

	@Override
	public List getItems() {
		List list = super.getItems();

		list.add(
				TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.AIR_TEMPERATURE));

		return list;
	}

	@Override
	public void onTextChange(String oldTemp, String oldName, String tempName) {
		super.onTextChange(oldTemp, oldName, tempName);

		getAirTemperatureSeries().setPathnameParts(oldTemp, oldName,
				DataSettings.getDefaultPathPart(), tempName);
	}

	@Override
	public void onTimeWindow(HecTime window1, HecTime window2, int window3) {
		super.onTimeWindow(window1, window2, window3);

		getAirTemperatureSeries().setTimes(window1, window2, window3);
	}

	private ModelTimeSeries getAirTemperatureSeries() {

		if (airTemperatureSeries == null) {
			// Period-average series that converts between degrees C and degrees F.
			airTemperatureSeries = new ModelTimeSeries(DssDataType.PER_AVER,
					2, new UnitConversion("DEG C", "DEG F", true));
		}

		return airTemperatureSeries;
	}
}
