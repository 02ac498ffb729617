/*
 * Lays out labelled editors for a reservoir's draw settings and moves values between them and one
 * StudyReservoirDPData. The constructor builds the controls, then fillPanel copies the data into
 * them; savePanel copies them back into the data object's public fields and calls its save(), so
 * the store is written only then. Both copy methods return without effect when no data object was
 * given.
 */
package hec.watershed.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJFontButton;

/**
 * Property panel that edits a StudyReservoirDPData: the pool triangle's colours, the colours and
 * width of the reaches inside the pool, the dam colour and width, whether the pool polygon and the
 * name are drawn, and the name font.
 */
public class StudyResPropPanel extends JPanel {

    StudyReservoirDPData m_dpData = null;
    RmaJColorComboBox m_triangleFillCombo;
    RmaJColorComboBox m_triangleOutlineCombo;
    RmaJColorComboBox m_reachFillCombo;
    RmaJColorComboBox m_reachOutlineCombo;
    RmaJComboBox m_reachWidthCombo;
    RmaJColorComboBox m_damColorCombo;
    RmaJComboBox m_damWidthCombo;
    RmaJCheckBox m_drawPolygonCB;
    RmaJCheckBox m_drawNameCB;
    RmaJFontButton m_nameFontBtn;

    /**
     * Components are built before fillPanel runs, since fillPanel writes into them; a null dpData
     * leaves the controls at their defaults.
     */
    public StudyResPropPanel(StudyReservoirDPData dpData) {
        super(new GridBagLayout());
        m_dpData = dpData;
        layoutComponents();
        fillPanel();
    }

    /**
     * Places a label at column x and its colour combo at column x+1 on row y, links the label to
     * the combo, and returns the combo for the caller to keep.
     */
    private RmaJColorComboBox addColorCombo(String text, int x, int y) {
        JLabel label = new JLabel(text);
        add(label, new GridBagConstraints(x, y, 1, 1, 0.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5500, 0, 0));
        RmaJColorComboBox combo = new RmaJColorComboBox();
        combo.setModifiable(true);
        label.setLabelFor(combo);
        add(combo, new GridBagConstraints(x + 1, y, 1, 1, 0.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5500, 0, 0));
        return combo;
    }

    /** a width combo offering 1 through 10, modifiable for other values */
    private RmaJComboBox addWidthCombo(String text, int x, int y) {
        JLabel label = new JLabel(text);
        add(label, new GridBagConstraints(x, y, 1, 1, 0.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5500, 0, 0));
        // Fills slots 0 to 9 with the values 1 to 10, so index i holds i+1.
        Integer[] intVals = new Integer[10];
        for (int i = 1; i <= 10; i++) {
            intVals[i - 1] = Integer.valueOf(i);
        }
        RmaJComboBox combo = new RmaJComboBox(new DefaultComboBoxModel(intVals));
        combo.setModifiable(true);
        label.setLabelFor(combo);
        // Unlike the colour combo, this column takes horizontal weight 1.0 and 50 pixels of extra
        // width, so spare width goes to the width combos.
        add(combo, new GridBagConstraints(x + 1, y, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5505, 50, 0));
        return combo;
    }

    private void layoutComponents() {
        // Each editor uses a label column and a control column: row 0 holds the reservoir colours,
        // row 1 the reach colours, row 2 the reach width alone on the left, and row 3 the dam
        // colour and width.
        m_triangleFillCombo = addColorCombo("Reservoir Fill Color:", 0, 0);
        m_triangleOutlineCombo = addColorCombo("Reservoir Outline Color:", 2, 0);
        m_reachFillCombo = addColorCombo("Reach Fill Color:", 0, 1);
        m_reachOutlineCombo = addColorCombo("Reach Outline Color:", 2, 1);
        m_reachWidthCombo = addWidthCombo("Reach Width:", 0, 2);
        m_damColorCombo = addColorCombo("Dam Color:", 0, 3);
        m_damWidthCombo = addWidthCombo("Dam Width:", 2, 3);

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEtchedBorder());
        // Row 4 spans all four columns with a bordered sub-panel holding the two check boxes and
        // the font button side by side.
        add(panel, new GridBagConstraints(0, 4, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5555, 0, 0));
        m_drawPolygonCB = new RmaJCheckBox("Draw Reservoir Polygon");
        panel.add(m_drawPolygonCB, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5550, 0, 0));
        m_drawNameCB = new RmaJCheckBox("Draw Reservoir Name");
        panel.add(m_drawNameCB, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5550, 0, 0));
        m_nameFontBtn = new RmaJFontButton("Font...");
        panel.add(m_nameFontBtn, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5555, 0, 0));
    }

    public void fillPanel() {
        if (m_dpData == null) {
            return;
        }
        // Each control is set from the matching public field; reachWidth and minDamWidth are boxed
        // as Integer to match the combo items.
        m_triangleFillCombo.setSelectedColor(m_dpData.triangleFillColor);
        m_triangleOutlineCombo.setSelectedColor(m_dpData.triangleOutlineColor);
        m_reachFillCombo.setSelectedColor(m_dpData.reachFillColor);
        m_reachOutlineCombo.setSelectedColor(m_dpData.reachOutlineColor);
        m_reachWidthCombo.setSelectedItem(Integer.valueOf(m_dpData.reachWidth));
        m_damColorCombo.setSelectedColor(m_dpData.damColor);
        m_damWidthCombo.setSelectedItem(Integer.valueOf(m_dpData.minDamWidth));
        m_drawPolygonCB.setSelected(m_dpData.drawRPolygon);
        m_drawNameCB.setSelected(m_dpData.drawName);
        // The font button's own font carries the chosen name font; savePanel reads it back with
        // getFont().
        m_nameFontBtn.setFont(m_dpData.nameFont);
    }

    /**
     * Copies the control values into m_dpData and saves them to the store.
     */
    public void savePanel() {
        if (m_dpData == null) {
            return;
        }
        m_dpData.triangleFillColor = m_triangleFillCombo.getSelectedColor();
        m_dpData.triangleOutlineColor = m_triangleOutlineCombo.getSelectedColor();
        m_dpData.reachFillColor = m_reachFillCombo.getSelectedColor();
        m_dpData.reachOutlineColor = m_reachOutlineCombo.getSelectedColor();
        // The width combos are read as Integer, the type their item lists hold.
        m_dpData.reachWidth = ((Integer) m_reachWidthCombo.getSelectedItem()).intValue();
        m_dpData.damColor = m_damColorCombo.getSelectedColor();
        m_dpData.minDamWidth = ((Integer) m_damWidthCombo.getSelectedItem()).intValue();
        m_dpData.drawRPolygon = m_drawPolygonCB.isSelected();
        m_dpData.drawName = m_drawNameCB.isSelected();
        m_dpData.nameFont = m_nameFontBtn.getFont();
        // save() writes every field to the store, not only those changed here.
        m_dpData.save();
    }
}
