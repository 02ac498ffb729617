/*
 * Edits the channel modification drawing settings held in a StudyChannelModDPData. The constructor
 * builds a grid with a color chooser, a width chooser offering 1 to 10, and a bordered row holding
 * a draw-name check box and a font button, then copies the data values into those controls.
 * savePanel copies the controls back into the same data object and has it persist them. fillPanel
 * writes into the controls that layoutComponents creates, so it must run after it. A null data
 * object makes both fillPanel and savePanel return without doing anything.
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

public class StudyChannonModPropPanel extends JPanel {


    /**
     * Shared with the caller, not copied; savePanel writes straight into its public fields.
     */
    StudyChannelModDPData m_dpData = null;
    RmaJColorComboBox m_channelModColorCombo;
    RmaJComboBox m_channelModWidthCombo;
    RmaJCheckBox m_channelModDrawNameCB;
    RmaJFontButton m_nameFontBtn;

    public StudyChannonModPropPanel(StudyChannelModDPData dpData) {
        super(new GridBagLayout());
        m_dpData = dpData;
        layoutComponents();
        fillPanel();
    }

    private void layoutComponents() {
        JLabel label = new JLabel("Channel Modification Line Color:");
        add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5500, 0, 0));
        m_channelModColorCombo = new RmaJColorComboBox();
        label.setLabelFor(m_channelModColorCombo);
        m_channelModColorCombo.setModifiable(true);
        add(m_channelModColorCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5500, 0, 0));

        label = new JLabel("Channel Modification Width:");
        add(label, new GridBagConstraints(2, 0, 1, 1, 0.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5500, 0, 0));
        // The width choices are the Integer objects 1 to 10, so fillPanel selects a stored width
        // by Integer equality and savePanel reads it back by a cast.
        Integer[] intVals = new Integer[10];
        for (int i = 1; i <= 10; i++) {
            intVals[i - 1] = new Integer(i);
        }
        m_channelModWidthCombo = new RmaJComboBox(new DefaultComboBoxModel(intVals));
        m_channelModWidthCombo.setModifiable(true);
        label.setLabelFor(m_channelModWidthCombo);
        // This combo has the only nonzero weightx in row 0, so it takes any spare width, and ipadx
        // 50 widens its minimum size by 50 pixels.
        add(m_channelModWidthCombo, new GridBagConstraints(3, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5505, 50, 0));

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEtchedBorder());
        // The etched sub-panel spans the first two columns of row 1, and its weighty of 1.0 takes
        // any spare height, which keeps both rows at the top.
        add(panel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5555, 0, 0));
        m_channelModDrawNameCB = new RmaJCheckBox("Draw Channel Modification Name");
        panel.add(m_channelModDrawNameCB, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5550, 0, 0));
        m_nameFontBtn = new RmaJFontButton("Font...");
        panel.add(m_nameFontBtn, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5555, 0, 0));
    }

    public void fillPanel() {
        if (m_dpData == null) {
            return;
        }
        m_channelModColorCombo.setSelectedColor(m_dpData.fillColor);
        m_channelModWidthCombo.setSelectedItem(new Integer(m_dpData.channelModWidth));
        m_channelModDrawNameCB.setSelected(m_dpData.drawName);
        m_nameFontBtn.setFont(m_dpData.nameFont);
        // Writes the values it just loaded straight back through save(), so filling the panel also
        // triggers a save on the data object.
        m_dpData.save();
    }

    /**
     * Copies the control values into m_dpData and then calls save() to write them to the store.
     */
    public void savePanel() {
        if (m_dpData == null) {
            return;
        }
        m_dpData.fillColor = m_channelModColorCombo.getSelectedColor();
        // The cast assumes the selected item is an Integer, which the 1 to 10 model supplies.
        m_dpData.channelModWidth = ((Integer) m_channelModWidthCombo.getSelectedItem()).intValue();
        m_dpData.nameFont = m_nameFontBtn.getFont();
        m_dpData.drawName = m_channelModDrawNameCB.isSelected();
        m_dpData.save();
    }
}
