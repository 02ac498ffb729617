/*
 * Extends the element tab of a basin element with one combo box for the source's inflow method. An
 * edit counts only for element changes. On commit the base tab's own changes are saved first, and
 * the new method is set on the source only if that step succeeds. The combo box is disabled when
 * the element does not permit saving.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.Source;
import hms.model.basin.SourceFlowMethod;

import javax.swing.JLabel;

/**
 * The element tab of a source: its names, description and downstream element, and its inflow
 * method, set on the source when the tab commits.
 */
public class SourcePanel extends ElementPanel
{
    protected Source source;
    protected MethodComboBox flowBox;

    public SourcePanel(BasinElement3 component, Basin basin)
    {
        super(component, basin);
        // The cast assumes the component is a Source; any other element type throws
        // ClassCastException here.
        source = (Source) component;
        // source is assigned before this call, because addElementRows reads source.getFlowMethod()
        // to preselect the box.
        initComponents();
    }

    @Override
    protected void addElementRows()
    {
        flowBox = choiceBox(SourceFlowMethod.values(), source.getFlowMethod());
        addRow(new JLabel(ResourceLoader.getString("ElementSource_Inflow_Tab")), flowBox);
    }

    @Override
    protected void updateEnabled()
    {
        super.updateEnabled();
        // The box follows savePermitted each time the base class updates its enabled state.
        flowBox.setEnabled(element.savePermitted());
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        // The base tab's changes count for any type, but the box counts only for ELEMENT.
        return super.hasChanges(type) || (type == NodeType.ELEMENT && flowBox.isModified());
    }

    @Override
    public void refresh(NodeType type)
    {
        super.refresh(type);
        if (type != NodeType.ELEMENT || source == null)
            return;
        // Setting both the selection and the saved item leaves the box unmodified after a refresh.
        flowBox.setSelectedItem(source.getFlowMethod());
        flowBox.setSavedItem(source.getFlowMethod());
    }

    @Override
    public boolean canClose(NodeType type)
    {
        // Other change types, or a disposed tab, close without saving anything here.
        if (type != NodeType.ELEMENT || source == null)
            return true;
        // If the base tab refuses to close, the flow method is left unchanged.
        if (!super.canClose(type))
            return false;
        if (flowBox.isModified())
        {
            source.setFlowMethod((SourceFlowMethod) flowBox.getSelectedItem());
            // Recording the new saved item makes hasChanges report false until the next edit.
            flowBox.setSavedItem(flowBox.getSelectedItem());
        }
        return true;
    }

    @Override
    public void dispose()
    {
        // Cleared first, so a refresh or canClose reached during the base dispose finds no source
        // and returns early.
        source = null;
        super.dispose();
    }
}
