package app.gui;

import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.gui.results.GraphFrameBase;
import hms.gui.results.GridFrame;
import hms.gui.results.LinkFrame;
import hms.gui.results.NodeFrame;
import hms.gui.results.ProfileFrame;
import hms.gui.results.ReportFrame;
import hms.gui.results.ResultsFrameBase;
import hms.gui.results.SummaryFrame2;
import hms.gui.results.TableFrame;
import hms.gui.results.TimeSeriesFrame;
import hms.map.BasinMapFrame;
import hms.map.MapView;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.data.DataSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * This is the nested JSplitPane in HEC-HMS.  The top panel is the desktop and the bottom panel is the text message area.
 */
public class WorkspaceSplitPane extends JSplitPane {
    
    /**
     * The desktop.
     */
    protected JDesktopPane desktop;
    
    /**
     * The panel that contains the text message area.
     */
    protected JScrollPane messageScroll;
    
    /**
     * The active basin map.
     */
    protected BasinMapFrame activeMap;
    
    /**
     * The text component.
     */
    protected JTextPane messagePane;
    
    /**
     * The document containing the messages.
     */
    protected Document messageDocument;
    
    /**
     * The style for logging a note.
     */
    protected SimpleAttributeSet noteStyle;
    
    /**
     * The style for logging a warning.
     */
    protected SimpleAttributeSet warningStyle;
    
    /**
     * The style for logging an error.
     */
    protected SimpleAttributeSet errorStyle;
    
    /**
     * The project manager.
     */
    protected ProjectManager projectManager;
    
    /**
     * The project.
     */
    protected Project project;
    
    /**
     * The project manager listener.
     */
    private ManagerListener managerListener;
    
    /**
     * The project listener.
     */
    ProjectListener projectListener;
    
    /**
     * The lifecycle helper.
     */
    private LifecycleHelper lifecycleHelper;
    
    /**
     * The controller.
     */
    protected MainFrame2 controller;
    
    /**
     * Creates a WorkspaceSplitPane with two components stacked vertically.
     * The top component is a desktop, and the bottom component
     * is a text message pane.
     * @param projectManager the project manager. Provides access to the project and program preferences.
     * @param controller the controller.
     */
    public WorkspaceSplitPane(ProjectManager projectManager, MainFrame2 controller) {
        // save the project manager and the initial project
        this.projectManager = projectManager;
        // A null manager leaves the project, both listeners and the lifecycle helper null; cleanUp
        // and setProject check for null before using them.
        if (this.projectManager != null) {
            // create the listener
            this.managerListener = new ManagerListener(this, this.projectManager, this);
            // get the project
            this.project = this.projectManager.project();
            // The manager may hold no project yet; setProject attaches the project listener later.
            if (this.project != null) {
                // create the listener
                this.projectListener = new ProjectListener(this, this.project, this);
            }
            // lifecycle help
            this.lifecycleHelper = new LifecycleHelper(this, this);
        } else {
            this.project = null;
            this.managerListener = null;
            this.projectListener = null;
            this.lifecycleHelper = null;
        }
        // save the controller
        this.controller = controller;
        // place the desktop above the messages
        this.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // create the desktop
        this.desktop = new JDesktopPane();
        // create the GUI components
        this.messagePane = new JTextPane();
        // initialize the messages
        this.initMessages();
        // initMessages must run before the pane is wrapped, because the styles have to exist
        // before the replayed messages are written.
        this.messageScroll = new JScrollPane(this.messagePane);
        this.messageScroll.setBorder(null);
        // The message area stays between 50 and 300 pixels tall, so the divider cannot collapse it
        // or let it take over the desktop.
        this.messageScroll.setMinimumSize(new Dimension(100, 50));
        this.messageScroll.setMaximumSize(new Dimension(800, 300));
        this.messageScroll.setPreferredSize(new Dimension(450, 100));
        // add the components
        this.setTopComponent(this.desktop);
        // The top component is the desktop, and every result frame and basin map lives on it.
        this.setBottomComponent(this.messageScroll);
        // clear the active map
        this.activeMap = null;
    }
    
