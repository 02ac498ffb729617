/*
 * Places a title component over the top edge of an etched border around a content pane, with no
 * layout manager. When the title is a button, clicking it enables or disables everything in the
 * content pane according to its selection, and setEnabled applies the same rule together with the
 * panel's own state.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel framed by a border whose title is a component, such as a check box;
 * when the title is a button, its state enables the panel's contents.
 */
public class RmaJCompTitledPanel extends JPanel {

    protected final JComponent _title;
    protected final JPanel _contentPane = new JPanel();

    public RmaJCompTitledPanel(JComponent title) {
        super(null);
        _title = title;
        add(_title);
        add(_contentPane);
        // The top padding is half the title height plus 2; a 20-pixel title gives 12, so the
        // contents clear the title that overlaps the border.
        int pad = _title.getPreferredSize().height / 2 + 2;
        _contentPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(pad, 2, 2, 2)));
        if (_title instanceof AbstractButton) {
            ((AbstractButton) _title).addActionListener(new TitleListener(this));
        }
    }

    public JPanel getContentPane() {
        return _contentPane;
    }

    public void doLayout() {
        Dimension t = _title.getPreferredSize();
        _title.setBounds(8, 0, t.width, t.height);
        // The content pane starts half a title height down, so its border line runs through the
        // middle of the title.
        _contentPane.setBounds(new Rectangle(0, t.height / 2, getWidth(), getHeight() - t.height / 2));
        // Putting the title first in z-order paints it on top of the border.
        setComponentZOrder(_title, 0);
    }

    public Dimension getPreferredSize() {
        Dimension t = _title.getPreferredSize();
        Dimension c = _contentPane.getPreferredSize();
        // The width leaves 8 pixels on each side of the title; the height adds the half title
        // above the content pane.
        return new Dimension(Math.max(t.width + 16, c.width), c.height + t.height / 2);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _title.setEnabled(enabled);
        enableContents(enabled && (!(_title instanceof AbstractButton) || ((AbstractButton) _title).isSelected()));
    }

    /**
     * Enables or disables everything inside the content pane.
     */
    public void enableContents(boolean enabled) {
        enable(_contentPane, enabled);
    }

    private static void enable(Container c, boolean enabled) {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            comps[i].setEnabled(enabled);
            // The recursion reaches nested panels and every other container inside them.
            if (comps[i] instanceof Container) {
                enable((Container) comps[i], enabled);
            }
        }
    }

    static class TitleListener implements ActionListener {
        final RmaJCompTitledPanel panel;

        TitleListener(RmaJCompTitledPanel p) {
            panel = p;
        }

        public void actionPerformed(ActionEvent e) {
            panel.enableContents(((AbstractButton) panel._title).isSelected());
        }
    }
}
