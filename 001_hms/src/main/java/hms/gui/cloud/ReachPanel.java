/*
 * Shows a reach's routing method and channel loss method in two boxes, editable only while the
 * element permits saving. refresh reloads both boxes from the reach and records those methods as
 * saved. canClose writes each modified choice back to the reach for ELEMENT commits. Once dispose
 * clears the reach, refresh and canClose do nothing.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;

import javax.swing.JLabel;

/**
 * The element tab of a reach: besides names, description and downstream element, its routing
 * and channel loss methods, set on the reach when the tab commits.
 */
public class ReachPanel extends ElementPanel
{
    protected ReachComponent reach;
    protected MethodComboBox routeBox;
    protected MethodComboBox lossBox;

    public ReachPanel(BasinElement3 component, Basin basin)
    {
        super(component, basin);
        // The cast throws ClassCastException for any component that is not a ReachComponent.
        reach = (ReachComponent) component;
        initComponents();
    }

    @Override
    protected void addElementRows()
    {
        routeBox = choiceBox(RouteMethod.values(), reach.getRouteMethod());
        addRow(new JLabel(ResourceLoader.getString("ElementReach_Route_Tab")), routeBox);
        lossBox = choiceBox(ChannelLossMethod.values(), reach.getChannelLossMethod());
        addRow(new JLabel(ResourceLoader.getString("ElementReach_ChannelLoss_Tab")), lossBox);
    }

    @Override
    protected void updateEnabled()
    {
        super.updateEnabled();
        // A read-only element still shows its methods, but both boxes are disabled.
        routeBox.setEnabled(element.savePermitted());
        lossBox.setEnabled(element.savePermitted());
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        // The two boxes count only for the ELEMENT node; any other type is answered by the base
        // alone.
        return super.hasChanges(type)
                || (type == NodeType.ELEMENT && (routeBox.isModified() || lossBox.isModified()));
    }

    @Override
    public void refresh(NodeType type)
    {
        super.refresh(type);
        // The reach is null after dispose, so the boxes are neither read nor reset then.
        if (type != NodeType.ELEMENT || reach == null)
            return;
        routeBox.setSelectedItem(reach.getRouteMethod());
        // Recording the reach's method as saved makes later picks compare against what the reach
        // holds now.
        routeBox.setSavedItem(reach.getRouteMethod());
        lossBox.setSelectedItem(reach.getChannelLossMethod());
        lossBox.setSavedItem(reach.getChannelLossMethod());
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.ELEMENT || reach == null)
            return true;
        // The base commits its own rows first. Only a box that differs from its saved item is
        // written, and that item is then recorded as saved, so a second commit writes nothing.
        super.canClose(type);
        if (routeBox.isModified())
        {
            reach.setRouteMethod((RouteMethod) routeBox.getSelectedItem());
            routeBox.setSavedItem(routeBox.getSelectedItem());
        }
        if (lossBox.isModified())
        {
            reach.setChannelLossMethod((ChannelLossMethod) lossBox.getSelectedItem());
            lossBox.setSavedItem(lossBox.getSelectedItem());
        }
        return true;
    }

    @Override
    public void dispose()
    {
        // Cleared before the base disposes; refresh and canClose check for null.
        reach = null;
        super.dispose();
    }
}
