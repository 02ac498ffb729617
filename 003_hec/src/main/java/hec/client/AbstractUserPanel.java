/*
 * Abstract base for panels that edit one user's PasswordEntry on behalf of a shared UsersPanel.
 * Subclasses fill themselves from an entry, save back to one, clear or undo their fields, and
 * react to auth type, editability and account-disabled changes.
 */
package hec.client;

import hec.security.PasswordEntry;

import javax.swing.JPanel;

public abstract class AbstractUserPanel extends JPanel {
    private UsersPanel _usersPanel;
    /**
     * Nothing here sets this flag; subclasses set it around their clear() work so that isClearing
     * can report it.
     */
    protected boolean _clearing;

    public AbstractUserPanel(UsersPanel panel) {
        _usersPanel = panel;
    }

    protected UsersPanel getUsersPanel() {
        return _usersPanel;
    }

    public abstract void fillPanel(PasswordEntry pe);

    public abstract void savePanel(PasswordEntry pe);

    public abstract void clear();

    public boolean isClearing() {
        return(_clearing);
    }

    public abstract void setAuthType(int authType);

    public abstract void setEditable(boolean editable);

    /**
     * getTitle returns the title of this panel.
     *
     * @return String
     */
    public abstract String getTitle();


    public abstract void setAccountDisabled(boolean disabled);

    public abstract void undo(PasswordEntry pe);
}
