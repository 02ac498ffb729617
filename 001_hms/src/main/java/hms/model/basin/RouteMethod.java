/*
 * Lists the channel routing methods, each with a label returned by toString and a resource key for
 * the text shown to users. fromString matches the label and fromDisplayString the resource text,
 * both ignoring case and falling back to UNSPECIFIED_ROUTE. getMethodParameter builds the
 * parameter object for a method by delegating to its routing parameter class, and category places
 * every method under channel routing.
 */
package hms.model.basin;

import hms.ResourceLoader;
import hms.model.BaseflowFactory;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.basin.routing.KinematicWaveParameters;
import hms.model.basin.routing.LagParameters;
import hms.model.basin.routing.MuskingumCungeParameters;
import hms.model.basin.routing.MuskingumParameters;
import hms.model.basin.routing.ModifiedPulsParameters;
import hms.model.basin.routing.StraddleStaggerRoute;
import hms.model.data.DataSettings;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public enum RouteMethod implements ComputationMethod {

    ROUTE_NONE("None", "HNN_Name"),
    MUSKINGUM("Muskingum", "HMU_Name"),
    KINEMATIC_WAVE_ROUTE("Kinematic Wave", "HKW_Name"),
    LAG("Lag", "HLG_Name"),
    MUSKINGUM_CUNGE("Muskingum Cunge", "HMC_Name"),
    MUSK_CUNGE_STD("Muskingum Cunge Standard", "MuskingumCungeStandardKey"),
    MUSK_CUNGE_8PT("Muskingum Cunge 8 Point", "MuskingumCunge8PointKey"),
    MODIFIED_PULS("Modified Puls", "HMP_Name"),
    STRADDLE_STAGGER("Straddle Stagger", "HSS_Name"),
    UNSPECIFIED_ROUTE("Unspecified", "UnspecifiedRouteKey");

    private String label;
    private String displayKey;

    RouteMethod(String label, String displayKey) {
        this.label = label;
        this.displayKey = displayKey;
    }

    public static Vector getDisplayStrings() {
        final Vector<String> strings;
        EnumSet<RouteMethod> set;
        Iterator iterator;

        strings = new Vector<>(values().length);

        // The offered choices are every method except None, Unspecified and the two Muskingum
        // Cunge variants, sorted with the DataSettings comparator, with None then put first
        // regardless of the sort.
        set = EnumSet.of(ROUTE_NONE, UNSPECIFIED_ROUTE, MUSK_CUNGE_STD, MUSK_CUNGE_8PT);

        iterator = EnumSet.complementOf(set).iterator();

        while (iterator.hasNext()) {
            RouteMethod routeMethod = (RouteMethod) iterator.next();
            strings.add(routeMethod.getDisplayString());
        }

        Collections.sort(strings, DataSettings.getSortComparator());

        strings.add(0, ROUTE_NONE.getDisplayString());

        return strings;
    }

    @Override
    public String getDisplayString() {
        // Looked up through ResourceLoader on each call rather than stored, so it follows whatever
        // text the loader currently returns.
        final String displayString = ResourceLoader.getString(displayKey);
        return displayString;
    }

    public static RouteMethod fromDisplayString(String displayString) {
        RouteMethod[] methods;
        methods = values();

        // Methods are checked in declaration order, so if two keys give the same text the earlier
        // constant wins.
        for (int index = 0; index < methods.length; index++) {
            if (methods[index].getDisplayString().equalsIgnoreCase(displayString)) {
                return methods[index];
            }
        }

        return UNSPECIFIED_ROUTE;

    }

    @Override
    public String toString() {
        return label;
    }

    public static RouteMethod fromString(String string) {
        RouteMethod[] methods;
        methods = values();

        // Matches the label ignoring case, so "muskingum cunge" gives MUSKINGUM_CUNGE; unknown
        // text gives UNSPECIFIED_ROUTE.
        for (int index = 0; index < methods.length; index++) {
            if (methods[index].toString().equalsIgnoreCase(string)) {
                return methods[index];
            }
        }

        return UNSPECIFIED_ROUTE;

    }

    @Override
    public ComputationMethodCategory category() {
        return ComputationMethodCategory.CHANNEL_ROUTE;
    }

    public static BaseflowFactory getMethodParameter(final RouteMethod method, final String componentName) {
        final BaseflowFactory parameter;

        // Each supported method gets a new parameter object named after the component; ROUTE_NONE
        // gives null, and the two Muskingum Cunge variants and UNSPECIFIED_ROUTE throw
        // IllegalArgumentException naming the method.
        switch (method) {
            case MUSKINGUM:
                parameter = MuskingumParameters.create(componentName);
                break;
            case KINEMATIC_WAVE_ROUTE:
                parameter = KinematicWaveParameters.create(componentName);
                break;
            case MUSKINGUM_CUNGE:
                parameter = MuskingumCungeParameters.create(componentName);
                break;
            case MODIFIED_PULS:
                parameter = ModifiedPulsParameters.create(componentName);
                break;
            case LAG:
                parameter = LagParameters.create(componentName);
                break;
            case STRADDLE_STAGGER:
                parameter = StraddleStaggerRoute.create(componentName);
                break;
            case ROUTE_NONE:
                parameter = null;
                break;
            default:
                throw new IllegalArgumentException(new StringBuilder("method = ").append(method.toString()).toString());
        }

        return parameter;
    }


}
