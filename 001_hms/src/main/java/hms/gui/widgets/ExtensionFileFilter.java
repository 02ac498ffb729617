package hms.gui.widgets;

/**
 * The extension file filter (see hms.gui.chooser.ExtensionFileFilter) under the name the gage
 * editor uses.
 */
public class ExtensionFileFilter extends hms.gui.chooser.ExtensionFileFilter {
}
