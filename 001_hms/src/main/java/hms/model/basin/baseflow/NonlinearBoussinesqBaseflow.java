/*
 * Models a subbasin's baseflow as a nonlinear recession: each time step the baseflow drops by a
 * coefficient times its own value raised to the power 1.5. Seven parameters are held as
 * ModelParameter objects. The setters store values, flip the two either-or mode flags and tell
 * listeners of each change. simulate must run before run: it sets the starting baseflow and peak
 * from the parameters or from state read by readInitialValues. run then walks the direct-runoff
 * series, fills flows and states, and leaves its end baseflow and peak as the start for a later
 * run.
 */
package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;

import hms.Defaults;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.ModelTimeSeries;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NonlinearBoussinesqBaseflow extends Baseflow {

	/**
	 * These are shared templates: each instance's constructor builds its own ModelParameter from
	 * one of them.
	 */
	private static final ModelParameter characteristicLengthSpec = new ModelParameter(NonlinearBoussinesqParameterType.CHARACTERISTIC_LENGTH, new ParameterValue(0.01, 50000.0, 0, DimensionType.LENGTH_MEDIUM, "M", "FT"));
	private static final ModelParameter hydraulicConductivitySpec = new ModelParameter(NonlinearBoussinesqParameterType.HYDRAULIC_CONDUCTIVITY, new ParameterValue(0.01, 250.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));
	private static final ModelParameter porositySpec = new ModelParameter(NonlinearBoussinesqParameterType.POROSITY, new ParameterValue(0.001, 1.0, 2, DimensionType.NON_DIMENSIONAL, "", ""));
	private static final ModelParameter initialBaseflowSpec = new ModelParameter(NonlinearBoussinesqParameterType.INITIAL_BASEFLOW, new ParameterValue(0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"));
	private static final ModelParameter initialFlowRatioSpec = new ModelParameter(NonlinearBoussinesqParameterType.INITIAL_FLOW_RATIO, new ParameterValue(0.0, 500.0, 4, DimensionType.VOLUME_PER_AREA, "M3/S /KM2", "CFS/MI2"));
	private static final ModelParameter thresholdFlowSpec = new ModelParameter(NonlinearBoussinesqParameterType.THRESHOLD_FLOW, new ParameterValue(0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"));
	private static final ModelParameter thresholdFlowRatioSpec = new ModelParameter(NonlinearBoussinesqParameterType.THRESHOLD_FLOW_TO_PEAK_RATIO, new ParameterValue(0.0, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""));
	
	/**
	 * Holds the seven specs in declaration order; findSpec searches this list by name.
	 */
	private static List parameterSpecs;
	
	protected ModelParameter m_initialBaseflow;
	protected ModelParameter m_initialFlowRatio;
	/**
	 * When true, the starting baseflow is m_initialFlowRatio times the basin area; otherwise it is
	 * m_initialBaseflow. Setting either value also sets this flag.
	 */
	protected boolean m_useFlowRatio;
	protected ModelParameter m_thresholdFlow; // for use in recession rules
	protected ModelParameter m_thresholdFlowRatio; // for use in recession rules
	/**
	 * When true, run derives its threshold as a fraction of the running peak flow; otherwise it
	 * uses m_thresholdFlow. The constructor makes true the default.
	 */
	protected boolean m_useThresholdFlowRatio;

	static {
		parameterSpecs = new ArrayList();
		parameterSpecs.add(characteristicLengthSpec);
		parameterSpecs.add(hydraulicConductivitySpec);
		parameterSpecs.add(porositySpec);
		parameterSpecs.add(initialBaseflowSpec);
		parameterSpecs.add(initialFlowRatioSpec);
		parameterSpecs.add(thresholdFlowSpec);
		parameterSpecs.add(thresholdFlowRatioSpec);
	}

	/**
	 * m_ICH, m_AKS and m_AKM are built from the characteristic-length, conductivity and porosity
	 * specs. Inside the class they are reached through the private getters.
	 */
	private ModelParameter m_ICH;
	private ModelParameter m_AKS;
	private ModelParameter m_AKM;
	/**
	 * Metric baseflow that the next run starts from. simulate sets it, and run overwrites it with
	 * the baseflow of the last step.
	 */
	private double m_initialBaseFlow;
	/**
	 * Peak total flow carried between runs for the ratio threshold. On a cold start it equals the
	 * starting baseflow.
	 */
	private double m_peakFlow;

	// state values read by readInitialValues() for a warm start
	private ParameterValue m_initialBaseflowRecord;
	
	/**
	 * Companion of m_initialBaseflowRecord for the peak flow. simulate reads both only when asked
	 * for a warm start.
	 */
	private ParameterValue m_peakFlowRecord;

	/**
	 * Builds fresh parameters from the specs, with constant starting baseflow and ratio threshold
	 * as the initial modes.
	 */
	public NonlinearBoussinesqBaseflow(BasinModel parent) {
		super(parent);
		m_initialBaseflow = new ModelParameter(initialBaseflowSpec);
		m_initialFlowRatio = new ModelParameter(initialFlowRatioSpec);
		m_useFlowRatio = false;
		m_thresholdFlow = new ModelParameter(thresholdFlowSpec);
		m_thresholdFlowRatio = new ModelParameter(thresholdFlowRatioSpec);
		m_useThresholdFlowRatio = true;
		m_ICH = new ModelParameter(characteristicLengthSpec);
		m_AKS = new ModelParameter(hydraulicConductivitySpec);
		m_AKM = new ModelParameter(porositySpec);
		// -Float.MAX_VALUE is the missing-value marker that run also uses. Here it means no
		// starting baseflow exists until simulate sets one.
		m_initialBaseFlow = -Float.MAX_VALUE;

		m_initialBaseflowRecord = new ParameterValue(Defaults.INITIAL_BASEFLOW_STATE, basin.getUnitSystem());
		m_peakFlowRecord = new ParameterValue(Defaults.PEAK_FLOW_STATE, basin.getUnitSystem());
	}

	/**
	 * Builds new parameter and state objects from the source's ones and copies both mode flags and
	 * the carried baseflow. m_peakFlow keeps its default of zero until simulate sets it.
	 */
	public NonlinearBoussinesqBaseflow(NonlinearBoussinesqBaseflow source,
			BasinModel parent) {
		super(source, parent);
		m_initialBaseflow = new ModelParameter(source.getInitialBaseflowParameter());
		m_initialFlowRatio = new ModelParameter(source.getInitialFlowRatioParameter());
		m_useFlowRatio = source.isUseFlowRatio();
		m_thresholdFlow = new ModelParameter(source.getThresholdFlowParameter());
		m_thresholdFlowRatio = new ModelParameter(source.getThresholdFlowRatioParameter());
		m_useThresholdFlowRatio = source.isUseThresholdFlowRatio();
		m_ICH = new ModelParameter(source.getCharacteristicLengthParameter());
		m_AKS = new ModelParameter(source.getHydraulicConductivityParameter());
		m_AKM = new ModelParameter(source.getPorosityParameter());
		m_initialBaseFlow = source.m_initialBaseFlow;
		m_initialBaseflowRecord = new ParameterValue(source.m_initialBaseflowRecord);
		m_peakFlowRecord = new ParameterValue(source.m_peakFlowRecord);
	}

	@Override
	public BaseflowMethod getMethod() {
		return BaseflowMethod.NL_BOUSSINESQ;
	}

	/** The parameters are converted to the given unit system. */
	@Override
	public void setUnitSystem(int unitSystem) {
		// This class's own parameters are converted before the superclass conversion runs.
		ModelParameter[] own = { m_initialBaseflow, m_initialFlowRatio, m_thresholdFlow, m_thresholdFlowRatio, m_ICH, m_AKS, m_AKM };
		for (int i = 0; i < own.length; i++)
			own[i].getValue().convertUnits(unitSystem);
		super.setUnitSystem(unitSystem);
	}

	synchronized private ModelParameter getCharacteristicLengthParameter() {
		return m_ICH;
	}

	synchronized private ModelParameter getHydraulicConductivityParameter() {
		return m_AKS;
	}

	synchronized private ModelParameter getPorosityParameter() {
		return m_AKM;
	}

	synchronized private ModelParameter getInitialBaseflowParameter() {
		return m_initialBaseflow;
	}

	synchronized private ModelParameter getInitialFlowRatioParameter() {
		return m_initialFlowRatio;
	}

	synchronized private ModelParameter getThresholdFlowParameter() {
		return m_thresholdFlow;
	}

	synchronized private ModelParameter getThresholdFlowRatioParameter() {
		return m_thresholdFlowRatio;
	}

	/**
	 * Adds one to the superclass count for each undefined or out-of-range parameter and posts an
	 * error naming the basin. For the two either-or pairs, only the member chosen by its mode flag
	 * is checked, so an unset unused member never counts.
	 */
	@Override
	public int validate() {
		int result = super.validate();

		// check parameter values
		Object[] args = new Object[1];
		args[0] = basin.getName();

		// CharacteristicLength check
		ParameterValue ich = getCharacteristicLengthParameter().getValue();
		if (!ich.isDefined()) {
			ErrorProcessor.notifyError(42740, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		} else if (ich.checkRange() != 0) {
			ErrorProcessor.notifyError(42741, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}

		// HydraulicConductivity check
		ParameterValue aks = getHydraulicConductivityParameter().getValue();
		if (!aks.isDefined()) {
			ErrorProcessor.notifyError(42742, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		} else if (aks.checkRange() != 0) {
			ErrorProcessor.notifyError(42743, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}

		// Porosity check
		ParameterValue akm = getPorosityParameter().getValue();
		if (!akm.isDefined()) {
			ErrorProcessor.notifyError(42744, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		} else if (akm.checkRange() != 0) {
			ErrorProcessor.notifyError(42745, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}

		// InitialFlowRate or InitialFlowRatio check
		if (isUseFlowRatio()) {
			ParameterValue p = getInitialFlowRatioParameter().getValue();
			if (!p.isDefined()) {
				ErrorProcessor.notifyError(42746, args,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			} else if (p.checkRange() != 0) {
				ErrorProcessor.notifyError(42747, args,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			}
		} else {
			ParameterValue p = getInitialBaseflowParameter().getValue();
			if (!p.isDefined()) {
				ErrorProcessor.notifyError(42748, args,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			} else if (p.checkRange() != 0) {
				ErrorProcessor.notifyError(42749, args,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			}
		}

		// ThresholdFlow check
		if (isUseThresholdFlowRatio()) {
			ParameterValue p = getThresholdFlowRatioParameter().getValue();
			if (!p.isDefined()) {
				ErrorProcessor.notifyError(42751, args,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			} else if (p.checkRange() != 0) {
				ErrorProcessor.notifyError(42752, args,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			}
		} else {
			ParameterValue p = getThresholdFlowParameter().getValue();
			if (!p.isDefined()) {
				ErrorProcessor.notifyError(42753, args,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			} else if (p.checkRange() != 0) {
				ErrorProcessor.notifyError(42754, args,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			}
		}

		return result;
	}

	/** A run starts from the state read (when a start state was loaded) or from the parameters. */
	@Override
	public int prepareRun(boolean abandon) {
		// simulate fixes the starting baseflow and peak before the superclass prepare runs; the
		// flag passed in becomes simulate's warm-start choice.
		simulate(abandon);
		return super.prepareRun(abandon);
	}

	@Override
	public int simulate(boolean warmStart) {
		// initialize starting baseflow and peak flow
		if (warmStart) {
			// A warm start takes the state records filled by readInitialValues. If none were read,
			// they still hold the Defaults states set in the constructor.
			m_initialBaseFlow = m_initialBaseflowRecord.getHecDouble().value();
			m_peakFlow = m_peakFlowRecord.getHecDouble().value();
		} else {
			if (isUseFlowRatio()) {
				// Ratio mode multiplies flow per area by metric area. For example, 0.02 m3/s per
				// km2 over 150 km2 gives 3 m3/s.
				m_initialBaseFlow = getInitialFlowRatioParameter().getValue().getMetricValue().value()
						* basin.getArea().getMetricValue().value();
			} else {
				m_initialBaseFlow = getInitialBaseflowParameter().getValue().getMetricValue().value();
			}
			// A cold start treats the starting baseflow as the peak so far, so the first ratio
			// threshold is based on it.
			m_peakFlow = m_initialBaseFlow;
		}

		return 0;
	}

	// Routine to compute flow recession during baseflow
	@Override
	public int run() {
		int result = 0;


		// ave_abaf is the running baseflow. It recesses on every step, including steps whose
		// output is missing.
		double ave_abaf = m_initialBaseFlow;

		// exfl_rtio stays at -1 unless ratio mode is on, and a ratio of 0 also fails the > 0 test
		// below. Both cases fall to the single-flow threshold exfl, which stays 0 when the
		// threshold flow is undefined.
		double exfl_rtio = -1.0;
		double exfl = 0.0;

		// recession threshold, either as ratio to peak or as a single flow
		if (isUseThresholdFlowRatio()) {
			exfl_rtio = getThresholdFlowRatioParameter().getValue().getDouble();
		} else {
			ParameterValue threshold = getThresholdFlowParameter().getValue();
			if (threshold.isDefined()) {
				exfl = threshold.getMetricValue().value();
			}
		}

		// Porosity has no dimension and is used as stored. The metric area on the next line is
		// multiplied by 1E06 to turn square kilometres into square metres, matching flows per
		// second.
		double av = getPorosityParameter().getValue().getDouble();
		// get other parameters
		double abas = basin.getArea().getMetricValue().value() * 1E06;
		double crfy = getCharacteristicLengthParameter().getValue().getMetricValue().value();
		// Conductivity is read in mm/hr; dividing by 3600000 (1000 mm per m times 3600 s per
		// hour) gives m/s. For example, 36 mm/hr becomes 1.0E-5 m/s.
		double crfx = getHydraulicConductivityParameter().getValue().getMetricValue().value()
				/ 3600000; // convert to m/s

		ModelTimeSeries input = basin.getDirectRunoff();

		// time step in seconds
		double dt = DataManager.getIntervalMinutes() * 60;

		// Each step subtracts hh0 times the flow to the power 1.5 times dt, where dt is the
		// interval in seconds (15 minutes gives 900). hh0 grows with the square root of
		// conductivity and with the characteristic length, and shrinks with porosity and with area
		// to the power 1.5.
		double hh0 = 4.8038 * Math.sqrt(crfx) * crfy
				/ (av * Math.pow(abas, 1.5));

		double ave_peak_abaf = m_peakFlow;
		// Each runoff value yields one output step, so count sets the array lengths.
		double[] surface = input.getValues();
		int count = surface.length;

		// An empty runoff series skips the whole recession, posts error 42756 with the series file
		// and path, and leaves the carried baseflow and peak unchanged.
		if (count > 0) {
			flows = new double[count];
			states = new double[count];
			double curr_inflo;
			double fmt = exfl;
			// On the first step, total flow is starting baseflow plus surface runoff, and flows[0]
			// gets back the baseflow alone. A missing surface value makes both missing.
			if (surface[0] == -Float.MAX_VALUE) {
				curr_inflo = -Float.MAX_VALUE;
				flows[0] = -Float.MAX_VALUE;
			} else {
				curr_inflo = ave_abaf + surface[0];
				flows[0] = curr_inflo - surface[0];
			}

			// states keep the total flow, baseflow plus surface; flows keep only the baseflow
			// share.
			states[0] = curr_inflo;
			for (int i = 1; i < count; ++i) {

				// The previous total is kept for the threshold test. The baseflow then recesses;
				// for example, with hh0*dt = 0.01, a baseflow of 4 becomes 4 - 0.01*8 = 3.92.
				double prev_inflo = curr_inflo;

				// calculate baseflow recession
				ave_abaf = ave_abaf - hh0 * Math.pow(ave_abaf, 1.5) * dt;

				// skip steps where the surface flow or the previous outflow is missing
				if (surface[i] != -Float.MAX_VALUE
						&& prev_inflo != -Float.MAX_VALUE) {
					// This step's total flow is built from the already recessed baseflow.
					curr_inflo = ave_abaf + surface[i];

					if (exfl_rtio > 0.)// if recession threshold percentage is
										// specified
					{
						// A step with no surface runoff resets the peak, so after the max the peak
						// equals this step's total. For example, a ratio of 0.3 and a peak of 100
						// give a threshold fmt of 30.
						if (surface[i] <= 0.)
							ave_peak_abaf = 0.;
						ave_peak_abaf = Math.max(ave_peak_abaf, curr_inflo);
						fmt = exfl_rtio * ave_peak_abaf;
					} else // otherwise use a single value as the exfl
					{
						// In single-value mode, fmt returns to exfl only while flow is above it.
						// Otherwise fmt keeps a threshold recessed on an earlier step, so the
						// recession carries over from step to step.
						if (curr_inflo > exfl)
							fmt = exfl;
					}

					// Below the threshold, the total flow may not fall faster than the threshold
					// itself recesses.
					if (curr_inflo < fmt) {
						// if the flow at the previous time step is not above
						// the threshold (fmt), recess from the previous flow
						if (prev_inflo <= fmt) {
							// The previous step was already at or under the threshold, so the
							// threshold becomes the previous total recessed over one full step.
							fmt = prev_inflo - hh0
									* Math.pow(prev_inflo, 1.5) * dt;

						} else {
							// flow at the previous time step is greater than
							// the threshold
							double fx;
							// The 0.0001 guard keeps the division away from a near-zero drop. For
							// prev 50, curr 20 and fmt 30, fx = (50-30)/(50-20) = 2/3 of dt, and
							// the threshold is then recessed over that time.
							if ((prev_inflo - curr_inflo) > .0001) {
								// fx equals fraction of the time step at
								// which boussinesq starts
								fx = (prev_inflo - fmt) / (prev_inflo - curr_inflo);
								fx = fx * dt;
							} else {
								// fx equals entire time step
								fx = dt;
							}

							// threshold value (fmt) minus the water decline
							// (hh0 * fmt ** 1.5) * time fraction
							fmt = fmt - hh0 * Math.pow(fmt, 1.5) * fx;
						}

						// after the threshold has been recessed
						if (curr_inflo < fmt) {
							// limit curr_inflo so that we don't outflow less
							// than the recessed threshold
							curr_inflo = fmt;
							// Clamping the total to the recessed threshold also resets the running
							// baseflow so that baseflow plus surface equals it. Later steps recess
							// from there.
							ave_abaf = fmt - surface[i];
						} else {
							// Flow stayed at or above the recessed threshold, so the next
							// single-value step starts again from exfl; in ratio mode fmt is
							// recomputed anyway.
							fmt = exfl;
						}
					}

					flows[i] = ave_abaf;
					states[i] = curr_inflo;
				}
				else {
					// Once a step is missing, curr_inflo stays missing, so the prev_inflo check
					// sends every later step here as well while the baseflow keeps recessing.
					curr_inflo = -Float.MAX_VALUE;
					flows[i] = -Float.MAX_VALUE;
					states[i] = curr_inflo;
				} // missing
			}

			// The end baseflow and peak become the starting point of the next run unless simulate
			// resets them.
			m_initialBaseFlow = ave_abaf;
			m_peakFlow = ave_peak_abaf;

			// The superclass consumes flows and states here, and both are dropped afterwards. A
			// negative result is passed back; any other outcome, including the empty-series case,
			// returns 0.
			result = super.runSimulation();
			flows = null;
			states = null; // free memory

			if (result < 0) {
				return result;
			}
		}
		else {
			Object[] args = new Object[3];
			args[0] = basin.getName();
			args[1] = input.getDssFileName();
			args[2] = input.getPathname();
			ErrorProcessor.notifyError(42756, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
		}// no data to process

		return 0;
	}

	@Override
	synchronized public void copyFrom(Baseflow source) {
		// Only a source of the same method is copied. For each either-or pair, only the member the
		// source uses is copied, and its setter switches this object's mode to match, so the other
		// member keeps its old value.
		if (source.getMethod().equals(BaseflowMethod.NL_BOUSSINESQ)) {
			NonlinearBoussinesqBaseflow other = (NonlinearBoussinesqBaseflow) source;
			setCharacteristicLength(other.getCharacteristicLength().copyValue());
			setPorosity(other.getPorosity().copyValue());
			setHydraulicConductivity(other.getHydraulicConductivity().copyValue());

			if (other.isUseThresholdFlowRatio()) {
				setThresholdFlowRatio(other.getThresholdFlowRatio().copyValue());
			} else {
				setThresholdFlow(other.getThresholdFlow().copyValue());
			}
			if (other.isUseFlowRatio()) {
				setInitialFlowRatio(other.getInitialFlowRatio().copyValue());
			} else {
				setInitialBaseflow(other.getInitialBaseflow().copyValue());
			}
		}
	}

	@Override
	synchronized public void setIndex(int idx) {
		super.setIndex(idx);
		getCharacteristicLengthParameter().setIndex(idx);
		getPorosityParameter().setIndex(idx);
		getHydraulicConductivityParameter().setIndex(idx);
		getThresholdFlowRatioParameter().setIndex(idx);
		getInitialBaseflowParameter().setIndex(idx);
		getInitialFlowRatioParameter().setIndex(idx);
		getThresholdFlowParameter().setIndex(idx);
	}

	/**
	 * Writes the three physical parameters, then only the starting-flow and threshold members that
	 * the mode flags select, in that order.
	 */
	synchronized public void writeParameters(PrintWriter out) {
		getCharacteristicLengthParameter().write(out);
		getHydraulicConductivityParameter().write(out);
		getPorosityParameter().write(out);
		if (m_useFlowRatio) {
			getInitialFlowRatioParameter().write(out);
		} else {
			getInitialBaseflowParameter().write(out);
		}
		if (m_useThresholdFlowRatio)
			getThresholdFlowRatioParameter().write(out);
		else
			getThresholdFlowParameter().write(out);
	}

	@Override
	public int readEndRecord(List records) {
		// pval parses the older keywords after setPrecision(2), and its copied value goes to the
		// setters. The same holder is reused for each such record.
		ParameterValue pval = new ParameterValue();
		pval.setPrecision(2);

		int size = records.size();
		for (int index = 0; index < size; ++index) {
			ParameterRecord pr = (ParameterRecord) records.get(index);
			// Records already claimed are skipped. Keys are matched through fromNoBlanksString,
			// and the setters used also switch the mode flags.
			if (!pr.processed) {
				NonlinearBoussinesqParameterType param = NonlinearBoussinesqParameterType.fromNoBlanksString(pr.key);

				switch (param) {
					case CHARACTERISTIC_LENGTH:
						setCharacteristicLength(pr.value);
						pr.processed = true;
						break;
					case HYDRAULIC_CONDUCTIVITY:
						setHydraulicConductivity(pr.value);
						pr.processed = true;
						break;
					case POROSITY:
						setPorosity(pr.value);
						pr.processed = true;
						break;
					case INITIAL_BASEFLOW:
						setInitialBaseflow(pr.value);
						pr.processed = true;
						break;
					case INITIAL_FLOW_RATIO:
						setInitialFlowRatio(pr.value);
						pr.processed = true;
						break;
					case THRESHOLD_FLOW:
						setThresholdFlow(pr.value);
						pr.processed = true;
						break;
					case THRESHOLD_FLOW_TO_PEAK_RATIO:
						setThresholdFlowRatio(pr.value);
						pr.processed = true;
						break;
					default:
						break;
				}// switch

				// handle old file keywords
				if (pr.processed == false) {
					// old file parameters
					if (pr.key.equalsIgnoreCase("InitialFlow")) {
						// Older keys map to current parameters: InitialFlow, Flow/AreaRatio and
						// FlowToPeakRatio, each through pval. The end key is only marked as read,
						// and any other unmatched key stays unprocessed.
						pval.setValue(pr.value);
						setInitialBaseflow(pval.copyValue());
						pr.processed = true;
					} else if (pr.key.equalsIgnoreCase("Flow/AreaRatio")) {
						pval.setValue(pr.value);
						setInitialFlowRatio(pval.copyValue());
						pr.processed = true;
					} else if (pr.key.equalsIgnoreCase("FlowToPeakRatio")) {
						pval.setValue(pr.value);
						setThresholdFlowRatio(pval.copyValue());
						pr.processed = true;
					} else if (pr.key.compareToIgnoreCase("end") == 0) {
						pr.processed = true;
					}
				}
			}// if not processed
		}// for each
		return 0;
	}// readEndRecord

	@Override
	public int printDetails(PrintWriter out) {
		super.printDetails(out);
		// Prints the baseflow and peak that the next run would start from.
		out.println("    Initial Baseflow: " + m_initialBaseFlow);
		out.println("    PeakFlow: " + m_peakFlow);
		out.println("  End Baseflow:");
		return 0;
	}

	/**
	 * Fills the warm-start records from InitialBaseflow and PeakFlow keys, compared without case.
	 * It stops at EndBaseflow, so later records stay unprocessed, and it returns 0 in every case.
	 */
	@Override
	public int readInitialValues(List records) {

		int result = 0;
		int i = 0;
		int sz = records.size();
		for (; i < sz; ++i) {
			ParameterRecord pr = (ParameterRecord) records.get(i);
			if (!pr.processed) {
				if (pr.key.compareToIgnoreCase("InitialBaseflow") == 0) {
					m_initialBaseflowRecord.setValue(pr.value, 2);
					pr.processed = true;
				} else if (pr.key.compareToIgnoreCase("PeakFlow") == 0) {
					m_peakFlowRecord.setValue(pr.value, 2);
					pr.processed = true;
				} else if (pr.key.compareToIgnoreCase("EndBaseflow") == 0) {
					pr.processed = true;
					return result;
				}
			}
		} // for each

		return result;
	}

	// getters of local parameters
	synchronized public ParameterValue getCharacteristicLength() {
		// Each getter returns a new ParameterValue built from the stored one rather than the
		// stored object itself.
		return new ParameterValue(getCharacteristicLengthParameter().getValue());
	}

	synchronized public ParameterValue getHydraulicConductivity() {
		return new ParameterValue(getHydraulicConductivityParameter().getValue());
	}

	synchronized public ParameterValue getPorosity() {
		return new ParameterValue(getPorosityParameter().getValue());
	}

	synchronized public ParameterValue getInitialBaseflow() {
		return new ParameterValue(getInitialBaseflowParameter().getValue());
	}

	synchronized public ParameterValue getInitialFlowRatio() {
		return new ParameterValue(getInitialFlowRatioParameter().getValue());
	}

	synchronized public ParameterValue getThresholdFlow() {
		return new ParameterValue(getThresholdFlowParameter().getValue());
	}

	synchronized public ParameterValue getThresholdFlowRatio() {
		return new ParameterValue(getThresholdFlowRatioParameter().getValue());
	}

	synchronized public boolean isUseFlowRatio() {
		return m_useFlowRatio;
	}

	synchronized public boolean isUseThresholdFlowRatio() {
		return m_useThresholdFlowRatio;
	}

	// -setters of local parameters
	synchronized public int setInitialBaseflow(String svalue) {
		// Storing a starting baseflow also switches to constant mode. Each setter of an either-or
		// value likewise selects the variant it writes, so the last value set decides what run,
		// validate and the writers use.
		int result = updateFromString(getInitialBaseflowParameter(), svalue);
		setUseFlowRatio(false);
		return result;
	}

	synchronized public int setInitialBaseflow(HecDouble value) {
		int result = updateValue(getInitialBaseflowParameter(), value);
		setUseFlowRatio(false);
		return result;
	}

	synchronized public int setInitialFlowRatio(String svalue) {
		int result = updateFromString(getInitialFlowRatioParameter(), svalue);
		setUseFlowRatio(true);
		return result;
	}

	synchronized public int setInitialFlowRatio(HecDouble value) {
		int result = updateValue(getInitialFlowRatioParameter(), value);
		setUseFlowRatio(true);
		return result;
	}

	synchronized public int setThresholdFlow(String svalue) {
		int result = updateFromString(getThresholdFlowParameter(), svalue);
		setUseThresholdFlowRatio(false);
		return result;
	}

	synchronized public int setThresholdFlow(HecDouble value) {
		int result = updateValue(getThresholdFlowParameter(), value);
		setUseThresholdFlowRatio(false);
		return result;
	}

	synchronized public int setThresholdFlowRatio(String svalue) {
		int result = updateFromString(getThresholdFlowRatioParameter(), svalue);
		setUseThresholdFlowRatio(true);
		return result;
	}

	synchronized public int setThresholdFlowRatio(HecDouble value) {
		int result = updateValue(getThresholdFlowRatioParameter(), value);
		setUseThresholdFlowRatio(true);
		return result;
	}

	/**
	 * Listeners hear only a real change; setting the current mode again does nothing.
	 */
	synchronized public void setUseFlowRatio(boolean useFlowRatio) {
		if (m_useFlowRatio == useFlowRatio) {
			return;
		}

		m_useFlowRatio = useFlowRatio;
		notifyFlowRatioChanged();
	}

	synchronized public void setUseThresholdFlowRatio(boolean useThresholdFlowRatio) {
		if (m_useThresholdFlowRatio == useThresholdFlowRatio) {
			return;
		}

		m_useThresholdFlowRatio = useThresholdFlowRatio;
		notifyThresholdChanged();
	}

	/**
	 * The three physical-parameter setters change no mode flag.
	 */
	synchronized public int setCharacteristicLength(String svalue) {
		return updateFromString(getCharacteristicLengthParameter(), svalue);
	}

	synchronized public int setCharacteristicLength(HecDouble value) {
		return updateValue(getCharacteristicLengthParameter(), value);
	}

	synchronized public int setHydraulicConductivity(String svalue) {
		return updateFromString(getHydraulicConductivityParameter(), svalue);
	}

	synchronized public int setHydraulicConductivity(HecDouble value) {
		return updateValue(getHydraulicConductivityParameter(), value);
	}

	synchronized public int setPorosity(String svalue) {
		return updateFromString(getPorosityParameter(), svalue);
	}

	synchronized public int setPorosity(HecDouble value) {
		return updateValue(getPorosityParameter(), value);
	}

	// update listeners
	@Override
	protected void applyModel(ModelParameter parameter) {
		// The superclass applies the parameter first. The listener list is then copied under its
		// lock, so listeners can be added or removed during notification without disturbing the
		// loop.
		super.applyAndNotify(parameter);
		// copy on modification
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		// One new value object is built and shared by all listeners.
		ParameterValue value = new ParameterValue(parameter.getValue());

		NonlinearBoussinesqParameterType parameterType = (NonlinearBoussinesqParameterType) parameter.getType();
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			try {
				// Listeners that are not BoussinesqListener fail the cast and are skipped.
				BoussinesqListener listener = (BoussinesqListener) iter.next();
				switch (parameterType) {
					case CHARACTERISTIC_LENGTH:
						listener.characteristicLengthChanged(value);
						break;
					case HYDRAULIC_CONDUCTIVITY:
						listener.hydraulicConductivityChanged(value);
						break;
					case POROSITY:
						listener.porosityChanged(value);
						break;
					case INITIAL_BASEFLOW:
						listener.initialBaseflowChanged(value);
						break;
					case INITIAL_FLOW_RATIO:
						listener.initialFlowRatioChanged(value);
						break;
					case THRESHOLD_FLOW:
						listener.thresholdFlowChanged(value);
						break;
					case THRESHOLD_FLOW_TO_PEAK_RATIO:
						listener.thresholdFlowRatioChanged(value);
						break;
					default:
						break;
				}// switch:parameter type

			} catch (ClassCastException e) {
				// Catch type-cast and do nothing.
			}
		}
	}

	/**
	 * Runs the general notification first, then tells each BoussinesqListener that the threshold
	 * mode flipped.
	 */
	private void notifyThresholdChanged() {
		super.notifyListeners();
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			try {
				BoussinesqListener listener = (BoussinesqListener) iter
						.next();
				listener.useThresholdFlowRatioChanged();
			} catch (ClassCastException e) {
				// Catch type-cast and do nothing.
			}
		}
	}

	private void notifyFlowRatioChanged() {
		super.notifyListeners();
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			try {
				BoussinesqListener listener = (BoussinesqListener) iter.next();
				listener.useFlowRatioChanged();
			} catch (ClassCastException e) {
				// Catch type-cast and do nothing.
			}
		}
	}

	/**
	 * Sets the value of the given parameter.
	 * 
	 * @return 1 if a parameter other than the characteristic length was set,
	 *         otherwise 0
	 */
	@Override
	public int computeFlow(ModelParameter parameter, HecDouble value) {
		// Parameters of any other type leave everything unchanged and return 0. Setters that
		// switch a mode also notify listeners of the flip.
		int result = 0;

		if (parameter.getType() instanceof NonlinearBoussinesqParameterType) {
			NonlinearBoussinesqParameterType pType = (NonlinearBoussinesqParameterType) parameter
					.getType();

			switch (pType) {
				case CHARACTERISTIC_LENGTH:
					setCharacteristicLength(value);
					break;
				case HYDRAULIC_CONDUCTIVITY:
					setHydraulicConductivity(value);
					++result;
					break;
				case POROSITY:
					setPorosity(value);
					++result;
					break;
				case INITIAL_BASEFLOW:
					setInitialBaseflow(value);
					++result;
					break;
				case INITIAL_FLOW_RATIO:
					setInitialFlowRatio(value);
					++result;
					break;
				case THRESHOLD_FLOW:
					setThresholdFlow(value);
					++result;
					break;
				case THRESHOLD_FLOW_TO_PEAK_RATIO:
					setThresholdFlowRatio(value);
					++result;
					break;
				default:
					throw new IllegalArgumentException("parameter type = "
							+ pType);
			}// parameter is one of the known NonlinearBoussinesqParameterTypes
		}

		return result;
	}

	/**
	 * Returns a copy of the value of the given parameter, or an empty value if
	 * it is not a Nonlinear Boussinesq parameter.
	 */
	@Override
	public ParameterValue createResult(ModelParameter parameter) {
		ParameterValue result = new ParameterValue();

		// NonlinearBoussinesqParameterTypes
		if (parameter.getType() instanceof NonlinearBoussinesqParameterType) {
			NonlinearBoussinesqParameterType pType = (NonlinearBoussinesqParameterType) parameter
					.getType();

			switch (pType) {
				case CHARACTERISTIC_LENGTH:
					result = getCharacteristicLength();
					break;
				case HYDRAULIC_CONDUCTIVITY:
					result = getHydraulicConductivity();
					break;
				case POROSITY:
					result = getPorosity();
					break;
				case INITIAL_BASEFLOW:
					result = getInitialBaseflow();
					break;
				case INITIAL_FLOW_RATIO:
					result = getInitialFlowRatio();
					break;
				case THRESHOLD_FLOW:
					result = getThresholdFlow();
					break;
				case THRESHOLD_FLOW_TO_PEAK_RATIO:
					result = getThresholdFlowRatio();
					break;
				default:
					throw new IllegalArgumentException("parameter type = "
							+ pType);
			}// parameter is one of the known NonlinearBoussinesqParameterTypes
		}
		return result;
	}// getParameterValue

	@Override
	public List getOutputs() {
		// Lists the parameters in use: the three physical ones plus the selected member of each
		// either-or pair, so always five entries.
		List result = new ArrayList();
		result.add(getCharacteristicLengthParameter());
		result.add(getHydraulicConductivityParameter());
		result.add(getPorosityParameter());
		if (isUseFlowRatio())
			result.add(getInitialFlowRatioParameter());
		else
			result.add(getInitialBaseflowParameter());
		if (isUseThresholdFlowRatio())
			result.add(getThresholdFlowRatioParameter());
		else
			result.add(getThresholdFlowParameter());

		return result;
	}

	@Override
	public List getOutputSeries() {
		return getTimeSeries();
	}

	/** The records readEndRecord reads back: the parameters in use. */
	@Override
	public void writeRecords(List out) {
		// Values go out as plain doubles through String.valueOf, and readEndRecord passes them to
		// the string setters.
		for (Iterator it = getOutputs().iterator(); it.hasNext(); ) {
			ModelParameter p = (ModelParameter) it.next();
			out.add(new ParameterRecord(hms.util.NameUtil.removeBlanks(p.getName()),
					String.valueOf(p.getValue().getDoubleValue())));
		}
	}

	/**
	 * Builds the same five-entry list, in the same order, as getOutputs.
	 */
	public List getAllParameters() {
		List result = new ArrayList();
		result.add(getCharacteristicLengthParameter());
		result.add(getHydraulicConductivityParameter());
		result.add(getPorosityParameter());
		if (isUseFlowRatio())
			result.add(getInitialFlowRatioParameter());
		else
			result.add(getInitialBaseflowParameter());
		if (isUseThresholdFlowRatio())
			result.add(getThresholdFlowRatioParameter());
		else
			result.add(getThresholdFlowParameter());

		return result;
	}

	/**
	 * Matches names without regard to case and throws IllegalArgumentException when none matches.
	 */
	public static BaseflowFactory findSpec(String name) {
		for (Iterator iter = parameterSpecs.iterator(); iter.hasNext();) {
			BaseflowFactory p = (BaseflowFactory) iter.next();
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}

		throw new IllegalArgumentException(name
				+ " is not a valid NonlinearBoussinesq parameter");
	}
}
