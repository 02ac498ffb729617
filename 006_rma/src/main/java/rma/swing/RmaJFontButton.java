/*
 * Holds a font as the button's own font. Pressing the button opens an OK/Cancel dialog with a
 * family combo, a style combo and a size spinner, all preset from that font. On OK the button
 * takes the chosen font and reports the change through RMAUtil.setParentModified; on Cancel
 * nothing changes.
 */
package rma.swing;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.util.RMAUtil;

/**
 * A button that holds a font (its own font) and, when pressed, lets the user
 * choose the family, style and size of another.
 */
public class RmaJFontButton extends JButton implements ActionListener {

    private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};

    public RmaJFontButton(String text) {
        super(text);
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        Font f = getFont();
        JComboBox family = new JComboBox(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        family.setSelectedItem(f.getFamily());
        JComboBox style = new JComboBox(STYLES);
        // The STYLES order matches the Font style constants (PLAIN 0, BOLD 1, ITALIC 2,
        // BOLD|ITALIC 3), so the style value is the combo index; for example, Bold Italic is index
        // 3.
        style.setSelectedIndex(f.getStyle());
        // The spinner allows 4 to 96 points in steps of 1, starting at the current size.
        JSpinner size = new JSpinner(new SpinnerNumberModel(f.getSize(), 4, 96, 1));
        JPanel panel = new JPanel(new GridLayout(3, 1, 5, 5));
        panel.add(family);
        panel.add(style);
        panel.add(size);
        if (JOptionPane.showConfirmDialog(this, panel, "Select Font", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            // The selected index goes straight back as the Font style, the reverse of the mapping
            // above.
            setFont(new Font((String) family.getSelectedItem(), style.getSelectedIndex(),
                    ((Number) size.getValue()).intValue()));
            RMAUtil.setParentModified(this);
        }
    }
}