    /**
     * Cleans up resources used by the receiver.
     */
    public void cleanUp() {
        // drop the project listener
        if (this.projectListener != null) {
            // The project listener is detached before the manager listener.
            this.projectListener.detach();
            this.projectListener = null;
        }
        // drop the manager listener
        if (this.managerListener != null) {
            this.managerListener.detach();
            this.managerListener = null;
        }
        // drop the lifecycle helper
        if (this.lifecycleHelper != null) {
            // Only references are dropped here; the helper object itself is not disposed.
            this.lifecycleHelper.releaseReferences();
            this.lifecycleHelper = null;
        }
        // close the map
        this.closeMap(true);
        // close result frames
        this.showMatchingFrames(0, "");
        // drop references
        this.desktop = null;
        this.messageScroll = null;
    }
    
    /**
     * Opens the basin map for the specified basin.
     * @param basin the basin
     */
    public void setBasin(Basin basin) {
        // With a map open, a null basin closes it, the same basin name brings it forward, and a
        // different name queues an open.
        if (this.activeMap != null) {
            if (basin == null) {
                this.closeMap(false);
            } else if (DataSettings.getCollator().compare(basin.name(), this.activeMap.getBasinName()) == 0) {
                // An already selected map is left alone so it is not brought forward twice.
                if (!this.activeMap.isSelected()) {
                    SwingUtilities.invokeLater(new ShowMapFrameTask(this));
                }
            } else {
                SwingUtilities.invokeLater(new OpenBasinMapTask(this, basin));
            }
        } else if (basin != null) {
            // With no map open, a null basin does nothing.
            SwingUtilities.invokeLater(new OpenBasinMapTask(this, basin));
        }
    }
    
    /**
     * Returns the active map view, or NULL.
     * @return the map view.
     */
    public MapView getMapView() {
        MapView mapView;
        // Returns null whenever no map is open, so callers must check the result.
        if (this.activeMap != null) {
            mapView = this.activeMap.getMapPanel();
        } else {
            mapView = null;
        }
        return mapView;
    }
    
    /**
     * Closes the active basin map.
     * @param immediate Sends the event immediately if TRUE, otherwise
     * the event may wait in the AWT event queue.
     */
    public void closeMap(boolean immediate) {
        // The immediate path runs on the calling thread and needs desktop and controller to be
        // non-null.
        if (immediate) {
            if (this.activeMap != null) {
                String mapName = this.activeMap.getBasinName();
                // The frame is hidden and its resources released before it is removed from the
                // desktop, then the controller is told.
                this.activeMap.setVisible(false);
                this.activeMap.disposeResources();
                this.activeMap.dispose();
                this.desktop.remove(this.activeMap);
                // activeMap is cleared before the controller callback, so the callback already
                // sees no active map.
                this.activeMap = null;
                this.controller.basinMapClosed(mapName, true);
            }
        } else {
            // The queued task closes whatever map is active when it runs, not necessarily the one
            // open now.
            SwingUtilities.invokeLater(new CloseActiveMapTask(this));
        }
    }
    
    /**
     * Called when the user closes the basin map's frame, which does not dispose itself: closes
     * the active map.
     * @param suppressed TRUE to close the map; FALSE leaves it as it is
     */
    public void setSuppressed(boolean suppressed) {
        if (suppressed) {
            this.closeMap(false);
        }
    }
    
