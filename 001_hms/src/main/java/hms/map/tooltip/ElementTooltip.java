package hms.map.tooltip;

import hms.model.basin.BasinElement3;

/**
 * Shows the element's name in bold over its description; an element without a description shows
 * its name alone.
 */
public class ElementTooltip implements TooltipProvider
{

    @Override
    public String getTooltip(BasinElement3 basin)
    {
        String tooltipText = null;
        if (basin != null)
        {
            String descriptionText = basin.getDescription();
            if ((descriptionText != null) && (descriptionText.length() > 0))
            {
                tooltipText = TooltipText.format(basin.getName(), descriptionText);
            }
            else
            {
                tooltipText = TooltipText.format(basin.getName());
            }
        }
        return tooltipText;
    }

    public void dispose()
    {
    }

}
