/*
 * A GridBagConstraints whose eleven layout fields are filled by a single set() call, so one
 * instance can be reused for each component added.
 */
package rma.swing;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBag constraints that can be set in one call.
 */
public class RmaGridBagConstraints extends GridBagConstraints {

    public RmaGridBagConstraints() {
        super();
    }

    /**
     * The insets object is kept by reference, not copied, so changing this.insets after passing a
     * shared RmaInsets constant changes that constant.
     */
    public void set(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor,
            int fill, Insets insets, int ipadx, int ipady) {
        this.gridx = gridx;
        this.gridy = gridy;
        this.gridwidth = gridwidth;
        this.gridheight = gridheight;
        this.weightx = weightx;
        this.weighty = weighty;
        this.anchor = anchor;
        this.fill = fill;
        this.insets = insets;
        this.ipadx = ipadx;
        this.ipady = ipady;
    }
}