    /**
     * Sets the project.
     * Open frames and the map are closed. If the new project is different
     * than the old project, this will replace the project listener and
     * update the message styles.
     * @param project the project.
     */
    public void setProject(Project project) {
        // close any open frames
        this.showMatchingFrames(0, "");
        // close the map
        this.closeMap(false);
        // check the project
        boolean same;
        // A null current project always counts as a change, so a listener is attached and the
        // styles are rebuilt.
        if (this.project == null || !this.project.equals(project)) {
            same = false;
        } else {
            same = true;
        }
        if (!same) {
            this.project = project;
            if (this.projectListener != null) {
                this.projectListener.detach();
                this.projectListener = null;
            }
            // A listener is created even when the new project is null.
            this.projectListener = new ProjectListener(this, this.project, this);
            this.updateMessageStyles();
        }
    }
    
    /**
     * Returns the desktop.
     * @return the desktop
     */
    public JDesktopPane getDesktopPane() {
        return this.desktop;
    }
    
    /**
     * Returns the active map.
     * @return the active map, or NULL if no map is open
     */
    public BasinMapFrame getActiveMap() {
        return this.activeMap;
    }
    
    /**
     * Logs a note.
     * @param message the message.
     */
    protected void logNote(String message) {
        // Messages are queued on the event thread because the text document must be changed there,
        // whatever thread calls in.
        SwingUtilities.invokeLater(new LogMessageTask(this, ErrorLevel.NOTE, message));
    }
    
    /**
     * Logs a warning.
     * @param message the message.
     */
    protected void logWarning(String message) {
        SwingUtilities.invokeLater(new LogMessageTask(this, ErrorLevel.WARNING, message));
    }
    
    /**
     * Logs an error.
     * @param message the message.
     */
    protected void logError(String message) {
        SwingUtilities.invokeLater(new LogMessageTask(this, ErrorLevel.ERROR, message));
    }
    
    /**
     * Scrolls the messages to the bottom. 
     */
    final void scrollMessagesToBottom() {
        Dimension viewSize = this.messageScroll.getViewport().getViewSize();
        Dimension viewportSize = this.messageScroll.getViewport().getSize();
        // Gives the y offset that shows the last lines. For example, a view 500 high in a viewport
        // 100 high gives 400; if the content is shorter than the viewport the value is negative.
        int yPosition = viewSize.height - viewportSize.height;
        Point position = new Point(0, yPosition);
        this.messageScroll.getViewport().setViewPosition(position);
    }
    
    /**
     * Redraws the active basin map, if one is open.
     */
    public void refreshMap() {
        if (this.activeMap != null) {
            this.activeMap.scheduleRepaint();
        }
    }

    /**
     * Redraws the desktop with its frames and the active basin map.
     */
    public void refresh() {
        this.desktop.repaint();
        this.refreshMap();
    }

    /**
     * Resets the layout on the AWT event queue.
     */
    protected void refreshLayout() {
        SwingUtilities.invokeLater(new RefreshLayoutTask(this));
    }
    
