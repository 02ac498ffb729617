/*
 * Contract for producing a map label string for each basin element, plus cleanup.
 */
package hms.map.label;

import hms.model.basin.BasinElement3;

public interface LabelProvider
{
    public String getLabel(
            BasinElement3 basin);
    
    public void dispose();
}
