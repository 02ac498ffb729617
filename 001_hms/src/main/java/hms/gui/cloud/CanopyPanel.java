package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyLabelObserver;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.CanopyMethodSource;
import hms.model.basin.canopy.CanopyObserver;
import hms.model.basin.canopy.CanopyTextObserver;
import hms.model.basin.canopy.CropCoefficientMethod;
import hms.model.basin.canopy.EditableTree;
import hms.model.basin.canopy.FixedStorageCanopy;
import hms.model.basin.canopy.SimpleCanopyParameterType;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.gui.components.ZoneTextField;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A canopy tab of a subbasin: the parameters of its canopy method for one plane. Shown as it is
 * for the canopy methods that hold an initial storage and a storage capacity; the other canopy
 * tabs name their own parameters.
 * <p>
 * Built through the public constructor it is the tab of the dynamic canopy: the initial storage,
 * the storage capacity of its fixed storage method, its crop coefficient method, and the crop
 * coefficient gage or grid that method reads. Listeners on the canopy, its methods, the gages and
 * the grids keep the tab current; a commit sets the edits through the canopy's setters.
 */
public class CanopyPanel extends SubbasinMethodPanel
{
    static final ParameterType[] PARAMETERS = { SimpleCanopyParameterType.INITIAL_STORAGE,
            SimpleCanopyParameterType.STORAGE_CAPACITY };

    /** The dynamic canopy's own parameter; its capacity is held by its storage method. */
    static final ParameterType[] DYNAMIC_PARAMETERS = { SimpleCanopyParameterType.INITIAL_STORAGE };

    /** The dynamic canopy edited; null on the other canopy tabs and after dispose. */
    CanopyObserver canopy;

    /** Caption of the canopy's storage rows, with the units of its storage. */
    CaptionLabel canopyLabel;
    JLabel storageLabel;
    ZoneTextField storageField;
    ComponentPanel.GageComboBox cropMethodCombo;
    JLabel cropGageLabel;
    ComponentPanel.GageComboBox cropGageCombo;
    JLabel cropGridLabel;
    ComponentPanel.GageComboBox cropGridCombo;

    private CanopyListener canopyListener;
    private CropGageListener gageListener;
    private ParameterGridListener gridListener;
    private FixedStorageListener storageListener;
    private CanopyLabelListener cropGageNameListener;
    private CanopyTextListener cropGridNameListener;

    public CanopyPanel(BasinModel subbasin, int plane, Basin basin)
    {
        this(subbasin, plane, basin, DYNAMIC_PARAMETERS);
        Canopy c = plane == 2 ? subbasin.getPlane2Canopy(CanopyMethod.DYNAMIC)
                : subbasin.getCanopy(CanopyMethod.DYNAMIC);
        if (c instanceof CanopyObserver)
            initDynamic((CanopyObserver) c);
    }

    protected CanopyPanel(BasinModel subbasin, int plane, Basin basin, ParameterType[] parameters)
    {
        super(subbasin, plane, basin, NodeType.CANOPY, parameters);
    }

