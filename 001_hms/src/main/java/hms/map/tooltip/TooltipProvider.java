/*
 * Contract for producing tooltip text for each basin element, plus cleanup.
 */
package hms.map.tooltip;

import hms.model.basin.BasinElement3;

public interface TooltipProvider
{
    public String getTooltip(
            BasinElement3 basin);
    
    public void dispose();
}
