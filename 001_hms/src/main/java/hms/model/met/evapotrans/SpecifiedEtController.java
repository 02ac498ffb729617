package hms.model.met.evapotrans;

import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

import java.util.List;

/**
 * A class to handle specified ET.  No actual controlling is done here.
 */
public class SpecifiedEtController extends EvapController {
    /**
     * Creates a new SpecifiedEtController
     */
    public SpecifiedEtController(MeteorologyManager project) {
        super(project);
    }

    /**
     * Creates a new SpecifiedEtController
     */
    public SpecifiedEtController(EvapController ec, MeteorologyManager project) {
        super(ec,project);
    }

    public EvapotransMethod getMethodType() {
        return EvapotransMethod.SPECIFIED_ET;
    }

    // Nothing to do...
    public void readCards(List records) {}

    /** Creates an Et component Element */
    public EvapElement createComponent(MetSubbasin e) {
        // The new element's rank is taken from getCount, which returns the project's unit system
        // value.
        return new SpecifiedEt(getCount(), e);
    }

    /** Creates a copy */
    public EvapElement copyComponent(EvapElement e2,MetSubbasin element) {
        // e2 must be a SpecifiedEt, otherwise the cast throws ClassCastException. The copy
        // attaches its own gage listener.
        EvapElement rc = new SpecifiedEt((SpecifiedEt) e2,element);
        // The copy is named after the target subbasin.
        rc.setName(element.getSubbasinName());
        return rc;
    }
}