    /** Adds the rows of the dynamic canopy after the parameter rows, and listens to it. */
    private void initDynamic(CanopyObserver dynamic)
    {
        canopy = dynamic;
        canopyLabel = new CaptionLabel();
        canopyLabel.setFont(nameLabel.getFont());
        storageLabel = new JLabel(ResourceLoader.getString("CDY_FixedStorage_L"));
        storageField = new ZoneTextField("");
        cropMethodCombo = new ComponentPanel.GageComboBox();
        cropMethodCombo.setModel(new DefaultComboBoxModel<String>(new String[] {
                ResourceLoader.getString("CDY_CropMethod_TimeSeries"),
                ResourceLoader.getString("CDY_CropMethod_GridSeries") }));
        cropGageLabel = new JLabel(TimeSeriesGageType.CROP_COEFFICIENT.toString());
        cropGageCombo = new ComponentPanel.GageComboBox();
        cropGridLabel = new JLabel(ParameterGridType.CROP_COEFFICIENT.toString());
        cropGridCombo = new ComponentPanel.GageComboBox();

        remove(hiddenButton);
        int row = 2 + parameters.length + propertyLabels().length;
        ParameterFields.addRow(this, row++, canopyLabel, new JLabel(""));
        ParameterFields.addRow(this, row++, storageLabel, storageField);
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("CDY_Canopy_L")),
                cropMethodCombo);
        ParameterFields.addRow(this, row++, cropGageLabel, cropGageCombo);
        ParameterFields.addRow(this, row++, cropGridLabel, cropGridCombo);
        ParameterFields.addFiller(this, row, hiddenButton);

        loadCropGages();
        loadCropGrids();
        canopyListener = new CanopyListener(this, this, canopy);
        gageListener = new CropGageListener(this, this, DataManager.getDataStore());
        if (DataManager.getGridManager() != null)
            gridListener = new ParameterGridListener(this, this, DataManager.getGridManager());
        new PanelUpdate(this, PanelUpdate.LAYOUT).run();
        new PanelUpdate(this, PanelUpdate.FIELDS).run();
    }

    /** Listens to the canopy's present storage and crop coefficient methods. */
    private void attachMethods()
    {
        detachMethods();
        CanopyMethodSource storage = canopy.getStorage();
        if (storage instanceof FixedStorageCanopy)
            storageListener = new FixedStorageListener(this, this, (FixedStorageCanopy) storage);
        EditableTree crop = canopy.getCropCoefficient();
        if (crop instanceof CanopyLabelObserver)
            cropGageNameListener = new CanopyLabelListener(this, this, (CanopyLabelObserver) crop);
        else if (crop instanceof CanopyTextObserver)
            cropGridNameListener = new CanopyTextListener(this, this, (CanopyTextObserver) crop);
    }

    private void detachMethods()
    {
        if (storageListener != null)
            storageListener.detach();
        if (cropGageNameListener != null)
            cropGageNameListener.detach();
        if (cropGridNameListener != null)
            cropGridNameListener.detach();
        storageListener = null;
        cropGageNameListener = null;
        cropGridNameListener = null;
    }

    /** Runs the update now when asked from the event thread, else queues it there. */
    private void update(int what, boolean now)
    {
        PanelUpdate task = new PanelUpdate(this, what);
        if (now && SwingUtilities.isEventDispatchThread())
            task.run();
        else
            SwingUtilities.invokeLater(task);
    }

    /** The initial storage changed on the canopy. */
    public void refreshCanopyParameters()
    {
        update(PanelUpdate.PARAMETERS, false);
    }

    /** The storage capacity changed on the fixed storage method. */
    public void refreshStorageParameters()
    {
        update(PanelUpdate.STORAGE, false);
    }

    /** A crop coefficient gage was added, removed or renamed. */
    public void refreshCropGages()
    {
        update(PanelUpdate.GAGES, false);
    }

    /** A crop coefficient grid was added, removed or renamed. */
    public void refreshCropGrids()
    {
        update(PanelUpdate.GRIDS, false);
    }

    /** The canopy's results went out of date: the unedited fields read it again. */
    public void updateCanopy(boolean now)
    {
        update(PanelUpdate.CANOPY, now);
    }

    /** Fills every field from the canopy. */
    public void updateFields(boolean now)
    {
        update(PanelUpdate.FIELDS, now);
    }

    /** The canopy's methods changed: listens to the new ones and shows the rows they need. */
    public void updateLayout(boolean now)
    {
        update(PanelUpdate.LAYOUT, now);
    }

    /** Shows the units of the storage in the captions. */
    public void updateLabels(boolean now)
    {
        update(PanelUpdate.LABELS, now);
    }

    /** The crop coefficient grid's name changed on the canopy. */
    public void updateText(boolean now)
    {
        update(PanelUpdate.TEXT, now);
    }

    /** The crop coefficient gages offered, after the no-gage entry; the choice is kept. */
    void loadCropGages()
    {
        Object chosen = cropGageCombo.getSelectedItem();
        cropGageCombo.setModel(new DefaultComboBoxModel<String>(ComponentPanel.gageNames(TimeSeriesGageType.CROP_COEFFICIENT)));
        if (chosen != null)
            select(cropGageCombo, (String) chosen);
    }

    /** The crop coefficient grids offered, after the no-grid entry; the choice is kept. */
    void loadCropGrids()
    {
        Object chosen = cropGridCombo.getSelectedItem();
        Vector<String> names = new Vector<String>();
        List grids = DataManager.listParameterGrids(ParameterGridType.CROP_COEFFICIENT);
        for (int i = 0; grids != null && i < grids.size(); i++)
            names.add(((ParameterGrid) grids.get(i)).getName());
        Collections.sort(names, DataSettings.getNameComparator());
        names.add(0, ResourceLoader.getString("CDY_CropMethod_None"));
        cropGridCombo.setModel(new DefaultComboBoxModel<String>(names));
        if (chosen != null)
            select(cropGridCombo, (String) chosen);
    }

    /** Selects the name, or the first (no-choice) entry when the name is empty or not offered. */
    static String select(ComponentPanel.GageComboBox combo, String name)
    {
        combo.setSelectedItem(name);
        if (name == null || combo.getSelectedItem() == null || !combo.getSelectedItem().equals(name))
            combo.setSelectedIndex(combo.getItemCount() > 0 ? 0 : -1);
        combo.setDisplayText((String) combo.getSelectedItem());
        return (String) combo.getSelectedItem();
    }

    /** The chosen name; empty for the no-choice entry. */
    static String chosen(ComponentPanel.GageComboBox combo)
    {
        return combo.getSelectedIndex() <= 0 ? "" : (String) combo.getSelectedItem();
    }

    /** The crop coefficient method the combo box names. */
    CropCoefficientMethod chosenCropMethod()
    {
        Object item = cropMethodCombo.getSelectedItem();
        return ResourceLoader.getString("CDY_CropMethod_GridSeries").equals(item)
                ? CropCoefficientMethod.VARIABLE_GRID : CropCoefficientMethod.TIME_SERIES;
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        if (super.hasChanges(type))
            return true;
        return type == kind && canopy != null && (storageField.isModified()
                || cropMethodCombo.isModified() || cropGageCombo.isModified() || cropGridCombo.isModified());
    }

    @Override
    public void refresh(NodeType type)
    {
        super.refresh(type);
        if (type == kind && canopy != null)
            new PanelUpdate(this, PanelUpdate.FIELDS).run();
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (!super.canClose(type))
            return false;
        if (type != kind || canopy == null)
            return true;
        if (storageField.isModified() && canopy.getStorage() instanceof FixedStorageCanopy)
        {
            String text = storageField.getText().trim();
            HecDouble value = new HecDouble();
            if (text.length() == 0)
                value.setUndefined();
            else
            {
                ParameterValue parsed = new ParameterValue();
                parsed.parse(text);
                if (!parsed.hasValue())
                {
                    JOptionPane.showMessageDialog(this, storageLabel.getText() + ": " + text,
                            basinData.getName(), JOptionPane.ERROR_MESSAGE);
                    storageField.requestFocusInWindow();
                    return false;
                }
                value = parsed.getValue();
            }
            ((FixedStorageCanopy) canopy.getStorage()).setCapacity(value);
        }
        if (cropMethodCombo.isModified())
            canopy.setCropCoefficientMethod(chosenCropMethod());
        EditableTree crop = canopy.getCropCoefficient();
        if (crop instanceof CanopyLabelObserver && (cropGageCombo.isModified() || cropMethodCombo.isModified()))
            ((CanopyLabelObserver) crop).setCropCoefficientGageName(chosen(cropGageCombo));
        else if (crop instanceof CanopyTextObserver && (cropGridCombo.isModified() || cropMethodCombo.isModified()))
            ((CanopyTextObserver) crop).setCropCoefficientGridName(chosen(cropGridCombo));
        new PanelUpdate(this, PanelUpdate.LAYOUT).run();
        new PanelUpdate(this, PanelUpdate.FIELDS).run();
        return true;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        if (canopy != null)
        {
            detachMethods();
            canopyListener.dispose();
            gageListener.detach();
            if (gridListener != null)
                gridListener.detach();
            canopy = null;
        }
    }

    /** A caption whose text is set by the label updates. */
    static class CaptionLabel extends JLabel
    {
        void setDisplayText(String text)
        {
            setText(text);
        }
    }

    /**
     * One update of the dynamic canopy rows, run on the event thread; it does nothing once the
     * panel is closed.
     */
    static class PanelUpdate implements Runnable
    {
        static final int PARAMETERS = 0;
        static final int STORAGE = 1;
        static final int GAGES = 2;
        static final int GRIDS = 3;
        static final int CANOPY = 4;
        static final int FIELDS = 5;
        static final int LAYOUT = 6;
        static final int LABELS = 7;
        static final int TEXT = 8;

        final CanopyPanel owner;
        private final int what;

        PanelUpdate(CanopyPanel owner, int what)
        {
            this.owner = owner;
            this.what = what;
        }

        public void run()
        {
            if (owner.disposed || owner.canopy == null)
                return;
            switch (what)
            {
                case PARAMETERS:
                    owner.fields.reload();
                    break;
                case STORAGE:
                    loadStorage();
                    break;
                case GAGES:
                    owner.loadCropGages();
                    break;
                case GRIDS:
                    owner.loadCropGrids();
                    break;
                case CANOPY:
                    if (!owner.hasChanges(owner.kind))
                        loadFields();
                    break;
                case FIELDS:
                    loadFields();
                    break;
                case LAYOUT:
                    layoutRows();
                    break;
                case LABELS:
                    showUnits();
                    break;
                case TEXT:
                    loadCropSource();
                    break;
                default:
                    break;
            }
        }

        private void loadStorage()
        {
            CanopyMethodSource storage = owner.canopy.getStorage();
            boolean fixed = storage instanceof FixedStorageCanopy;
            ParameterValue value = fixed ? ((FixedStorageCanopy) storage).getStorageParameter() : null;
            owner.storageField.setValue(value == null || !value.hasValue() ? "" : value.toString());
            owner.storageField.setEnabled(fixed && owner.basinModel.savePermitted());
        }

        private void loadCropSource()
        {
            EditableTree crop = owner.canopy.getCropCoefficient();
            String gage = crop instanceof CanopyLabelObserver
                    ? ((CanopyLabelObserver) crop).getCropCoefficientGageName() : null;
            owner.cropGageCombo.setSaved(select(owner.cropGageCombo, gage));
            String grid = crop instanceof CanopyTextObserver
                    ? ((CanopyTextObserver) crop).getCropCoefficientGridName() : null;
            owner.cropGridCombo.setSaved(select(owner.cropGridCombo, grid));
        }

        private void loadFields()
        {
            owner.fields.reload();
            loadStorage();
            new CropMethodUpdater(owner, owner.canopy.getCropCoefficient().getMethod()).run();
            owner.cropMethodCombo.setSaved((String) owner.cropMethodCombo.getSelectedItem());
            loadCropSource();
            boolean editable = owner.basinModel.savePermitted();
            owner.cropMethodCombo.setEnabled(editable);
            owner.cropGageCombo.setEnabled(editable);
            owner.cropGridCombo.setEnabled(editable);
        }

        private void layoutRows()
        {
            owner.attachMethods();
            boolean grid = owner.canopy.getCropCoefficient().getMethod().equals(CropCoefficientMethod.VARIABLE_GRID);
            owner.cropGageLabel.setVisible(!grid);
            owner.cropGageCombo.setVisible(!grid);
            owner.cropGridLabel.setVisible(grid);
            owner.cropGridCombo.setVisible(grid);
            showUnits();
        }

        private void showUnits()
        {
            CanopyMethodSource storage = owner.canopy.getStorage();
            String storageUnits = storage instanceof FixedStorageCanopy
                    ? ((FixedStorageCanopy) storage).getStorageParameter().getUnits() : "";
            owner.storageLabel.setText(ResourceLoader.getString("CDY_FixedStorage_L") + " ("
                    + (storageUnits == null ? "" : storageUnits) + ")");
            new CanopyLabelUpdater(owner).run();
        }
    }
}
