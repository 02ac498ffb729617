/*
 * Puts the toolbar back into the toolbar panel, then revalidates and repaints so the new layout
 * shows at once.
 */
package app.gui;

import hms.model.data.DataManager;

class ToolbarAddRunnable implements Runnable {
    final MainFrame2 owner;
    
    ToolbarAddRunnable(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void run() {
        // Index 0 puts the toolbar first; with a leading toolbar configured it goes to index 1,
        // after that one.
        int indexToAdd = 0;
        if (DataManager.getSettings().hasLeadingToolbar())
            indexToAdd++;
        owner.toolbarPanel.add(owner.toolbar, indexToAdd);
        owner.toolbarPanel.revalidate();
        owner.toolbarPanel.repaint();
    }
}
