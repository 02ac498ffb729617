/*
 * A non-modal dialog that shows a map's name, file, loaded and shown state, and extent as label
 * and value pairs in a two-column grid, with a Close button. pack sizes the dialog to these rows.
 */
package hec.client;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaJDialog;

/**
 * What is known of a map of the map panel: its name, file, whether it is loaded and shown, and
 * its extent.
 */
public class MapInfoDialog extends RmaJDialog
{
    public MapInfoDialog(Frame parent, MapObjectInterface map)
    {
        super(parent, "Map Information", false);
        // Zero rows and two columns: each call to add fills one row, and the grid grows a row per
        // pair.
        JPanel info = new JPanel(new GridLayout(0, 2, 8, 2));
        MapIdentifier id = map.getMapIdentifier();
        add(info, "Name:", map.getName());
        add(info, "File:", id == null ? "" : id.getPath());
        add(info, "Loaded:", map.isLoaded() ? "yes" : "no");
        // With no identifier, Shown reads "no".
        add(info, "Shown:", id != null && id.getMapShown() ? "yes" : "no");
        WorldRect r = map.getExtent();
        // The extent rows appear only when there is an extent; otherwise the grid has four rows.
        if (r != null)
        {
            add(info, "West / East:", r.w + " / " + r.e);
            add(info, "South / North:", r.s + " / " + r.n);
        }
        getContentPane().add(info, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton close = new JButton("Close");
        close.addActionListener(new MapInfoCloseListener(this));
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * A null value shows as an empty label.
     */
    private static void add(JPanel panel, String label, String value)
    {
        panel.add(new JLabel(label));
        panel.add(new JLabel(value == null ? "" : value));
    }
}
