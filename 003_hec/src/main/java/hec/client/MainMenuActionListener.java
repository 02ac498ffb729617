/*
 * Dispatches main-window menu actions by comparing the event source by identity against the
 * frame's menu item fields, then calling the matching frame method or, for a few items, the
 * application singleton. The first match wins, and a source that matches none of the items,
 * including the five recent-workspace entries, is ignored. A recent-workspace entry is opened in
 * three steps: its slot is read from the item's name, the stored path and name are fetched from
 * the application, and the server's file manager opens the file before the application loads the
 * workspace.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JMenuItem;

class MainMenuActionListener implements ActionListener {
    /**
     * Frame whose menu item fields are compared with the event source and whose handlers are
     * called.
     */
    final HecClientFrame frame;

    MainMenuActionListener(HecClientFrame clientFrame) {
        this.frame = clientFrame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            Object source = event.getSource();
            if (source == this.frame.menuItemExit) {
                this.frame.menuItemExit_Action(event);
            } else if (source == this.frame.menuItemNew) {
                this.frame.menuItemNew_Action(event);
            } else if (source == this.frame.menuItemOpen) {
                this.frame.menuItemOpen_Action(event);
            } else if (source == this.frame.menuItemSave) {
                this.frame.menuItemSave_Action(event);
            } else if (source == this.frame.menuItemSaveMap) {
                this.frame.menuItemSaveMap_Action();
            } else if (source == this.frame.menuItemShowAll) {
                this.frame.menuItemShowAll_Action(event);
            } else if (source == this.frame.MenuItemLayers) {
                this.frame.menuItemLayers_Action();
            } else if (source == this.frame._asStoredunitItem) {
                this.frame.asStoredUnitItem_Action(event);
            } else if (source == this.frame._englishUnitItem) {
                this.frame.englishUnitItem_Action(event);
            } else if (source == this.frame._SIUnitItem) {
                this.frame.SIUnitItem_Action(event);
            } else if (source == this.frame.menuItemHelpTopics) {
                this.frame.helpTopics_Action(event);
            } else if (source == this.frame.menuItemAbout) {
                this.frame.about_Action(event);
            } else if (source == this.frame.menuItemVersion) {
                this.frame.version_Action();
            } else if (source == this.frame.menuOptions) {
                // Options is called with a null event rather than the one received; msgMenu and
                // download below are likewise given null arguments.
                this.frame.menuItemOptions_Action((ActionEvent)null);
            } else if (source == this.frame.scriptMenu) {
                this.frame.scriptMenu_Action(event);
            } else if (source == this.frame.scriptEditor) {
                this.frame.scriptEditor_Action(event);
            } else if (source == this.frame.msgMenu) {
                this.frame.msgMenu_Action((String)null);
            } else if (source == this.frame.resetPasswdMenu) {
                this.frame.resetPasswdMenu_Action();
            } else if (source == this.frame.userEditorMenu) {
                this.frame.userEditorMenu_Action();
            } else if (source == this.frame.menuItemRestoreWindows) {
                this.frame.restoreWindows_Action();
            } else if (source == this.frame.menuItemShowGrids) {
                this.frame.showGrids_Action();
            } else if (source == this.frame.menuToolbarLayerSelector) {
                this.frame.toolbarLayer_Action();
            } else if (source == this.frame.menuDssVue) {
                this.frame.dssVue_Action();
            } else if (source == this.frame.menuMemoryMonitor) {
                this.frame.memoryMonitor_Action();
            } else if (source == this.frame.menuProperties) {
                this.frame.properties();
            } else if (source == this.frame.menuViewServerLog) {
                this.frame.viewServerLog();
            } else if (source == this.frame.menuDownloadServerLog) {
                this.frame.downloadCurrentServerLog();
            } else if (source == this.frame.menuDownloadServerLogs) {
                this.frame.downloadServerLogs();
            } else if (source == this.frame.menuDownload) {
                this.frame.download((String)null);
            } else if (source == this.frame.menuViewFile) {
                // View and edit share viewFile; the flag is false for the view item and true for
                // the edit item.
                this.frame.viewFile(false);
            } else if (source == this.frame.menuEditFile) {
                this.frame.viewFile(true);
            } else if (source == this.frame.menuUpload) {
                this.frame.upload();
            } else if (source == this.frame.menuDownloadWatershed) {
                // A new DownloadWatershed window is created and shown on every selection; no
                // reference to it is kept here.
                DownloadWatershed downloadWatershed = new DownloadWatershed();
                downloadWatershed.setVisible(true);
            } else if (source == this.frame.cbmitemSmall) {
                // The icon-size items map small, medium and large to 0, 1 and 2, and the default
                // item to -1.
                this.frame.setIconSize(0, true);
            } else if (source == this.frame.cbmitemMedium) {
                this.frame.setIconSize(1, true);
            } else if (source == this.frame.cbmitemLarge) {
                this.frame.setIconSize(2, true);
            } else if (source == this.frame.cbmitemDefault) {
                this.frame.setIconSize(-1, true);
            } else if (source == this.frame.menuShowConsole) {
                ClientApp.app().showConsole();
            } else if (source == this.frame.menuItemExport) {
                this.frame.exportWatershed();
            } else if (source == this.frame.menuShowDssLog) {
                this.frame.showDssOutput();
            } else if (source != this.frame.menuItemLast0 && source != this.frame.menuItemLast1 && source != this.frame.menuItemLast2 && source != this.frame.menuItemLast3 && source != this.frame.menuItemLast4) {
                return;
            } else {
                JMenuItem menuItem = (JMenuItem)source;
                // The item's name must start with its 1-based slot digit, so a name beginning with
                // "3" gives slot 3 and list index 2. A name that doesn't start with a digit makes
                // the Integer constructor throw NumberFormatException, and a null name causes a
                // NullPointerException.
                String indexText = menuItem.getName();
                indexText = indexText.substring(0, 1);
                Integer indexValue = new Integer(indexText);
                int index = indexValue;
                --index;
                // Both lookups use the same zero-based index, so the name and the path come from
                // one recent entry.
                String workspaceName = ClientApp.app().getLastWorkspaceName(index);
                String workspacePath = ClientApp.app().getLastWorkspacePath(index);
                // A null or empty path ends the action here, with no message and no remote call.
                if (workspacePath == null || workspacePath.equals("")) {
                    return;
                }

                // The identifier is built from the stored path and given the stored name before it
                // is sent to the server.
                Identifier identifier = new Identifier(workspacePath);
                identifier.setName(workspaceName);

                Identifier openedIdentifier = null;

                // A remote failure on open is reported to the user and nothing is opened.
                try {
                    // The file manager's remote object is cast to RmiFileManager and asked to open
                    // the file for the current user; a null result ends the action silently.
                    openedIdentifier = ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).openFile(ClientApp.app().getUser(), identifier);
                } catch (RemoteException e) {
                    ClientApp.app().postError("Can't open the workspace " + workspacePath + ": " + e.getMessage(), "Open Workspace");
                    return;
                }

                if (openedIdentifier == null) {
                    return;
                }

                // the recent item keeps the workspace's name, not its file's
                openedIdentifier.setName(workspaceName);
                // The application opens the identifier that the server returned, not the one built
                // locally.
                ClientApp.app().openWorkspace(openedIdentifier);
            }
        } catch (Throwable thrown) {
            // Catching Throwable lets checked exceptions from the frame's handlers leave
            // actionPerformed, which can declare none. The generic helper's cast makes the
            // compiler accept the throw.
            throw rethrowUnchecked(thrown);
        }
    }

    // Passes any exception, checked or not, on to the caller unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
