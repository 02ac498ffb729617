/*
 * Lists the sub-basin quality methods, pairing a label for toString with a resource key for
 * user-facing text. getDisplayStrings builds the offered choices, while fromString and
 * fromDisplayString map label or display text back to a constant ignoring case, with UNSPECIFIED
 * as the fallback.
 */
package hms.model.basin;

import hms.ResourceLoader;
import hms.model.data.DataSettings;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public enum SubbasinQualityMethod {

    GAGE("Gage", "QSC_Name"),
    UNIFORM("Uniform", "QCC_Name"),
    ZERO("Zero", "QNN_None"),
    UNSPECIFIED("Unspecified", "");

    private String label;
    private String displayKey;

    SubbasinQualityMethod(String label, String displayKey) {
        this.label = label;
        this.displayKey = displayKey;
    }

    public static Vector getDisplayStrings() {
        Vector<String> strings;
        EnumSet<SubbasinQualityMethod> set;
        Iterator iterator;

        strings = new Vector<>(SubbasinQualityMethod.values().length);

        // GAGE and UNIFORM are sorted with the DataSettings comparator, then ZERO is inserted at
        // the front; UNSPECIFIED never appears among the choices.
        set = EnumSet.of(ZERO, UNSPECIFIED);
        iterator = EnumSet.complementOf(set).iterator();

        while (iterator.hasNext()) {
            SubbasinQualityMethod qualityMethod = (SubbasinQualityMethod) iterator.next();
            strings.add(qualityMethod.getDisplayString());
        }

        Collections.sort(strings, DataSettings.getSortComparator());

        strings.add(0, ZERO.getDisplayString());

        return strings;
    }

    public String getDisplayString() {
        String displayString = ResourceLoader.getString(displayKey);
        return displayString;
    }

    /**
     * A display string that no method shows gives UNSPECIFIED.
     */
    public static SubbasinQualityMethod fromDisplayString(String displayString) {
        SubbasinQualityMethod[] methods;
        methods = SubbasinQualityMethod.values();

        // Constants are tried in declaration order, and the first whose resource text matches is
        // returned.
        for (int index = 0; index < methods.length; index++) {
            if (methods[index].getDisplayString().equalsIgnoreCase(displayString)) {
                return methods[index];
            }
        }

        return UNSPECIFIED;
    }

    @Override
    public String toString() {
        return label;
    }

    public static SubbasinQualityMethod fromString(String string) {
        SubbasinQualityMethod[] methods;
        methods = SubbasinQualityMethod.values();

        // Label matching ignores case, so "gage" gives GAGE; any other text gives UNSPECIFIED.
        for (int index = 0; index < methods.length; index++) {
            if (methods[index].toString().equalsIgnoreCase(string)) {
                return methods[index];
            }
        }

        return UNSPECIFIED;
    }

}
