/*
 * Shows a basin element's description as its tooltip, formatted through TooltipText.format. The
 * tooltip is null when the element is null or its description is null or empty.
 */
package hms.map.tooltip;

import hms.model.basin.BasinElement3;

public class DescriptionTooltip implements TooltipProvider
{

    @Override
    public String getTooltip(BasinElement3 basin)
    {
        String descriptionText = null;
        if (basin != null)
        {
            descriptionText = basin.getDescription();
            if (descriptionText != null)
            {
                // An empty description counts as none, so no blank tooltip is produced.
                if (descriptionText.length() < 1)
                {
                    descriptionText = null;
                }
                else
                {
                    descriptionText = TooltipText.format(descriptionText);
                }
            }
        }
        return descriptionText;
    }

    public void dispose()
    {
    }

}
