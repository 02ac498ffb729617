/*
 * Shows and edits a subbasin's area and its five process methods, as rows added under the
 * inherited element rows. hasChanges reports these controls only for the ELEMENT node. refresh
 * reloads them from the subbasin and marks them saved. canClose writes the edited ones back in a
 * fixed order: the area first, then the inherited fields, then the methods. Every method and
 * parameter notice from the listener leads to updateParameter, which queues one refresher on the
 * event thread. dispose releases the listener before it drops the subbasin.
 */
package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.gui.components.ZoneTextField;
import hms.model.ViewSettings;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The element tab of a subbasin: besides names, description and downstream element, its area
 * and the canopy, surface, loss, transform and baseflow methods. A method chosen here is set on
 * the subbasin when the tab commits; under a kinematic wave transform both planes take it.
 */
public class SubbasinPanel extends ElementPanel
{
    /**
     * The element cast once to its model type; dispose sets it to null, and both refresh and
     * canClose treat null as nothing to do.
     */
    protected BasinModel subbasin;
    protected ZoneTextField areaField;
    /**
     * After each method is written to the subbasin, canClose sets the box's saved item to the
     * selection, as select does on refresh.
     */
    protected MethodComboBox canopyBox;
    protected MethodComboBox surfaceBox;
    protected MethodComboBox lossBox;
    protected MethodComboBox transformBox;
    protected MethodComboBox baseflowBox;

    /** The program settings whose display size the area field follows. */
    ViewSettings viewSettings = DataManager.getViewSettings();

    /** Hands the subbasin's parameter and method changes on to this tab. */
    private BasinMethodListener methodListener;

    public SubbasinPanel(BasinElement3 component, Basin basin)
    {
        super(component, basin);
        // Assigned before initComponents, since the row builders below read the area and the
        // methods from it.
        subbasin = (BasinModel) component;
        initComponents();
        // The listener is made only after the rows are built, so its notices find the fields
        // already in place.
        methodListener = new BasinMethodListener(this, this, subbasin);
    }

    @Override
    protected void addElementRows()
    {
        areaField = new ZoneTextField(areaText());
        addRow(new JLabel(ResourceLoader.getString("Element_Area_L")), areaField);
        // Each box is built from every value of its method enum together with the subbasin's
        // current method.
        canopyBox = choiceBox(CanopyMethod.values(), subbasin.getCanopyMethod());
        addRow(new JLabel(ResourceLoader.getString("ElementSubbasin_Canopy_Tab")), canopyBox);
        surfaceBox = choiceBox(SurfaceMethod.values(), subbasin.getSurfaceMethod());
        addRow(new JLabel(ResourceLoader.getString("ElementSubbasin_Surface_Tab")), surfaceBox);
        lossBox = choiceBox(LossRateMethod.values(), subbasin.getLossRateMethod());
        addRow(new JLabel(ResourceLoader.getString("ElementSubbasin_Loss_Tab")), lossBox);
        transformBox = choiceBox(TransformMethod.values(), subbasin.getTransformMethod());
        addRow(new JLabel(ResourceLoader.getString("ElementSubbasin_Tran_Tab")), transformBox);
        baseflowBox = choiceBox(BaseflowMethod.values(), subbasin.getBaseflowMethod());
        addRow(new JLabel(ResourceLoader.getString("ElementSubbasin_Base_Tab")), baseflowBox);
    }

    /**
     * A null area and an area with no value both give an empty string; canClose turns an empty
     * field back into an undefined area, so a blank area stays blank after a commit.
     */
    private String areaText()
    {
        ParameterValue area = subbasin.getArea();
        return area != null && area.hasValue() ? area.toString() : "";
    }

    @Override
    protected void updateEnabled()
    {
        super.updateEnabled();
        // One permission gates all six controls: when the element may not be saved, the area field
        // and every method box are disabled together.
        boolean editable = element.savePermitted();
        areaField.setEnabled(editable);
        canopyBox.setEnabled(editable);
        surfaceBox.setEnabled(editable);
        lossBox.setEnabled(editable);
        transformBox.setEnabled(editable);
        baseflowBox.setEnabled(editable);
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        if (super.hasChanges(type))
            return true;
        // Only the ELEMENT node owns these six controls; for any other node type the answer rests
        // on the inherited check alone.
        return type == NodeType.ELEMENT && (areaField.isModified() || canopyBox.isModified()
                || surfaceBox.isModified() || lossBox.isModified() || transformBox.isModified()
                || baseflowBox.isModified());
    }

    @Override
    public void refresh(NodeType type)
    {
        super.refresh(type);
        // For other node types, or once the tab is disposed, only the inherited refresh has run.
        if (type != NodeType.ELEMENT || subbasin == null)
            return;
        areaField.setValue(areaText());
        select(canopyBox, subbasin.getCanopyMethod());
        select(surfaceBox, subbasin.getSurfaceMethod());
        select(lossBox, subbasin.getLossRateMethod());
        select(transformBox, subbasin.getTransformMethod());
        select(baseflowBox, subbasin.getBaseflowMethod());
    }

