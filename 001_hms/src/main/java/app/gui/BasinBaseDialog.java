package app.gui;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

/**
 * A results window on the desktop as the edit menu sees it: whether it can cut, copy or accept a
 * transfer, and the copy, paste and drop themselves. Each operation stands under two names, one
 * of the graph windows and one of the table windows; a window writes one name of each pair and
 * the other name reaches it.
 */
public interface BasinBaseDialog {

    /** @return true when the window can cut its selection */
    default boolean scheduleRepaint() {
        return canCopy();
    }

    /** @return true when the window can cut its selection */
    default boolean canCopy() {
        return scheduleRepaint();
    }

    /** @return true when the window takes the transfer */
    default boolean acceptTransfer(Transferable t) {
        return acceptsDrop(t);
    }

    /** @return true when the window takes the transfer */
    default boolean acceptsDrop(Transferable t) {
        return acceptTransfer(t);
    }

    /** @return true when the window can copy its contents */
    default boolean getMapPanel() {
        return isPasteable();
    }

    /** @return true when the window can copy its contents */
    default boolean isPasteable() {
        return getMapPanel();
    }

    default void pasteFromClipboard(Clipboard c) {
        pasteFrom(c);
    }

    default void pasteFrom(Clipboard c) {
        pasteFromClipboard(c);
    }

    default void copyToClipboard(Clipboard c) {
        copyTo(c);
    }

    default void copyTo(Clipboard c) {
        copyToClipboard(c);
    }

    default void dropTransfer(Transferable t) {
        dropFrom(t);
    }

    default void dropFrom(Transferable t) {
        dropTransfer(t);
    }
}
