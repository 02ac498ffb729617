/*
 * Type-safe set of hydraulic structure kinds: each constant takes the next ordinal in declaration
 * order and adds itself to a static registry, equality and hashing use only the ordinal, and
 * fromLabel finds a kind by its display label.
 */
package hms.model.basin.hydraulics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class HydraulicType {
	/**
	 * Both statics must stay above the constants, because static initializers run in text order
	 * and each constant's construction reads nextOrdinal and adds to registry.
	 */
	private static int nextOrdinal = 0;
	private static Set registry = new HashSet();

	private int ordinal;
	private String label;

	public static final HydraulicType UNSPECIFIED = new HydraulicType(
			nextOrdinal++, "Unspecified");

	public static final HydraulicType UNSPECIFIED_CONDUIT = new HydraulicType(
			nextOrdinal++, "Unspecified Conduit");

	public static final HydraulicType ORIFICE = new HydraulicType(nextOrdinal++,
			"Orifice");

	public static final HydraulicType CULVERT = new HydraulicType(
			nextOrdinal++, "Culvert");

	public static final HydraulicType UNSPECIFIED_PUMP = new HydraulicType(
			nextOrdinal++, "Unspecified Pump");

	public static final HydraulicType HEAD_DISCHARGE_PUMP = new HydraulicType(
			nextOrdinal++, "Head-Discharge Pump");

	public static final HydraulicType UNSPECIFIED_SPILLWAY = new HydraulicType(
			nextOrdinal++, "Unspecified Spillway");

	public static final HydraulicType BROAD_CRESTED_SPILLWAY = new HydraulicType(
			nextOrdinal++, "Broad-Crested Spillway");

	public static final HydraulicType OGEE_SPILLWAY = new HydraulicType(
			nextOrdinal++, "Ogee Spillway");

	public static final HydraulicType RATING_CURVE_SPILLWAY = new HydraulicType(
			nextOrdinal++, "Rating Curve Spillway");

	public static final HydraulicType UNSPECIFIED_DAM = new HydraulicType(
			nextOrdinal++, "Unspecified Dam");

	public static final HydraulicType LEVEL_DAM = new HydraulicType(
			nextOrdinal++, "Level Dam");

	public static final HydraulicType NON_LEVEL_DAM = new HydraulicType(
			nextOrdinal++, "Non-Level Dam");

	public static final HydraulicType UNSPECIFIED_BREACH = new HydraulicType(
			nextOrdinal++, "Unspecified Breach");

	public static final HydraulicType OVERTOP_BREACH = new HydraulicType(
			nextOrdinal++, "Overtop Breach");

	public static final HydraulicType PIPING_BREACH = new HydraulicType(
			nextOrdinal++, "Piping Breach");

	public static final HydraulicType UNSPECIFIED_DAM_SEEPAGE = new HydraulicType(
			nextOrdinal++, "Unspecified Dam Seepage");

	public static final HydraulicType TABULAR_DAM_SEEPAGE = new HydraulicType(
			nextOrdinal++, "Tabular Dam Seepage");

	public static final HydraulicType UNSPECIFIED_EVAPORATION = new HydraulicType(
			nextOrdinal++, "Unspecified Evaporation");

	public static final HydraulicType UNSPECIFIED_RELEASE = new HydraulicType(
			nextOrdinal++, "Unspecified Release");

	public static final HydraulicType GAGE_RELEASE = new HydraulicType(
			nextOrdinal++, "Gage Release");

	/**
	 * The constructor is public, so callers can create further kinds; those are registered too,
	 * and one given an existing ordinal equals that constant.
	 */
	public HydraulicType(int ordinal, String label) {
		this.ordinal = ordinal;
		this.label = label;
		registry.add(this);
	}

	/**
	 * A non-HydraulicType argument falls back to identity comparison, which is false for any other
	 * object.
	 */
	public boolean equals(Object o) {
		if (o == null) return false;

		try {
			HydraulicType other = (HydraulicType) o;
			return this.ordinal == other.ordinal;
		} catch (ClassCastException ex) {
			return super.equals(o);
		}
	}

	public int hashCode() {
		return this.ordinal;
	}

	public String toString() {
		return this.label;
	}

	/**
	 * Matches labels ignoring case, so "orifice" gives ORIFICE; an unknown label gives
	 * UNSPECIFIED, and a null value throws NullPointerException. The registry is a HashSet, so
	 * with duplicate labels which one matches is not fixed.
	 */
	public static HydraulicType fromLabel(String value) {
		for (Iterator it = registry.iterator(); it.hasNext();) {
			HydraulicType e = (HydraulicType) it.next();
			if (value.equalsIgnoreCase(e.label)) {
				return e;
			}
		}

		return UNSPECIFIED;
	}
}
