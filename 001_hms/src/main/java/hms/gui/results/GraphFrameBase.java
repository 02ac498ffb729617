/*
 * Base internal frame for one result graph. It keeps the graph type, title, subtitle and
 * identifier given to the constructor, and forwards most actions to the GraphPanel3 held in
 * graphData, which a subclass sets up in showGraph(). The two constructors differ only in the
 * close listener they add and in how the subtitle is set. The forwarding methods need graphData to
 * be set, and close() and closeWindow() both set it to null.
 */
package hms.gui.results;

import hms.Hms;
import hms.IconResources;
import app.gui.BasinBaseDialog;
import app.gui.ResultSet;
import hms.util.FeatureAccess;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

import javax.swing.JInternalFrame;
import javax.swing.WindowConstants;

public abstract class GraphFrameBase extends JInternalFrame implements BasinBaseDialog, ResultSet
{
    protected int graphType;
    protected String title;
    protected String subtitle;
    protected String identifier;
    protected GraphPanel3 graphData;

    /**
     * The three-argument form sets the subtitle to an empty string and listens through
     * ParentCloseListener.
     */
    public GraphFrameBase(int type, String s, String t) {
        setFrameIcon(IconResources.getIcon("EX_Graph"));
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        setResizable(true);
        addInternalFrameListener(Hms.hmsFrame());
        addInternalFrameListener(new ParentCloseListener(this));
        // Closing is left to the listeners added above.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        graphType = type;
        title = s;
        subtitle = "";
        identifier = t;
    }
    
    public GraphFrameBase(int type, String s, String sub, String id)
    {
        setFrameIcon(IconResources.getIcon("EX_Graph"));
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        setResizable(true);
        addInternalFrameListener(Hms.hmsFrame());
        // This form adds FrameClosingListener2 instead, and default closing is switched off here
        // too.
        addInternalFrameListener(new FrameClosingListener2(this));
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        graphType = type;
        title = s;
        subtitle = sub;
        identifier = id;
    }

    public abstract void showGraph();

    /**
     * getBasin turns on zoom, updateTitle turns on pointer mode, and fitFrameToDesktop opens the
     * graph's property display.
     */
    public void getBasin() {
        graphData.enableZoom();
    }

    public void updateTitle() {
        graphData.enablePointerMode();
    }

    public void fitFrameToDesktop() {
        graphData.showProperties();
    }

    /**
     * These three getters return the identifier, subtitle and title fields exactly as the
     * constructor stored them.
     */
    public String loadBasinMaps() {
        return identifier;
    }

    public String computeTitleSuffix() {
        return subtitle;
    }

    public String getMapSize() {
        return title;
    }

    public int getGraphType() {
        return graphType;
    }

    public void saveData() {
        FeatureAccess.save(graphData, true);
    }

    /**
     * close() drops graphData without releasing it; closeWindow() releases it first.
     */
    @Override
    public void close() {
        setVisible(false);
        graphData = null;
        dispose();
    }

    public void closeWindow() {
        // Only a visible frame is released, so a second call after the frame is hidden does
        // nothing.
        if (isVisible()) {
            setVisible(false);
            graphData.release();
            graphData = null;
            dispose();
        }
    }

    @Override
    public boolean scheduleRepaint() {
        return false;
    }

    @Override
    public boolean acceptTransfer(Transferable t)
    {
        return false;
    }

    @Override
    public boolean getMapPanel()
	{
        return true;
    }

    /**
     * Pasting is ignored, while copying hands the clipboard to the graph.
     */
    @Override
    public void pasteFromClipboard(Clipboard c) {
    }

    @Override
    public void copyToClipboard(Clipboard c) {
        graphData.copyToClipboard(c);
    }

    @Override
    public void dropTransfer(Transferable t) {
    }

    /** The name of the run, trial, forecast or analysis whose results the frame shows. */
    public String getResultName() {
        return title;
    }

    /** Closes the frame when the desktop removes it; see closeWindow. */
    public void closeFrame() {
        closeWindow();
    }

    /** Builds the graph and shows the frame. */
    public void display() {
        showGraph();
    }

    /** Reads the results again and redraws the graph. */
    public void refresh() {
        // Runs the refresher on the calling thread rather than queuing it, and does nothing once
        // graphData has been cleared.
        if (graphData != null) {
            new GraphPanelRefresher(graphData).run();
        }
    }
}