    /**
     * Setting the saved item as well as the selection makes the box count as unedited right after
     * a refresh.
     */
    private static void select(MethodComboBox box, Object method)
    {
        box.setSelectedItem(method);
        box.setSavedItem(method);
    }

    /** The area must be a number; the methods are set only after it is taken. */
    @Override
    public boolean canClose(NodeType type)
    {
        // Other node types pass unchecked, as does a disposed tab.
        if (type != NodeType.ELEMENT || subbasin == null)
            return true;
        if (areaField.isModified())
        {
            // Example: " 12.5 " is trimmed and parsed to 12.5. A blank field makes the area
            // undefined. For "abc" the parse leaves no value, so the dialog shows the label and
            // the text, focus goes back to the field, and nothing is written.
            String text = areaField.getText().trim();
            HecDouble area = new HecDouble();
            if (text.length() > 0)
            {
                ParameterValue parsed = new ParameterValue();
                parsed.parse(text);
                if (!parsed.hasValue())
                {
                    JOptionPane.showMessageDialog(this, ResourceLoader.getString("Element_Area_L") + ": " + text,
                            subbasin.getName(), JOptionPane.ERROR_MESSAGE);
                    areaField.requestFocusInWindow();
                    return false;
                }
                area = parsed.getValue();
            }
            else
                area.setUndefined();
            // The area is stored and the field refilled from the subbasin before the inherited
            // check runs; if that check refuses, the area stays stored and the methods below stay
            // unset.
            subbasin.setAreaValue(area);
            areaField.setValue(areaText());
        }
        if (!super.canClose(type))
            return false;
        // The plane count comes from the transform box's current selection, not from the saved
        // transform. Example: if the transform is switched to KINEMATIC_WAVE and the loss method
        // changed in the same commit, both setLoss1Method and setLoss2Method get the new loss
        // method.
        boolean twoPlanes = TransformMethod.KINEMATIC_WAVE.equals(transformBox.getSelectedItem());
        if (canopyBox.isModified())
        {
            subbasin.setCanopy1Method((CanopyMethod) canopyBox.getSelectedItem());
            if (twoPlanes)
                subbasin.setCanopy2Method((CanopyMethod) canopyBox.getSelectedItem());
            canopyBox.setSavedItem(canopyBox.getSelectedItem());
        }
        if (surfaceBox.isModified())
        {
            subbasin.setSurface1Method((SurfaceMethod) surfaceBox.getSelectedItem());
            if (twoPlanes)
                subbasin.setSurface2Method((SurfaceMethod) surfaceBox.getSelectedItem());
            surfaceBox.setSavedItem(surfaceBox.getSelectedItem());
        }
        if (lossBox.isModified())
        {
            subbasin.setLoss1Method((LossRateMethod) lossBox.getSelectedItem());
            if (twoPlanes)
                subbasin.setLoss2Method((LossRateMethod) lossBox.getSelectedItem());
            lossBox.setSavedItem(lossBox.getSelectedItem());
        }
        // Transform and baseflow each have one setter, so the plane count does not apply to them.
        if (transformBox.isModified())
        {
            subbasin.setTransformMethod((TransformMethod) transformBox.getSelectedItem());
            transformBox.setSavedItem(transformBox.getSelectedItem());
        }
        if (baseflowBox.isModified())
        {
            subbasin.setBaseflowMethod((BaseflowMethod) baseflowBox.getSelectedItem());
            baseflowBox.setSavedItem(baseflowBox.getSelectedItem());
        }
        return true;
    }

    /** The subbasin's parameters changed elsewhere: show its area again, on the event thread. */
    public void updateParameter()
    {
        // The refresher is handed this tab. Every method notice below ends here, so each one
        // queues the same refresher, whichever method changed.
        SwingUtilities.invokeLater(new ElementRefresher(this));
    }

    /**
     * Each method notice takes the same path as a parameter change.
     */
    public void updateCanopyMethod()
    {
        updateParameter();
    }

    public void updateSurfaceMethod()
    {
        updateParameter();
    }

    public void updateLossRateMethod()
    {
        updateParameter();
    }

    public void updateTransformMethod()
    {
        updateParameter();
    }

    public void updateBaseflowMethod()
    {
        updateParameter();
    }

    public void updateSedimentMethod()
    {
        updateParameter();
    }

    public void updateQualityMethod()
    {
        updateParameter();
    }

    /** Widens or narrows the area field to the display size of the settings, in columns. */
    public void setDisplaySize(int size)
    {
        // A call before the rows exist, or with a size of zero or less, is ignored; revalidate
        // lets the layout take up the new width.
        if (areaField == null || size <= 0)
            return;
        areaField.setColumns(size);
        revalidate();
    }

    /** With false, the area shown is taken as the unedited value. */
    public void setModified(boolean modified)
    {
        // Only false has an effect; true leaves the field's state as it is.
        if (!modified && areaField != null)
            areaField.setSaved();
    }

    @Override
    public void dispose()
    {
        // The listener is released once and the field cleared, so a repeated dispose skips the
        // release.
        if (methodListener != null)
        {
            methodListener.release();
            methodListener = null;
        }
        subbasin = null;
        super.dispose();
    }
}
