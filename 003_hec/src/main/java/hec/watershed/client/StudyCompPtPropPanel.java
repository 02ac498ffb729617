/*
 * Edits the computation point settings of a StudyCompPtDPData in a two-row grid. The top row holds
 * a color chooser and a width chooser offering 1 to 10; below it a bordered row holds a draw-name
 * check box and a font button. The constructor builds the controls before fillPanel copies the
 * data fields into them. savePanel copies the controls back into the data and calls save() on it,
 * using the one color chooser for both the fill and outline colors. main shows the panel in a
 * modal dialog with no data, and fillPanel handles that by returning early.
 */
package hec.watershed.client;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJFontButton;

public class StudyCompPtPropPanel extends JPanel {
    /**
     * Shared with the caller. It may be null, as main passes it, in which case fillPanel leaves
     * the controls unfilled.
     */
    StudyCompPtDPData _dpData;

    private RmaJColorComboBox fillColorCombo;
    private RmaJCheckBox drawNameCB;
    private RmaJComboBox compPtWidthCombo;
    private RmaJFontButton nameFontBtn;

    public StudyCompPtPropPanel(StudyCompPtDPData data) {
        super(new GridBagLayout());
        this._dpData = data;
        layoutComponents();
        fillPanel();
    }

    private void layoutComponents() {
        GridBagConstraints gridBagConstraints1;

        JLabel fillColorLabel = new JLabel("Computation Point Color:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = RmaInsets.insets(5, 5, 0, 0);
        add(fillColorLabel, gridBagConstraints1);

        fillColorCombo = new RmaJColorComboBox();
        fillColorCombo.setModifiable(true);
        fillColorLabel.setLabelFor(fillColorCombo);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        // HORIZONTAL fill stretches the chooser to the full width of its column rather than its
        // preferred width.
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.insets = RmaInsets.insets(5, 5, 0, 0);
        add(fillColorCombo, gridBagConstraints1);

        JLabel compWidthLabel = new JLabel("Computation Point Width:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = RmaInsets.insets(5, 5, 0, 0);
        add(compWidthLabel, gridBagConstraints1);

        Integer[] intVals = new Integer[10];
        for (int i = 1; i <= 10; i++) {
            intVals[i - 1] = new Integer(i);
        }
        compPtWidthCombo = new RmaJComboBox(new DefaultComboBoxModel(intVals));
        compPtWidthCombo.setModifiable(true);
        compWidthLabel.setLabelFor(compPtWidthCombo);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        // This is the only nonzero weightx in row 0, so this cell takes any spare width, and ipadx
        // 50 widens the combo's minimum size by 50 pixels.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.ipadx = 50;
        gridBagConstraints1.insets = RmaInsets.insets(5, 5, 0, 0);
        add(compPtWidthCombo, gridBagConstraints1);

        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder(BorderFactory.createEtchedBorder());
        // Spans columns 0 and 1 of row 1; its weighty of 1.0 takes the spare height, so both rows
        // stay anchored at the top left.
        add(p, new GridBagConstraints(0, 1, 2, 1, 0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5555, 0, 0));
        drawNameCB = new RmaJCheckBox("Draw Computation Point Name");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.insets = RmaInsets.INSETS5550;
        p.add(drawNameCB, gridBagConstraints1);
        nameFontBtn = new RmaJFontButton("Font...");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        // Inside the sub-panel, the font button's weightx of 1.0 takes the spare width, so the
        // check box keeps its preferred size at the left.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = RmaInsets.INSETS5555;
        p.add(nameFontBtn, gridBagConstraints1);
    }

    public void fillPanel() {
        if (_dpData == null) { return; }
        fillColorCombo.setSelectedColor((_dpData.fillColor));
        // The stored width is boxed into an Integer so it can be matched by equals against the
        // Integer entries 1 to 10.
        compPtWidthCombo.setSelectedItem(new Integer(_dpData.compPtWidth));
        drawNameCB.setSelected(_dpData.drawName);
        nameFontBtn.setFont(_dpData.nameFont);
    }

    public void savePanel() {
        _dpData.fillColor = fillColorCombo.getSelectedColor();
        // The outline color is set from the same chooser as the fill, so after a save the two
        // colors are always equal.
        _dpData.outlineColor = fillColorCombo.getSelectedColor();
        _dpData.drawName = drawNameCB.isSelected();
        // The cast assumes the selected item is an Integer, as the 1 to 10 model supplies.
        _dpData.compPtWidth = ((Integer) compPtWidthCombo.getSelectedItem()).intValue();
        _dpData.nameFont = nameFontBtn.getFont();
        // save() then writes the updated fields into the shared property store and flushes it.
        _dpData.save();
    }

    /**
     * Opens the panel in a modal dialog at screen position 300,300; setVisible blocks until the
     * dialog is closed.
     */
    public static void main(String[] args) {
        JDialog dialog = new JDialog((Frame) null, true);

        dialog.getContentPane().add(new StudyCompPtPropPanel(null), "Center");
        dialog.pack();
        dialog.setLocation(300, 300);
        dialog.setVisible(true);
    }
}
