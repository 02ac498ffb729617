/*
 * Creates a fresh PriestleyTaylorEt for a subbasin, given the controller's count, or copies an
 * existing one into another subbasin.
 */
package hms.model.met.evapotrans;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

import java.util.List;

/**
 * Controller for the Priestley Taylor evapotranspiration method. The parameters are
 * held by each subbasin's PriestleyTaylorEt element, so the controller only creates
 * and copies those elements.
 */
public class PriestleyTaylorEvap extends EvapController {

	public PriestleyTaylorEvap(MeteorologyManager mgr) {
		super(mgr);
	}

	public PriestleyTaylorEvap(PriestleyTaylorEvap rhs, MeteorologyManager mgr) {
		super(rhs, mgr);
	}

	@Override
	public EvapotransMethod getMethodType() { return EvapotransMethod.PRIESTLEY_TAYLOR; }


	@Override
	public void readCards(List records) {
	}

	@Override
	public synchronized EvapElement createComponent(MetSubbasin basin) {
		// Only the count and subbasin are passed; the element gets no reference to this
		// controller.
		PriestleyTaylorEt et = new PriestleyTaylorEt(this.getCount(), basin);
		if (et == null) {
			ErrorProcessor.notifyError(20400, new Object[]{basin.getSubbasinName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null; }
		return et;
	}

	@Override
	public synchronized EvapElement copyComponent(EvapElement evap, MetSubbasin subbasin) {
		// The element passed must be a PriestleyTaylorEt, or the cast throws ClassCastException.
		PriestleyTaylorEt et = new PriestleyTaylorEt((PriestleyTaylorEt)evap, subbasin);
		if (et == null) {
			ErrorProcessor.notifyError(20400, new Object[]{subbasin.getSubbasinName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null; }
		return et;
	}
}
