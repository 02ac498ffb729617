/*
 * Computes a subbasin's incremental precipitation with StandardProjectStorm.a. The inputs are the
 * storm's index precipitation, storm size and distribution choice, plus this element's
 * transposition factor. A factor change first runs notifyBegin, then sends a copy of the factor to
 * FactorListeners. getRecordCount checks the factor and writeSummary prints it.
 */
package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDouble;
import hec.heclib.util.intContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ParameterValue;

import hms.model.data.DataManager;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.StandardProjectStorm;

public class ThiessenPrecip extends PrecipElement{
	private ParameterValue factor;
	private StandardProjectStormMethod storm;
		
	public ThiessenPrecip(int rank, MetSubbasin context, StandardProjectStormMethod storm){
		super(rank, context);
		this.storm = storm;
		factor = new ParameterValue(Defaults.DEFAULT_TRANSPOSITION, rank);
	}

	public ThiessenPrecip(ThiessenPrecip old, MetSubbasin context, StandardProjectStormMethod storm){
		super(old, context);
		this.storm = storm;
		factor = new ParameterValue(old.factor);
	}

	/**
	 * An unchanged factor returns 0 without notifying. Otherwise the setValue status is returned
	 * after listeners run.
	 */
	synchronized public int setFactor(HecDouble factor){
		if(this.factor.getValue().equals(factor)){
			return 0;
		}
		int stat = this.factor.setValue(factor);
		notifyListeners();	
		return stat;
	}

	synchronized public int setFactorByName(String factor){
		if(this.factor.toString().compareToIgnoreCase(factor) == 0){
			return 0;
		}
		int stat = this.factor.setValue(factor);
		notifyListeners();	
		return stat;
	}
	
	/**
	 * The factor's precision follows the rank before the base class sees it.
	 */
	@Override
	public synchronized void setRank(int rank) {
		factor.setPrecision(rank);
		super.setRank(rank);
	}

	synchronized public ParameterValue copyFactor(){
		return new ParameterValue(factor);
	}

	@Override
	public ComponentKind getType(){
		return ComponentKind.THIESSEN;
	}

	/**
	 * Adds at most one error per call. An unset factor raises 20750, and a set factor with a
	 * nonzero status raises 20751.
	 */
	@Override
	public int getRecordCount(){
		int recCount = 0;
	
		String elemName = getName();
		Object [] objs = {
			elemName
		};
		
		recCount = super.getRecordCount();
		if(!factor.isSet()){
			hms.ErrorProcessor.notifyError(20750, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);				
			recCount++;
		} else if (factor.getStatus() != 0){
			hms.ErrorProcessor.notifyError(20751, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);				
			recCount++;
		}

		return recCount;
	}

	@Override
	public int computePrecipitation(double destLocalTime){
		int status = 0;

		StringBuffer errorMessages = new StringBuffer();
		
		// check that time steps have been set properly
		status = super.checkTimeSteps();
		if(status != 0) return status;
		
		intContainer nData = new intContainer();
	
		// ds is one slot longer because the routine fills it from index 1. nData reports how many
		// slots it used, counting slot 0.
		int len = getIncrementalSeries().getNumberOfValues();
		double[] vals = new double[len];
		
		int duration = DataManager.getTimeInterval();
	
		// Fortran is 1based index
		double[] ds = new double[len+1];
		double indexPrecip = storm.getIndexPrecip().getSiValue().value();
		double stormSize = storm.getStormSize().getSiValue().value();
		boolean lower = storm.isUseSwdDistribution();
		status = StandardProjectStorm.a(duration, indexPrecip, factor.getOutputValue().value(), stormSize, lower,len+1, nData, ds, errorMessages);
	
		if(status != 0){
			// A nonzero result from processRalmeZoError stops the compute; a zero result carries
			// on with whatever ds holds.
			if(hms.ErrorProcessor.processRalmeZoError("Error in computing precipitation for ", getName(), errorMessages.toString(), status) != 0){
				return status;
			}
		}
	
		// Shifts the values down one index: vals[0..nData-2] come from ds[1..nData-1]. For
		// example, nData 5 copies ds[1..4] into vals[0..3].
		for(int i = 0; i < nData.value-1; i++){
			vals[i] = ds[i+1];
		}

		ds = null;

		// destLocalTime scales each copied value, so 0.5 halves them; 1.0 skips the loop.
		if(destLocalTime != 1.0){
			for(int i = 0; i < nData.value-1; i++){
				vals[i] *= destLocalTime;
			}
		}

		// The tail past the storm's values is zeroed. For example, len 6 and nData 4 fill
		// vals[0..2] from ds and set vals[3..5] to 0.
		if( len > nData.value ){ 
			for(int i = nData.value-1; i < len; i++) {
				vals[i] = 0.0;
			}
		}   
		getIncrementalSeries().setValues(vals);

		// raise notification since we have computed values
		status = super.finishCompute();
		if(status < 0) return status;
		
		return 0;
	}

	/**
	 * Runs the base summary first and stops on its nonzero status. It then prints the factor to
	 * two decimals when set.
	 */
	@Override
	synchronized public int writeSummary(PrintWriter out){
		int stat = super.writeSummary(out);
		if(stat != 0){
			return stat;
		}
		
		if(factor.isSet()){
			StringBuilder strBuff = new StringBuilder();
			strBuff.append("     Transposition: ");
			strBuff.append(factor.format(2));
			out.println(strBuff.toString());
		}
		
		return 0;
	}
	
	/**
	 * notifyBegin runs first, so listeners get onStart before the factor. Because FactorListener
	 * extends PrecipListener3, a FactorListener receives both calls, and only FactorListeners
	 * receive the factor copy.
	 */
	private void notifyListeners(){

		notifyBegin();

		List listenerQueue;
		synchronized(listeners){
			listenerQueue = new ArrayList(listeners);
		}
		ParameterValue factor = new ParameterValue(this.factor);
		for(Iterator itr=listenerQueue.iterator(); itr.hasNext();){
			try{
				((FactorListener)itr.next()).onFactorChanged(factor);		
			} catch (ClassCastException e) {
				// no_op
			}
		}	
	}
}