    /**
     * Handles the result frames on the desktop. If the name is null or zero
     * length, every result frame is handled; otherwise only frames that match
     * the selection type and have the specified name are handled.
     * @param selectType the selection type.
     * @param name the name of the component whose frames should be handled.
     */
    public void showMatchingFrames(int selectType, String name) {
        // Each frame is checked against one type at a time in this order. A frame that also
        // extends an earlier type is handled only by the first match.
        JInternalFrame frames[] = this.desktop.getAllFrames();
        for(int index = 0; index < frames.length; ++index) {
            if (frames[index] instanceof TimeSeriesFrame) {
                TimeSeriesFrame frame = (TimeSeriesFrame) frames[index];
                // For each type, a non-empty name only selects or closes matching frames, and a
                // null or empty name closes every frame of that type.
                if (name != null && name.length() > 0) {
                    if (frame.matches(selectType, name)) {
                        SwingUtilities.invokeLater(new SelectWindowFrameTask(this, frame));
                    }
                } else {
                    SwingUtilities.invokeLater(new ShowWindowFrameTask(this, frame));
                }
            } else if (frames[index] instanceof TableFrame) {
                TableFrame frame = (TableFrame) frames[index];
                if (name != null && name.length() > 0) {
                    if (frame.matches(selectType, name)) {
                        SwingUtilities.invokeLater(new SelectTableFrameTask(this, frame));
                    }
                } else {
                    SwingUtilities.invokeLater(new ShowTableFrameTask(this, frame));
                }
            } else if (frames[index] instanceof SummaryFrame2) {
                SummaryFrame2 frame = (SummaryFrame2) frames[index];
                if (name != null && name.length() > 0) {
                    // Summary frames match on their own selection type; the other result frames
                    // below compare against fixed type numbers.
                    if (selectType == frame.getSelectionType()) {
                        if (DataSettings.getCollator().equals(frame.getResultName(), name)) {
                            SwingUtilities.invokeLater(new CloseDisplayFrameTask(this, frame));
                        }
                    }
                } else {
                    SwingUtilities.invokeLater(new CloseDisplayFrameAltTask(this, frame));
                }
            } else if (frames[index] instanceof GraphFrameBase) {
                GraphFrameBase frame = (GraphFrameBase) frames[index];
                if (name != null && name.length() > 0) {
                    if (selectType == 1) {
                        if (DataSettings.getCollator().equals(frame.getResultName(), name)) {
                            SwingUtilities.invokeLater(new CloseResultFrameTask(this, frame));
                        }
                    }
                } else {
                    SwingUtilities.invokeLater(new CloseResultFrameAltTask(this, frame));
                }
            } else if (frames[index] instanceof ResultsFrameBase) {
                ResultsFrameBase frame = (ResultsFrameBase) frames[index];
                if (name != null && name.length() > 0) {
                    if (selectType == 1) {
                        if (DataSettings.getCollator().equals(frame.getResultName(), name)) {
                            SwingUtilities.invokeLater(new CloseSeriesFrameTask(this, frame));
                        }
                    }
                } else {
                    SwingUtilities.invokeLater(new CloseSeriesFrameAltTask(this, frame));
                }
            } else if (frames[index] instanceof GridFrame) {
                GridFrame frame = (GridFrame) frames[index];
                if (name != null && name.length() > 0) {
                    if (selectType == 1) {
                        if (DataSettings.getCollator().equals(frame.getResultName(), name)) {
                            SwingUtilities.invokeLater(new CloseGridFrameTask(this, frame));
                        }
                    }
                } else {
                    SwingUtilities.invokeLater(new CloseGridFrameAltTask(this, frame));
                }
            } else if (frames[index] instanceof LinkFrame) {
                LinkFrame frame = (LinkFrame) frames[index];
                if (name != null && name.length() > 0) {
                    if (selectType == 2) {
                        if (DataSettings.getCollator().equals(frame.getResultName(), name)) {
                            SwingUtilities.invokeLater(new CloseLinkFrameTask(this, frame));
                        }
                    }
                } else {
                    SwingUtilities.invokeLater(new CloseLinkFrameAltTask(this, frame));
                }
            } else if (frames[index] instanceof NodeFrame) {
                NodeFrame frame = (NodeFrame) frames[index];
                if (name != null && name.length() > 0) {
                    if (selectType == 2) {
                        if (DataSettings.getCollator().equals(frame.getResultName(), name)) {
                            SwingUtilities.invokeLater(new CloseNodeFrameTask(this, frame));
                        }
                    }
                } else {
                    SwingUtilities.invokeLater(new CloseNodeFrameAltTask(this, frame));
                }
            } else if (frames[index] instanceof ReportFrame) {
                ReportFrame frame = (ReportFrame) frames[index];
                if (name != null && name.length() > 0) {
                    if (selectType == 2) {
                        if (DataSettings.getCollator().equals(frame.getResultName(), name)) {
                            SwingUtilities.invokeLater(new CloseReportFrameTask(this, frame));
                        }
                    }
                } else {
                    SwingUtilities.invokeLater(new CloseReportFrameAltTask(this, frame));
                }
            } else if (frames[index] instanceof ProfileFrame) {
                ProfileFrame frame = (ProfileFrame) frames[index];
                if (name != null && name.length() > 0) {
                    if (selectType == 3) {
                        if (DataSettings.getCollator().equals(frame.getResultName(), name)) {
                            SwingUtilities.invokeLater(new CloseProfileFrameTask(this, frame));
                        }
                    }
                } else {
                    SwingUtilities.invokeLater(new CloseProfileFrameAltTask(this, frame));
                }
            }
        }
    }

