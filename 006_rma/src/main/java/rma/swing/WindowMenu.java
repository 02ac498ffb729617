/*
 * Builds a Swing menu for an MDIDesktopPane with Cascade and Tile commands and one radio item per
 * internal frame. The constructor builds the items once and registers a Builder, whose
 * menuSelected calls build again, so the frame list matches the desktop each time the menu opens.
 * Each item carries a Command that holds a frame or the cascade flag and passes the click to the
 * desktop's activate, cascadeFrames or tileFrames.
 */
package rma.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The Window menu of a desktop: Cascade, Tile, then one item per frame that
 * brings it forward. The frame items are rebuilt each time the menu opens.
 */
public class WindowMenu extends JMenu {

    protected final MDIDesktopPane _desktop;

    public WindowMenu(MDIDesktopPane desktop) {
        super("Window");
        setMnemonic('W');
        _desktop = desktop;
        addMenuListener(new Builder(this));
        build();
    }

    /** rebuilds the items */
    protected void build() {
        // Clears the old items, frame items included, so repeated openings don't pile up
        // duplicates.
        removeAll();
        JMenuItem cascade = new JMenuItem("Cascade");
        cascade.setMnemonic('C');
        // A null frame marks a layout command, and the flag tells cascade (true) from tile
        // (false).
        cascade.addActionListener(new Command(this, null, true));
        add(cascade);
        JMenuItem tile = new JMenuItem("Tile");
        tile.setMnemonic('T');
        tile.addActionListener(new Command(this, null, false));
        add(tile);
        JInternalFrame[] frames = _desktop.getAllFrames();
        if (frames.length > 0) {
            addSeparator();
        }
        for (int i = 0; i < frames.length; i++) {
            // Items are numbered from 1 in getAllFrames order, so a second frame titled Report
            // shows as "2 Report". The radio state mirrors whether that frame is selected.
            JRadioButtonMenuItem item = new JRadioButtonMenuItem((i + 1) + " " + frames[i].getTitle(),
                    frames[i].isSelected());
            item.addActionListener(new Command(this, frames[i], false));
            add(item);
        }
        // Both layout commands stay disabled while the desktop has no frames.
        cascade.setEnabled(frames.length > 0);
        tile.setEnabled(frames.length > 0);
    }

    static class Command implements ActionListener {
        final WindowMenu menu;
        final JInternalFrame frame;
        final boolean cascade;

        Command(WindowMenu m, JInternalFrame f, boolean isCascade) {
            menu = m;
            frame = f;
            cascade = isCascade;
        }

        public void actionPerformed(ActionEvent e) {
            // A frame takes precedence over the flag, so frame items ignore cascade.
            if (frame != null) {
                menu._desktop.activate(frame);
            } else if (cascade) {
                menu._desktop.cascadeFrames();
            } else {
                menu._desktop.tileFrames();
            }
        }
    }

    static class Builder implements MenuListener {
        final WindowMenu menu;

        Builder(WindowMenu m) {
            menu = m;
        }

        public void menuSelected(MenuEvent e) {
            menu.build();
        }

        public void menuDeselected(MenuEvent e) {
        }

        public void menuCanceled(MenuEvent e) {
        }
    }
}
