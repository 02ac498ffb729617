/*
 * Adds a diversion-method chooser to the element tab of a diversion. The chooser is built only
 * when the element is a Diversion, so every later step checks divertBox for null; otherwise the
 * tab behaves as the plain element tab. Committing first lets the superclass save the description.
 * Then, if the choice moved, it sets the chosen method on the diversion and marks it saved.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.DiversionMethod;

import javax.swing.JLabel;

/**
 * The element tab of a diversion: besides names, description and downstream element, its
 * diversion method, set on the diversion when the tab commits.
 */
public class DiversionPanel extends ElementPanel
{
    /** The methods offered, None first. */
    static final DiversionMethod[] METHODS = { DiversionMethod.NONE, DiversionMethod.CONSTANT,
        DiversionMethod.INFLOW_DIVERSION, DiversionMethod.LATERAL_WEIR, DiversionMethod.PUMP, DiversionMethod.SPECIFIED };

    protected MethodComboBox divertBox;

    public DiversionPanel(BasinElement3 component, Basin basin)
    {
        super(component, basin);
        initComponents();
    }

    /** The diversion edited; null when the tab shows another element (a reach's water quality). */
    private Diversion diversion()
    {
        return component instanceof Diversion ? (Diversion) component : null;
    }

    @Override
    protected void addElementRows()
    {
        if (diversion() == null)
            return;
        // The current method comes from findParentComputation, and refresh makes the same call
        // later to reset the saved choice.
        divertBox = choiceBox(METHODS, diversion().findParentComputation());
        addRow(new JLabel(ResourceLoader.getString("ElementDiversion_Divert_Tab")), divertBox);
    }

    @Override
    protected void updateEnabled()
    {
        super.updateEnabled();
        if (divertBox != null)
            divertBox.setEnabled(element.savePermitted());
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        return super.hasChanges(type) || (type == NodeType.ELEMENT && divertBox != null && divertBox.isModified());
    }

    @Override
    public void refresh(NodeType type)
    {
        super.refresh(type);
        if (type == NodeType.ELEMENT && divertBox != null && diversion() != null)
            divertBox.setSavedItem(diversion().findParentComputation());
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.ELEMENT || component == null)
            return true;
        if (!super.canClose(type))
            return false;
        if (divertBox != null && divertBox.isModified())
        {
            // divertBox exists only when the element is a Diversion, so diversion() is not null
            // here.
            diversion().setDiverter((DiversionMethod) divertBox.getSelectedItem());
            // Marking the choice saved makes isModified false, so hasChanges no longer reports it.
            divertBox.setSavedItem(divertBox.getSelectedItem());
        }
        return true;
    }
}
