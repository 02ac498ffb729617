package hms.run;

import hec.heclib.dss.HecDataConversion;
import hec.io.TimeSeriesContainer;

import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;

/** Result for diversion components.
 */
public class DiversionResult extends ElementResult {
	//---------------------------------------------------------------------
	// Construction
	
	/** Constructs a result record. */
	DiversionResult (String analysisName, BasinElement3 e, String runnerName) {
		super(analysisName, e, runnerName);
	}
	
	//---------------------------------------------------------------------
	//	ElementResult	methods

	/** Respond to a request to read the component's results and record the 
	 *	values.
	 */
	@Override
	public PeakFlowResult createResult() {
		// One buffer serves both series, and the inflow values are copied out of it before it is
		// refilled for the diverted series.
		DiversionResults result = new DiversionResults();
		ValueBuffer buffer = new ValueBuffer();

		//	Combined inflow
		HmsTimeSeries combinedFlow = 
			getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW));
		// Both series are read with the same F part, taken from mode.
		if (combinedFlow != null) {
			combinedFlow.setFPart(mode);
			fillSeriesValues(combinedFlow, buffer);
			// Store into the inflow values
			result.inflowValue.set(buffer.value);
			result.inflowTime.set(buffer.time);
			result.inflowPeak.set(buffer.minValue);
			result.inflowVolume.set(buffer.maxValue);
		}

		//	Diverted flow
		HmsTimeSeries divertedFlow = 
			getSeriesByType(TimeSeriesTypeItem.fromType(
				TimeSeriesTypeEnum.DIVERTED_FLOW));
		if (divertedFlow != null) {
			divertedFlow.setFPart(mode);
			fillSeriesValues(divertedFlow, buffer);
			// Store into the diverted values
			result.divertedValue.set(buffer.value);
			result.divertedTime.set(buffer.time);
			result.divertedPeak.set(buffer.minValue);
			result.divertedVolume.set(buffer.maxValue);
		}

		//	Copy to HmsResult
		fillOutputRecord(result);

		//	Clean up
		if (combinedFlow != null) {
			combinedFlow.clear();
		}
		// The series are cleared only after fillOutputRecord has used the result.
		if (divertedFlow != null) {
			divertedFlow.clear();
		}

		return result;
	}
	
	/** Creates the series result with the diverted flows. */
	public SeriesResult releaseListeners() {
		DiversionSeries result = new DiversionSeries();

		fillInputSummary(result);

		// Ordinates are taken from extraValues after fillExtendedRecord has run, so the call order
		// matters.
		result.ordinates.set(result.extraValues);
		result.ordinates.setPrecision(DataManager.getModel().getPrecision());

		//	Get diverted flows
		HmsTimeSeries flowSeries = getSeriesByType(
			TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIVERTED_FLOW)
			);
		// With no diverted-flow series, divertedFlows is left empty.
		if (flowSeries != null) {
			//	Read series and set data directly
			flowSeries.setFPart(mode);
			TimeSeriesContainer subValuesContainer = new TimeSeriesContainer();
			flowSeries.read(subValuesContainer, false);
			// Values are converted to the basin's units before they are stored.
			HecDataConversion.convertUnits(subValuesContainer, basin.getUnitSystem());
			result.divertedFlows.set(subValuesContainer.values);
			result.divertedFlows.setPrecision(DataManager.getModel().getPrecision());
		}

		//	Copy to the series record
		fillSeriesRecord((SeriesResult) result);

		return result;
	}
}
