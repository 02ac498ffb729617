/*
 * Orders forecast alternatives by their compareByName result; compare casts both arguments, so
 * sorting any other object type throws ClassCastException.
 */
package hms.model.forecast;

import java.util.Comparator;

public class ForecastComparator implements Comparator {
    public ForecastComparator() {
    }

    public int compareAlternatives(ForecastAlternative a1, ForecastAlternative a2) {
        return a1.compareByName(a2);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        ForecastAlternative a1 = (ForecastAlternative) obj1;
        ForecastAlternative a2 = (ForecastAlternative) obj2;
        return compareAlternatives(a1, a2);
    }
}
