package app.gui;

import hms.Hms;
import hms.ResourceLoader;

import java.awt.Point;
import java.text.MessageFormat;

/**
 * A data view of an element: its results in the run chosen in the main window's compute
 * selector, or its properties.
 */
abstract class ElementView extends DataView {

    private final String elementName;
    final String runName;

    ElementView(String titleKey, String elementName, Point location) {
        super(MessageFormat.format(ResourceLoader.getString(titleKey), new Object[] { elementName }), location);
        this.elementName = elementName;
        this.runName = Hms.hmsFrame() == null ? null : Hms.hmsFrame().getSelectedRunnerName();
    }

    public String getElementName() {
        return elementName;
    }
}
