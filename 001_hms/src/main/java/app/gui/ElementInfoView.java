/*
 * Shows an element's name, type and description as a two-column property table. The element is
 * looked up by name in the open project's basin each time the content is built.
 */
package app.gui;

import hms.ResourceLoader;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * The properties of an element of the open basin model: its name, type and description.
 */
public class ElementInfoView extends ElementView {

    ElementInfoView(String elementName, Point location) {
        super("DataView_InfoTitle", elementName, location);
    }

    protected JComponent createContent() {
        BasinElement3 element = null;
        // With no project, no basin or no element of that name, the name row still shows, and the
        // type and description cells are empty strings.
        if (DataManager.getProject() != null && DataManager.getProject().basin() != null) {
            element = DataManager.getProject().basin().findComponent(getElementName());
        }
        Object[][] rows = {
            { ResourceLoader.getString("DataView_Name"), getElementName() },
            { ResourceLoader.getString("DataView_Type"), element == null ? "" : String.valueOf(element.getComponentType()) },
            { ResourceLoader.getString("DataView_Description"), element == null ? "" : element.getDescription() } };
        return table(new String[] { ResourceLoader.getString("DataView_Property"), ResourceLoader.getString("DataView_Value") }, rows);
    }
}
