/*
 * Lays out small panels of fixed-size labels and fields with FormLayout and GridLayoutManager, and
 * checks exact bounds. The checks cover insets, gaps, column weights, column and cell alignment,
 * rows added as components arrive, and cells spanned in a grid. The last test checks how
 * ZoneTextField and MethodComboBox track a change from their saved value.
 */
package hms.gui.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class FormLayoutTest {

    private static JLabel label(int w, int h) {
        JLabel l = new JLabel();
        l.setPreferredSize(new Dimension(w, h));
        return l;
    }

    @Test
    void formFillsRowByRowAndSharesSpareWidthByWeight() {
        // Two rows by two columns, FILL across and CENTER down by default, with gaps of 4 across
        // and 2 down; components fill row by row.
        FormLayout layout = new FormLayout(2, 2, FormLayout.FILL, FormLayout.CENTER, 4, 2);
        layout.setColumnAlignment(0, FormLayout.LEFT);
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        layout.setInsets(5, 10, 5, 10);
        JPanel panel = new JPanel(layout);
        panel.add(label(40, 20));
        JTextField field = new JTextField();
        field.setPreferredSize(new Dimension(60, 20));
        panel.add(field);
        panel.add(label(30, 10));
        panel.add(label(50, 20));

        Dimension pref = panel.getPreferredSize();
        // Columns are as wide as their widest component, 40 and 60, plus both side insets and one
        // gap: 124.
        assertEquals(10 + 40 + 4 + 60 + 10, pref.width);
        assertEquals(5 + 20 + 2 + 20 + 5, pref.height);

        // The panel is 100 pixels wider than preferred. Column 0 has weight 0, so column 1 takes
        // it all: the field starts at 10+40+4 = 54 and is 60+100 = 160 wide.
        panel.setSize(pref.width + 100, pref.height);
        panel.doLayout();
        // Row 1 starts at 5+20+2 = 27. The 10-high label is centered in the 20-high row, so its y
        // is 32.
        assertEquals(new Rectangle(10, 5, 40, 20), panel.getComponent(0).getBounds());
        // the weighted column takes all the spare width, and FILL stretches the field over it
        assertEquals(new Rectangle(54, 5, 160, 20), field.getBounds());
        // a LEFT column keeps the label's width; CENTER rows center a shorter label
        assertEquals(new Rectangle(10, 27 + 5, 30, 10), panel.getComponent(2).getBounds());
    }

    @Test
    void cellAlignmentOverridesAndRowsGrowWithComponents() {
        // One row by two columns; the row count grows as components beyond two are added.
        FormLayout layout = new FormLayout(1, 2, FormLayout.FILL, FormLayout.FILL, 0, 0);
        layout.setCellAlignment(0, 1, FormLayout.RIGHT);
        // a column the form does not have is left out (the ET forcing panel sets one)
        layout.setColumnSpec(2, FormLayout.FIELD_COL);
        // This cell is also outside the form; the test expects both calls to change nothing.
        layout.setCellConstraint(2, 2, FormLayout.CELL_FILL);
        JPanel panel = new JPanel(layout);
        for (int i = 0; i < 4; i++) {
            panel.add(label(20, 10));
        }
        // Each column wants 20, so 60 spare pixels split equally makes each column 50. The RIGHT
        // cell sits at 50+30 = 80.
        panel.setSize(100, 20);
        panel.doLayout();
        // two columns share 60 spare pixels equally; the right-aligned cell keeps its width
        assertEquals(new Rectangle(0, 0, 50, 10), panel.getComponent(0).getBounds());
        assertEquals(new Rectangle(80, 0, 20, 10), panel.getComponent(1).getBounds());
        // the third component opens a second row
        assertEquals(10, panel.getComponent(2).getY());
        // Built with one row, now two.
        assertEquals(2, layout.getRows());
    }

    @Test
    void gridLayoutPlacesComponentsOverTheirCells() {
        // Three columns by two rows, with gaps of 2 across and 4 down. Each Rectangle constraint
        // gives column, row, columns spanned and rows spanned.
        JPanel panel = new JPanel(new GridLayoutManager(new Dimension(3, 2), 2, 4));
        JLabel wide = label(10, 10);
        JLabel low = label(10, 10);
        panel.add(wide, new Rectangle(0, 0, 2, 1));
        panel.add(low, new Rectangle(2, 1, 1, 1));
        // Sized so each cell is exactly 30 by 20. Two spanned columns give 30+2+30 = 62, and cell
        // (2,1) starts at x 2*32 = 64, y 20+4 = 24.
        panel.setSize(3 * 30 + 2 * 2, 2 * 20 + 4);
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 62, 20), wide.getBounds());
        assertEquals(new Rectangle(64, 24, 30, 20), low.getBounds());
    }

    @Test
    void fieldsAndChoosersTellWhetherTheyChangedFromTheSavedValue() {
        // Saved value abc, at most 5 characters; longer text is cut to the limit.
        ZoneTextField field = new ZoneTextField("abc", Integer.valueOf(5));
        assertTrue(!field.isModified());
        field.setText("abcdefgh");
        assertEquals("abcde", field.getText());
        assertTrue(field.isModified());
        // setValue also replaces the saved value, so the field is no longer modified.
        field.setValue("xy");
        assertTrue(!field.isModified());

        MethodComboBox box = new MethodComboBox(new String[] {"None", "Gage 1", "Gage 2"});
        int[] fired = {0};
        box.addActionListener(e -> fired[0]++);
        // Sets both the selection and the saved name without firing listeners.
        box.setValueSilently("Gage 1");
        assertEquals(0, fired[0]);
        assertTrue(!box.isModified());
        box.setSelectedItem("Gage 2");
        assertTrue(box.isModified());
        assertEquals(1, fired[0]);
        // Making the current choice the saved one clears the modified state.
        box.setSavedName("Gage 2");
        assertTrue(!box.isModified());
    }
}
