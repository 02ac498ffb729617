/*
 * Opens the field's chooser dialog on a double click, and only while TimeZoneField.isEditable
 * accepts the field; single and triple clicks do nothing.
 */
package hec.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TimeZoneFieldMouseListener extends MouseAdapter 
{

    final TimeZoneField field;

    TimeZoneFieldMouseListener(TimeZoneField tzf) 
    {
        field = tzf;
    }

    @Override
    public void mouseClicked(MouseEvent e) 
    {
        if (e.getClickCount() == 2) {
            if (!TimeZoneField.isEditable(field))
                return;
            field.displayChooserDialog();
        }
    }
}
