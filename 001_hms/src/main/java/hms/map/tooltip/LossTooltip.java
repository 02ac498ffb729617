/*
 * Builds a tooltip that shows a sub-basin's total loss from the current simulation's stored
 * results. It looks up the element result through DataManager and reads the loss and unit system
 * from its linear flow result. It builds the label, value and parenthesised unit text, which
 * TooltipText.format combines with the element name. It releases the element result afterwards,
 * and any absent piece gives null.
 */
package hms.map.tooltip;

import hms.ResourceLoader;
import hms.ParameterValue;
import hms.run.FlowResult;
import hms.run.LinearFlowResult;
import hms.run.ElementResult;
import hms.model.ModelObject;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

public class LossTooltip implements TooltipProvider
{

    @Override
    public String getTooltip(BasinElement3 basin)
    {
        String titleText = null;
        // Non-sub-basin elements return null without touching the results.
        if ((basin != null) && basin.getComponentType().equals(ComponentType.SUB_BASIN))
        {
            ModelObject currentSimulation = DataManager.getProject().getCurrentSimulation();
            // Results are read only when a current simulation exists and its type code is 1.
            if ((currentSimulation != null) && 
                (currentSimulation.getType() == 1))
            {
                ElementResult elementResult = DataManager.getResults().getElementResult(currentSimulation.getName(),
                        basin.getName(), true);
                if (elementResult != null)
                {
                    LinearFlowResult flowResult = (LinearFlowResult) ((FlowResult) elementResult).getResult();
                    if (flowResult != null)
                    {
                        String basinName = basin.getName();
                        String labelText = ResourceLoader.getString("BasinMap_Tooltip_TotalLoss");
                        labelText = labelText.concat(" ");
                        
                        ParameterValue value = new ParameterValue();
                        value.setValue(flowResult.loss);
                        
                        labelText = labelText.concat(value.toString());
                        labelText = labelText.concat(" ");
                        
                        // A unit system of 1 picks the US linear flow unit text; any other value
                        // picks SI. For example, a loss printing as 1.5 gives the label, 1.5, then
                        // that unit in parentheses.
                        if (flowResult.unitSystem == 1)
                        {
                            labelText = labelText.concat("("
                                   +ResourceLoader.getString("Summary_Flow_Linear_US")+")");
                        }
                        else
                        {
                            labelText = labelText.concat("("
                                    +ResourceLoader.getString("Summary_Flow_Linear_SI")+")");
                        }
                        titleText = TooltipText.format(basinName, labelText);
                    }
                    // The element result is released after the loss and unit system are read, and
                    // also when no flow result came back.
                    elementResult.release();
                }
            }
        }
        return titleText;
    }

    public void dispose()
    {
    }

}
