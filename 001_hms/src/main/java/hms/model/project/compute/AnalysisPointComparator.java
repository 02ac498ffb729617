/*
 * Orders analysis points by name, passing both to ComponentGroup.compareTo, which compares names
 * with the project collator.
 */
package hms.model.project.compute;

import java.util.Comparator;

public class AnalysisPointComparator implements Comparator {

    public AnalysisPointComparator() {
    }

    public int comparePoints(ComponentGroup point1, ComponentGroup point2) {

       return point1.compareTo(point2);
    }
	
    @Override
    public int compare(Object o, Object o1) {

        // Any argument that is not a ComponentGroup throws ClassCastException here; a null
        // argument throws NullPointerException once compared.
        ComponentGroup point1 = (ComponentGroup)o;
        ComponentGroup point2 = (ComponentGroup)o1;
        
        return comparePoints(point1, point2);
    }

}   // end class AnalysisPointComparator
