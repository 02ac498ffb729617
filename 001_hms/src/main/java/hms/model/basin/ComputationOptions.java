package hms.model.basin;

import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.SedimentContext;
import hms.model.basin.sediment.SedimentHydraulics;
import hms.model.basin.sediment.TransportPotential;

/**
 * The computation options of a basin that its elements read: whether sediment and water
 * quality are computed, whether junctions compute local flow, and the sediment settings
 * (context, hydraulics, transport potentials and fall velocity method).
 */
public class ComputationOptions {

    private Basin basin;
    private boolean sediment;
    private boolean waterQuality;
    private SedimentContext sedimentContext;
    private SedimentHydraulics sedimentHydraulics;
    private TransportPotential transportPotential;
    private TransportPotential transportPotentialAlt;
    private FallVelocityMethod fallVelocityMethod;

    public ComputationOptions(Basin basin) {
        this.basin = basin;
    }

    public boolean usesSediment() {
        return sediment;
    }

    public void setSedimentEnabled(boolean enabled) {
        sediment = enabled;
    }

    public boolean usesWaterQuality() {
        return waterQuality;
    }

    public void setWaterQualityEnabled(boolean enabled) {
        waterQuality = enabled;
    }

    public boolean usesLocalFlow() {
        return basin.isComputeLocalFlowAtJunctions();
    }

    public SedimentContext getSedimentContext() {
        return sedimentContext;
    }

    public void setSedimentContext(SedimentContext context) {
        sedimentContext = context;
    }

    public SedimentHydraulics getSedimentHydraulics() {
        return sedimentHydraulics;
    }

    public void setSedimentHydraulics(SedimentHydraulics hydraulics) {
        sedimentHydraulics = hydraulics;
    }

    public TransportPotential getTransportPotential() {
        return transportPotential;
    }

    public TransportPotential getTransportPotentialAlt() {
        return transportPotentialAlt;
    }

    /** The transport potential and the one used where it does not apply. */
    public void setTransportPotentials(TransportPotential potential, TransportPotential alternate) {
        transportPotential = potential;
        transportPotentialAlt = alternate;
    }

    public FallVelocityMethod getFallVelocityMethod() {
        return fallVelocityMethod;
    }

    public void setFallVelocityMethod(FallVelocityMethod method) {
        fallVelocityMethod = method;
    }
}
