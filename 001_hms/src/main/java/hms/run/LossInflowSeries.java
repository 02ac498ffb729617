/*
 * Builds a reach's results from stored time series. createResult records the combined inflow's
 * buffered value and time, its minimum as base flow and its maximum as peak flow. Then, when a
 * loss method and a channel loss series exist, it records the loss series' minimum and maximum as
 * loss rate and loss limit. releaseListeners returns an input summary whose outflows hold the
 * channel loss series, or no data when there is no loss method or no loss series.
 */
package hms.run;

import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;

/**
 *  Retrieves inflow and channel loss results for reaches
 *
 */


public class LossInflowSeries extends ElementResult {

	LossInflowSeries( String optimizerName, BasinElement3 element, String pathId ) {
		super( optimizerName, element, pathId );
	}//LossInflowSeries()
	

	@Override
	public PeakFlowResult createResult() {
		// reach is later set to results, so both names refer to one object, which is returned as a
		// PeakFlowResult.
		ReachResults reach,results = new ReachResults();
		ValueBuffer peakFlow = new ValueBuffer();
		HmsTimeSeries series = this.getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW));
		series.setFPart( mode );
		fillSeriesValues( series, peakFlow );
		results.inflow.set( peakFlow.value);
		results.inflowTime.set( peakFlow.time);
		results.baseFlow.set(peakFlow.minValue);
		results.peakFlow.set(peakFlow.maxValue);
		fillOutputRecord(results);
		// Cleared once its figures are in results; the variable is reused for the loss series.
		series.clear();
		
		reach = results;
		// basin is cast to ReachComponent, so any other element type throws here. With no loss
		// method, the loss fields are marked undefined.
		if (((ReachComponent)basin).getChannelLossMethod().equals(ChannelLossMethod.NONE)){
			results.lossRate.setUndefined();
			results.lossLimit.setUndefined();
		}else{
			series = this.getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CHANNEL_LOSS));
			if (series == null){
				results.lossRate.setUndefined();
				results.lossLimit.setUndefined();
				// Returning early keeps the inflow figures already set.
				return reach;
			}
			series.setFPart( mode );
			// The same buffer is refilled from the loss series, so its minimum and maximum now
			// describe loss rather than inflow.
			fillSeriesValues( series, peakFlow );
			results.lossRate.set(peakFlow.minValue);
			results.lossLimit.set(peakFlow.maxValue);
			series.clear();
		}//else

		return reach;
	}//createResult
		
	public SeriesResult releaseListeners() {
		FlowRecord results = new FlowRecord();
		fillInputSummary( results );
		results.flows.set( results.extraValues );
		results.flows.setPrecision( DataManager.getModel().getPrecision() );
		fillSeriesRecord(results);
		if (((ReachComponent)basin).getChannelLossMethod().equals(ChannelLossMethod.NONE)){
			// hasData false with outflows of size 0 covers both no loss method and a missing loss
			// series.
			results.hasData = false;
			results.outflows.setSize(0);
		}else{
			HmsTimeSeries series =  getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CHANNEL_LOSS));
			if (series == null){
				results.hasData = false;
				results.outflows.setSize(0);
			}else{
				results.hasData =true;				
				series.setFPart( mode );
				// Loss values are read straight into outflows, which then get the data model's
				// precision like flows.
				series.getData(results.outflows);
				results.outflows.setPrecision( DataManager.getModel().getPrecision() );
			}//else
		}//else

		return results;
	}//releaseListeners
	
}//LossInflowSeries
