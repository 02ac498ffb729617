/*
 * Propagates enabling and disabling from the panel down through all nested containers.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel whose setEnabled reaches every component inside it.
 */
public class EnabledJPanel extends JPanel {

    public EnabledJPanel() {
        super();
    }

    public EnabledJPanel(LayoutManager layout) {
        super(layout);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Walks the children only after the panel itself changes state.
        setEnabled(this, enabled);
    }

    private static void setEnabled(Container c, boolean enabled) {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            comps[i].setEnabled(enabled);
            // Stops at a nested EnabledJPanel, because its own setEnabled, called on the line
            // above, already walks its children.
            if (comps[i] instanceof Container && !(comps[i] instanceof EnabledJPanel)) {
                setEnabled((Container) comps[i], enabled);
            }
        }
    }
}
