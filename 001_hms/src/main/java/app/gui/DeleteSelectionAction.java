package app.gui;

import hms.ResourceLoader;
import hms.map.MapView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The edit menu's delete action: deletes the elements selected on the active basin map, the way
 * the map's Delete key does. Its title heads the map's delete confirmation.
 */
class DeleteSelectionAction extends AbstractAction {

    final MainFrame2 owner;

    DeleteSelectionAction(MainFrame2 owner) {
        super(ResourceLoader.getString("MainFrame_deleteItem"));
        this.owner = owner;
    }

    /**
     * @return the title of the action
     */
    public String getTitle() {
        return (String) getValue(Action.NAME);
    }

    public void actionPerformed(ActionEvent e) {
        MapView map = owner.getMapPanel();
        if (map != null) {
            map.dispatchEvent(new KeyEvent(map, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        }
    }
}
