/*
 * Builds a grid of labelled text fields from one LayeredSnowData, one row per value under the
 * subbasin's name, and keeps it in step both ways. A commit writes only the fields the user edited
 * back to the data, then reloads every field. Changes made elsewhere arrive through the two
 * listeners, which call the update methods. Those methods queue the new text on the event thread,
 * and the queued work is dropped once the panel is disposed.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.gui.components.ZoneTextField;
import hms.model.met.snow.LayeredSnowData;
import hms.model.met.snow.SnowMetElement;

import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The snow layer tab of an elevation band of a subbasin of a meteorologic model: the values of its
 * layered snow data (the band's elevation, part of the subbasin and starting states). Each field shows the data's value until edited; a commit sets the edited ones through
 * the data's setters. A MetSnowEventForwarder shows values changed elsewhere again, a
 * SnowTextListener the subbasin's new name.
 */
public class SnowLayerPanel extends ModelEditorPanel
{
    /**
     * Set to null by dispose; hasChanges, refresh and canClose test it and do nothing once the
     * panel is closed.
     */
    private LayeredSnowData data;

    protected JLabel subbasinLabel;
    ZoneTextField layerAField;
    ZoneTextField layerBField;
    ZoneTextField layerCField;
    ZoneTextField percentGroundField;
    ZoneTextField estimatedAreaField;
    ZoneTextField percentAreaField;
    ZoneTextField coefficientField;
    ZoneTextField exponentField;

    /**
     * Both listeners are released and cleared in dispose, so calling dispose a second time skips
     * them.
     */
    private MetSnowEventForwarder dataListener;
    private SnowTextListener nameListener;

    public SnowLayerPanel(LayeredSnowData data, SnowMetElement snowElement)
    {
        this.data = data;
        // The layout is built before the listeners are made, so every field exists before a
        // listener can call an update method that reaches a field.
        buildLayout(snowElement.getSubbasinName());
        dataListener = new MetSnowEventForwarder(this, this, data);
        nameListener = new SnowTextListener(this, this, snowElement);
    }

    private void buildLayout(String subbasinName)
    {
        setLayout(new GridBagLayout());
        // Insets are top 12, left 4, bottom 4, right 14, the same margins SubbasinMethodPanel
        // uses.
        setBorder(new EmptyBorder(12, 4, 4, 14));
        subbasinLabel = new JLabel(subbasinName);
        layerAField = new ZoneTextField(text(data.getLayerA()));
        layerBField = new ZoneTextField(text(data.getLayerB()));
        layerCField = new ZoneTextField(text(data.getLayerC()));
        percentGroundField = new ZoneTextField(text(data.getPercentGround()));
        estimatedAreaField = new ZoneTextField(text(data.getEstimatedArea()));
        percentAreaField = new ZoneTextField(text(data.getPercentArea()));
        coefficientField = new ZoneTextField(text(data.getCoefficient()));
        exponentField = new ZoneTextField(text(data.getExponent()));
        // Row 0 holds the subbasin name, rows 1 to 8 the eight values, and the filler takes row 9.
        int row = 0;
        ParameterFields.addRow(this, row++, new JLabel(ResourceLoader.getString("Met_Subbasin_Name_L")), subbasinLabel);
        ParameterFields.addRow(this, row++, label("SnowLayer_LayerA_L", data.getLayerA()), layerAField);
        ParameterFields.addRow(this, row++, label("SnowLayer_LayerB_L", data.getLayerB()), layerBField);
        ParameterFields.addRow(this, row++, label("SnowLayer_LayerC_L", data.getLayerC()), layerCField);
        ParameterFields.addRow(this, row++, label("SnowLayer_PercentGround_L", data.getPercentGround()), percentGroundField);
        ParameterFields.addRow(this, row++, label("SnowLayer_EstimatedArea_L", data.getEstimatedArea()), estimatedAreaField);
        ParameterFields.addRow(this, row++, label("SnowLayer_PercentArea_L", data.getPercentArea()), percentAreaField);
        ParameterFields.addRow(this, row++, label("SnowLayer_Coefficient_L", data.getCoefficient()), coefficientField);
        ParameterFields.addRow(this, row++, label("SnowLayer_Exponent_L", data.getExponent()), exponentField);
        // The hidden button only fills the last grid row and is never shown.
        JButton filler = new JButton();
        filler.setVisible(false);
        ParameterFields.addFiller(this, row, filler);
    }

    /** The caption of a value, with the units it is typed in. */
    private static JLabel label(String key, ParameterValue value)
    {
        // With units "in" the caption becomes the resource text followed by " (in)"; null or empty
        // units leave the resource text alone.
        String units = value == null ? null : value.getUnits();
        return new JLabel(ResourceLoader.getString(key) + (units == null || units.length() == 0 ? "" : " (" + units + ")"));
    }

    /** The value as text; empty when it has none. */
    static String text(ParameterValue value)
    {
        // A null value, or one without a value, gives an empty field instead of whatever toString
        // would print.
        return value != null && value.hasValue() ? value.toString() : "";
    }

