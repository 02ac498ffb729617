/*
 * Holds a gage's volume and timing weights and tells registered GageWeightListeners when either
 * weight changes. Each setter returns 0 without notifying when the new value matches the current
 * one. Otherwise it stores the value, sets enabled and active again, and passes every listener a
 * copy of the new weight. Listeners join through the GageWeightListener constructor and are
 * detached by release. compareTo, equals, validate and printSummary all read the gage name, so the
 * gage must still be set when they run.
 */
package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDouble;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ParameterValue;

import hms.model.data.DataSettings;
import hms.model.data.Gage;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GageWeight implements Comparable{
	private ParameterValue volumeWeight;
	private ParameterValue timeWeight;
	private double volumeScale;
	private double timingScale;
	private String label;
	private Gage gage;
	
	private boolean active;
	private boolean enabled;
	
	/**
	 * Guarded by synchronizing on the list itself. Notification walks a snapshot, so a listener
	 * may add or remove listeners from inside its callback.
	 */
	private List listeners;
	
	/**
	 * Both weights start at Defaults.DEFAULT_WEIGHT with the gage's precision. Both scales stay 0
	 * until setVolumeScale or setTimingScale runs.
	 */
	public GageWeight(Gage gage){
		this.volumeWeight = new ParameterValue(Defaults.DEFAULT_WEIGHT, gage.getPrecision());
		this.timeWeight = new ParameterValue(Defaults.DEFAULT_WEIGHT, gage.getPrecision());
		
		this.volumeScale = 0.0D;
		this.timingScale = 0.0D;
		
		this.gage = gage;
		
		this.active = true;
		this.enabled = true;
		
		this.listeners = new ArrayList();
	}

	/**
	 * Copies the weights and both flags. It does not copy the scales, which restart at 0, or the
	 * listeners, which start as an empty list.
	 */
	public GageWeight(GageWeight old){ 
		this.volumeWeight = new ParameterValue(old.volumeWeight);
		this.timeWeight = new ParameterValue(old.timeWeight);
		
		this.volumeScale = 0.0D;
		this.timingScale = 0.0D;
		
		this.gage = old.gage;
		
		this.active = old.active;
		this.enabled = old.enabled;
		
		this.listeners = new ArrayList();
	}
	
	/**
	 * Works on a copy because unregister calls removeListener, which would change the list during
	 * iteration. After this the gage is null, so do not call the name-reading methods.
	 */
	protected void release(){
		gage = null;
		
		if(listeners != null &&	listeners.size() > 0){
			List tempQueue;
			synchronized(listeners){
				tempQueue = new ArrayList(listeners);
				for(Iterator itr = tempQueue.iterator(); itr.hasNext();){
				((GageWeightListener)itr.next()).unregister();
				}
				listeners.clear();
			}
		}
	}
	
	/**
	 * Orders by gage name under the DataSettings collator. Weights are ignored, so two weights on
	 * same-named gages compare as 0 even when equals is false.
	 */
	@Override
	public int compareTo(Object o){
		GageWeight rhs = (GageWeight)o;

		String rhsName = rhs.getGage().getGageName();
		String lhsName = getGage().getGageName();

		return DataSettings.getCollator().compare(lhsName, rhsName);
	}
	
	/**
	 * The status from ParameterValue.setValue is returned as is, and listeners are notified even
	 * when that status is nonzero.
	 */
	synchronized public int setVolumeWeight(HecDouble factor){
		if(volumeWeight.getValue().equals(factor)){
			return 0;
		}
		int stat = volumeWeight.setValue(factor);
		notifyVolumeListeners();	
		return stat;
	}

	/**
	 * Compares against the current formatted text without regard to case. A string matching what
	 * toString prints, such as "1.5" against "1.5", is a no-op.
	 */
	synchronized public int setVolumeWeight(String factor){
		if(volumeWeight.toString().compareToIgnoreCase(factor) == 0){
			return 0;
		}
		int stat = volumeWeight.setValue(factor);
		notifyVolumeListeners();	
		return stat;
	}
	
	/**
	 * Uses the weight's value at the time of the call, for example weight 0.5 and scale 2.0 give
	 * 1.0. A later weight change does not update it.
	 */
	synchronized protected void setVolumeScale(double scale) {
		volumeScale =  volumeWeight.getValue().value() * scale;
	}

	synchronized public int setTimingWeight(HecDouble factor){
		if(timeWeight.getValue().equals(factor)){
			return 0;
		}
		int stat = timeWeight.setValue(factor);
		notifyTimingListeners();	
		return stat;
	}
	
	synchronized public int setTimingWeight(String factor){
		if(timeWeight.toString().compareToIgnoreCase(factor) == 0){
			return 0;
		}
		int stat = timeWeight.setValue(factor);
		notifyTimingListeners();	
		return stat;
	}
	
	synchronized protected void setTimingScale(double scale){
		timingScale =  timeWeight.getValue().value() * scale;
	}
	
	public void setLabel(String label){
		this.label = label;
	}
	
	public void setActive(boolean active){
		this.active = active;
	}

	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
	/**
	 * Both weights take the given rank as their precision.
	 */
	synchronized public void setIntervals(int rank){
	    volumeWeight.setPrecision(rank);
		timeWeight.setPrecision(rank);
	}
	
	synchronized public double getTimingScale(){
		return timingScale;
	}

	synchronized public double getVolumeScale(){
		return volumeScale;
	}
	
	synchronized public ParameterValue copyVolumeWeight(){
		return new ParameterValue(volumeWeight);
	}
	
	synchronized public ParameterValue copyTimingWeight(){
		return new ParameterValue(timeWeight);
	}
	
	public boolean isActive(){
		return active;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public Gage getGage(){
		return gage;
	}
	
	/**
	 * Equal only when the gage names match under the collator and both weights match. Anything
	 * that is not a GageWeight falls back to identity equality.
	 */
	@Override
	public boolean equals(Object o){
		if(o == null){
			return false;
		}
		
		try{
			GageWeight gage = (GageWeight)o;
			
			if(!DataSettings.getCollator().equals(this.gage.getGageName(), gage.getGage().getGageName())){		
				return false;
			}
			
			if(!timeWeight.equals(gage.copyTimingWeight())){
				return false;
			}

			if(!volumeWeight.equals(gage.copyVolumeWeight())){
				return false;
			}
		} catch (ClassCastException e){
			return super.equals(o);
		}
		
		return true;
		
	}
	
	public void addListener(GageWeightListener listener){
		synchronized(listeners){
			listeners.add(listener);
		}
	}
	
	public void removeListener(GageWeightListener listener){
		synchronized(listeners){
			listeners.remove(listener);
		}
	}
	
	/**
	 * A disabled weight returns 0 with no checks. An unset volume weight raises 21251, and a set
	 * but zero volume weight raises 21250. The timing weight is checked only when set.
	 */
	public int validate(){
		if(!enabled){
			return 0;
		}
		int errCount = 0;
		
		Object [] objs = {
			gage.getGageName(),
			label
		};
		
		if(volumeWeight.isSet()){
			if(volumeWeight.isEqualTo(0.0D)){
				hms.ErrorProcessor.notifyError(21250, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);			
				errCount += 1;
			}
		} else {
			hms.ErrorProcessor.notifyError(21251, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);			
			errCount += 1;
		}
		
		if(timeWeight.isSet() && timeWeight.isEqualTo(0.0D)){
			hms.ErrorProcessor.notifyError(21252, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);			
			errCount += 1;
		}
		
		// A pass with no errors clears enabled, so later calls return 0 at once until a setter
		// enables the weight again.
		if(errCount == 0){
			enabled = false;
		}
		return errCount;
	}

	/**
	 * Prints the gage name and each set weight to two decimals, then clears active. It always
	 * returns 0.
	 */
	synchronized public int printSummary(PrintWriter out){
		StringBuilder strBuff = new StringBuilder();
		
		strBuff.append("     Gage: ");
		strBuff.append(gage.getGageName());
		out.println(strBuff.toString());
		
		if(volumeWeight.isSet()){
			strBuff.setLength(0);
			strBuff.append("     Volume Weight: ");
			strBuff.append(volumeWeight.format(2));
			out.println(strBuff.toString());
		}
		
		if(timeWeight.isSet()){
			strBuff.setLength(0);
			strBuff.append("     Temporal Distribution Weight: ");
			strBuff.append(timeWeight.format(2));
			out.println(strBuff.toString());
		}
		
		active = false;		
		
		return 0;
	}
	
	/**
	 * Setting enabled and active again undoes the flags cleared by validate and printSummary.
	 * Every listener gets the same copy of the weight.
	 */
	private void notifyTimingListeners(){
    	setEnabled(true);
    	setActive(true);

    	List listenerQueue;
    	synchronized(listeners){
    		listenerQueue = new ArrayList(listeners);
    	}
    	ParameterValue timing = new ParameterValue(timeWeight);
    	for(Iterator itr=listenerQueue.iterator(); itr.hasNext();){
    		((GageWeightListener)itr.next()).onTimingChanged(timing);		
    	}
    }
    
	/**
	 * Mirrors notifyTimingListeners, but for the volume weight and onVolumeChanged.
	 */
	private void notifyVolumeListeners(){
		setEnabled(true);
    	setActive(true);
    	
		List listenerQueue;
		synchronized(listeners){
			listenerQueue = new ArrayList(listeners);
		}
		ParameterValue volume = new ParameterValue(volumeWeight);
		for(Iterator itr=listenerQueue.iterator(); itr.hasNext();){
			((GageWeightListener)itr.next()).onVolumeChanged(volume);		
		}
	}

} // end of GageWeight class