    /**
     * Updates text attributes for messages.
     */
    protected void updateMessageStyles() {
        // Styles use the look-and-feel text field font family at a fixed size of 11.
        String fontFamily = UIManager.getFont("TextField.font").getFamily();
        // With a project, the colours come from the program settings. Without one, notes and
        // warnings are black and errors red.
        if (this.project != null) {
            this.noteStyle = new SimpleAttributeSet();
            StyleConstants.setAlignment(this.noteStyle, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(this.noteStyle, fontFamily);
            StyleConstants.setFontSize(this.noteStyle, 11);
            StyleConstants.setForeground(this.noteStyle, this.projectManager.programSettings().getNoteColor());
            this.warningStyle = new SimpleAttributeSet();
            StyleConstants.setAlignment(this.warningStyle, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(this.warningStyle, fontFamily);
            StyleConstants.setFontSize(this.warningStyle, 11);
            StyleConstants.setForeground(this.warningStyle, this.projectManager.programSettings().getWarningColor());
            this.errorStyle = new SimpleAttributeSet();
            StyleConstants.setAlignment(this.errorStyle, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(this.errorStyle, fontFamily);
            StyleConstants.setFontSize(this.errorStyle, 11);
            StyleConstants.setForeground(this.errorStyle, this.projectManager.programSettings().getErrorColor());
        } else {
            this.noteStyle = new SimpleAttributeSet();
            StyleConstants.setAlignment(this.noteStyle, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(this.noteStyle, fontFamily);
            StyleConstants.setFontSize(this.noteStyle, 11);
            StyleConstants.setForeground(this.noteStyle, Color.BLACK);
            this.warningStyle = new SimpleAttributeSet();
            StyleConstants.setAlignment(this.warningStyle, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(this.warningStyle, fontFamily);
            StyleConstants.setFontSize(this.warningStyle, 11);
            StyleConstants.setForeground(this.warningStyle, Color.BLACK);
            this.errorStyle = new SimpleAttributeSet();
            StyleConstants.setAlignment(this.errorStyle, StyleConstants.ALIGN_LEFT);
            StyleConstants.setFontFamily(this.errorStyle, fontFamily);
            StyleConstants.setFontSize(this.errorStyle, 11);
            StyleConstants.setForeground(this.errorStyle, Color.RED);
        }
    }
    
    /**
     * Replays the messages stored in the error processor.
     */
    private void initMessages() {
        this.messagePane.setEditable(false);
        // The document and styles must exist before replay, because the log tasks write with them.
        this.messageDocument = this.messagePane.getDocument();
        this.updateMessageStyles();
        // Replays earlier messages. Each message is paired by index with one character of the code
        // buffer.
        if (ErrorProcessor.numberOfMessages() > 0) {
            @SuppressWarnings(value = {"unchecked"})
            List<String> messageList = (List<String>) ErrorProcessor.messageList();
            StringBuffer messageCode = ErrorProcessor.messageCodes();
            for(int index = 0; index < messageList.size(); index++) {
                String message = messageList.get(index);
                // Codes other than c, w and i are skipped, so those messages are not shown.
                char code = messageCode.charAt(index);
                if (code == 'c') {
                    this.logError(message);
                } else if (code == 'w') {
                    this.logWarning(message);
                } else if (code == 'i') {
                    this.logNote(message);
                }
            }
        }
    }
}