    private ZoneTextField[] allFields()
    {
        // The order matches the layout rows; only hasChanges uses this array.
        return new ZoneTextField[] { layerAField, layerBField, layerCField, percentGroundField,
                estimatedAreaField, percentAreaField, coefficientField, exponentField };
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        // Only snow input changes concern this tab, and a disposed panel never reports edits.
        if (!type.is(NodeType.SNOW_INPUT) || data == null)
            return false;
        ZoneTextField[] fields = allFields();
        // Returns at the first modified field, so one edit out of eight is enough to report a
        // change.
        for (int i = 0; i < fields.length; i++)
        {
            if (fields[i].isModified())
                return true;
        }
        return false;
    }

    @Override
    public void refresh(NodeType type)
    {
        if (!type.is(NodeType.SNOW_INPUT) || data == null)
            return;
        // Each call reads the data's value now, while the field itself changes later, when the
        // event thread runs the queued update.
        updateLayerA();
        updateLayerB();
        updateLayerC();
        updatePercentGround();
        updateEstimatedArea();
        updatePercentArea();
        updateCoefficient();
        updateExponent();
    }

    /** Sets each edited value through the data's setters. */
    @Override
    public boolean canClose(NodeType type)
    {
        if (!type.is(NodeType.SNOW_INPUT) || data == null)
            return true;
        // Only fields marked modified are written, and the text is trimmed first, so " 4.5 "
        // reaches the setter as "4.5". The setters' results are not checked, and the method
        // returns true for every input.
        if (layerAField.isModified())
            data.setLayerA(layerAField.getText().trim());
        if (layerBField.isModified())
            data.setLayerB(layerBField.getText().trim());
        if (layerCField.isModified())
            data.setLayerC(layerCField.getText().trim());
        if (percentGroundField.isModified())
            data.setPercentGround(percentGroundField.getText().trim());
        if (estimatedAreaField.isModified())
            data.setEstimatedArea(estimatedAreaField.getText().trim());
        if (percentAreaField.isModified())
            data.setPercentArea(percentAreaField.getText().trim());
        if (coefficientField.isModified())
            data.setCoefficient(coefficientField.getText().trim());
        if (exponentField.isModified())
            data.setExponent(exponentField.getText().trim());
        // Reloads all eight fields from the data after the setters have run, so each field shows
        // the value the data now holds.
        refresh(type);
        return true;
    }

    @Override
    public void dispose()
    {
        if (dataListener != null)
        {
            dataListener.release();
            dataListener = null;
        }
        if (nameListener != null)
        {
            nameListener.release();
            nameListener = null;
        }
        // The disposed flag is what every queued update checks before it touches a field or the
        // label.
        data = null;
        disposed = true;
    }

    // listener methods; each queues the field's update on the event thread
    void updateLayerA()
    {
        // Runs on the caller's thread, which is why the text is read here and only the display
        // step is queued.
        SwingUtilities.invokeLater(new OwnerTextUpdateA(this, text(data.getLayerA())));
    }

    void updateLayerB()
    {
        SwingUtilities.invokeLater(new OwnerTextUpdateB(this, text(data.getLayerB())));
    }

    void updateLayerC()
    {
        SwingUtilities.invokeLater(new OwnerTextUpdateC(this, text(data.getLayerC())));
    }

    void updatePercentGround()
    {
        SwingUtilities.invokeLater(new OwnerTextUpdateD(this, text(data.getPercentGround())));
    }

    void updateEstimatedArea()
    {
        SwingUtilities.invokeLater(new OwnerTextUpdateE(this, text(data.getEstimatedArea())));
    }

    void updatePercentArea()
    {
        SwingUtilities.invokeLater(new OwnerTextUpdateF(this, text(data.getPercentArea())));
    }

    void updateCoefficient()
    {
        // The coefficient and exponent go through FieldUpdate, which is handed the field to
        // update.
        SwingUtilities.invokeLater(new FieldUpdate(this, coefficientField, text(data.getCoefficient())));
    }

    void updateExponent()
    {
        SwingUtilities.invokeLater(new FieldUpdate(this, exponentField, text(data.getExponent())));
    }

    public void setSubbasinName(String s)
    {
        // The label is changed later on the event thread, which may be after the panel is
        // disposed, so the update checks the flag.
        SwingUtilities.invokeLater(new SubbasinLabelUpdate(this, s));
    }

    /** Shows a value in one field from the event thread, unless the panel is closed. */
    static class FieldUpdate implements Runnable
    {
        final SnowLayerPanel owner;
        private final ZoneTextField field;
        private final String text;

        FieldUpdate(SnowLayerPanel owner, ZoneTextField field, String text)
        {
            this.owner = owner;
            this.field = field;
            this.text = text;
        }

        public void run()
        {
            // An update queued before dispose but run after it is dropped here.
            if (owner.disposed)
                return;
            // Sets the text through setOriginalText, not setText, keeping the new value in the
            // field as its unedited baseline.
            field.setOriginalText(text);
        }
    }

    /** Shows the subbasin's name from the event thread, unless the panel is closed. */
    static class SubbasinLabelUpdate implements Runnable
    {
        final SnowLayerPanel owner;
        private final String text;

        SubbasinLabelUpdate(SnowLayerPanel owner, String text)
        {
            this.owner = owner;
            this.text = text;
        }

        public void run()
        {
            // Same rule as FieldUpdate: a closed panel keeps its last label.
            if (owner.disposed)
                return;
            owner.subbasinLabel.setText(text);
        }
    }
}
