package hms.model.met.evapotrans;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Controller class for the monthly evaporation method.
 *
 *
 */
public class MonthlyEvap extends EvapController {

	/** Constructor.
         *@param mgr The parent MeteorologyManager for this computation. */
	public MonthlyEvap(MeteorologyManager mgr) {
		super(mgr);
	}

        /** Copy constructor.
         */
	public MonthlyEvap(MonthlyEvap rhs, MeteorologyManager mgr){
		super(rhs,mgr);
		// Each station is copied as a new ZoneEvapotrans, so every component must be one, or the
		// cast throws.
		for (Enumeration iter = rhs.components.elements(); iter.hasMoreElements();){
			MonthlyEvapValues comp = (MonthlyEvapValues)iter.nextElement();
			ZoneEvapotrans copy = new ZoneEvapotrans((ZoneEvapotrans)comp);
			if (copy != null){
				components.add(copy); }
		}
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public EvapotransMethod getMethodType() { return EvapotransMethod.MONTHLY_EVAP; }

	@Override
	public void readCards(List lines) {
	}

	/** Creates an EvapElement of the appropriate type (if possible) for the supplied
	 * subbasin.
	 *@param basin the MetSubbasin to which this component will apply.
	 *@return the evapotranspiration element (if possible).
	 */
	@Override
	public synchronized EvapElement createComponent(MetSubbasin basin) {
		MonthlyEvapotrans et = new MonthlyEvapotrans(this.getCount(), basin);
		if (et == null){
			ErrorProcessor.notifyError(20400, new Object[]{basin.getSubbasinName()},  ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null; }
		return et;
	}

	/** This method is similar to createComponent except that it copies the specified
	 * element in order to create the evapotranspiration element.
	 */
	@Override
	public synchronized EvapElement copyComponent(EvapElement evap, MetSubbasin subbasin) {
		MonthlyEvapotrans et =  new MonthlyEvapotrans((MonthlyEvapotrans)evap, subbasin);
		if (et == null){
			ErrorProcessor.notifyError(20400, new Object[]{subbasin.getSubbasinName()},  ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null; }
		return et;
	}

	/** Creates a new coefficient station and adds it, but does not assign it to a subbasin. */
	public MonthlyEvapValues addStation(String name){
		// A duplicate name is reported as an error and gives null; nothing is added.
		if (hasComponent(name)){
			ErrorProcessor.notifyError(20401,
						   new Object[]{name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null; }
		// The new station's id is the current component count.
		ZoneEvapotrans station = new ZoneEvapotrans(name, this.getCount());
		if (station == null){
			   ErrorProcessor.notifyError(20402,
						   new Object[]{name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null; }
		components.add(station);
		return station;
	}

	/** The coefficient station of that name, or null. */
	public MonthlyEvapValues getValues(String name){
		for (Enumeration enumer = components.elements(); enumer.hasMoreElements();){
			MonthlyEvapValues station = (MonthlyEvapValues)enumer.nextElement();
			if (DataSettings.nameComparator().compare(name, station.getName()) == 0){
				return station; }
		}
		return null;
	}

	/**
	 * Copies the monthly values of each zone to the subbasins assigned to that
	 * zone, then removes the zones.
	 */
	@Override
	public void onReset(){
		// For each subbasin that names an ET zone, copies the first zone that matches by the name
		// comparator.
		for (Iterator iter = project.copyElements().iterator(); iter.hasNext();){
			MetSubbasin mb = (MetSubbasin)iter.next();
			String name = mb.getEtZoneName();
			// Subbasins without a zone name are skipped.
			if (name == null || name.length() <= 0){
				continue; }
			for (Enumeration enumer = components.elements(); enumer.hasMoreElements();){
				ZoneEvapotrans et = (ZoneEvapotrans)enumer.nextElement();
				if (DataSettings.nameComparator().compare(name, et.getName()) == 0){
					// found the element to change
					MonthlyEvapotrans mEt = (MonthlyEvapotrans)mb.getEvapotranspiration();
					// A monthly element is attached if the subbasin has none. If that fails, the
					// subbasin keeps its zone name and nothing is copied.
					if (mEt == null){
						mEt = (MonthlyEvapotrans)mb.attachEvapotranspiration(this);}
					if (mEt == null){
						break;}
					// One 12-slot array, one slot per month, is passed to both getters and both
					// setters.
					HecDouble[] values = new HecDouble[12];
					mEt.setEtCoefficient(values, et.getEtCoefficientValues(values));
					mEt.setPanEvaporation(values, et.getPanEvaporationValues(values));
					// With the zone name cleared, later resets skip this subbasin.
					mb.setEtZoneName(""); // clear the zone name
					setModelDirty(true);
					break;
				}
			}
		}
		// remove the zones once their values have been copied
		if (components.size() > 0){
			components.clear(); } 
	}

}
