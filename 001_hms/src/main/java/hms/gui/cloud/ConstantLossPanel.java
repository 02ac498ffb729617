/*
 * Shows a reach's constant channel loss as two parameters, loss rate then loss fraction, hands
 * them to the shared base, then lays out its fields.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;
import hms.model.basin.gainloss.ConstantChannelLossParameterType;

/**
 * Edits the constant channel loss of a reach.
 */
public class ConstantLossPanel extends LegendView
{
    static final ParameterType[] PARAMETERS = { ConstantChannelLossParameterType.LOSS_RATE, ConstantChannelLossParameterType.LOSS_FRACTION };

    public ConstantLossPanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin, PARAMETERS);
        layoutFields();
    }
}
