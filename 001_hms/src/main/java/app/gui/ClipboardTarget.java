package app.gui;

import java.awt.datatransfer.Transferable;

/**
 * A view that takes the main window's cut, copy and paste while it has the focus; the clipboard
 * menu items follow what it allows.
 */
interface ClipboardTarget {

    boolean canCut();

    boolean canCopy();

    boolean canPaste(Transferable transferable);
}
