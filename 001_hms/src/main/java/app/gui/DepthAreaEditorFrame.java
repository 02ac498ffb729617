/*
 * Editor window for the depth-area data of one alternative element, with two table panels whose
 * update, refresh, change checks and release are always driven as a pair. Three listeners built in
 * the constructor tie it to the project manager, its project and the element. releasePanels
 * detaches them, releases the panels and drops the element, and close runs that teardown for both
 * the close box and basin changes. Swing work is queued with SwingUtilities.invokeLater, and
 * setBusy counts nested busy calls.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.cloud.DepthPointTablePanel;
import hms.gui.cloud.DepthAreaTablePanel;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.project.compute.AlternativeElement;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class DepthAreaEditorFrame extends JFrame {
    AlternativeElement project;
    private BasinListener projectPanel;
    private ProjectManagerListener enginePanel;
    private ProjectChangeListener dataPanel;
    JTabbedPane tabbedPane;
    DepthAreaTablePanel sourcePanel;
    DepthPointTablePanel sourceElemPanel;
    private int busyCount = 0;
    ClickBlocker refreshHandler = new ClickBlocker(this);
    KeyBlocker statusHandler = new KeyBlocker(this);

    public DepthAreaEditorFrame(AlternativeElement project, Point location) {
        this.project = project;
        ProjectManager manager = Hms.hmsEngine();

        this.enginePanel = new ProjectManagerListener(this, this, manager);
        this.projectPanel = new BasinListener(this, this, manager.project());
        this.dataPanel = new ProjectChangeListener(this, this, this.project);
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.setTitle(this.buildTitle());
        this.setIconImage(IconResources.getIcon("PROG_16").getImage());
        int width = 28;
        int height = 83;

        try {
            width += Hms.hmsFrame().getExplorer().getWidth();
            height += Hms.hmsFrame().getExplorer().getBottomComponent().getHeight();
        } catch (NullPointerException ex) {
            width += 315;
            height += 340;
        }

        this.setSize(new Dimension(width, height));
        this.setResizable(true);
        Point point;

        if (location != null) {
            this.setLocation(location);
        } else {
            MainFrame2 mainWindow = Hms.hmsFrame();

            if (mainWindow == null) {
                this.setLocationRelativeTo(null);
                // With no main frame the window is centred on the screen centre: a centre of (960,
                // 540) and a 343 by 423 window put it at (789, 329).
                point = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
                this.setLocation(new Point(point.x - this.getSize().width / 2, point.y - this.getSize().height / 2));
            } else {
                this.setLocationRelativeTo(mainWindow);
                point = Hms.hmsFrame().getLocation();
                this.setLocation(new Point(point.x + 310, point.y + 150));
            }
        }

    }

    /**
     * Each listener is nulled after detach, so a repeated call skips it; project is cleared last,
     * so buildTitle and other readers of project cannot run after this.
     */
    public void releasePanels() {
        if (this.projectPanel != null) {
            this.projectPanel.detach();
            this.projectPanel = null;
        }

        if (this.enginePanel != null) {
            this.enginePanel.detach();
            this.enginePanel = null;
        }

        if (this.dataPanel != null) {
            this.dataPanel.detach();
            this.dataPanel = null;
        }

        this.sourcePanel.release();
        this.sourceElemPanel.release();
        this.project = null;
    }

    /**
     * The basin name is taken now on the calling thread, while the run log comparison is deferred
     * to the event thread through DepthAreaEditorCloseTask.
     */
    void handleBasinChange(Basin basin) {
        String basinName = basin.name();

        SwingUtilities.invokeLater(new DepthAreaEditorCloseTask(this, basinName));
    }

    public void reloadPanels() {
        SwingUtilities.invokeLater(new DepthAreaLayout(this));
    }

    public void updateVariable(NodeType type) {
        this.sourcePanel.prepareUpdate(type);
        this.sourcePanel.update(type);
        this.sourceElemPanel.prepareUpdate(type);
        this.sourceElemPanel.update(type);
    }

    public void refreshPanels() {
        this.sourcePanel.prepareRefresh();
        this.sourcePanel.refresh();
        this.sourceElemPanel.prepareRefresh();
        this.sourceElemPanel.refresh();
    }

    /**
     * The prompt appears only when confirm is true and at least one panel reports DEPTH_AREA
     * changes; a yes runs refreshPanels first, and any other answer skips it.
     */
    public void close(boolean confirm) {
        // 0 = YES_NO_OPTION, 3 = QUESTION_MESSAGE; a result of 0 is YES_OPTION
        if (confirm && (this.sourcePanel.hasChanges(NodeType.DEPTH_AREA) ||
                this.sourceElemPanel.hasChanges(NodeType.DEPTH_AREA)) && JOptionPane.showConfirmDialog(this,
                ResourceLoader.getString("DepthAreaEditor_Close_Warning"),
                this.project.getName(), 0, 3) == 0) {
            this.refreshPanels();
        }

        // Teardown runs whatever the answer: the dialog above still needs project, and
        // releasePanels clears it, so these steps must stay after the prompt.
        this.setVisible(false);
        Hms.hmsDialogManager().clearLinkWindow();
        this.releasePanels();
        this.dispose();
    }

    protected void updateTitle() {
        String title = this.buildTitle();

        SwingUtilities.invokeLater(new TitleSetter(this, title));
    }

    private String buildTitle() {
        String title = ResourceLoader.getString("DepthAreaEditor_Title");
        StringBuilder suffix = new StringBuilder(" [");

        suffix.append(this.project.getName());
        suffix.append("]");
        return title.concat(suffix.toString());
    }

    /**
     * Window events arrive here because the constructor enabled WINDOW_EVENT_MASK; WINDOW_CLOSING
     * goes to close(false) without reaching JFrame's own handling, so no prompt appears and the
     * default close operation is not applied.
     */
    public void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            this.close(false);
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * The glass pane is queued on only when the count leaves 0 and off only when it returns to 0:
     * two true calls then one false keep it on, and a second false turns it off.
     */
    public synchronized void setBusy(boolean busy) {
        if (busy) {
            if (this.busyCount == 0) {
                SwingUtilities.invokeLater(new GlassPaneEnabler(this));
            }

            ++this.busyCount;
        } else {
            --this.busyCount;

            if (this.busyCount == 0) {
                SwingUtilities.invokeLater(new GlassPaneDisabler(this));
            }
        }

    }
}
