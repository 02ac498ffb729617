/*
 * Extends RmaJList so that each entry is drawn as a check box, and a mouse click or the space bar
 * flips its CheckableListItem through toggle(). toggle() changes the item, repaints just that cell
 * and sends a CheckBoxToggleEvent with the new state to every registered listener. Entries that
 * are not CheckableListItems are drawn but never toggle.
 */
package rma.swing;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import rma.swing.event.CheckBoxToggleEvent;
import rma.swing.event.CheckBoxToggleListener;
import rma.swing.list.CheckableListItem;

/**
 * A list of CheckableListItems shown as check boxes; a click on an entry
 * (or the space bar) toggles it and tells the toggle listeners.
 */
public class RmaJCheckBoxList extends RmaJList {

    /**
     * Listeners are kept in the order added; a listener added twice is told twice.
     */
    private final Vector _toggleListeners = new Vector();

    public RmaJCheckBoxList() {
        super();
        setCellRenderer(new CheckBoxRenderer());
        addMouseListener(new ToggleMouseListener(this));
        addKeyListener(new ToggleKeyListener(this));
    }

    public void addCheckBoxToggleListener(CheckBoxToggleListener l) {
        _toggleListeners.addElement(l);
    }

    public void removeCheckBoxToggleListener(CheckBoxToggleListener l) {
        _toggleListeners.removeElement(l);
    }

    /**
     * Returns the item of the entry (not the check box holder), or null.
     */
    public Object getValueAt(int index) {
        if (index < 0 || index >= getModel().getSize()) {
            return null;
        }
        Object o = getModel().getElementAt(index);
        // Unwraps a CheckableListItem to the object it holds; any other entry is returned as it
        // is.
        return o instanceof CheckableListItem ? ((CheckableListItem) o).getItem() : o;
    }

    /**
     * Toggles the entry and tells the listeners; entries that are not
     * CheckableListItems and a disabled list are left alone.
     */
    public void toggle(int index) {
        if (!isEnabled() || index < 0 || index >= getModel().getSize()) {
            return;
        }
        Object o = getModel().getElementAt(index);
        if (!(o instanceof CheckableListItem)) {
            return;
        }
        CheckableListItem item = (CheckableListItem) o;
        item.setSelected(!item.isSelected());
        // Only the toggled cell is repainted, since the renderer reads isSelected() at paint time.
        repaint(getCellBounds(index, index));
        // The event is built after the flip, so it carries the new state.
        CheckBoxToggleEvent e = new CheckBoxToggleEvent(this, index, item.isSelected());
        // Dispatch works on a copy, so a listener may add or remove listeners without upsetting
        // this loop.
        Vector v = (Vector) _toggleListeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((CheckBoxToggleListener) v.elementAt(i)).checkBoxToggled(e);
        }
    }

    /**
     * Shows an entry as a check box.
     */
    static class CheckBoxRenderer extends JCheckBox implements ListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // One check box is reused for every cell; each call resets its text, check state,
            // colors, font and border from the list.
            setText(value == null ? "" : value.toString());
            setSelected(value instanceof CheckableListItem && ((CheckableListItem) value).isSelected());
            setEnabled(list.isEnabled());
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            setFont(list.getFont());
            // Only the focused cell gets the look-and-feel focus border.
            setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : null);
            setBorderPainted(cellHasFocus);
            return this;
        }
    }

    static class ToggleMouseListener extends MouseAdapter {
        final RmaJCheckBoxList list;

        ToggleMouseListener(RmaJCheckBoxList l) {
            list = l;
        }

        public void mouseClicked(MouseEvent e) {
            int index = list.locationToIndex(e.getPoint());
            // locationToIndex returns the nearest cell even for a click below the last entry, so
            // the bounds test keeps clicks in empty space from toggling it.
            if (index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
                list.toggle(index);
            }
        }
    }

    static class ToggleKeyListener extends KeyAdapter {
        final RmaJCheckBoxList list;

        ToggleKeyListener(RmaJCheckBoxList l) {
            list = l;
        }

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                // With nothing selected getSelectedIndex is -1, which toggle ignores.
                list.toggle(list.getSelectedIndex());
            }
        }
    }
}
