/*
 * Holds the vapor pressure method for gridded Penman Monteith and builds each subbasin's
 * GriddedPenmanEt element with this controller passed in. A new controller starts at relative
 * humidity, and a copy takes the source's method. Card decks set the method through readCards,
 * which goes through the same setter as other callers, so only an actual change marks the
 * controller dirty.
 */
package hms.model.met.evapotrans;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.met.snow.VaporPressureCalculationType;
import hms.util.ParameterRecord;

import java.util.Iterator;
import java.util.List;

/**
 * Controller for the gridded Penman Monteith evapotranspiration method. It holds the
 * way vapor pressure is found from the grids (dew point or relative humidity), which
 * each subbasin's GriddedPenmanEt reads while it computes.
 */
public class EtParams extends EvapController {

	private VaporPressureCalculationType vaporPressureMethod;

	public EtParams(MeteorologyManager mgr) {
		super(mgr);
		vaporPressureMethod = VaporPressureCalculationType.RELATIVE_HUMIDITY;
	}

	public EtParams(EtParams rhs, MeteorologyManager mgr) {
		super(rhs, mgr);
		vaporPressureMethod = rhs.vaporPressureMethod;
	}

	@Override
	public EvapotransMethod getMethodType() { return EvapotransMethod.GRIDDED_PENMAN_MONTEITH; }

	public synchronized VaporPressureCalculationType getVaporPressureMethod() {
		return vaporPressureMethod;
	}

	public synchronized void setVaporPressureMethod(VaporPressureCalculationType method) {
		// A null or equal method returns early, so the dirty flag is set only on a real change;
		// setting RELATIVE_HUMIDITY on a new controller leaves it clean.
		if (method == null || method.equals(vaporPressureMethod))
			return;
		vaporPressureMethod = method;
		setDirtyFlag(true);
	}

	/** Reads the vapor pressure method card; other cards are left for other readers. */
	@Override
	public void readCards(List records) {
		for (Iterator iter = records.iterator(); iter.hasNext(); ) {
			ParameterRecord rec = (ParameterRecord) iter.next();
			// Records another reader already took are skipped, and marking this one processed
			// keeps later readers from taking it again.
			if (rec.processed)
				continue;
			if (rec.key.equalsIgnoreCase("VaporPressureMethod")) {
				setVaporPressureMethod(VaporPressureCalculationType.fromString(rec.value));
				rec.processed = true;
			}
		}
	}

	@Override
	public synchronized EvapElement createComponent(MetSubbasin basin) {
		// The element gets the controller's current count and a reference to this controller,
		// unlike the Priestley Taylor elements, which get no controller.
		GriddedPenmanEt et = new GriddedPenmanEt(this.getCount(), basin, this);
		if (et == null) {
			ErrorProcessor.notifyError(20400, new Object[]{basin.getSubbasinName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null; }
		return et;
	}

	@Override
	public synchronized EvapElement copyComponent(EvapElement evap, MetSubbasin subbasin) {
		// The element passed must be a GriddedPenmanEt, or the cast throws ClassCastException.
		GriddedPenmanEt et = new GriddedPenmanEt((GriddedPenmanEt) evap, subbasin, this);
		if (et == null) {
			ErrorProcessor.notifyError(20400, new Object[]{subbasin.getSubbasinName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null; }
		return et;
	}
}
