/*
 * Draws one basin's elements on a map panel and turns mouse clicks and popup-menu commands into
 * selection changes and model actions. setMap ties the glyph to a BasinMap: it creates the basin
 * and display listeners and one redraw adapter per element, copies the schematic's show options,
 * seeds the selection from the model and installs the default color and label providers. draw
 * paints in fixed layers (subbasin and reservoir polygons, link lines, reaches, point elements,
 * labels) and caches the label items and icon rectangles that findLabel and the overlap test read
 * later. The selection list of SelectedElement entries is shared by drawing, hit testing and
 * actionPerformed, and clicks publish it to DataManager.setBasins. releaseReferences disposes what
 * setMap and the setters created.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapLabelItem;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.AiShapePolygonZ;
import hec.map.aishape.AiShapePolylineZ;

import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import hms.util.TaskExecutor;
import hms.async.BasinLinkRequest;
import hms.async.CopyElementsCommand;
import hms.async.DeleteElementAction;
import hms.async.PasteElementsCommand;
import app.gui.ComponentEditor;
import hms.gui.results.DiversionGraphFrame;
import hms.gui.results.DivisionTimeSeriesFrame;
import hms.gui.results.GraphFrame;
import hms.gui.results.GraphFrame2;
import hms.gui.results.GraphFrame3;
import hms.gui.results.GraphFrameBase;
import hms.gui.results.JunctionGraphFrame;
import hms.gui.results.JunctionTimeSeriesFrame;
import hms.gui.results.ReachSummaryFrame;
import hms.gui.results.ReachTimeSeriesFrame;
import hms.gui.results.ResultsFrame;
import hms.gui.results.ResultsFrame2;
import hms.gui.results.ResultsFrameBase;
import hms.gui.results.ResultsGraphWindow;
import hms.gui.results.ResultsSummaryFrame;
import hms.gui.results.SourceSummaryFrame;
import hms.gui.results.SummaryDialog;
import hms.gui.results.SummaryDialog2;
import hms.gui.results.SummaryFrame;
import hms.gui.results.SummaryFrame2;
import hms.gui.results.SummaryFrame3;
import hms.gui.results.SummaryFrame4;
import hms.gui.results.TimeSeriesFrame2;
import hms.gui.results.TimeSeriesFrame3;
import hms.map.color.BasinColorScheme;
import hms.map.color.DefaultColorScheme;
import hms.map.label.LabelProvider;
import hms.map.label.NameLabelProvider;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinContext;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinExtent;
import hms.model.basin.Diversion;
import hms.model.basin.ReachComponent;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.ComponentType;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.geom.Line2D;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A glyph that renders a {@link Basin} on the {@link BasinMap}
 * currently associated with this glyph.
 *
 * <p>The glyph draws the basin elements as icons and/or map shapes, keeps track of
 * the selected elements and handles the commands of the element popup menus.
 */
public class BasinMapGlyph extends MapObjectGlyph implements ActionListener {
    /**
     * The basin represented by this glyph.
     */
    protected Basin basin;
    /**
     * The map object associated with this glyph.
     */
    protected BasinMap basinMap = null;

    /**
     * The desktop that result frames are added to.
     */
    protected JDesktopPane desktop;

    /**
     * Reach display style.
     */
    protected ReachDisplaySettings displayStyle = ReachDisplaySettings.getInstance();
    
    /**
     * Junction display style.
     */
    protected JunctionDisplaySettings labelStyle = JunctionDisplaySettings.getInstance();
    
    /**
     * Reservoir display style.
     */
    protected ReservoirDisplaySettings flowStyle = ReservoirDisplaySettings.getInstance();
    
    /**
     * Diversion display style.
     */
    protected DiversionDefaults highlightStyle = DiversionDefaults.getInstance();
    
    /**
     * Subbasin display style.
     */
    protected SubbasinStyle connectorStyle = SubbasinStyle.getInstance();
    
    /**
     * Source display style.
     */
    protected SourceStyle symbolStyle = SourceStyle.getInstance();
    
    /**
     * Sink display style.
     */
    protected SinkStyle outlineStyle = SinkStyle.getInstance();

    /**
     * The selected basin elements.
     *
     * <p>The elements stored in this list are of type {@link SelectedElement}.
     */
    protected List selection = new Vector<>();
    /**
     * Cached labels from the last draw call.
     */
    protected List labelItems = new Vector<>();
    /**
     * Screen areas of the icons drawn in the last draw call.
     */
    protected List iconRects = new Vector<>();

    /**
     * The popup menu used when no element is under the mouse.
     */
    protected BasinCanvasPopup emptyAreaMenu = null;

    /**
     * The popup menu used when an element is under the mouse.
     */
    protected BasinElementPopup elementMenu = null;
    /**
     * Used as a reference point for popup menu actions
     */
    protected LocalPt clickPoint;


    /**
     * Redraws the map in response to changes in a basin.
     */
    protected BasinEventRedrawer basinLayer;
    /**
     * Listens to the basin's display settings.
     */
    protected ShowOptionsListener settingsLayer;
    /**
     * One adapter per basin element.
     */
    protected Vector elementGlyphs;
    /**
     * Handles element interaction during connections.
     */
    protected BasinMapGlyphSelectionHandler connectionLayer;

    /**
     * Determines symbol colors.
     */
    protected BasinColorScheme colorizer = null;
    /**
     * Determines symbol labels.
     */
    protected LabelProvider labelGenerator = null;

    /**
     * Show arrows that indicate flow direction
     */
    protected boolean showFlowDirection = false;
    /**
     * Show element names
     */
    protected int showNames = 1;
    /**
     * Show element icons
     */
    protected boolean showIcons = true;
    /**
     * Show drawings of base map elements
     */
    protected boolean showMapObjects = false;
    /**
     * Suppress-selection flag.
     */
    protected boolean suppressSelection = false;
    /**
     * Upstream end of the selected reach is highlighted.
     */
    protected boolean highlightUpstream = false;
    /**
     * Downstream end of the selected reach is highlighted.
     */
    protected boolean highlightDownstream = false;
    /**
     * The currently selected reach element.
     */
    protected ReachComponent selectedReach;
    /**
     * When true no icon will be drawn over the area of a previously drawn icon.
     */
    private boolean avoidOverlap = false;

    /**
     * Constructs a <tt>BasinMapGlyph</tt>.
     */
    public BasinMapGlyph() {
    }

    /**
     * Constructs a <tt>BasinMapGlyph</tt> for a {@link MapPanel}.
     *
     * @param mapPanel the panel that will delegate redraw
     *  requests to this glyph.
     * @param obj this glyph's parent map object.
     */
    public BasinMapGlyph(MapPanel mapPanel, BasinMap obj) {
        // The parent constructor stores the panel and map object. Any setMap call it makes runs
        // before this class's field initializers, so that call finds a null selection list and
        // returns without wiring anything.
        super(mapPanel, obj);
        // This second setMap call is the one that builds the listeners, element adapters and
        // default color and label providers. Without it the glyph would hold no basin, and draw
        // would return at once because basin is still null.
        setMap(obj);
    }

    /**
     * Releases the listeners and helpers held by this glyph.
     */
    @Override
    public void releaseReferences() {
        // Each listener is disposed and its field cleared. A second call to releaseReferences then
        // skips the ones already released instead of disposing them twice.
        if (basinLayer != null) {
            basinLayer.dispose();
            basinLayer = null;
        }
        if (settingsLayer != null) {
            settingsLayer.dispose();
            settingsLayer = null;
        }
        // The adapters are removed from the end of the vector toward the front. Each remove(i)
        // therefore takes the last entry and no index shifts under the loop, and every removed
        // adapter is disposed right away.
        if (elementGlyphs != null && elementGlyphs.size() > 0) {
            for (int i = elementGlyphs.size() - 1; i >= 0; i--) {
                ((MapRedrawAdapter) elementGlyphs.remove(i)).dispose();
            }
        }
        // The selection handler is unregistered rather than disposed, and the field is cleared so
        // a later call skips this step.
        if (connectionLayer != null) {
            connectionLayer.unregister();
            connectionLayer = null;
        }
        // The color scheme and label provider are disposed with no null check. This relies on
        // setMap having installed both through setColorizer and setLabelGenerator, which never
        // leave either field null.
        colorizer.dispose();
        labelGenerator.dispose();
        // Each of the seven display-style singletons gives up its listener to the shared
        // StyleRegistry. update() runs once, after all seven are unregistered, rather than after
        // each removal.
        StyleRegistry.shared.unregister(displayStyle.getListener());
        StyleRegistry.shared.unregister(labelStyle.getListener());
        StyleRegistry.shared.unregister(flowStyle.getListener());
        StyleRegistry.shared.unregister(highlightStyle.getListener());
        StyleRegistry.shared.unregister(connectorStyle.getListener());
        StyleRegistry.shared.unregister(symbolStyle.getListener());
        StyleRegistry.shared.unregister(outlineStyle.getListener());
        StyleRegistry.shared.update();
    }

    /**
     * Sets the object that determines symbol colors.
     *
     * @param colorizer the new color scheme, or null for the default scheme.
     */
    public void setColorizer(BasinColorScheme colorizer) {
        // The old scheme is disposed before it is replaced. A scheme passed in here is therefore
        // owned by the glyph from now on, and it is disposed on the next replacement or in
        // releaseReferences.
        if (this.colorizer != null) {
            this.colorizer.dispose();
            this.colorizer = null;
        }
        // A null argument installs a new DefaultColorScheme, so colorizer is never left null when
        // this method returns. drawElementShape reads it for every subbasin fill.
        if (colorizer == null) {
            this.colorizer = new DefaultColorScheme();
        } else {
            this.colorizer = colorizer;
        }
        // The redraw is posted to the event thread through redrawMap, so the new colors show on
        // the next paint and not during this call.
        redrawMap();
    }

    /**
     * Sets the object that determines symbol labels.
     *
     * @param labelGenerator the new label provider, or null for the default provider.
     */
    public void setLabelGenerator(LabelProvider labelGenerator) {
        // The old provider is disposed first, which makes the glyph the owner of whatever provider
        // it is given, just as it is for color schemes.
        if (this.labelGenerator != null) {
            this.labelGenerator.dispose();
            this.labelGenerator = null;
        }
        // Null selects NameLabelProvider. drawElementLabel calls labelGenerator.getLabel without a
        // null check, so this field has to stay set.
        if (labelGenerator == null) {
            this.labelGenerator = new NameLabelProvider();
        } else {
            this.labelGenerator = labelGenerator;
        }
        // A redraw is posted so every label is rebuilt from the new provider on the next draw.
        redrawMap();
    }

    /**
     * Sets this glyph's parent map.
     *
     * @param obj the new parent map.
     */
    @Override
    public void setMap(MapObjectInterface obj) {
        super.setMap(obj);
        // The parent's constructor calls this before this glyph's fields are set; the constructor
        // here calls it again once they are.
        if (selection == null) {
            return;
        }
        // The cast assumes the map object is a BasinMap. Any other MapObjectInterface throws
        // ClassCastException here, after super.setMap has already stored it.
        BasinMap bm = (BasinMap) obj;
        basin = bm.getBasin();
        basinMap = bm;
        // Both listeners are built with this glyph. They are the objects that releaseReferences
        // disposes and clears.
        basinLayer = new BasinEventRedrawer(this, basin, this);
        settingsLayer = new ShowOptionsListener(this, basin.getSchematic(), this);

        // The same UNSPECIFIED query is used for the full element list that draw and the hit tests
        // iterate. One MapRedrawAdapter is created per element, in the order the basin returns
        // them.
        List basinComponents = basin.getComponentsOfType(ComponentType.UNSPECIFIED);

        // The vector is sized to the element count. After this, addElementGlyph and
        // removeElementGlyph keep it in step with the basin one element at a time.
        elementGlyphs = new Vector<>(basinComponents.size());
        for (int i = 0; i < basinComponents.size(); i++) {
            BasinElement3 e = (BasinElement3) basinComponents.get(i);
            MapRedrawAdapter glyph = new MapRedrawAdapter(this, e, this);
            elementGlyphs.add(glyph);
        }
        // Handles link connections
        connectionLayer = new BasinMapGlyphSelectionHandler(this, this);
        // Initial show options
        BasinContext bsm = basin.getSchematic();
        // The schematic's show options are copied into the local flags. getShowNames() is a
        // boolean, but it is stored as 1 or 0 because draw, findElement and findLabel compare
        // showNames against 0.
        showFlowDirection = bsm.isShowFlowDirection();
        showNames = bsm.getShowNames() ? 1 : 0;
        showIcons = bsm.isShowIcons();
        showMapObjects = bsm.isShowMapObjects();
        setShown(true);

        // Show the elements currently selected in the model.
        if (basin.getComponentsOfType(ComponentType.UNSPECIFIED).size() > 0) {
            // The model's currently selected elements seed the selection, so a glyph created while
            // elements are selected elsewhere draws them highlighted. setSelectedElements also
            // repaints the panel.
            setSelectedElements(Arrays.asList(DataManager.getBasinArray()));
        }
        
        // These run after the adapters exist. On the first real setMap both fields are still null,
        // so nothing is disposed, and each call posts its own redraw.
        setColorizer(new DefaultColorScheme());
        setLabelGenerator(new NameLabelProvider());
    }

    /**
     * Sets a reference to the application's desktop pane.
     *
     * @param desktop a reference to the application's desktop pane.
     */
    protected void setDesktop(JDesktopPane desktop) {
        // The desktop is read only by the view_graph, view_summary and view_timeseries commands,
        // which add result frames to it. It must be set before any of those commands run.
        this.desktop = desktop;
    }

    /**
     * Returns the basin associated with this glyph.
     *
     * @return the basin associated with this glyph.
     */
    public Basin getBasin() {
        return basin;
    }

    /**
     * Draws this glyph.
     *
     * @param g      the graphics object used for drawing.
     * @param mapscale the current composite scale used to draw the world to
     *                 this canvas.
     */
    @Override
    public void draw(Graphics g, MapScale mapscale) {
        // draw does nothing until setMap has attached a basin.
        if (basin == null) return;

        // Both caches are cleared on every paint. labelItems feeds findLabel and iconRects feeds
        // the overlap test, so each reflects only what this pass drew and stale rectangles never
        // block or match anything.
        labelItems.clear();
        iconRects.clear();

        // Whether step 7 runs is decided once here from showNames, so a change made during the
        // pass takes effect on the next paint.
        boolean show_names=(getShowNames()!=0);

        List sch = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
        int elemcount = sch.size();

        // The visible count is taken before anything is drawn because it fixes symbolSize for
        // every element in this pass. Icons, line widths and point symbols therefore all shrink
        // together.
        int visibile_count=countVisibleElements(g,mapscale);

        // Symbol size shrinks as more elements are visible.
        float symbolSize = 10F;
        // The thresholds pick one of five sizes. Fewer than 10 visible gives 10, fewer than 25
        // gives 8, fewer than 75 gives 6, fewer than 125 gives 4, and anything more gives 2; for
        // example, 30 visible elements give 6. getElementIcon only has branches for these five
        // values, so a new size would need matching icon branches.
        if (visibile_count<10) { symbolSize = 10F; }
        else if (visibile_count<25) { symbolSize=8F; }
        else if (visibile_count<75) { symbolSize=6F; }
        else if (visibile_count<125) { symbolSize=4F; }
        else { symbolSize=2F; }

        // Subbasin polygons are painted first, so every later layer (links, reaches, point
        // symbols, labels) lands on top of them. Subbasins without a shape object return early
        // inside drawElementShape and get an icon in step 5 or 6.
        if (getShowMapObjects()) {
            // 1.) Draw Subbasins - as colored polygons
            for (int i = 0; i < elemcount; i++) {
                BasinElement3 e = (BasinElement3) sch.get(i);
                if (e.getComponentType().equals(ComponentType.SUB_BASIN)) {
                    drawElementShape(e, g, mapscale, symbolSize);
                }
            }
        }

        // Reservoir polygons follow the subbasins and so sit above them. Reservoirs without a
        // shape get an icon in a later step.
        if (getShowMapObjects()) {
            // 2.) Draw Reservoirs - as polygons
            for (int i = 0; i < elemcount; i++) {
                BasinElement3 e = (BasinElement3) sch.get(i);
                if (e.getComponentType().equals(ComponentType.RESERVOIR)) {
                    drawElementShape(e, g, mapscale, symbolSize);
                }
            }
        }

        // Link lines are drawn under reaches and point symbols, so the symbols cover the line ends
        // at their centers. drawElementLinks decides per element which lines apply.
        if (getShowIcons() || getShowMapObjects()) {
            // 3.) Draw Child-Parent Links
            for (int i = 0; i < elemcount; i++) {
                BasinElement3 e = (BasinElement3) sch.get(i);
                drawElementLinks(e, g, mapscale);
            }
        }

        // When map objects are shown, a reach with a shape object is drawn as its arcs. Without a
        // shape it falls back to the straight two-point line that drawElementIcon draws, which is
        // also what icons-only mode uses.
        if (getShowMapObjects() || getShowIcons()) {
            // 4.) Draw Reaches - either as lines or arcs, or as icons
            for (int i = 0; i < elemcount; i++) {
                BasinElement3 e = (BasinElement3) sch.get(i);
                if (e.getComponentType().equals(ComponentType.REACH)) {
                    if (getShowMapObjects()) {
                        BasinExtent extent = e.getExtent();
                        AiShapeObject so = extent.getShapeObject();
                        if (so!=null) {
                            drawElementShape(e, g, mapscale, symbolSize);
                        }
                        else {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }
                    else if (getShowIcons()) {
                        drawElementIcon(e, g, mapscale, symbolSize);
                    }
                }
            }
        }


        // Computation points are drawn before the other elements of the same types. Where symbols
        // overlap, the non-computation elements drawn in step 6 therefore paint over them.
        if (getShowIcons() || getShowMapObjects()) {

            // 5.) Draw computation point elements, by type
            for (int i = 0; i < elemcount; i++) {
                BasinElement3 e = (BasinElement3) sch.get(i);
                if (e.isComputationPoint()) {
                    // Draw by element type
                    if (e.getComponentType().equals(ComponentType.RESERVOIR)) {
                        // A reservoir gets an icon when icons are on, or when map objects are on
                        // but it has no shape to draw. With a shape and icons off, step 2 has
                        // already drawn it as a polygon.
                        if ((getShowMapObjects() && e.getExtent().getShapeObject() == null) ||
                                getShowIcons()) {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }
                    else if (e.getComponentType().equals(ComponentType.JUNCTION)) {
                        // Junctions, diversions, sinks and sources have no polygon.
                        // drawElementShape draws them as the three-oval point symbol, and that
                        // symbol takes precedence over the icon when both display modes are on.
                        if (getShowMapObjects()) {
                            drawElementShape(e, g, mapscale, symbolSize);
                        }
                        else if (getShowIcons()) {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }
                    else if (e.getComponentType().equals(ComponentType.DIVERSION)) {
                        if (getShowMapObjects()) {
                            drawElementShape(e, g, mapscale, symbolSize);
                        }
                        else if (getShowIcons()) {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }
                    else if (e.getComponentType().equals(ComponentType.SINK)) {
                        if (getShowMapObjects()) {
                            drawElementShape(e, g, mapscale, symbolSize);
                        }
                        else if (getShowIcons()) {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }
                    else if (e.getComponentType().equals(ComponentType.SUB_BASIN)) {
                        // Subbasins follow the reservoir rule: an icon when icons are on, or when
                        // shapes are on but this subbasin has none.
                        if ((getShowMapObjects() && e.getExtent().getShapeObject() == null) ||
                                getShowIcons()) {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }
                    else if (e.getComponentType().equals(ComponentType.SOURCE)) {
                        if (getShowMapObjects()) {
                            drawElementShape(e, g, mapscale, symbolSize);
                        }
                        else if (getShowIcons()) {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }

                }
            }
        }

        // The same type dispatch as step 5, applied to elements that are not computation points.
        if (getShowIcons() || getShowMapObjects()) {

            // 6.) Draw non-computation point elements, by type
            for (int i = 0; i < elemcount; i++) {
                BasinElement3 e = (BasinElement3) sch.get(i);
                if (!e.isComputationPoint()) {
                    // Draw by element type
                    if (e.getComponentType().equals(ComponentType.RESERVOIR)) {
                        // Reservoirs here, as in step 5, are never passed to drawElementShape;
                        // their polygons were already drawn in step 2.
                        if ((getShowMapObjects() && e.getExtent().getShapeObject() == null) ||
                                getShowIcons()) {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }
                    else if (e.getComponentType().equals(ComponentType.JUNCTION)) {
                        if (getShowMapObjects()) {
                            drawElementShape(e, g, mapscale, symbolSize);
                        }
                        else if (getShowIcons()) {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }
                    else if (e.getComponentType().equals(ComponentType.DIVERSION)) {
                        if (getShowMapObjects()) {
                            drawElementShape(e, g, mapscale, symbolSize);
                        }
                        else if (getShowIcons()) {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }
                    else if (e.getComponentType().equals(ComponentType.SINK)) {
                        if (getShowMapObjects()) {
                            drawElementShape(e, g, mapscale, symbolSize);
                        }
                        else if (getShowIcons()) {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }
                    else if (e.getComponentType().equals(ComponentType.SUB_BASIN)) {
                        if ((getShowMapObjects() && e.getExtent().getShapeObject() == null) ||
                                getShowIcons()) {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }
                    else if (e.getComponentType().equals(ComponentType.SOURCE)) {
                        if (getShowMapObjects()) {
                            drawElementShape(e, g, mapscale, symbolSize);
                        }
                        else if (getShowIcons()) {
                            drawElementIcon(e, g, mapscale, symbolSize);
                        }
                    }

                }
            }
        }


        // 7.) Draw labels
        if (show_names) {
            // A MapLabelItem is created for each element. drawElementLabel itself checks
            // showNames, visibility and the extent, and skips the element when any of them fails.
            for (int i = 0; i < elemcount; i++) {
                BasinElement3 e = (BasinElement3) sch.get(i);
                drawElementLabel(e, g, mapscale);
            }
        }

    }

    /**
     * A linear scan of the icon rectangles drawn so far in this pass that stops at the first
     * intersection. Its cost grows with the number of icons already drawn, and it is used only
     * when avoidOverlap is on.
     */
    private boolean overlapsIconRect(LocalRect r) {
        boolean b=false;
        // iconRects is a raw list, so the typed iterator relies on only LocalRect objects ever
        // being added, which drawElementIcon is the only code to do.
        Iterator<LocalRect> it=iconRects.iterator();
        while(it.hasNext()) {
            LocalRect r2 = it.next();
            if (r2.intersects(r)) {
                b=true;
                break;
            }
        }
        return b;
    }

    /**
     * Posted by redrawMap so that paintMap runs on the event dispatch thread whatever thread asked
     * for the redraw. It holds only the glyph and reads _mapPanel at the time it runs.
     */
    private static class RedrawMapTask implements Runnable {

        private final BasinMapGlyph basinMapGlyph;

        public RedrawMapTask(BasinMapGlyph bmg) {
            basinMapGlyph=bmg;
        }

        @Override
        public void run() {
            basinMapGlyph._mapPanel.paintMap();
        }

    }

    /**
     * Safe to call from any thread. Each call queues its own paint, so several changes in a row,
     * such as setMap installing both providers, produce several paints.
     */
    public void redrawMap() {
        // Make sure we redraw on the event dispatching thread
        SwingUtilities.invokeLater(new RedrawMapTask(this));
    }

    /**
     * Draws a basin element from its extent's shape object, or as a point
     * symbol for junctions, diversions, sources and sinks.
     *
     * @param e the element to draw.
     * @param g the graphics context used for drawing.
     * @param mapscale the current composite scale used to draw the world to
     *  the canvas.
     * @param symbolSize the symbol size used for line widths and point symbols.
     */
    private void drawElementShape(BasinElement3 e, Graphics g, MapScale mapscale,float symbolSize) {
        // Null elements and elements out of view return before any graphics state is changed, so
        // these early returns need no restore.
        if (e == null) return;

        if (getShowMapObjects()) {
            // The schematic is asked to ensure its extents whenever map objects are shown, before
            // this element's extent or shape object is read.
            basin.getSchematic().ensureExtents();
        }

        Graphics2D g2=(Graphics2D) g;
        boolean inview=isElementInView(e,g,mapscale,false);
        if (!inview) return;

        BasinExtent ext = e.getExtent();
        if (ext == null) return;

        boolean selected=false;
        // Selection is tested by element name through the configured name matcher, not by object
        // identity.
        if (isSelectedByName(e.getName())) {
            selected=true;
        }

        boolean isCompPoint=false;
        if (e.isComputationPoint()) isCompPoint=true;

        // Draw by element type. Use extent shape object to draw.
        if (e.getComponentType().equals(ComponentType.SUB_BASIN)) {
            // A subbasin without a shape object draws nothing here; draw gives it an icon instead.
            AiShapeObject so = ext.getShapeObject();
            if (so==null) return;

            // The outline width is half the symbol size, for example 5 pixels at size 10 and 1
            // pixel at size 2.
            float outlineStrokeWidth = symbolSize/2.0f;
            Color outlineColor = Color.DARK_GRAY;
            Color fillColor;
            boolean alphaEnabled;
            // If the color lookup throws a NullPointerException, the subbasin is filled green at
            // the lower 0.25 alpha.
            try {
                fillColor = colorizer.getColor(e);
                alphaEnabled = colorizer.isEnabled();
            } catch (NullPointerException npe) {
                fillColor = Color.GREEN;
                alphaEnabled = false;
            }
            // The fill alpha is 0.5 when the scheme reports itself enabled and 0.25 otherwise. A
            // selected subbasin is filled with the model's highlight color at 0.5 instead of its
            // scheme color.
            float autoDepthFillAlpha = 0.25f;

            // Highlight appearance
            Color highlightColor = DataManager.getModel().getHighlightColor();
            float highlightAlpha = 0.5f;
            float manualDepthFillAlpha = 0.50f;

            // Save graphics between element draws
            Stroke savedStroke = g2.getStroke();
            Color savedColor = g2.getColor();
            Paint savedPaint = g2.getPaint();
            Composite savedComposite = g2.getComposite();
            // setPaintMode turns off any XOR mode left on the context, so the fills below blend
            // through the composite instead of XOR-ing the pixels.
            g2.setPaintMode();

            // Each region of the polygon is converted point by point from world easting and
            // northing to screen x and y, then filled and outlined on its own. AiShapePolygon and
            // AiShapePolygonZ follow the same steps.
            if (so instanceof AiShapePolygon) {
                AiShapePolygon p=(AiShapePolygon) so;
                for (int k=0; k<p.getRegions().size(); k++) {
                    WorldRegion r=p.getRegions().get(k);
                    int[] xpts=new int[r.pts.size()];
                    int[] ypts=new int[r.pts.size()];
                    int npts=r.pts.size();
                    for (int j=0; j<npts; j++) {
                        WorldPt wpt=(WorldPt) r.pts.get(j);
                        xpts[j]=mapscale.e2x(wpt.e);
                        ypts[j]=mapscale.n2y(wpt.n);
                    }
                    // A selected region gets the highlight fill instead of the normal fill, never
                    // both. The dark outline is drawn over either one.
                    if (selected) {
                        // Highlighted (selected) polygon.
                        g2.setPaint(highlightColor);
                        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightAlpha);
                        g2.setComposite(composite);
                        g2.fillPolygon(xpts,ypts,npts);
                    } else if (fillColor != null) {
                        // Normal polygon.
                        g2.setPaint(fillColor);
                        AlphaComposite composite;
                        if (alphaEnabled) {
                            composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, manualDepthFillAlpha);
                        } else {
                            composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, autoDepthFillAlpha);
                        }
                        g2.setComposite(composite);
                        g2.fillPolygon(xpts,ypts,npts);
                    }
                    // outlineColor is always dark gray here, so every region is outlined with a
                    // butt-capped, round-joined stroke of outlineStrokeWidth.
                    if (outlineColor != null) {
                        g2.setPaint(outlineColor);
                        g2.setStroke(new BasicStroke(outlineStrokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                        g2.drawPolygon(xpts,ypts,npts);
                    }
                }

            }
            else if (so instanceof AiShapePolygonZ) {
                // The Z variant is handled exactly like the plain polygon; only the cast differs.
                AiShapePolygonZ p=(AiShapePolygonZ) so;
                for (int k=0; k<p.getRegions().size(); k++) {
                    WorldRegion r=p.getRegions().get(k);
                    int[] xpts=new int[r.pts.size()];
                    int[] ypts=new int[r.pts.size()];
                    int npts=r.pts.size();
                    for (int j=0; j<npts; j++) {
                        WorldPt wpt=(WorldPt) r.pts.get(j);
                        xpts[j]=mapscale.e2x(wpt.e);
                        ypts[j]=mapscale.n2y(wpt.n);
                    }
                    if (selected) {
                        // Highlighted (selected) polygon.
                        g2.setPaint(highlightColor);
                        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightAlpha);
                        g2.setComposite(composite);
                        g2.fillPolygon(xpts,ypts,npts);
                    } else if (fillColor != null) {
                        // Normal polygon.
                        g2.setPaint(fillColor);
                        AlphaComposite composite;
                        if (alphaEnabled) {
                            composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, manualDepthFillAlpha);
                        } else {
                            composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, autoDepthFillAlpha);
                        }
                        g2.setComposite(composite);
                        g2.fillPolygon(xpts,ypts,npts);
                    }
                    if (outlineColor != null) {
                        g2.setPaint(outlineColor);
                        g2.setStroke(new BasicStroke(outlineStrokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                        g2.drawPolygon(xpts,ypts,npts);
                    }
                }
            }

            // Restore
            g2.setStroke(savedStroke);
            // Both the color and the paint are restored because setPaint with a Color also changes
            // what getColor reports.
            g2.setColor(savedColor);
            g2.setPaint(savedPaint);
            g2.setComposite(savedComposite);
        }

        else if (e.getComponentType().equals(ComponentType.RESERVOIR)) {
            // Reservoir polygons use a fixed yellow fill at 0.5 alpha instead of the color scheme,
            // and an outline one sixth of the symbol size wide, about 1.67 pixels at size 10.
            AiShapeObject so=ext.getShapeObject();
            if (so==null) return;

            float outlineStrokeWidth = symbolSize/6.0f;
            Color outlineColor = Color.DARK_GRAY;
            Color fillColor = Color.YELLOW;
            float fillAlpha = 0.5f;

            // Highlight appearance
            Color highlightColor = DataManager.getModel().getHighlightColor();
            // The selection fill for reservoirs is stronger than for subbasins: 0.75 alpha against
            // 0.5.
            float highlightAlpha = 0.75f;

            // Save graphics between element draws
            Stroke savedStroke = g2.getStroke();
            Color savedColor = g2.getColor();
            Paint savedPaint = g2.getPaint();
            Composite savedComposite = g2.getComposite();
            g2.setPaintMode();

            if (so instanceof AiShapePolygon) {
                AiShapePolygon p=(AiShapePolygon) so;
                for (int k=0; k<p.getRegions().size(); k++) {
                    WorldRegion r=p.getRegions().get(k);
                    int[] xpts=new int[r.pts.size()];
                    int[] ypts=new int[r.pts.size()];
                    int npts=r.pts.size();
                    for (int j=0; j<npts; j++) {
                        WorldPt wpt=(WorldPt) r.pts.get(j);
                        xpts[j]=mapscale.e2x(wpt.e);
                        ypts[j]=mapscale.n2y(wpt.n);
                    }
                    if (selected) {
                        // Highlighted (selected) polygon.
                        g2.setPaint(highlightColor);
                        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightAlpha);
                        g2.setComposite(composite);
                        g2.fillPolygon(xpts,ypts,npts);
                    } else if (fillColor != null) {
                        // Normal polygon.
                        g2.setPaint(fillColor);
                        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fillAlpha);
                        g2.setComposite(composite);
                        g2.fillPolygon(xpts,ypts,npts);
                    }
                    if (outlineColor != null) {
                        g2.setPaint(outlineColor);
                        // Round caps here, unlike the butt caps of the subbasin outline.
                        g2.setStroke(new BasicStroke(outlineStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                        g2.drawPolygon(xpts,ypts,npts);
                    }
                }
            }
             else if (so instanceof AiShapePolygonZ) {
                 // The Z variant repeats the plain polygon path with the same colors and widths.
                 AiShapePolygonZ p=(AiShapePolygonZ) so;
                 for (int k=0; k<p.getRegions().size(); k++) {
                     WorldRegion r=p.getRegions().get(k);
                     int[] xpts=new int[r.pts.size()];
                     int[] ypts=new int[r.pts.size()];
                     int npts=r.pts.size();
                     for (int j=0; j<npts; j++) {
                         WorldPt wpt=(WorldPt) r.pts.get(j);
                         xpts[j]=mapscale.e2x(wpt.e);
                         ypts[j]=mapscale.n2y(wpt.n);
                     }
                     if (selected) {
                         // Highlighted (selected) polygon.
                         g2.setPaint(highlightColor);
                         AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightAlpha);
                         g2.setComposite(composite);
                         g2.fillPolygon(xpts,ypts,npts);
                     } else if (fillColor != null) {
                         // Normal polygon.
                         g2.setPaint(fillColor);
                         AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fillAlpha);
                         g2.setComposite(composite);
                         g2.fillPolygon(xpts,ypts,npts);
                     }
                     if (outlineColor != null) {
                         g2.setPaint(outlineColor);
                         g2.setStroke(new BasicStroke(outlineStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                         g2.drawPolygon(xpts,ypts,npts);
                     }
                 }
             }

            // Restore
            g2.setStroke(savedStroke);
            g2.setColor(savedColor);
            g2.setPaint(savedPaint);
            g2.setComposite(savedComposite);


        }

        else if (e.getComponentType().equals(ComponentType.REACH)) {
            // A reach with no shape object returns here. draw sends such reaches to
            // drawElementIcon, which draws the straight from-to line.
            AiShapeObject so=ext.getShapeObject();
            if (so==null) return;

            // Reach arcs are opaque blue at half the symbol size, and the selection highlight is
            // three times as wide. At size 8 that is a 4-pixel line over a 12-pixel highlight.
            Color lineColor=Color.BLUE;
            float lineStrokeWidth=symbolSize/2.0f;
            float lineAlpha=1.0f;
            Color highlightColor = DataManager.getModel().getHighlightColor();
            float highlightStrokeWidth = lineStrokeWidth*3.0f;
            float highlightAlpha = 0.9f;

            // Save graphics between element draws
            Stroke savedStroke = g2.getStroke();
            Color savedColor = g2.getColor();
            Paint savedPaint = g2.getPaint();
            Composite savedComposite = g2.getComposite();
            g2.setPaintMode();

            // Each arc line becomes one screen polyline. A selected reach draws the wide
            // translucent highlight first, so the blue line is painted on top of it.
            if (so instanceof AiShapeArc) {
                AiShapeArc p=(AiShapeArc) so;
                for (int k=0; k<p.getArcLines().size(); k++) {
                    WorldLine r=p.getArcLines().get(k);
                    int[] xpts=new int[r.pts.size()];
                    int[] ypts=new int[r.pts.size()];
                    int npts=r.pts.size();
                    for (int j=0; j<npts; j++) {
                        WorldPt wpt=(WorldPt) r.pts.get(j);
                        xpts[j]=mapscale.e2x(wpt.e);
                        ypts[j]=mapscale.n2y(wpt.n);
                    }
                    if (selected) {
                        // Highlighted (selected) line.
                        g2.setPaint(highlightColor);
                        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightAlpha);
                        g2.setComposite(composite);
                        g2.setStroke(new BasicStroke(highlightStrokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                        g2.drawPolyline(xpts,ypts,npts);
                    }
                    // lineColor is fixed blue, so this branch runs for every line whether or not
                    // the reach is selected.
                    if (lineColor != null) {
                        g2.setPaint(lineColor);
                        AlphaComposite composite;
                        composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, lineAlpha);
                        g2.setComposite(composite);
                        g2.setStroke(new BasicStroke(lineStrokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                        g2.drawPolyline(xpts,ypts,npts);
                    }
                }
            }
            else if (so instanceof AiShapePolylineZ) {
                // AiShapePolylineZ lines take the same path as AiShapeArc lines, with the same
                // colors and widths.
                AiShapePolylineZ p=(AiShapePolylineZ) so;
                for (int k=0; k<p.getArcLines().size(); k++) {
                    WorldLine r=p.getArcLines().get(k);
                    int[] xpts=new int[r.pts.size()];
                    int[] ypts=new int[r.pts.size()];
                    int npts=r.pts.size();
                    for (int j=0; j<npts; j++) {
                        WorldPt wpt=(WorldPt) r.pts.get(j);
                        xpts[j]=mapscale.e2x(wpt.e);
                        ypts[j]=mapscale.n2y(wpt.n);
                    }
                    if (selected) {
                        // Highlighted (selected) line.
                        g2.setPaint(highlightColor);
                        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightAlpha);
                        g2.setComposite(composite);
                        g2.setStroke(new BasicStroke(highlightStrokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                        g2.drawPolyline(xpts,ypts,npts);
                    }
                    if (lineColor != null) {
                        g2.setPaint(lineColor);
                        AlphaComposite composite;
                        composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, lineAlpha);
                        g2.setComposite(composite);
                        g2.setStroke(new BasicStroke(lineStrokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                        g2.drawPolyline(xpts,ypts,npts);
                    }
                }

            }

                // Restore
                g2.setStroke(savedStroke);
                g2.setColor(savedColor);
                g2.setPaint(savedPaint);
                g2.setComposite(savedComposite);

            }

        else if (e.getComponentType().equals(ComponentType.JUNCTION)) {

            // Point symbols are concentric ovals around the element's screen point. With size s, a
            // selected element gets a highlight disc 3s wide, every element gets a blue disc 2s
            // wide, and the center dot is s wide. At s = 6 and screen point (100, 50), the discs
            // start at (91, 41), (94, 44) and (97, 47).
            int ov_size = (int) symbolSize;
            // Junctions that are not computation points get a cyan center dot; computation points
            // get a red one.
            Color bundlingPointColor = Color.CYAN;
            Color computationPointColor = Color.RED;
            Color haloColor = Color.BLUE;
            float haloAlpha=0.95F;
            Color selectedColor=DataManager.getModel().getHighlightColor();
            Color saved_color=g2.getColor();
            Composite saved_composite=g2.getComposite(); AlphaComposite ac=null;

            // getCanvasX and getCanvasY are world coordinates, converted here with e2x and n2y as
            // for every point symbol.
            int x=mapscale.e2x(ext.getCanvasX());
            int y=mapscale.n2y(ext.getCanvasY());

            // The highlight disc is drawn first at 0.95 alpha, so the blue disc and the dot stay
            // visible on top. The composite is put back right after the fill.
            if (selected) {
                int hx=x-((ov_size/2)*3); int hy=y-((ov_size/2)*3);
                g2.setColor(selectedColor);
                ac=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,haloAlpha);
                g2.setComposite(ac);
                g2.fillOval(hx,hy,3*ov_size,3*ov_size);
                g2.setComposite(saved_composite);
            }

            int hx=x-((ov_size/2)*2); int hy=y-((ov_size/2)*2);
            g2.setColor(haloColor);
            g2.fillOval(hx,hy,2*ov_size,2*ov_size);

            int sx=x-ov_size/2; int sy=y-ov_size/2;
            // The center dot color is the only part of the symbol that shows the computation-point
            // flag.
            if (isCompPoint) {
                g2.setColor(computationPointColor);
            }
            else {
                g2.setColor(bundlingPointColor);
            }
            g2.fillOval(sx,sy,ov_size,ov_size);
            g2.setColor(saved_color);
        }

        else if (e.getComponentType().equals(ComponentType.DIVERSION)) {
            // Diversions use the same three-oval symbol as junctions, but with a white center for
            // non-computation points.
            int ov_size = (int) symbolSize;
            Color bundlingPointColor = Color.WHITE;
            Color computationPointColor = Color.RED;
            Color haloColor = Color.BLUE;
            float haloAlpha=0.95F;
            Color selectedColor=DataManager.getModel().getHighlightColor();
            Color saved_color=g2.getColor();
            Composite saved_composite=g2.getComposite(); AlphaComposite ac=null;

            int x=mapscale.e2x(ext.getCanvasX());
            int y=mapscale.n2y(ext.getCanvasY());

            if (selected) {
                int hx=x-((ov_size/2)*3); int hy=y-((ov_size/2)*3);
                g2.setColor(selectedColor);
                ac=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,haloAlpha);
                g2.setComposite(ac);
                g2.fillOval(hx,hy,3*ov_size,3*ov_size);
                g2.setComposite(saved_composite);
            }

            int hx=x-((ov_size/2)*2); int hy=y-((ov_size/2)*2);
            g2.setColor(haloColor);
            g2.fillOval(hx,hy,2*ov_size,2*ov_size);

            int sx=x-ov_size/2; int sy=y-ov_size/2;
            if (isCompPoint) {
                g2.setColor(computationPointColor);
            }
            else {
                g2.setColor(bundlingPointColor);
            }
            g2.fillOval(sx,sy,ov_size,ov_size);
            g2.setColor(saved_color);
        }


        else if (e.getComponentType().equals(ComponentType.SOURCE)) {
            // Sources use the same symbol as diversions, with a white center unless they are
            // computation points.
            int ov_size = (int) symbolSize;
            Color bundlingPointColor = Color.WHITE;
            Color computationPointColor = Color.RED;
            Color haloColor = Color.BLUE;
            float haloAlpha=0.95F;
            Color selectedColor=DataManager.getModel().getHighlightColor();
            Color saved_color=g2.getColor();
            Composite saved_composite=g2.getComposite(); AlphaComposite ac=null;

            int x=mapscale.e2x(ext.getCanvasX());
            int y=mapscale.n2y(ext.getCanvasY());

            if (selected) {
                int hx=x-((ov_size/2)*3); int hy=y-((ov_size/2)*3);
                g2.setColor(selectedColor);
                ac=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,haloAlpha);
                g2.setComposite(ac);
                g2.fillOval(hx,hy,3*ov_size,3*ov_size);
                g2.setComposite(saved_composite);
            }

            int hx=x-((ov_size/2)*2); int hy=y-((ov_size/2)*2);
            g2.setColor(haloColor);
            g2.fillOval(hx,hy,2*ov_size,2*ov_size);

            int sx=x-ov_size/2; int sy=y-ov_size/2;
            if (isCompPoint) {
                g2.setColor(computationPointColor);
            }
            else {
                g2.setColor(bundlingPointColor);
            }
            g2.fillOval(sx,sy,ov_size,ov_size);
            g2.setColor(saved_color);
        }

        else if (e.getComponentType().equals(ComponentType.SINK)) {
            // Sinks use the junction colors: cyan center, or red for computation points.
            int ov_size = (int) symbolSize;
            Color bundlingPointColor = Color.CYAN;
            Color computationPointColor = Color.RED;
            Color haloColor = Color.BLUE;
            float haloAlpha=0.95F;
            Color selectedColor=DataManager.getModel().getHighlightColor();
            Color saved_color=g2.getColor();
            Composite saved_composite=g2.getComposite(); AlphaComposite ac=null;

            int x=mapscale.e2x(ext.getCanvasX());
            int y=mapscale.n2y(ext.getCanvasY());

            if (selected) {
                int hx=x-((ov_size/2)*3); int hy=y-((ov_size/2)*3);
                g2.setColor(selectedColor);
                ac=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,haloAlpha);
                g2.setComposite(ac);
                g2.fillOval(hx,hy,3*ov_size,3*ov_size);
                g2.setComposite(saved_composite);
            }

            int hx=x-((ov_size/2)*2); int hy=y-((ov_size/2)*2);
            g2.setColor(haloColor);
            g2.fillOval(hx,hy,2*ov_size,2*ov_size);

            int sx=x-ov_size/2; int sy=y-ov_size/2;
            if (isCompPoint) {
                g2.setColor(computationPointColor);
            }
            else {
                g2.setColor(bundlingPointColor);
            }
            g2.fillOval(sx,sy,ov_size,ov_size);
            g2.setColor(saved_color);

        }

    }

    /**
     * Draws the icon representing the specified basin element.
     *
     * @param element the element to draw.
     * @param g the graphics context used for drawing.
     * @param mapscale the current composite scale used to draw the world to
     *                 this canvas.
     * @param symbolSize determines the icon size and line widths.
     */
    private void drawElementIcon(BasinElement3 element, Graphics g, MapScale mapscale,float symbolSize) {
        // The same null, view and extent checks as drawElementShape. Nothing is drawn or recorded
        // in iconRects for elements out of view.
        if (element == null) return;

        Graphics2D g2=(Graphics2D) g;
        boolean inview=isElementInView(element,g,mapscale,false);
        if (!inview) return;

        BasinExtent extent = element.getExtent();
        if (extent == null) return;

        boolean selected=false;
        if (isSelectedByName(element.getName())) {
            selected=true;
        }

        // For point elements this screen point is the icon center. For a reach it is the end of
        // the line, which runs from the from-point to here.
        int x=mapscale.e2x(extent.getCanvasX());
        int y=mapscale.n2y(extent.getCanvasY());

        // Draw by element type. Draw corresponding icon.
        if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
            // The icon depends on the symbol size and the computation-point flag. getElementIcon
            // returns null for any size other than 10, 8, 6, 4 and 2, and the next line would then
            // fail.
            ImageIcon icon = getElementIcon(element,symbolSize);
            Image img = icon.getImage();
            // rect spans the icon's half-width and half-height around its center. It is what the
            // overlap test compares and what iconRects records.
            LocalRect rect=new LocalRect(x-icon.getIconWidth()/2,
                    y+icon.getIconHeight()/2,
                    x+icon.getIconWidth()/2,
                    y-icon.getIconHeight()/2);
            // Skip icons that overlap an icon already drawn, if enabled
            if (!avoidOverlap || !overlapsIconRect(rect)) {
                // Draw semi-transparent highlight rect behind icon if element is selected.
                if (selected) {
                    // The highlight square behind a selected subbasin icon is skipped when its
                    // polygon is shown, because drawElementShape has already filled that polygon
                    // with the highlight color.
                    if (!getShowMapObjects() || extent.getShapeObject()==null) {
                        Color savedColor = g2.getColor();
                        Composite savedComposite = g2.getComposite();
                        Color highlightColor = DataManager.getModel().getHighlightColor();
                        float highlightAlpha = 0.75f;
                        g2.setColor(highlightColor);
                        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightAlpha);
                        g2.setComposite(composite);
                        // The highlight square matches the icon's size and is drawn at 0.75 alpha
                        // before the image, so the icon stays on top.
                        g2.fillRect(x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2,
                                icon.getIconWidth(), icon.getIconHeight());
                        // Restore
                        g2.setColor(savedColor);
                        g2.setComposite(savedComposite);
                    }
                }
                // The map panel is passed as the image observer for the icon image.
                g2.drawImage(img, x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2, _mapPanel);
                // Only icons that were actually drawn are recorded, so with avoidOverlap on, a
                // skipped icon cannot block later ones.
                iconRects.add(rect);
            }

        }
        else if (element.getComponentType().equals(ComponentType.RESERVOIR)) {
            // Reservoir icons follow the subbasin path, including skipping the highlight square
            // when the polygon already shows the selection.
            ImageIcon icon = getElementIcon(element,symbolSize);
            Image img = icon.getImage();
            LocalRect rect=new LocalRect(x-icon.getIconWidth()/2,
                    y+icon.getIconHeight()/2,
                    x+icon.getIconWidth()/2,
                    y-icon.getIconHeight()/2);
            // Skip icons that overlap an icon already drawn, if enabled
            if (!avoidOverlap || !overlapsIconRect(rect)) {
                // Draw semi-transparent highlight rect behind icon if element is selected.
                if (selected) {
                    if (!getShowMapObjects() || extent.getShapeObject()==null) {
                        Color savedColor = g2.getColor();
                        Composite savedComposite = g2.getComposite();
                        Color highlightColor = DataManager.getModel().getHighlightColor();
                        float highlightAlpha = 0.75f;
                        g2.setColor(highlightColor);
                        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightAlpha);
                        g2.setComposite(composite);
                        g2.fillRect(x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2,
                                icon.getIconWidth(), icon.getIconHeight());
                        // Restore
                        g2.setColor(savedColor);
                        g2.setComposite(savedComposite);
                    }
                }
                g2.drawImage(img, x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2, _mapPanel);
                iconRects.add(rect);
            }
        }
        else if (element.getComponentType().equals(ComponentType.REACH)) {

            // Draw via line and arrows
            Stroke saved_stroke=g2.getStroke();
            Color saved_color=g2.getColor();
            Composite saved_composite=g2.getComposite();

            // A reach with no shape drawn here is a straight line from its from-point to its
            // canvas point. At size 10 the line is 5 pixels wide, the selection highlight 15, the
            // end markers 5 pixels square and the arrow stroke about 1.67 pixels.
            Color lineColor=Color.BLUE;
            float lineStrokeWidth=symbolSize/2.0f;
            float lineAlpha=1.0f;
            Color selectedColor=Color.CYAN;
            float selectedStrokeWidth=symbolSize/2.0f;
            float selectedAlpha=1.0f;
            // Highlight appearance
            Color highlightColor = DataManager.getModel().getHighlightColor();
            float highlightStrokeWidth = lineStrokeWidth*3.0f;
            float highlightAlpha = 0.95f;
            // Flow arrows
            Color arrowColor=Color.BLUE;
            float arrowStrokeWidth=symbolSize/6.0f;
            float arrowAlpha=1.0f;
            // Arrow dimensions scale with the line width. At size 10, half_arrow_length is 10 and
            // half_arrow_width is 7 (7.5 truncated).
            int half_arrow_length=(int) (lineStrokeWidth*2f);
            int half_arrow_width=(int) (lineStrokeWidth*1.5f);

            AlphaComposite ac=null;

            int startpt_x,startpt_y;
            int cent_x,cent_y;

            startpt_x=mapscale.e2x(extent.getFromCanvasX());
            startpt_y=mapscale.n2y(extent.getFromCanvasY());

            // The selection highlight is drawn first at 0.95 alpha, then the blue line over it.
            if (selected) {
                g2.setStroke(new BasicStroke(highlightStrokeWidth,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL));
                g2.setColor(highlightColor);
                ac=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,highlightAlpha);
                g2.setComposite(ac);
                g2.drawLine(startpt_x,startpt_y,x,y);
            }
            g2.setStroke(new BasicStroke(lineStrokeWidth,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL));
            g2.setColor(lineColor);
            ac=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,lineAlpha);
            g2.setComposite(ac);
            g2.drawLine(startpt_x,startpt_y,x,y);

            // Mark the upstream and downstream ends of the selected reach
            g2.setColor(selectedColor);
            ac=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,selectedAlpha);
            g2.setComposite(ac);
            // The upstream and downstream flags are set by selectElement and mark only the reach
            // held in selectedReach. Each marker is a square whose side equals the stroke width,
            // centered on the from-point or the end point.
            if (getHighlightUpstream()) {
                if (element.equals(getSelectedReach())) {
                    int start_top=(int) (selectedStrokeWidth/2);
                    int side_length=(int) selectedStrokeWidth;
                    g2.fill(new Rectangle(startpt_x-start_top,startpt_y-start_top,side_length,side_length));
                }
            }
            if (getHighlightDownstream()) {
                if (element.equals(getSelectedReach())) {
                    int start_top=(int) (selectedStrokeWidth/2);
                    int side_length=(int) selectedStrokeWidth;
                    g2.fill(new Rectangle(x-start_top,y-start_top,side_length,side_length));
                }
            }
            // Arrows are drawn only when flow-direction display is on.
            if (showFlowDirection) {

                int pixel_dist=(int) Math.sqrt(Math.pow((x-startpt_x),2)+Math.pow((y-startpt_y),2));
                // A line shorter than twice half_arrow_length gets no arrow, for example under 20
                // pixels at size 10. This early return restores the graphics state itself because
                // it skips the restore at the end.
                if (pixel_dist<2*half_arrow_length) {
                    g2.setStroke(saved_stroke);
                    g2.setColor(saved_color);
                    g2.setComposite(saved_composite);
                    return;
                }

                // Draw flow-direction arrow
                g2.setColor(arrowColor);
                ac=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,arrowAlpha);
                g2.setComposite(ac);
                g2.setStroke(new BasicStroke(arrowStrokeWidth));

                // The arrow sits at the midpoint of the line, using integer division.
                cent_x=(x+startpt_x)/2;
                cent_y=(y+startpt_y)/2;
                // atan2 of the screen deltas gives the line's direction in radians. The
                // toRadians(angle*(180/PI)) round trip below yields that same angle.
                double angle=Math.atan2(y-startpt_y,x-startpt_x);

                // After translating to the midpoint and rotating, the local x axis runs along the
                // line toward the end point. The two chevrons drawn below therefore point toward
                // (x, y), spaced half_arrow_width apart.
                g2.translate(cent_x,cent_y);
                g2.rotate(Math.toRadians(angle*(180/Math.PI)));
                g2.drawLine(-half_arrow_length-half_arrow_width/2,
                        -half_arrow_length,
                        -half_arrow_width/2,0);
                g2.drawLine(-half_arrow_length-half_arrow_width/2,
                        half_arrow_length,
                        -half_arrow_width/2,0);
                g2.drawLine(-half_arrow_length+half_arrow_width/2,
                        -half_arrow_length,
                        half_arrow_width/2,0);
                g2.drawLine(-half_arrow_length+half_arrow_width/2,
                        half_arrow_length,
                        half_arrow_width/2,0);
                // The rotation and translation are undone in reverse order, so later drawing on
                // this context uses the original coordinates.
                g2.rotate(Math.toRadians(-angle*(180/Math.PI)));
                g2.translate(-cent_x,-cent_y);

            }

            // Restore
            g2.setStroke(saved_stroke);
            g2.setColor(saved_color);
            g2.setComposite(saved_composite);
        }

        else if (element.getComponentType().equals(ComponentType.SOURCE)) {
            // Sources, diversions, junctions and sinks always get the highlight square when
            // selected, because none of them has a polygon of its own.
            ImageIcon icon = getElementIcon(element,symbolSize);
            Image img = icon.getImage();
            LocalRect rect=new LocalRect(x-icon.getIconWidth()/2,
                    y+icon.getIconHeight()/2,
                    x+icon.getIconWidth()/2,
                    y-icon.getIconHeight()/2);
            // Skip icons that overlap an icon already drawn, if enabled
            if (!avoidOverlap || !overlapsIconRect(rect)) {
                // Draw semi-transparent highlight rect behind icon if element is selected.
                if (selected) {
                    Color savedColor = g2.getColor();
                    Composite savedComposite = g2.getComposite();
                    Color highlightColor = DataManager.getModel().getHighlightColor();
                    float highlightAlpha = 0.75f;
                    g2.setColor(highlightColor);
                    AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightAlpha);
                    g2.setComposite(composite);
                    g2.fillRect(x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2,
                            icon.getIconWidth(), icon.getIconHeight());
                    // Restore
                    g2.setColor(savedColor);
                    g2.setComposite(savedComposite);
                }
                g2.drawImage(img, x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2, _mapPanel);
                iconRects.add(rect);
            }

        }
        else if (element.getComponentType().equals(ComponentType.DIVERSION)) {
            // Diversion icons follow the source path: the highlight square when selected, then the
            // image, then the recorded rectangle.
            ImageIcon icon = getElementIcon(element,symbolSize);
            Image img = icon.getImage();
            LocalRect rect=new LocalRect(x-icon.getIconWidth()/2,
                    y+icon.getIconHeight()/2,
                    x+icon.getIconWidth()/2,
                    y-icon.getIconHeight()/2);
            // Skip icons that overlap an icon already drawn, if enabled
            if (!avoidOverlap || !overlapsIconRect(rect)) {
                // Draw semi-transparent highlight rect behind icon if element is selected.
                if (selected) {
                    Color savedColor = g2.getColor();
                    Composite savedComposite = g2.getComposite();
                    Color highlightColor = DataManager.getModel().getHighlightColor();
                    float highlightAlpha = 0.75f;
                    g2.setColor(highlightColor);
                    AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightAlpha);
                    g2.setComposite(composite);
                    g2.fillRect(x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2,
                            icon.getIconWidth(), icon.getIconHeight());
                    // Restore
                    g2.setColor(savedColor);
                    g2.setComposite(savedComposite);
                }
                g2.drawImage(img, x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2, _mapPanel);
                iconRects.add(rect);
            }
        }
        else if (element.getComponentType().equals(ComponentType.JUNCTION)) {
            // Junction icons take the same path as sources.
            ImageIcon icon = getElementIcon(element,symbolSize);
            Image img = icon.getImage();
            LocalRect rect=new LocalRect(x-icon.getIconWidth()/2,
                    y+icon.getIconHeight()/2,
                    x+icon.getIconWidth()/2,
                    y-icon.getIconHeight()/2);
            // Skip icons that overlap an icon already drawn, if enabled
            if (!avoidOverlap || !overlapsIconRect(rect)) {
                // Draw semi-transparent highlight rect behind icon if element is selected.
                if (selected) {
                    Color savedColor = g2.getColor();
                    Composite savedComposite = g2.getComposite();
                    Color highlightColor = DataManager.getModel().getHighlightColor();
                    float highlightAlpha = 0.75f;
                    g2.setColor(highlightColor);
                    AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightAlpha);
                    g2.setComposite(composite);
                    g2.fillRect(x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2,
                            icon.getIconWidth(), icon.getIconHeight());
                    // Restore
                    g2.setColor(savedColor);
                    g2.setComposite(savedComposite);
                }
                g2.drawImage(img, x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2, _mapPanel);
                iconRects.add(rect);
            }
        }
        else if (element.getComponentType().equals(ComponentType.SINK)) {
            // Sink icons take the same path as sources.
            ImageIcon icon = getElementIcon(element,symbolSize);
            Image img = icon.getImage();
            LocalRect rect=new LocalRect(x-icon.getIconWidth()/2,
                    y+icon.getIconHeight()/2,
                    x+icon.getIconWidth()/2,
                    y-icon.getIconHeight()/2);
            // Skip icons that overlap an icon already drawn, if enabled
            if (!avoidOverlap || !overlapsIconRect(rect)) {
                // Draw semi-transparent highlight rect behind icon if element is selected.
                if (selected) {
                    Color savedColor = g2.getColor();
                    Composite savedComposite = g2.getComposite();
                    Color highlightColor = DataManager.getModel().getHighlightColor();
                    float highlightAlpha = 0.75f;
                    g2.setColor(highlightColor);
                    AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightAlpha);
                    g2.setComposite(composite);
                    g2.fillRect(x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2,
                            icon.getIconWidth(), icon.getIconHeight());
                    // Restore
                    g2.setColor(savedColor);
                    g2.setComposite(savedComposite);
                }
                g2.drawImage(img, x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2, _mapPanel);
                iconRects.add(rect);
            }
        }
    }


    /**
     * Draw a basin element's label.
     *
     * @param element the element to draw its label.
     * @param g the graphics context used for drawing.
     * @param mapscale the map used to draw the world to this canvas.
     */
    private void drawElementLabel(BasinElement3 element, Graphics g, MapScale mapscale) {
        // A label is skipped when names are off, the element is out of view or it has no extent.
        if (element == null) return;
        if (getShowNames()==0) return;

        boolean inview=isElementInView(element,g,mapscale,false);
        if (!inview) return;

        BasinExtent extent = element.getExtent();
        if (extent == null) return;


        // Label location
        int x=mapscale.e2x(extent.getCanvasX());
        int y=mapscale.n2y(extent.getCanvasY());
        // buffer_x and buffer_y start at the element's screen point. They are moved to the reach
        // midpoint and shifted past the symbol before the extent's own label offset is added.
        int buffer_x=x;
        int buffer_y=y;

        // For a reach the anchor is the midpoint of its two screen points, computed as the smaller
        // coordinate plus half the difference. For example, x = 40 and from-x = 100 give 70.
        if (element.getComponentType().equals(ComponentType.REACH)) {
            int other_x=mapscale.e2x(extent.getFromCanvasX());
            int other_y=mapscale.n2y(extent.getFromCanvasY());
            if (x<other_x) {
                int del_x=other_x-x;
                buffer_x=x+del_x/2;
            }
            else {
                int del_x=x-other_x;
                buffer_x=other_x+del_x/2;
            }
            if (y<other_y) {
                int del_y=other_y-y;
                buffer_y=y+del_y/2;
            }
            else {
                int del_y=y-other_y;
                buffer_y=other_y+del_y/2;
            }
        }
        // With icons shown, the label moves 10 pixels right and 4 up to clear the icon. With only
        // map objects, elements drawn as fallback icons get the same shift, while shapes and point
        // symbols get 6 right and 1 up.
        if (getShowIcons()) {
            buffer_x+=10;
            buffer_y-=4;
        }
        else if (getShowMapObjects()) {
            if (element.getComponentType().equals(ComponentType.SUB_BASIN) &&
                    extent.getShapeObject()==null) {
                buffer_x+=10;
                buffer_y-=4;
            }
            else if (element.getComponentType().equals(ComponentType.RESERVOIR) &&
                    extent.getShapeObject()==null) {
                buffer_x+=10;
                buffer_y-=4;
            }
            else if (element.getComponentType().equals(ComponentType.REACH) &&
                    extent.getShapeObject()==null) {
                buffer_x+=10;
                buffer_y-=4;
            }
            else {
                buffer_x+=6;
                buffer_y-=1;
            }
        }

        // The extent's stored label offset is added to x and subtracted from y, so a positive
        // label Y moves the label up on a screen whose y grows downward.
        int label_x=buffer_x+(int)extent.getLabelX();
        int label_y=buffer_y-(int)extent.getLabelY();

        // Label style
        boolean wrap_lines=false;
        // The style is fixed: plain 12-point SansSerif in black, with no background and no
        // wrapping.
        Color font_color=Color.BLACK;
        Color background_color=null;
        int sub_scripts=0;
        String font_face="SansSerif";
        int font_size=12;
        float orient=1f;
        Font font=new Font(font_face,Font.PLAIN,font_size);
        // A null text from the label provider suppresses the label entirely, so it is neither
        // drawn nor found by findLabel.
        String text=labelGenerator.getLabel(element);
        if (text==null) return;

        MapLabelItem mli=new MapLabelItem(text,label_x,label_y,
                sub_scripts,0,0,orient,
                font,font_color,background_color,wrap_lines,g);
        // The item goes to the viewport for painting and is also kept in labelItems for hit tests.
        // Both happen on every draw, since draw clears labelItems first.
        _mapPanel.viewport().addMapLabelItem(mli);
        labelItems.add(mli);

        return;
    }

    /**
     * Draws the connector lines from a basin element to its downstream,
     * diverted-to and auxiliary elements.
     *
     * @param element the element to draw its links.
     * @param g the graphics context used to draw.
     * @param mapscale the map used to draw the world to this canvas.
     */
    private void drawElementLinks(BasinElement3 element, Graphics g, MapScale mapscale) {
        if (element == null) return;

        Graphics2D g2=(Graphics2D) g;
        // Here the view test also counts the rectangle toward the linked elements, so a link whose
        // far end is on screen is drawn even when this element's own point is not.
        boolean inview=isElementInView(element,g,mapscale,true);
        if (!inview) return;

        BasinExtent extent = element.getExtent();
        if (extent == null) return;

        double cx=extent.getCanvasX();
        double cy=extent.getCanvasY();
        int x=mapscale.e2x(cx);
        int y=mapscale.n2y(cy);

        // Every link line is black and 1 pixel wide. Divert-to and linked-element lines are dashed
        // 3 pixels on and 3 off; downstream lines are solid.
        Color childColor=Color.BLACK;
        float childStrokeWidth=1.0f;
        Color graphColor=Color.BLACK;
        float graphStrokeWidth=1.0f;
        Color auxillaryColor=Color.BLACK;
        float auxillaryStrokeWidth=1.0f;

        // Save graphics between element draws
        Color savedColor = g2.getColor();
        Stroke savedStroke = g2.getStroke();

        // Dashed, thin line for diversions
        if (element.getComponentType().equals(ComponentType.DIVERSION)) {
            // A diversion's dashed line goes to the element it diverts to. When that
            // element is a reach, the line ends at the reach's from-point.
            BasinElement3 child=((Diversion)element).getDivertTo();
            // A diversion with no divert-to element draws no dashed line.
            if (child!=null) {
                float[] pattern={3f,3f};
                g2.setStroke(new BasicStroke(graphStrokeWidth, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,
                        10.0f, pattern,0.0f));
                g2.setColor(graphColor);
                int cx2=0; int cy2=0;
                if (child.getComponentType().equals(ComponentType.REACH)) {
                    cx2=mapscale.e2x(child.getExtent().getFromCanvasX());
                    cy2=mapscale.n2y(child.getExtent().getFromCanvasY());
                }
                else {
                    cx2=mapscale.e2x(child.getExtent().getCanvasX());
                    cy2=mapscale.n2y(child.getExtent().getCanvasY());
                }
                g2.drawLine(cx2,cy2,x,y);
            }

        }

        // Dashed, thin line for the reservoir's linked element
        if (element.getComponentType().equals(ComponentType.RESERVOIR)) {
            // A reservoir is cast to BasinElement2 to read its linked element. A reach target
            // again ends the line at the reach's from-point.
            BasinElement3 child=((BasinElement2)element).getLinkedElement();
            if (child!=null) {
                float[] pattern={3f,3f};
                g2.setStroke(new BasicStroke(auxillaryStrokeWidth, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,
                        10.0f, pattern,0.0f));
                g2.setColor(auxillaryColor);
                int cx2=0; int cy2=0;
                if (child.getComponentType().equals(ComponentType.REACH)) {
                    cx2=mapscale.e2x(child.getExtent().getFromCanvasX());
                    cy2=mapscale.n2y(child.getExtent().getFromCanvasY());
                }
                else {
                    cx2=mapscale.e2x(child.getExtent().getCanvasX());
                    cy2=mapscale.n2y(child.getExtent().getCanvasY());
                }
                g2.drawLine(cx2,cy2,x,y);
            }
        }

        // A downstream link runs from this element to the downstream element's canvas point, or to
        // its from-point when it is a ReachComponent, so lines meet a reach at its start.
        if (element.getDownstreamElement()!=null) {
            // Select line type based on element type and draw to downlink
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
                // A subbasin drawn as a shape while icons are off shows no downstream line.
                if (!getShowIcons() && (extent.getShapeObject()!=null)) {
                    // Drawn as a shape - no branch lines
                }
                else {
                    // Draw with icons - draw branch lines
                    BasinElement3 downlink=element.getDownstreamElement();
                    BasinExtent dext=downlink.getExtent();
                    double cx2=dext.getCanvasX(); double cy2=dext.getCanvasY();
                    if (downlink instanceof ReachComponent) {
                        // Draw to from-coords only
                        cx2=dext.getFromCanvasX(); cy2=dext.getFromCanvasY();
                    }
                    int x2=mapscale.e2x(cx2); int y2=mapscale.n2y(cy2);
                    g2.setStroke(new BasicStroke(childStrokeWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
                    g2.setColor(childColor);
                    g2.drawLine(x,y,x2,y2);
                }
            }
            else if (element.getComponentType().equals(ComponentType.RESERVOIR)) {
                // Reservoirs use the same rule as subbasins: no downstream line while their
                // polygon stands in for the icon.
                if (!getShowIcons() && (extent.getShapeObject()!=null)) {
                    // Drawn as a shape - no branch lines
                }
                else {
                    // Draw with icons - draw branch lines
                    BasinElement3 downlink=element.getDownstreamElement();
                    BasinExtent dext=downlink.getExtent();
                    double cx2=dext.getCanvasX(); double cy2=dext.getCanvasY();
                    if (downlink instanceof ReachComponent) {
                        // Draw to from-coords only
                        cx2=dext.getFromCanvasX(); cy2=dext.getFromCanvasY();
                    }
                    int x2=mapscale.e2x(cx2); int y2=mapscale.n2y(cy2);
                    g2.setStroke(new BasicStroke(childStrokeWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
                    g2.setColor(childColor);
                    g2.drawLine(x,y,x2,y2);
                }
            }
            else if (element.getComponentType().equals(ComponentType.REACH)) {
                // Reaches draw no link to their downstream element
            }
            else if (element.getComponentType().equals(ComponentType.JUNCTION)) {
                // Junctions, diversions, sources and sinks always draw their downstream line, in
                // the same way.
                BasinElement3 downlink=element.getDownstreamElement();
                BasinExtent dext=downlink.getExtent();
                double cx2=dext.getCanvasX(); double cy2=dext.getCanvasY();
                if (downlink instanceof ReachComponent) {
                    // Draw to from-coords only
                    cx2=dext.getFromCanvasX(); cy2=dext.getFromCanvasY();
                }
                int x2=mapscale.e2x(cx2); int y2=mapscale.n2y(cy2);
                g2.setStroke(new BasicStroke(childStrokeWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
                g2.setColor(childColor);
                g2.drawLine(x,y,x2,y2);
            }
            else if (element.getComponentType().equals(ComponentType.DIVERSION)) {
                BasinElement3 downlink=element.getDownstreamElement();
                BasinExtent dext=downlink.getExtent();
                double cx2=dext.getCanvasX(); double cy2=dext.getCanvasY();
                if (downlink instanceof ReachComponent) {
                    // Draw to from-coords only
                    cx2=dext.getFromCanvasX(); cy2=dext.getFromCanvasY();
                }
                int x2=mapscale.e2x(cx2); int y2=mapscale.n2y(cy2);
                g2.setStroke(new BasicStroke(childStrokeWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
                g2.setColor(childColor);
                g2.drawLine(x,y,x2,y2);
            }
            else if (element.getComponentType().equals(ComponentType.SOURCE)) {
                BasinElement3 downlink=element.getDownstreamElement();
                BasinExtent dext=downlink.getExtent();
                double cx2=dext.getCanvasX(); double cy2=dext.getCanvasY();
                if (downlink instanceof ReachComponent) {
                    // Draw to from-coords only
                    cx2=dext.getFromCanvasX(); cy2=dext.getFromCanvasY();
                }
                int x2=mapscale.e2x(cx2); int y2=mapscale.n2y(cy2);
                g2.setStroke(new BasicStroke(childStrokeWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
                g2.setColor(childColor);
                g2.drawLine(x,y,x2,y2);
            }
            else if (element.getComponentType().equals(ComponentType.SINK)) {
                BasinElement3 downlink=element.getDownstreamElement();
                BasinExtent dext=downlink.getExtent();
                double cx2=dext.getCanvasX(); double cy2=dext.getCanvasY();
                if (downlink instanceof ReachComponent) {
                    // Draw to from-coords only
                    cx2=dext.getFromCanvasX(); cy2=dext.getFromCanvasY();
                }
                int x2=mapscale.e2x(cx2); int y2=mapscale.n2y(cy2);
                g2.setStroke(new BasicStroke(childStrokeWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
                g2.setColor(childColor);
                g2.drawLine(x,y,x2,y2);
            }
        }

        // Restore
        g2.setColor(savedColor);
        // The color and stroke are restored once, after whichever lines were drawn.
        g2.setStroke(savedStroke);
    }

    /**
     * Returns true if the element is or should be drawn at the current
     * extents.
     *
     * <p>Reaches are tested by the rectangle spanned by their two points, or by
     * their shape lines. Point elements are tested by their location and, when
     * drawing links, by the rectangle spanned with their linked elements.
     * Subbasins and reservoirs are also tested by their shape regions.
     *
     * @param parent the element in question.
     * @param g the graphics context used for drawing.
     * @param scale the current map scale.
     * @param drawChildren If set to true then the links to other elements are
     *  also checked.
     * @return true if the element is in view.
     */
    private boolean isElementInView(BasinElement3 parent, Graphics g, MapScale scale, boolean drawChildren) {
        // An element with no extent is never in view.
        if (parent==null) return false;
        BasinExtent ext = parent.getExtent();
        if (ext==null) return false;

        // The downstream element's extent is used only when drawChildren is true, to test the
        // rectangle between the two points.
        BasinElement3 child=parent.getDownstreamElement();
        BasinExtent ext2=null;
        if (child!=null) ext2=child.getExtent();

        if (getShowMapObjects()) {
            basin.getSchematic().ensureExtents();
        }

        WorldRect wr;
        boolean in_view=false;
        // wr is the world rectangle the current scale shows.
        wr=scale.getWorldRect();


        // A reach is first tested by the rectangle spanning its two points. With map objects off
        // that answer is final; with them on, a miss is retried against the bounds of each shape
        // line.
        if (parent.getComponentType().equals(ComponentType.REACH)) {
            if ((getShowIcons() || getShowMapObjects()) && wr.intersects(toWorldRect(ext.getCanvasX(),ext.getCanvasY(),ext.getFromCanvasX(),ext.getFromCanvasY()))) {
                in_view=true;
            }
            if (!getShowMapObjects()) return in_view;
            if (in_view==true) return in_view;

            AiShapeObject so=ext.getShapeObject();
            // Without a shape the same two-point rectangle is tested again, giving the same result
            // as the first test.
            if (so==null) {
                if (wr.intersects(toWorldRect(ext.getCanvasX(),ext.getCanvasY(),ext.getFromCanvasX(),ext.getFromCanvasY()))) { in_view=true; }
                return in_view;
            }
            else if (so instanceof AiShapeArc) {
                AiShapeArc a=(AiShapeArc) so;
                for (int i=0; i<a.getArcLines().size(); i++) {
                    WorldLine line=a.getArcLines().get(i);
                    if (wr.intersects(line.getBounds())) { in_view=true; }
                }
            }
            else if (so instanceof AiShapePolylineZ) {
                AiShapePolylineZ a=(AiShapePolylineZ) so;
                for (int i=0; i<a.getArcLines().size(); i++) {
                    WorldLine line=a.getArcLines().get(i);
                    if (wr.intersects(line.getBounds())) { in_view=true; }
                }
            }

        }

        else if (parent.getComponentType().equals(ComponentType.RESERVOIR)) {
            // A reservoir is in view when its point is inside. When links are being drawn, it also
            // counts if the rectangle to its downstream element, or failing that the rectangle to
            // its linked element, crosses the view.
            if (getShowIcons() || getShowMapObjects()) {
                if (wr.contains(new WorldPt(ext.getCanvasX(),ext.getCanvasY()))) {
                    in_view=true;
                }
                else if (drawChildren && ext2!=null) {
                    if (wr.intersects(toWorldRect(ext.getCanvasX(),ext.getCanvasY(),ext2.getCanvasX(),ext2.getCanvasY()))) {
                        in_view=true;
                    }
                    else {
                        BasinElement3 child2=((BasinElement2)parent).getLinkedElement();
                        if (child2!=null) {
                            BasinExtent ext3=child2.getExtent();
                            if (wr.intersects(toWorldRect(ext.getCanvasX(),ext.getCanvasY(),ext3.getCanvasX(),ext3.getCanvasY()))) {
                                in_view=true;
                            }
                        }
                    }
                }
            }
            // With map objects on and the point tests failing, the bounding rectangle of each
            // polygon region is tried.
            if (!getShowMapObjects()) return in_view;
            if (in_view==true) return in_view;

            AiShapeObject so=ext.getShapeObject();
            if (so==null) {
                return in_view;
            }
            else if (so instanceof AiShapePolygon) {
                AiShapePolygon a=(AiShapePolygon) so;
                for (int i=0; i<a.getRegions().size(); i++) {
                    WorldRegion region=a.getRegions().get(i);
                    if (wr.intersects(region.getWorldRectBounds())) { in_view=true; }
                }
            }
            else if (so instanceof AiShapePolygonZ) {
                AiShapePolygonZ a=(AiShapePolygonZ) so;
                for (int i=0; i<a.getRegions().size(); i++) {
                    WorldRegion region=a.getRegions().get(i);
                    if (wr.intersects(region.getWorldRectBounds())) { in_view=true; }
                }
            }


        }

        else if (parent.getComponentType().equals(ComponentType.SUB_BASIN)) {
            // Subbasins are tested like reservoirs, but without a linked element.
            if (getShowIcons() || getShowMapObjects()) {
                if (wr.contains(new WorldPt(ext.getCanvasX(),ext.getCanvasY()))) {
                    in_view=true;
                }
                else if (drawChildren && ext2!=null) {
                    if (wr.intersects(toWorldRect(ext.getCanvasX(),ext.getCanvasY(),ext2.getCanvasX(),ext2.getCanvasY()))) {
                        in_view=true;
                    }
                }
            }

            if (!getShowMapObjects()) return in_view;
            if (in_view==true) return in_view;

            AiShapeObject so=ext.getShapeObject();
            if (so==null) {
                return in_view;
            }
            else if (so instanceof AiShapePolygon) {
                AiShapePolygon a=(AiShapePolygon) so;
                for (int i=0; i<a.getRegions().size(); i++) {
                    WorldRegion region=a.getRegions().get(i);
                    if (wr.intersects(region.getWorldRectBounds())) { in_view=true; }
                }
            }
            else if (so instanceof AiShapePolygonZ) {
                AiShapePolygonZ a=(AiShapePolygonZ) so;
                for (int i=0; i<a.getRegions().size(); i++) {
                    WorldRegion region=a.getRegions().get(i);
                    if (wr.intersects(region.getWorldRectBounds())) { in_view=true; }
                }
            }

        }

        else if (parent.getComponentType().equals(ComponentType.SOURCE)) {
            // Sources, junctions, diversions and sinks return right after the point tests, since
            // they have no shape regions.
            if (getShowIcons() || getShowMapObjects()) {
                if (wr.contains(new WorldPt(ext.getCanvasX(),ext.getCanvasY()))) {
                    in_view=true;
                }
                else if (drawChildren && ext2!=null) {
                    if (wr.intersects(toWorldRect(ext.getCanvasX(),ext.getCanvasY(),ext2.getCanvasX(),ext2.getCanvasY()))) {
                        in_view=true;
                    }
                }
            }

            return in_view;
        }

        else if (parent.getComponentType().equals(ComponentType.JUNCTION)) {
            if (getShowIcons() || getShowMapObjects()) {
                if (wr.contains(new WorldPt(ext.getCanvasX(),ext.getCanvasY()))) {
                    in_view=true;
                }
                else if (drawChildren && ext2!=null) {
                    if (wr.intersects(toWorldRect(ext.getCanvasX(),ext.getCanvasY(),ext2.getCanvasX(),ext2.getCanvasY()))) {
                        in_view=true;
                    }
                }
            }
            return in_view;
        }

        else if (parent.getComponentType().equals(ComponentType.DIVERSION)) {
            if (getShowIcons() || getShowMapObjects()) {
                if (wr.contains(new WorldPt(ext.getCanvasX(),ext.getCanvasY()))) {
                    in_view=true;
                }
                else if (drawChildren && ext2!=null) {
                    if (wr.intersects(toWorldRect(ext.getCanvasX(),ext.getCanvasY(),ext2.getCanvasX(),ext2.getCanvasY()))) {
                        in_view=true;
                    }
                    else {
                        // A diversion also counts when the rectangle to its divert-to element
                        // crosses the view.
                        BasinElement3 child2=((Diversion)parent).getDivertTo();
                        if (child2!=null) {
                            BasinExtent ext3=child2.getExtent();
                            if (wr.intersects(toWorldRect(ext.getCanvasX(),ext.getCanvasY(),ext3.getCanvasX(),ext3.getCanvasY()))) {
                                in_view=true;
                            }
                        }
                    }
                }
            }
            return in_view;
        }

        else if (parent.getComponentType().equals(ComponentType.SINK)) {
            if (getShowIcons() || getShowMapObjects()) {
                if (wr.contains(new WorldPt(ext.getCanvasX(),ext.getCanvasY()))) {
                    in_view=true;
                }
                else if (drawChildren && ext2!=null) {
                    if (wr.intersects(toWorldRect(ext.getCanvasX(),ext.getCanvasY(),ext2.getCanvasX(),ext2.getCanvasY()))) {
                        in_view=true;
                    }
                }
            }
            return in_view;
        }

        // Any component type other than the seven handled above falls through with false.
        return in_view;
    }

    /**
     * Counts the elements whose location lies inside the current world rectangle. draw uses the
     * count only to pick the symbol size.
     */
    private int countVisibleElements(Graphics g, MapScale mapscale) {
        List sch = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
        int elemcount = sch.size();
        // An empty basin returns 0, which draw maps to the largest symbol size, 10.
        if (elemcount<1) return 0;

        int visible_count=0;
        WorldRect wr=mapscale.getWorldRect();
        for (int i=0; i<elemcount; i++) {
            BasinElement3 element=(BasinElement3) sch.get(i);
            BasinExtent extent=element.getExtent();
            if (extent==null) continue;

            // Reaches are counted by their two-point rectangle whatever the show flags say.
            if (element.getComponentType().equals(ComponentType.REACH)) {
                WorldRect r=toWorldRect(extent.getCanvasX(),extent.getCanvasY(),extent.getFromCanvasX(),extent.getFromCanvasY());
                if (wr.intersects(r)) { visible_count++; }
            }
            else if (element.getComponentType().equals(ComponentType.RESERVOIR)) {
                // Subbasins and reservoirs count only when they would be drawn as icons: icons on,
                // or map objects on with no shape. Their polygons never make the symbols smaller.
                if (getShowIcons() || (getShowMapObjects() && extent.getShapeObject()==null)) {
                    WorldPt wpt=new WorldPt(extent.getCanvasX(),extent.getCanvasY());
                    if (wr.contains(wpt)) {
                        visible_count++;
                    }
                }
            }
            else if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
                if (getShowIcons() || (getShowMapObjects() && extent.getShapeObject()==null)) {
                    WorldPt wpt=new WorldPt(extent.getCanvasX(),extent.getCanvasY());
                    if (wr.contains(wpt)) {
                        visible_count++;
                    }
                }
            }
            else if (element.getComponentType().equals(ComponentType.SOURCE)) {
                // Sources, junctions, diversions and sinks count whenever their point is inside
                // the view.
                WorldPt wpt=new WorldPt(extent.getCanvasX(),extent.getCanvasY());
                if (wr.contains(wpt)) {
                    visible_count++;
                }
            }
            else if (element.getComponentType().equals(ComponentType.JUNCTION)) {
                WorldPt wpt=new WorldPt(extent.getCanvasX(),extent.getCanvasY());
                if (wr.contains(wpt)) {
                    visible_count++;
                }
            }
            else if (element.getComponentType().equals(ComponentType.DIVERSION)) {
                WorldPt wpt=new WorldPt(extent.getCanvasX(),extent.getCanvasY());
                if (wr.contains(wpt)) {
                    visible_count++;
                }
            }
            else if (element.getComponentType().equals(ComponentType.SINK)) {
                WorldPt wpt=new WorldPt(extent.getCanvasX(),extent.getCanvasY());
                if (wr.contains(wpt)) {
                    visible_count++;
                }
            }
        }

        return visible_count;
    }

    /**
     * Called through elementAdded. The new adapter is appended and a redraw is posted so the
     * element shows at once.
     */
    private void addElementGlyph(BasinElement3 element) {
        MapRedrawAdapter glyph = new MapRedrawAdapter(this, element, this);
        elementGlyphs.add(glyph);
        redrawMap();
    }

    /** The basin gained an element: the glyph draws it too (see BasinEventRedrawer). */
    static void elementAdded(BasinMapGlyph glyph, BasinElement3 element) {
        // These static wrappers give other classes in the package access to the private add and
        // remove methods.
        glyph.addElementGlyph(element);
    }

    /** The basin lost an element: the glyph stops drawing it (see BasinEventRedrawer). */
    static void elementRemoved(BasinMapGlyph glyph, BasinElement3 element) {
        glyph.removeElementGlyph(element);
    }

    private void removeElementGlyph(BasinElement3 element) {
        // The loop stops after the first matching adapter. Continuing an Enumeration over a Vector
        // that has just been changed would skip entries, and setMap and addElementGlyph create
        // only one adapter per element.
        Enumeration e = elementGlyphs.elements();
        while (e.hasMoreElements()) {
            MapRedrawAdapter glyph = (MapRedrawAdapter) e.nextElement();
            // Matching uses equals on the element, not on its name.
            if (glyph.getElement().equals(element)) {
                elementGlyphs.remove(glyph);
                // Help gc
                glyph.dispose();
                glyph = null;
                break;
            }
        }
        // A redraw is posted even when no adapter matched.
        redrawMap();
    }

    private WorldPt toWorldPoint(LocalPt dp) {
        // Both conversions use the panel's current scale, so results change with zoom and pan.
        return _mapPanel.scale().lp2wp(dp);
    }

    private LocalPt toLocalPoint(WorldPt wp) {
        return _mapPanel.scale().wp2lp(wp);
    }

    /**
     * The corners are ordered so that w ≤ e and s ≤ n, whatever order the two points come in. For
     * example, (5, 2) and (1, 8) give w 1, e 5, s 2 and n 8.
     */
    private WorldRect toWorldRect(double cx1, double cy1, double cx2, double cy2) {
        WorldRect r = new WorldRect();
        if (cx1 < cx2) {
            r.w = cx1;
            r.e = cx2;
        }
        else {
            r.w = cx2;
            r.e = cx1;
        }

        if (cy1 < cy2) {
            r.s = cy1;
            r.n = cy2;
        }
        else {
            r.s = cy2;
            r.n = cy1;
        }

        return r;
    }


    /**
     * Find the element drawn at the specified on screen location.
     *
     * @param lp the screen location to test.
     * @return a reference to the element drawn at the specified location
     *         or null if no element could be found.
     */
    public BasinElement3 findElement(LocalPt lp) {
        // The screen point is converted through the panel's current scale and the search is handed
        // to the world-point version.
        if (basin == null || lp == null) return null;

        BasinElement3 elem = findElement(toWorldPoint(lp));

        return elem;
    }

    /**
     * Find the element drawn at the specified spot in the world.
     *
     * @param worldPt the spot in the world to test.
     * @return a reference to the element drawn at the specified location
     *         or null if no element could be found.
     */
    public BasinElement3 findElement(WorldPt worldPt) {
        // The search order decides which element wins when several overlap. Labels are tried only
        // when neither icons nor shapes are shown. In icon mode, point elements come before
        // reaches; in shape mode, point elements come first, then reservoirs, reaches and finally
        // subbasins. The first hit returns.
        if (basin == null || worldPt == null) return null;

        // Try Labels, if only labels displayed
        if (getShowNames()!=0 && !getShowIcons() && !getShowMapObjects()) {
            // A label hit is turned into an element by looking its text up with findComponent as
            // an element name.
            MapLabelItem mli = findLabel(worldPt);
            if (mli!=null) {
                String name=mli.getText();
                BasinElement3 element=basin.findComponent(name);
                return element;
            }
        }

        if (getShowIcons()) {
            // Try Icons, if icons displayed
            // Non-reaches first
            double offset = _mapPanel.scale().x2e(12) - _mapPanel.scale().x2e(0);
            List sch = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
            for (int i = 0; i < sch.size(); i++) {
                BasinElement3 element = (BasinElement3) sch.get(i);
                // Reaches are skipped in this pass and tested afterwards, so a point element's
                // icon wins over a reach passing under it.
                if (element.getComponentType().equals(ComponentType.REACH)) continue;
                BasinExtent extent = element.getExtent();
                WorldPt wpt;
                wpt = new WorldPt(extent.getCanvasX(), extent.getCanvasY());
                WorldRect wr = new WorldRect(wpt, offset);

                if (wr.contains(worldPt)) {
                    return element;
                }
            }

            // Reaches last
            List basinComponents = basin.getComponentsOfType(ComponentType.REACH);
            for (int i = 0; i < basinComponents.size(); i++) {
                BasinElement3 e = (BasinElement3) basinComponents.get(i);
                BasinExtent ext = e.getExtent();
                WorldPt wp;
                wp = new WorldPt(ext.getCanvasX(), ext.getCanvasY());
                // A reach is hit near either end point or within 6 screen pixels of the segment
                // between them.
                WorldRect wr = new WorldRect(wp, offset);
                if (wr.contains(worldPt)) {
                    return e;
                }
                wp = new WorldPt(ext.getFromCanvasX(), ext.getFromCanvasY());
                wr = new WorldRect(wp, offset);
                if (wr.contains(worldPt)) {
                    return e;
                }
                // Get line-segment distance
                MapScale scale = _mapPanel.scale();
                int x1, y1, x2, y2, mx, my;
                x1 = scale.e2x(ext.getCanvasX());
                y1 = scale.n2y(ext.getCanvasY());
                x2 = scale.e2x(ext.getFromCanvasX());
                y2 = scale.n2y(ext.getFromCanvasY());
                mx = scale.e2x(worldPt.e);
                my = scale.n2y(worldPt.n);
                // The distance is measured in screen pixels because all four points are converted
                // with the current scale first. The tolerance therefore stays 6 pixels at any
                // zoom.
                Line2D line = new Line2D.Double(x2, y2, x1, y1);
                double dist = line.ptSegDist((double) mx, (double) my);
                if (dist < 6.0) {
                    return e;
                }
            }

        }

        if (getShowMapObjects()) {
            // Try Shapes, if shapes displayed
            // Point elements first
            MapScale scale = _mapPanel.scale();
            // In shape mode the point tolerance drops to the world width of 8 pixels.
            double offset = scale.x2e(8) - scale.x2e(0);
            List sch = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
            for (int i = 0; i < sch.size(); i++) {
                BasinElement3 element = (BasinElement3) sch.get(i);
                // Reaches, subbasins and reservoirs are skipped here because they may have shapes,
                // which are tested below.
                if (element.getComponentType().equals(ComponentType.REACH)) continue;
                if (element.getComponentType().equals(ComponentType.SUB_BASIN)) continue;
                if (element.getComponentType().equals(ComponentType.RESERVOIR)) continue;
                BasinExtent extent = element.getExtent();
                WorldPt wpt;
                wpt = new WorldPt(extent.getCanvasX(), extent.getCanvasY());
                WorldRect wr = new WorldRect(wpt, offset);

                if (wr.contains(worldPt)) {
                    return element;
                }
            }

            // Reservoirs next

            List basinComponents = basin.getComponentsOfType(ComponentType.RESERVOIR);
            for (int i = 0; i < basinComponents.size(); i++) {
                BasinElement3 e = (BasinElement3) basinComponents.get(i);
                BasinExtent ext = e.getExtent();
                WorldPt wp;
                AiShapeObject so=ext.getShapeObject();
                // A reservoir with no shape is matched like a point. With a polygon, the click
                // must fall inside one of its regions.
                if (so==null) {
                    wp = new WorldPt(ext.getCanvasX(), ext.getCanvasY());
                    WorldRect wr = new WorldRect(wp, offset);
                    if (wr.contains(worldPt)) {
                        return e;
                    }
                }
                else if (so instanceof AiShapePolygon) {
                    AiShapePolygon p=(AiShapePolygon) so;
                    for (int k=0; k<p.getRegions().size(); k++) {
                        WorldRegion ww=p.getRegions().get(k);
                        if (ww.contains(worldPt)) {
                            return e;
                        }
                    }
                }
                else if (so instanceof AiShapePolygonZ) {
                    AiShapePolygonZ p=(AiShapePolygonZ) so;
                    for (int k=0; k<p.getRegions().size(); k++) {
                        WorldRegion ww=p.getRegions().get(k);
                        if (ww.contains(worldPt)) {
                            return e;
                        }
                    }
                }
           }

            // Reaches next
            basinComponents = basin.getComponentsOfType(ComponentType.REACH);
            for (int i = 0; i < basinComponents.size(); i++) {
                BasinElement3 e = (BasinElement3) basinComponents.get(i);
                BasinExtent ext = e.getExtent();
                WorldPt wp;
                AiShapeObject so=ext.getShapeObject();
                // A reach with no shape uses the same end-point and 6-pixel segment tests as icon
                // mode. Shaped reaches test each line with nearPt and the 8-pixel offset.
                if (so==null) {
                    wp = new WorldPt(ext.getCanvasX(), ext.getCanvasY());
                    WorldRect wr = new WorldRect(wp, offset);
                    if (wr.contains(worldPt)) {
                        return e;
                    }
                    wp = new WorldPt(ext.getFromCanvasX(), ext.getFromCanvasY());
                    wr = new WorldRect(wp, offset);
                    if (wr.contains(worldPt)) {
                        return e;
                    }
                    // Get line-segment distance
                    int x1, y1, x2, y2, mx, my;
                    x1 = scale.e2x(ext.getCanvasX());
                    y1 = scale.n2y(ext.getCanvasY());
                    x2 = scale.e2x(ext.getFromCanvasX());
                    y2 = scale.n2y(ext.getFromCanvasY());
                    mx = scale.e2x(worldPt.e);
                    my = scale.n2y(worldPt.n);
                    Line2D line = new Line2D.Double(x2, y2, x1, y1);
                    double dist = line.ptSegDist((double) mx, (double) my);
                    if (dist < 6.0) {
                        return e;
                    }
                }
                else if (so instanceof AiShapeArc) {
                    AiShapeArc p=(AiShapeArc) so;
                    for (int k=0; k<p.getArcLines().size(); k++) {
                        WorldLine ww=p.getArcLines().get(k);
                        if (ww.nearPt(worldPt,offset)) {
                            return e;
                        }
                    }
                }
                else if (so instanceof AiShapePolylineZ) {
                    AiShapePolylineZ p=(AiShapePolylineZ) so;
                    for (int k=0; k<p.getArcLines().size(); k++) {
                        WorldLine ww=p.getArcLines().get(k);
                        if (ww.nearPt(worldPt,offset)) {
                            return e;
                        }
                    }
                }
            }

            // Sub-basins last
            basinComponents = basin.getComponentsOfType(ComponentType.SUB_BASIN);
            // Subbasins come last, so a point element, reservoir or reach lying inside a subbasin
            // polygon is found first.
            for (int i = 0; i < basinComponents.size(); i++) {
                BasinElement3 e = (BasinElement3) basinComponents.get(i);
                BasinExtent ext = e.getExtent();
                WorldPt wp;
                AiShapeObject so=ext.getShapeObject();
                if (so==null) {
                    wp = new WorldPt(ext.getCanvasX(), ext.getCanvasY());
                    WorldRect wr = new WorldRect(wp, offset);
                    if (wr.contains(worldPt)) {
                        return e;
                    }
                }
                else if (so instanceof AiShapePolygon) {
                    AiShapePolygon p=(AiShapePolygon) so;
                    for (int k=0; k<p.getRegions().size(); k++) {
                        WorldRegion ww=p.getRegions().get(k);
                        if (ww.contains(worldPt)) {
                            return e;
                        }
                    }
                }
                else if (so instanceof AiShapePolygonZ) {
                    AiShapePolygonZ p=(AiShapePolygonZ) so;
                    for (int k=0; k<p.getRegions().size(); k++) {
                        WorldRegion ww=p.getRegions().get(k);
                        if (ww.contains(worldPt)) {
                            return e;
                        }
                    }
                }
            }

        }

        // null means nothing in any enabled layer was under the point.
        return null;
    }

    /**
     * Find the map label displayed at the specified location.
     *
     * @param lp the screen location to test.
     * @return a reference to the MapLabelItem drawn at the specified location
     *         or null if no label could be found.
     */
    public MapLabelItem findLabel(LocalPt lp) {
        if (basin == null || lp == null) return null;
        if (getShowNames() == 0) return null;

        // The screen point is sent through world coordinates and converted back in the world-point
        // version, so both entry points test the same rectangles.
        MapLabelItem elem = findLabel(toWorldPoint(lp));

        return elem;
    }

    /**
     * Find the map label displayed at the specified spot in the world.
     *
     * @param worldPt the spot in the world to test.
     * @return a reference the MapLabelItem drawn at the specified location
     *         or null if no label could be found.
     */
    public MapLabelItem findLabel(WorldPt worldPt) {
        if (basin == null || worldPt == null) return null;
        if (getShowNames() == 0) return null;

        MapLabelItem mli = null;

        // Transform world point to a screen point
        int x = _mapPanel.scale().e2x(worldPt.e);
        int y = _mapPanel.scale().n2y(worldPt.n);
        // The world point is converted back to screen pixels because label rectangles are in local
        // coordinates.
        LocalPt dp = new LocalPt(x, y);

        // Labels are searched in drawing order and the first hit returns. Only labels from the
        // last draw are known.
        for (int i = 0; i < labelItems.size(); i++) {
            mli = (MapLabelItem) labelItems.get(i);

            // Test collision with corresponding screen pt
            // and map label items local rect
            LocalRect r = new LocalRect(mli.getLocalRect());

            // Provide an extra hit buffer around the label.
            int offset = r.height() / 4;
            // Each side of the rectangle built from the label's own one is pushed out by a quarter
            // of the label height, for example 4 pixels for a 16-pixel label.
            r.t -= offset;
            r.b += offset;
            r.l -= offset;
            r.r += offset;
            r.justify();

            if (r.contains(dp)) {
                return mli;
            }
            // mli is reset on a miss, so the method returns null when no label matches.
            mli = null;
        }

        return mli;
    }


    /**
     * Selects all elements who are located within the specified screen coordinates.
     *
     * @param lr the area on screen used to select elements.
     */
    protected void selectElementsIn(LocalRect lr) {
        // Number of elements selected before this call
        int selection_count = selection.size();

        // The previous selection is cleared without a repaint, because the single paint at the end
        // covers both the clearing and the new selection.
        clearSelectionState(false);

        clearMenus(); // Prevent old popup from being rendered

        Iterator it;
        List basinComponents = null;

        basinComponents = basin.getComponentsOfType(ComponentType.UNSPECIFIED);

        it = basinComponents.iterator();
        ArrayList selectedBasinElements = new ArrayList();
        BasinElement3 e;
        MapScale scale = _mapPanel.scale();
        while (it.hasNext()) {
            e = (BasinElement3) it.next();
            BasinExtent ext = e.getExtent();
            double cx = ext.getCanvasX();
            double cy = ext.getCanvasY();
            int x = scale.e2x(cx);
            int y = scale.n2y(cy);
            LocalPt lp = new LocalPt(x, y);
            // A reach is selected by the midpoint of its two screen points and a point element by
            // its own point. Ends at (10, 20) and (30, 60), for example, give (20, 40).
            if (e.getComponentType().equals(ComponentType.REACH)) {
                int x2 = scale.e2x(ext.getFromCanvasX());
                int y2 = scale.n2y(ext.getFromCanvasY());
                int xmid = (x + x2) / 2;
                int ymid = (y + y2) / 2;
                lp = new LocalPt(xmid, ymid);
            }
            if (lr.contains(lp)) {
                // The isSelected check keeps duplicate names out of the selection.
                if (!isSelected(e)) {
                    addToSelection(e);
                }
                selectedBasinElements.add(e);
            }
        }


        // Propagate selections
        if ((selection_count > 0) || (selectedBasinElements.size() > 0)) {
            // The model is told when something was selected before or is picked now.
            DataManager.setBasins(selectedBasinElements, BasinMapGlyph.class);
        }

        // Paint map if the selection state changed
        if ((selection_count > 0) || (selectedBasinElements.size() > 0))
        {
            // The paint only happens when something was selected before or is selected now.
            // Dragging over empty space with nothing selected causes no repaint.
            _mapPanel.paintMap();
        }

    }

    /**
     * Adds the specified element to this glyph's selection list.
     *
     * @param e an element to add to the selection list.
     */
    private void addToSelection(BasinElement3 e) {
        // Entries are SelectedElement wrappers created with a false flag. Every lookup in this
        // class reads only their element.
        SelectedElement se=new SelectedElement(e,false);
        selection.add(se);
    }

    /**
     * Removes the specified element from this glyph's selection list.
     *
     * @param e an element to remove from the selection list.
     */
    private void removeFromSelection(BasinElement3 e) {
        // Only the first entry whose name matches is removed. The break also stops the index loop
        // from running over a list that has just shrunk.
        for (int i=0; i<selection.size(); i++) {
            SelectedElement se = (SelectedElement) selection.get(i);
            BasinElement3 e2=(BasinElement3) se.element;
            if (DataSettings.getNameMatcher().equals(e2.getName(), e.getName())) {
                selection.remove(se);
                break;
            }
        }

    }

    /**
     * Determines if the element (e) is selected.
     *
     * @param e the element to test.
     * @return true if the element specified is selected.
     */
    private boolean isSelected(BasinElement3 e) {
        // Comparison is by element name through the configured name matcher, so two distinct
        // objects with matching names count as the same element.
        if (e==null) return false;
        boolean b=false;
        for (int i=0; i<selection.size(); i++) {
            SelectedElement se = (SelectedElement) selection.get(i);
            BasinElement3 e2 = (BasinElement3)se.element;
            if (DataSettings.getNameMatcher().equals(e2.getName(), e.getName())) {
                b=true;
                break;
            }
        }
        return b;
    }

    /**
     * Determines if the named element is selected.
     *
     * @param s the name of the element to test.
     * @return true if the element specified is selected.
     */
    protected boolean isSelectedByName(String s) {
        // The same name-matcher comparison, starting from a name string; a null name is never
        // selected.
        if (s==null) return false;
        boolean b=false;
        for (int i=0; i<selection.size(); i++) {
            SelectedElement se = (SelectedElement) selection.get(i);
            BasinElement3 e2=(BasinElement3) se.element;
            if (DataSettings.getNameMatcher().equals(s, e2.getName())) {
                b=true;
                break;
            }
        }
        return b;
    }


    /**
     * Selects the specified element and publishes the selection to the model.
     *
     * @param elem the element to select, or null to clear the selection.
     * @param mouseFlags the mouse modifier flags; with the control key down the
     *  element's selection is toggled.
     */
    protected void selectElement(BasinElement3 elem, int mouseFlags) {
        // Clear any popups which are still showing
        clearMenus();

        // A null element clears the selection and repaints. Otherwise the control key toggles the
        // element, and a plain click adds it if it is absent without removing others;
        // handlePopupRequest clears the selection before calling here.
        if (elem != null) {
            // The test requires the CTRL_DOWN_MASK bit itself, so mouseFlags must carry the
            // extended modifier bits.
            if ((mouseFlags & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {
                // If selected then deselect it.
                if (isSelected(elem)) {
                    removeFromSelection(elem);
                }
                // Else select it.
                else {
                    addToSelection(elem);
                }
            }
            else {
                // Standard click - select one element
                if (!isSelected(elem)) addToSelection(elem);
                // A plain click on a reach makes it selectedReach and sets the end markers
                // drawElementIcon paints. Downstream is marked when the reach has no downstream
                // element; upstream is marked when it has no child links, or when none of its
                // child links ends at a junction, diversion or reservoir.
                if (elem.getComponentType().equals(ComponentType.REACH)) {
                    selectedReach = (ReachComponent) elem;
                    if (selectedReach.getDownstreamElement() == null) {
                        highlightDownstream = true;
                    }
                    if (selectedReach.getChildLinks().size() >= 1) {
                        highlightUpstream = true;

                        // No upstream highlight if a child is a junction, diversion or reservoir
                        boolean quit = false;
                        // For example, a reach whose only child link ends at a subbasin keeps the
                        // upstream marker, while a reach with a junction among its child link ends
                        // loses it.
                        for (int i = 0; i < selectedReach.getChildLinks().size(); i++) {
                            BasinChangeEvent ce = (BasinChangeEvent) selectedReach.getChildLinks().get(i);
                            BasinElement3 e2 = ce.getEnd();
                            if (e2.getComponentType().equals(ComponentType.JUNCTION)
                                    || e2.getComponentType().equals(ComponentType.DIVERSION)
                                    || e2.getComponentType().equals(ComponentType.RESERVOIR)) {
                                quit = true;
                                break;
                            }
                        }

                        if (quit) {
                            highlightUpstream = false;
                        }
                    }
                    else {
                        highlightUpstream = true;
                    }
                }
            }

            // The paint happens before the selection is published, so the map already shows the
            // change when the model is told.
            _mapPanel.paintMap();
        }
        else {
            // Nothing was selected at all!
            clearSelectionState(true);
        }

        // Propagate selection
        ArrayList elems = new ArrayList();
        // The whole selection is published, not just the clicked element; after a null click the
        // list is empty. BasinMapGlyph.class is passed as the source of the change.
        for (int i = 0; i < selection.size(); i++) {
            BasinElement3 e = ((BasinElement3) (((SelectedElement) (selection.get(i))).element));
            elems.add(e);
        }
        DataManager.setBasins(elems, BasinMapGlyph.class);



    }

    /**
     * Sets the selected elements for this glyph.
     *
     * <p>Notifies this glyph's map panel to repaint.
     *
     * @param list a list of basin elements to select. Any previous selections will be
     *  lost.
     */
    public void setSelectedElements(List list) {
        // Clear all if a null or empty list is passed.
        ArrayList elements = new ArrayList();
        BasinElement3 e;
        // The menus are kept: the explorer echoes a popup's selection back here while the popup
        // is open, and its commands act on the element it was opened for.

        WorldRect wr = _mapPanel.getCurrentExtents();


        // A null or empty list clears the selection without painting there; the paint at the end
        // runs in every case.
        if (list == null || list.size() <= 0) {
            // Always clear the selection state.
            clearSelectionState(false);
        }
        else {

            // reset_highlights stays true unless the reach in selectedReach is in the new list.
            // Selecting the same reach again from elsewhere therefore keeps its end markers.
            boolean reset_highlights = true;
            // The new list replaces the old selection rather than adding to it.
            selection.clear();
            WorldPt wpt;
            // offset is the world width of 12 screen pixels, the same tolerance the icon hit test
            // uses.
            double offset = _mapPanel.scale().x2e(12) - _mapPanel.scale().x2e(0);

            for (int i = 0; i < list.size(); i++) {
                e = (BasinElement3) list.get(i);

                if (selectedReach != null && e.getComponentType().equals(ComponentType.REACH)) {
                    if (selectedReach.equals(e)) {
                        reset_highlights = false;
                    }
                }

                // Entries whose name is already selected are skipped, so duplicates in the list
                // are ignored. The reach check above still sees them.
                if (isSelected(e)) continue;

                addToSelection(e);
                elements.add(e.getName());

                BasinExtent ext = e.getExtent();


                // ewr covers the element's point, and for a reach also its from-point, padded by
                // the offset. wr is grown to include any such rectangle that the current extents
                // do not already contain.
                wpt = new WorldPt(ext.getCanvasX(), ext.getCanvasY());
                WorldRect ewr = new WorldRect(wpt, offset);

                // grow to element size
                if (e.getComponentType().equals(ComponentType.REACH)) {
                    wpt = new WorldPt(ext.getFromCanvasX(), ext.getFromCanvasY());
                    WorldRect ewr2 = new WorldRect(wpt, offset);
                    ewr.grow(ewr2);
                }

                if (!wr.contains(ewr)) {
                    wr.grow(ewr);
                }
            }

            // Only reset the highlighting state if the currently selected reach was
            // not in the new selection.
            if (reset_highlights) {
                resetHighlights();
            }
        }

        // The repaint runs whether or not the selection actually changed.
        _mapPanel.paintMap();

    }

    /**
     * Return the list of the selected elements.
     *
     * @return the list of currently selected elements.
     */
    public List getSelectedElements() {
        // Returns the glyph's own list of SelectedElement entries, not BasinElement3 objects.
        // Callers that change it change what is drawn as selected.
        return selection;
    }

    /**
     * Clear all of the current selection status for this map glyph.
     *
     * @param repaint if set to false, the selection state will still be cleared
     *  but no painting is done.
     */
    protected void clearSelectionState(boolean repaint) {
        // The parent class's selection is cleared and the reach end markers are reset every time.
        // The list is cleared, and a repaint made, only when it held entries.
        super.clearSelection();
        resetHighlights();
        if (selection.size() > 0) {
            selection.clear();
            if (repaint) _mapPanel.paintMap();
        }
    }

    /**
     * Resets the reach highlight display status.
     */
    protected void resetHighlights() {
        // selectedReach is cleared with the flags, so no reach shows end markers until
        // selectElement sets them again.
        highlightUpstream = false;
        highlightDownstream = false;
        selectedReach = null;
    }

    /**
     * Clear out the element or canvas popup menus so that they are
     * rebuilt the next time they are shown.
     */
    private void clearMenus() {
        // Dropping the menus makes handlePopupRequest build new ones, so a menu never keeps acting
        // on an element chosen before the selection changed.
        emptyAreaMenu = null;
        elementMenu = null;
    }

    /**
     * Selects the element under the mouse and shows the matching popup menu.
     *
     * @param localPt the screen location of the request.
     * @param mouseFlags the mouse modifier flags.
     * @param currentCursor the component the popup menu is shown on.
     * @return true when the request was handled.
     */
    protected boolean handlePopupRequest(LocalPt localPt, int mouseFlags, Component currentCursor) {
        // The hit test uses the same layered search as a click, with the display modes in effect
        // now.
        BasinElement3 elem = findElement(toWorldPoint(localPt));

        if (elem == null) {
            // The empty-area menu is built once and reused until a selection change clears it.
            // clickPoint is stored so that a later paste lands where the menu was opened.
            if (emptyAreaMenu == null) {
                emptyAreaMenu = new BasinCanvasPopup(this);
            }

            JPopupMenu popup = null;
            clickPoint = localPt;
            popup = emptyAreaMenu.createPopupMenu();
            popup.show(currentCursor, localPt.x, localPt.y);

            return true;
        }

        // Both branches clear the selection and then select the clicked element. With the
        // selection empty, a control-key toggle also adds the element, so the element menu always
        // opens with the clicked element selected.
        if (selection.size() > 0 && !isSelected(elem)) {
            clearSelectionState(false);
            selectElement(elem, mouseFlags);
        }
        else {
            clearSelectionState(false);
            selectElement(elem, mouseFlags);
        }

        // selectElement has just cleared elementMenu, so a new BasinElementPopup is built here for
        // the clicked element on each request.
        if (elementMenu == null) {
            elementMenu = new BasinElementPopup(this, elem);
        }

        clickPoint = localPt;
        JPopupMenu popup = null;
        // createPopupMenu is passed true when more than one element is selected and false
        // otherwise.
        if (selection.size() > 1) {
            popup = elementMenu.createPopupMenu(true);
        }
        else {
            popup = elementMenu.createPopupMenu(false);
        }

        // If createPopupMenu returns null nothing is shown, but the request still counts as
        // handled.
        if (popup != null) {
            popup.show(currentCursor, localPt.x, localPt.y);
        }

        return true;
    }

    public void setShowNames(int sn) {
        // The setter acts only on a change. It invalidates, validates and repaints the panel so
        // the new mode is drawn at once; the other show setters below work the same way.
        if (sn != showNames) {
            showNames = sn;
            _mapPanel.invalidate();
            _mapPanel.validate();
            _mapPanel.paintMap();
        }
    }

    public int getShowNames() {
        return showNames;
    }

    public void setShowIcons(boolean b) {
        // Turning icons off or on changes the draw dispatch, the visible count, the hit-test order
        // and the label offsets.
        if (b != showIcons) {
            showIcons = b;
            _mapPanel.invalidate();
            _mapPanel.validate();
            _mapPanel.paintMap();
        }
    }

    public boolean getShowIcons() {
        return showIcons;
    }

    public void setShowMapObjects(boolean b) {
        // Turning map objects on also makes the view tests and drawElementShape ask the schematic
        // to ensure its extents.
        if (b != showMapObjects) {
            showMapObjects = b;
            _mapPanel.invalidate();
            _mapPanel.validate();
            _mapPanel.paintMap();
        }
    }

    public boolean getShowMapObjects() {
        return showMapObjects;
    }

    public void setShowFlowDirection(boolean b) {
        // This flag is read directly by drawElementIcon to decide whether reach arrows are drawn.
        if (b != showFlowDirection) {
            showFlowDirection = b;
            _mapPanel.invalidate();
            _mapPanel.validate();
            _mapPanel.paintMap();
        }
    }

    public boolean getShowFlowDirection() {
        return showFlowDirection;
    }

    /**
     * Sets the suppress-selection flag.
     *
     * @param b new value of this property.
     */
    protected void setSuppressSelection(boolean b) {
        suppressSelection = b;
     }

    /**
     * Responds to basin editing and display manipulation commands.
     *
     * @param event the action event to process.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Commands are matched case-insensitively against the action command string; an unmatched
        // command does nothing.
        String commandField = event.getActionCommand();

        // scale is kept for the paste command, which converts clickPoint with it.
        MapScale scale = _mapPanel.scale();
        scale.x2e(0);
        scale.y2n(0);

        // Edit: bring up the editor for each selected element
        if (commandField.equalsIgnoreCase("edit")) {
            // The editors follow the model's selected elements from DataManager, not this glyph's
            // own selection list.
            BasinElement3 [] bea = DataManager.getBasinArray();
            if (bea!=null && bea.length>0) {
                String basin_name = getBasin().name();
                if (bea.length == 1) {
                    // Single element selected - popup the corresponding editor
                    BasinElement3 sel = bea[0];
                    LocalPt lpt=null;
                    // The editor is placed at the reach midpoint or at the element's point. That
                    // point is converted from map-panel coordinates to the main frame, then
                    // shifted by the frame's position to give a screen location.
                    if (sel.getComponentType().equals(ComponentType.REACH)) {
                        LocalPt lpt1=toLocalPoint(new WorldPt(sel.getExtent().getCanvasX(),sel.getExtent().getCanvasY()));
                        LocalPt lpt2=toLocalPoint(new WorldPt(sel.getExtent().getFromCanvasX(),sel.getExtent().getFromCanvasY()));
                        lpt=new LocalPt((lpt1.x+lpt2.x)/2,(lpt1.y+lpt2.y)/2);
                    }
                    else {
                        lpt=toLocalPoint(new WorldPt(sel.getExtent().getCanvasX(),sel.getExtent().getCanvasY()));
                    }
                    int x=lpt.x;
                    int y=lpt.y;
                    Point pt=SwingUtilities.convertPoint(Hms.hmsFrame().getMapPanel(),x,y,Hms.hmsFrame());
                    pt.x+=Hms.hmsFrame().getX();
                    pt.y+=Hms.hmsFrame().getY();

                    final ComponentEditor ce
                            = Hms.hmsDialogManager().openComponentEditor(basin_name, sel.getName(),pt);

                    // Focus is moved later on the event thread, after the editor is shown. A
                    // button gets window focus; a text field gets focus with its text selected.
                    if (ce != null) {
                        Runnable updateFirstChild = new Runnable() {
                            public void run() {
                                // always focus on first child of parent
                                Component c = ce.getSelectedLeaf();
                                if (c != null) {
                                    if (c instanceof AbstractButton) {
                                        ((AbstractButton) c).requestFocusInWindow();
                                    }
                                    else if (c instanceof JTextField) {
                                        ((JTextField) c).requestFocus();
                                        ((JTextField) c).selectAll();
                                    }
                                }
                            }
                        };
                        SwingUtilities.invokeLater(updateFirstChild);
                    }
                }
                else {
                    // Multiple elements are being edited
                    for (int i = 0; i < bea.length; i++) {
                        // Each selected element gets its own editor, placed and focused the same
                        // way as in the single-element case.
                        BasinElement3 sel = bea[i];
                        LocalPt lpt = null;
                        if (sel.getComponentType().equals(ComponentType.REACH)) {
                            LocalPt lpt1=toLocalPoint(new WorldPt(sel.getExtent().getCanvasX(),sel.getExtent().getCanvasY()));
                            LocalPt lpt2=toLocalPoint(new WorldPt(sel.getExtent().getFromCanvasX(),sel.getExtent().getFromCanvasY()));
                            lpt=new LocalPt((lpt1.x+lpt2.x)/2,(lpt1.y+lpt2.y)/2);
                        }
                        else {
                            lpt=toLocalPoint(new WorldPt(sel.getExtent().getCanvasX(),sel.getExtent().getCanvasY()));
                        }
                        int x=lpt.x;
                        int y=lpt.y;
                        Point pt=SwingUtilities.convertPoint(Hms.hmsFrame().getMapPanel(),x,y,Hms.hmsFrame());
                        pt.x+=Hms.hmsFrame().getX();
                        pt.y+=Hms.hmsFrame().getY();

                        final ComponentEditor ce=Hms.hmsDialogManager().openComponentEditor(basin_name, sel.getName(),pt);
                        if (ce != null) {
                            Runnable updateFirstChild = new Runnable() {
                                public void run() {
                                    // always focus on first child of parent
                                    Component c = ce.getSelectedLeaf();
                                    if (c != null) {
                                        if (c instanceof AbstractButton) {
                                            ((AbstractButton) c).requestFocusInWindow();
                                        }
                                        else if (c instanceof JTextField) {
                                            ((JTextField) c).requestFocus();
                                            ((JTextField) c).selectAll();
                                        }
                                    }
                                }
                            };
                            SwingUtilities.invokeLater(updateFirstChild);
                        }
                    }
                }
            }
        }

        // Calibration Aids
        else if (commandField.equalsIgnoreCase("calibation_aids")) {
            // Opens the calibration aids through the main frame; the selection is not read.
            Hms.hmsFrame().openCalibrationAids();
        }

        else if (commandField.equalsIgnoreCase("assign_to_zone")) {
            // The chosen zone's name is the menu item's text, and only the first element of the
            // model's selection is assigned.
            JMenuItem source = (JMenuItem) event.getSource();
            String zone_name = source.getText();
            String bea_name=DataManager.getBasinArray()[0].getName();

            ZoneSet zs=basin.getActiveConfiguration();
            // Without an active zone configuration the command does nothing.
            if (zs==null) return;

            // Add the element to the chosen zone and remove it from all others
            List zones=zs.getZones();
            // Names are compared through the name matcher. The element ends up in the matching
            // zone and is removed from every other zone in the set; if no zone matches, it is
            // removed from all of them.
            for (int i=0; i<zones.size(); i++) {
                Zone z=(Zone) zones.get(i);
                if (DataSettings.getNameMatcher().equals(zone_name, z.getName())) {
                    z.assignZone(bea_name);
                }
                else {
                    z.removeFromZone(bea_name);
                }
            }

        }

        // Select All
        else if (commandField.equalsIgnoreCase("select_all")) {
            // The list is copied before use. setSelectedElements repaints, and the model is then
            // told about the same list.
            List l = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
            ArrayList l2 = new ArrayList(l);
            setSelectedElements(l2);
            DataManager.setBasins(l2, BasinMapGlyph.class);
        }

        else if (commandField.equalsIgnoreCase("clear_selection")) {
                // Only the model is notified here; this branch does not change the glyph's own
                // selection list.
                DataManager.setBasins(null, BasinMapGlyph.class);
       }

        // Cut
        else if (commandField.equalsIgnoreCase("cut_elements")) {
            // When the model reports read-only, the cut waits for a yes/no confirmation; otherwise
            // it goes ahead at once. In both paths the copy runs synchronously, then one delete
            // task per element is queued by name.
            if (selection.size()>0) {
                if (!DataManager.getModel().isReadOnly()) {
                    Vector elementsToCut=new Vector();
                    if (selection.size()>0) {
                        for (int i=0; i<selection.size(); i++) {
                            SelectedElement se = (SelectedElement) selection.get(i);
                            BasinElement3 e=(BasinElement3) se.element;
                            elementsToCut.add(e);
                        }
                        Project proj = DataManager.getProject();
                        // The copy is made here, before the delete actions for the same elements
                        // are queued (in the task pool a delete could dispose an element before
                        // the copy read it, and the cut element was lost).
                        CopyElementsCommand cec=new CopyElementsCommand(elementsToCut);
                        cec.setProject(proj);
                        cec.execute();
                    }
                    // Deletes are submitted by element name together with this basin's name, one
                    // task per element.
                    for (int i=0; i<elementsToCut.size(); i++) {
                        BasinElement3 e=(BasinElement3) elementsToCut.get(i);
                        DeleteElementAction dea=new DeleteElementAction(e.getName());
                        dea.setBasinName(basin.name());
                        TaskExecutor.submit(dea);
                    }

                }
                else {
                    // Ask for confirmation first
                    int choice=JOptionPane.showConfirmDialog(_mapPanel,
                            ResourceLoader.getString("PE1_CutMessage_Element"),
                            basin.name(),
                            JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);

                    // Only a yes answer proceeds; any other answer leaves the elements in place.
                    if (choice==JOptionPane.YES_OPTION) {
                        Vector elementsToCut=new Vector();
                        if (selection.size()>0) {
                            for (int i=0; i<selection.size(); i++) {
                                SelectedElement se = (SelectedElement) selection.get(i);
                                BasinElement3 e=(BasinElement3) se.element;
                                elementsToCut.add(e);
                            }
                            Project proj = DataManager.getProject();
                            CopyElementsCommand cec=new CopyElementsCommand(elementsToCut);
                            cec.setProject(proj);
                            cec.execute();
                        }
                        for (int i=0; i<elementsToCut.size(); i++) {
                            BasinElement3 e=(BasinElement3) elementsToCut.get(i);
                            DeleteElementAction dea=new DeleteElementAction(e.getName());
                            dea.setBasinName(basin.name());
                            TaskExecutor.submit(dea);
                        }
                    }

                }
            }
        }
        else if (commandField.equalsIgnoreCase("copy_elements")) {
            // Copy the selected elements to the project clipboard
            if (selection.size()>0) {
                // Copy, unlike cut, runs as a background task, since nothing is deleted after it.
                Vector elementsToCopy=new Vector();
                for (int i=0; i<selection.size(); i++) {
                    SelectedElement se = (SelectedElement) selection.get(i);
                    BasinElement3 e=(BasinElement3) se.element;
                    elementsToCopy.add(e);
                }
                Project proj = DataManager.getProject();
                CopyElementsCommand cec=new CopyElementsCommand(elementsToCopy);
                cec.setProject(proj);
                TaskExecutor.submit(cec);
            }
        }
        else if (commandField.equalsIgnoreCase("paste_elements")) {
            // Paste elements from the project clipboard at the popup location
            Project proj = DataManager.getProject();
            // Nothing happens when the project clipboard is empty.
            int eleccount=proj.countElementClipboard();
            if (eleccount>0) {
                // The paste location is the world point under clickPoint, where the popup was
                // opened. clickPoint must have been set by handlePopupRequest before this command
                // runs.
                double xCoord=scale.x2e(clickPoint.x);
                double yCoord=scale.y2n(clickPoint.y);
                PasteElementsCommand pec=new PasteElementsCommand(xCoord,yCoord);
                pec.setProject(proj);

                // ft.get() blocks the calling thread until the paste task finishes. The result's
                // values are the pasted element names, which are looked up in this basin, selected
                // and published; names not found are left out.
                final Future ft=TaskExecutor.submit(pec);
                // Wait for the paste and select the pasted elements
                try {
                    Hashtable ht=(Hashtable) ft.get();
                    if (ht!=null) {
                        ArrayList l = new ArrayList();
                        Enumeration hte=ht.elements();
                        while (hte.hasMoreElements()) {
                            String s=(String) hte.nextElement();
                            BasinElement3 e = basin.findComponent(s);
                            if (e!=null) { l.add(e); }
                        }
                        setSelectedElements(l);
                        DataManager.setBasins(l, BasinMapGlyph.class);
                        _mapPanel.paintMap();
                    }
                } catch (InterruptedException | ExecutionException ex) {
                }
            }
        }

        else if (commandField.equalsIgnoreCase("delete_elements")) {
            // Queue a delete action for each selected element
            if (selection.size()>0) {
                // The elements are collected first, so the walk over selection is finished before
                // any delete task is queued.
                Vector elementsToDelete=new Vector();
                for (int i=0; i<selection.size(); i++) {
                    SelectedElement se = (SelectedElement) selection.get(i);
                    BasinElement3 e=(BasinElement3) se.element;
                    elementsToDelete.add(e);
                }
                // In read-only mode a single-element or multiple-element message is chosen by
                // count and the user must confirm. Otherwise the deletes are queued without
                // asking.
                if (DataManager.getModel().isReadOnly()) {
                    String s;
                    if (elementsToDelete.size()>1) {
                        s=ResourceLoader.getString("PE1_DeleteMessage_MultipleElementSelection");
                    }
                    else {
                        s=ResourceLoader.getString("PE1_DeleteMessage_SingleElementSelection");
                    }

                    // Ask for confirmation first
                    int choice=JOptionPane.showConfirmDialog(_mapPanel,
                            s,
                            basin.name(),
                            JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);

                    if (choice==JOptionPane.YES_OPTION) {
                        for (int i=0; i<elementsToDelete.size(); i++) {
                            BasinElement3 e=(BasinElement3) elementsToDelete.get(i);
                            DeleteElementAction dea=new DeleteElementAction(e.getName());
                            dea.setBasinName(basin.name());
                            TaskExecutor.submit(dea);
                        }
                    }

                }
                else {
                    for (int i=0; i<elementsToDelete.size(); i++) {
                        BasinElement3 e=(BasinElement3) elementsToDelete.get(i);
                        DeleteElementAction dea=new DeleteElementAction(e.getName());
                        dea.setBasinName(basin.name());
                        TaskExecutor.submit(dea);
                    }
                }
            }
        }

        // Graph: Open graph result windows for the selected elements.
        else if (commandField.equalsIgnoreCase("view_graph")) {
            // The element names come from the model's selection; a null or empty array ends the
            // command.
            String [] basin_elements = DataManager.getBasinNames();
            if (basin_elements==null) return;
            if (basin_elements.length<=0) return;

            BasinElement3 be;

            // Find the current computation
            Project proj = DataManager.getProject();
            String comp_name="";
            String analysis_name="";
            // The compute type decides where the computation name comes from: type 1 from run
            // data, 2 from the optimizer manager, 3 from the analysis manager (plus the frame's
            // analysis name), and 4 from the forecast manager. Per element below it also decides
            // which result store is searched. Any other value leaves the name empty and finds no
            // element.
            int comp_type=DataManager.getProject().getComputeType();
            if (comp_type==1) {
                comp_name=proj.runData().getName();
            }
            else if (comp_type==2) {
                comp_name=proj.basinOptimizerManager().getCurrent().getName();
            }
            else if (comp_type==4) {
                comp_name=proj.getForecastManager().getSelected().getName();
            }
            else if (comp_type==3) {
                comp_name=proj.getAnalysisManager().getCurrent().getName();
                analysis_name=Hms.hmsFrame().getAnalysisName();
            }


            ArrayList opened=new ArrayList(); // frames to tile later
            for (int i=0; i<basin_elements.length; i++) {
                GraphFrameBase gwin=null;
                be=null;
                String element_name = basin_elements[i];
                // Null or empty names in the array are skipped.
                if (element_name==null) continue;
                if (element_name.length()<1) continue;


                // Skip elements whose graph is already open
                boolean isopen=Hms.hmsFrame().isOpen(comp_type,comp_name,analysis_name,element_name);
                // An element whose graph for this computation is already open is skipped, so
                // repeating the command opens no duplicates.
                if (isopen) continue;

                if (comp_type==1) {
                    be=DataManager.getTimeSeriesStore().findElement(comp_name,element_name,true);
                }
                else if (comp_type==2) {
                    be=DataManager.getGridStore().findElement(comp_name,element_name,true);
                }
                else if (comp_type==4) {
                    be=DataManager.getBasinStore().findElement(comp_name,element_name,true);
                }
                else if (comp_type==3) {
                    be=DataManager.getPairedDataStore().findElement(comp_name,analysis_name,element_name,true);
                }

                // Elements with no results in the chosen store are skipped.
                if (be== null) continue;
                // With auto dialog on, the dialog manager shows the graph, and nothing is added to
                // the desktop or tiled.
                if (DataManager.getModel().isAutoDialog()) {
                    Hms.hmsDialogManager().showGraphDialog(comp_type,comp_name, analysis_name,element_name);
                }
                else {
                    // Create graph frame based on the type of element
                    if (analysis_name.length()>0) { // we're in analysis mode
                        // A non-empty analysis name selects the constructors that also take the
                        // analysis name. Each element type has its own frame class.
                        if (be.getComponentType().equals(ComponentType.SUB_BASIN)) {
                            gwin=new GraphFrame(comp_type,comp_name,analysis_name,element_name);
                        }
                        else if (be.getComponentType().equals(ComponentType.REACH)) {
                            gwin=new ResultsFrame(comp_type,comp_name,analysis_name,element_name);
                        }
                        else if (be.getComponentType().equals(ComponentType.JUNCTION)) {
                            gwin=new JunctionGraphFrame(comp_type,comp_name,analysis_name,element_name);
                        }
                        else if (be.getComponentType().equals(ComponentType.RESERVOIR)) {
                            gwin=new ResultsGraphWindow(comp_type,comp_name,analysis_name,element_name);
                        }
                        else if (be.getComponentType().equals(ComponentType.DIVERSION)) {
                            gwin=new DiversionGraphFrame(comp_type,comp_name,analysis_name,element_name);
                        }
                        else if (be.getComponentType().equals(ComponentType.SOURCE)) {
                            gwin=new GraphFrame3(comp_type,comp_name,analysis_name,element_name);
                        }
                        else if (be.getComponentType().equals(ComponentType.SINK)) {
                            gwin=new GraphFrame2(comp_type,comp_name,analysis_name,element_name);
                        }
                    }
                    else {
                        // Regular mode
                        if (be.getComponentType().equals(ComponentType.SUB_BASIN)) {
                            gwin=new GraphFrame(comp_type,comp_name,element_name);
                        }
                        else if (be.getComponentType().equals(ComponentType.REACH)) {
                            gwin=new ResultsFrame(comp_type,comp_name,element_name);
                        }
                        else if (be.getComponentType().equals(ComponentType.JUNCTION)) {
                            gwin=new JunctionGraphFrame(comp_type,comp_name,element_name);
                        }
                        else if (be.getComponentType().equals(ComponentType.RESERVOIR)) {
                            gwin=new ResultsGraphWindow(comp_type,comp_name,element_name);
                        }
                        else if (be.getComponentType().equals(ComponentType.DIVERSION)) {
                            gwin=new DiversionGraphFrame(comp_type,comp_name,element_name);
                        }
                        else if (be.getComponentType().equals(ComponentType.SOURCE)) {
                            gwin=new GraphFrame3(comp_type,comp_name,element_name);
                        }
                        else if (be.getComponentType().equals(ComponentType.SINK)) {
                            gwin=new GraphFrame2(comp_type,comp_name,element_name);
                        }
                    }

                    // Frames are added to the desktop now but displayed only after tiling. A type
                    // with no frame class leaves gwin null and adds nothing.
                    if (gwin!=null) {
                        gwin.addInternalFrameListener(Hms.hmsFrame());
                        desktop.add(gwin);
                        opened.add(gwin);
                    }
                }
            }

            // Now tile the frames
            if (opened.size()>0) {
                // Frames cascade from (5, 5) in 22-pixel steps. When the next frame would cross
                // the bottom or right edge, a new cascade starts 22 pixels further right at the
                // top; when that also fails, it restarts at (5, 5). On an 800×600 desktop with
                // 400×300 frames, frames 1 to 14 go to (5, 5), (27, 27) … (291, 291), and frame 15
                // would end at 613, so it starts a new cascade at (27, 5).
                int desktop_width=desktop.getWidth();
                int desktop_height=desktop.getHeight();

                int offXOrig=5; int offX=offXOrig,offXStep=22,horz_levels=1;
                int offYOrig=5; int offY=offYOrig,offYStep=22;

                for (int i=0; i<opened.size(); i++) {

                    // Place frames
                    GraphFrameBase rwfi=(GraphFrameBase) opened.get(i);
                    int wid=rwfi.getWidth();
                    int hght=rwfi.getHeight();
                    // A frame wider or taller than the desktop less the 5-pixel origin is passed
                    // over by this loop; it is neither placed nor displayed here.
                    if (wid+offXOrig>desktop_width || hght+offYOrig>desktop_height) continue;

                    if (offX+wid<desktop_width && offY+hght<desktop_height) {
                        rwfi.setLocation(offX,offY);
                        offX+=offXStep; offY+=offYStep;
                    }
                    else if (offY+hght>desktop_height && offXOrig+horz_levels*offXStep+wid<desktop_width) {
                        rwfi.setLocation(offXOrig+horz_levels*offXStep,offYOrig);
                        offX=offXOrig+horz_levels*offXStep+offXStep; offY=offYOrig+offYStep;
                        horz_levels++;
                    }
                    else if (offX+wid>desktop_width && offXOrig+horz_levels*offXStep+wid<desktop_width){
                        rwfi.setLocation(offXOrig+horz_levels*offXStep,offYOrig);
                        offX=offXOrig+horz_levels*offXStep+offXStep; offY=offYOrig+offYStep;
                        horz_levels++;
                    }
                    else {
                        rwfi.setLocation(offXOrig,offYOrig);
                        offX=offXOrig+offXStep; offY=offYOrig+offYStep; horz_levels=1;
                    }

                    // display, toFront and setSelected are called in that order. A
                    // PropertyVetoException from setSelected leaves the frame displayed but not
                    // selected.
                    try {
                        rwfi.display();
                        rwfi.toFront();
                        rwfi.setSelected(true);
                    } catch (PropertyVetoException pve) {
                    }
                }
            }

        }

        // Summary table: Open summary result windows for the selected elements.
        else if (commandField.equalsIgnoreCase("view_summary")) {
            // Same flow as view_graph, but the computation is looked up for each element and the
            // open check asks about summaries.
            String [] basin_elements = DataManager.getBasinNames();
            if (basin_elements==null) return;
            if (basin_elements.length<=0) return;

            BasinElement3 be;

            ArrayList opened=new ArrayList(); // frames to tile later

            for (int i=0; i<basin_elements.length; i++) {
                SummaryFrame2 swin=null;

                String element_name = basin_elements[i];
                if (element_name==null) continue;
                if (element_name.length()<1) continue;

                Project proj = DataManager.getProject();
                String comp_name="";
                String analysis_name="";
                be=null;
                // Because the lookup is per element, comp_name and be are recomputed for each
                // selected name.
                int comp_type=DataManager.getProject().getComputeType();
                if (comp_type==1) {
                    comp_name=proj.runData().getName();
                    be=DataManager.getTimeSeriesStore().findElement(comp_name,element_name,true);
                }
                else if (comp_type==2) {
                    comp_name=proj.basinOptimizerManager().getCurrent().getName();
                    be=DataManager.getGridStore().findElement(comp_name,element_name,true);
                }
                else if (comp_type==4) {
                    comp_name=proj.getForecastManager().getSelected().getName();
                    be=DataManager.getBasinStore().findElement(comp_name,element_name,true);
                }
                else if (comp_type==3) {
                    comp_name=proj.getAnalysisManager().getCurrent().getName();
                    analysis_name=Hms.hmsFrame().getAnalysisName();
                    be=DataManager.getPairedDataStore().findElement(comp_name,analysis_name,element_name,true);
                }

                // Skip elements whose summary is already open
                boolean isopen=Hms.hmsFrame().isSummaryOpen(comp_type,comp_name,analysis_name,element_name);
                // Summaries already open for this computation are skipped.
                if (isopen) continue;

                if (be== null) continue;

                // With auto dialog on, the dialog manager shows the summary and nothing is tiled.
                if (DataManager.getModel().isAutoDialog()) {
                    Hms.hmsDialogManager().showSummaryDialog(comp_type,comp_name,analysis_name,element_name);
                }
                else {
                    // Create summary frame based on the type of element
                    if (analysis_name.length()>0) { // we're in analysis mode
                        // Each element type maps to its own summary frame class. The frame is
                        // registered with the main frame's internal-frame listener, added to the
                        // desktop and queued for tiling.
                        if (be.getComponentType().equals(ComponentType.SUB_BASIN)) {
                            swin=new SummaryFrame4(comp_type,comp_name,analysis_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                        else if (be.getComponentType().equals(ComponentType.REACH)) {
                            swin=new ReachSummaryFrame(comp_type,comp_name,analysis_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                        else if (be.getComponentType().equals(ComponentType.JUNCTION)) {
                            swin=new SummaryFrame3(comp_type,comp_name,analysis_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                        else if (be.getComponentType().equals(ComponentType.SINK)) {
                            swin=new SummaryFrame(comp_type,comp_name,analysis_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                        else if (be.getComponentType().equals(ComponentType.RESERVOIR)) {
                            swin=new ResultsSummaryFrame(comp_type,comp_name,analysis_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                        else if (be.getComponentType().equals(ComponentType.SOURCE)) {
                            swin=new SourceSummaryFrame(comp_type,comp_name,analysis_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                        else if (be.getComponentType().equals(ComponentType.DIVERSION)) {
                            swin=new SummaryDialog(comp_type,comp_name,analysis_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                    }
                    else {
                        // Outside analysis mode the same classes are built without an analysis
                        // name.
                        if (be.getComponentType().equals(ComponentType.SUB_BASIN)) {
                            swin=new SummaryFrame4(comp_type,comp_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                        else if (be.getComponentType().equals(ComponentType.REACH)) {
                            swin=new ReachSummaryFrame(comp_type,comp_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                        else if (be.getComponentType().equals(ComponentType.JUNCTION)) {
                            swin=new SummaryFrame3(comp_type,comp_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                        else if (be.getComponentType().equals(ComponentType.SINK)) {
                            swin=new SummaryFrame(comp_type,comp_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                        else if (be.getComponentType().equals(ComponentType.RESERVOIR)) {
                            swin=new ResultsSummaryFrame(comp_type,comp_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                        else if (be.getComponentType().equals(ComponentType.SOURCE)) {
                            swin=new SourceSummaryFrame(comp_type,comp_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                        else if (be.getComponentType().equals(ComponentType.DIVERSION)) {
                            swin=new SummaryDialog(comp_type,comp_name,element_name);
                            swin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(swin);
                            opened.add(swin);
                        }
                    }

                }
            }

            // Now tile the frames
            if (opened.size()>0) {
                // Tiling follows the view_graph rules, with the same 5-pixel origin and 22-pixel
                // steps.
                int desktop_width=desktop.getWidth();
                int desktop_height=desktop.getHeight();

                int offXOrig=5; int offX=offXOrig,offXStep=22,horz_levels=1;
                int offYOrig=5; int offY=offYOrig,offYStep=22;

                for (int i=0; i<opened.size(); i++) {

                    // Place frames
                    SummaryFrame2 rwfi=(SummaryFrame2) opened.get(i);
                    int wid=rwfi.getWidth();
                    int hght=rwfi.getHeight();
                    if (wid+offXOrig>desktop_width || hght+offYOrig>desktop_height) continue;

                    if (offX+wid<desktop_width && offY+hght<desktop_height) {
                        rwfi.setLocation(offX,offY);
                        offX+=offXStep; offY+=offYStep;
                    }
                    else if (offY+hght>desktop_height && offXOrig+horz_levels*offXStep+wid<desktop_width) {
                        rwfi.setLocation(offXOrig+horz_levels*offXStep,offYOrig);
                        offX=offXOrig+horz_levels*offXStep+offXStep; offY=offYOrig+offYStep;
                        horz_levels++;
                    }
                    else if (offX+wid>desktop_width && offXOrig+horz_levels*offXStep+wid<desktop_width){
                        rwfi.setLocation(offXOrig+horz_levels*offXStep,offYOrig);
                        offX=offXOrig+horz_levels*offXStep+offXStep; offY=offYOrig+offYStep;
                        horz_levels++;
                    }
                    else {
                        rwfi.setLocation(offXOrig,offYOrig);
                        offX=offXOrig+offXStep; offY=offYOrig+offYStep; horz_levels=1;
                    }

                    // Summary frames are shown with setVisible, and their content pane is made
                    // visible too, instead of the display() call the graph frames use.
                    rwfi.setVisible(true);
                    rwfi.getContentPane().setVisible(true);
                    try {
                        rwfi.toFront();
                        rwfi.setSelected(true);
                    } catch (PropertyVetoException pve) {
                    }
                }
            }

        }

        // Time-series table: Open time-series result windows for the selected elements.
        else if (commandField.equalsIgnoreCase("view_timeseries")) {
            // Same flow as view_summary, using time-series frames and the time-series open check.
            String [] basin_elements = DataManager.getBasinNames();
            if (basin_elements==null) return;
            if (basin_elements.length<=0) return;

            BasinElement3 be;

            ArrayList opened=new ArrayList(); // frames to tile later

            for (int i=0; i<basin_elements.length; i++) {
                ResultsFrameBase twin=null;

                String element_name = basin_elements[i];
                if (element_name==null) continue;
                if (element_name.length()<1) continue;

                Project proj = DataManager.getProject();
                String comp_name="";
                String analysis_name="";
                be=null;
                int comp_type=DataManager.getProject().getComputeType();
                if (comp_type==1) {
                    comp_name=proj.runData().getName();
                    be=DataManager.getTimeSeriesStore().findElement(comp_name,element_name, true);
                }
                else if (comp_type==2) {
                    comp_name=proj.basinOptimizerManager().getCurrent().getName();
                    be=DataManager.getGridStore().findElement(comp_name,element_name,true);
                }
                else if (comp_type==4) {
                    comp_name=proj.getForecastManager().getSelected().getName();
                    be=DataManager.getBasinStore().findElement(comp_name,element_name,true);
                }
                else if (comp_type==3) {
                    comp_name=proj.getAnalysisManager().getCurrent().getName();
                    analysis_name=Hms.hmsFrame().getAnalysisName();
                    be=DataManager.getPairedDataStore().findElement(comp_name,analysis_name,element_name,true);
                }

                // Skip elements whose time-series table is already open
                boolean isopen=Hms.hmsFrame().isTimeSeriesOpen(comp_type,comp_name,analysis_name,element_name);
                if (isopen) continue;

                if (be== null) continue;

                // With auto dialog on, the dialog manager shows the table and nothing is added to
                // the desktop.
                if (DataManager.getModel().isAutoDialog()) {
                    Hms.hmsDialogManager().showTimeSeriesDialog(comp_type,comp_name,analysis_name,element_name);
                }
                else {
                    // Create time-series frame based on the type of element
                    if (analysis_name.length()>0) { // we're in analysis mode
                        // Each element type maps to its own time-series frame class, registered,
                        // added and queued the same way as the summaries.
                        if (be.getComponentType().equals(ComponentType.SUB_BASIN)) {
                            twin=new SummaryDialog2(comp_type,comp_name,analysis_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                        else if (be.getComponentType().equals(ComponentType.REACH)) {
                            twin=new ReachTimeSeriesFrame(comp_type,comp_name,analysis_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                        else if (be.getComponentType().equals(ComponentType.JUNCTION)) {
                            twin=new JunctionTimeSeriesFrame(comp_type,comp_name,analysis_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                        else if (be.getComponentType().equals(ComponentType.SINK)) {
                            twin=new TimeSeriesFrame3(comp_type,comp_name,analysis_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                        else if (be.getComponentType().equals(ComponentType.RESERVOIR)) {
                            twin=new ResultsFrame2(comp_type,comp_name,analysis_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                        else if (be.getComponentType().equals(ComponentType.SOURCE)) {
                            twin=new TimeSeriesFrame2(comp_type,comp_name,analysis_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                        else if (be.getComponentType().equals(ComponentType.DIVERSION)) {
                            twin=new DivisionTimeSeriesFrame(comp_type,comp_name,analysis_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                    }
                    else {
                        if (be.getComponentType().equals(ComponentType.SUB_BASIN)) {
                            twin=new SummaryDialog2(comp_type,comp_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                        else if (be.getComponentType().equals(ComponentType.REACH)) {
                            twin=new ReachTimeSeriesFrame(comp_type,comp_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                        else if (be.getComponentType().equals(ComponentType.JUNCTION)) {
                            twin=new JunctionTimeSeriesFrame(comp_type,comp_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                        else if (be.getComponentType().equals(ComponentType.SINK)) {
                            twin=new TimeSeriesFrame3(comp_type,comp_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                        else if (be.getComponentType().equals(ComponentType.RESERVOIR)) {
                            twin=new ResultsFrame2(comp_type,comp_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                        else if (be.getComponentType().equals(ComponentType.SOURCE)) {
                            twin=new TimeSeriesFrame2(comp_type,comp_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                        else if (be.getComponentType().equals(ComponentType.DIVERSION)) {
                            twin=new DivisionTimeSeriesFrame(comp_type,comp_name,element_name);
                            twin.addInternalFrameListener(Hms.hmsFrame());
                            desktop.add(twin);
                            opened.add(twin);
                        }
                    }

                }
            }

            // Now tile the frames
            if (opened.size()>0) {
                // Tiling again follows the view_graph rules.
                int desktop_width=desktop.getWidth();
                int desktop_height=desktop.getHeight();

                int offXOrig=5; int offX=offXOrig,offXStep=22,horz_levels=1;
                int offYOrig=5; int offY=offYOrig,offYStep=22;

                for (int i=0; i<opened.size(); i++) {

                    // Place frames
                    ResultsFrameBase rwfi=(ResultsFrameBase) opened.get(i);
                    int wid=rwfi.getWidth();
                    int hght=rwfi.getHeight();
                    if (wid+offXOrig>desktop_width || hght+offYOrig>desktop_height) continue;

                    if (offX+wid<desktop_width && offY+hght<desktop_height) {
                        rwfi.setLocation(offX,offY);
                        offX+=offXStep; offY+=offYStep;
                    }
                    else if (offY+hght>desktop_height && offXOrig+horz_levels*offXStep+wid<desktop_width) {
                        rwfi.setLocation(offXOrig+horz_levels*offXStep,offYOrig);
                        offX=offXOrig+horz_levels*offXStep+offXStep; offY=offYOrig+offYStep;
                        horz_levels++;
                    }
                    else if (offX+wid>desktop_width && offXOrig+horz_levels*offXStep+wid<desktop_width){
                        rwfi.setLocation(offXOrig+horz_levels*offXStep,offYOrig);
                        offX=offXOrig+horz_levels*offXStep+offXStep; offY=offYOrig+offYStep;
                        horz_levels++;
                    }
                    else {
                        rwfi.setLocation(offXOrig,offYOrig);
                        offX=offXOrig+offXStep; offY=offYOrig+offYStep; horz_levels=1;
                    }

                    // Shown the same way as the summary frames.
                    rwfi.setVisible(true);
                    rwfi.getContentPane().setVisible(true);
                    try {
                        rwfi.toFront();
                        rwfi.setSelected(true);
                    } catch (PropertyVetoException pve) {
                    }
                }
            }

        }

        // Connect Downstream: let the user pick the downstream element of the popup's element.
        else if (commandField.equalsIgnoreCase("connect_downstream")) {
            // The link and computation-point commands act on the element the element menu was
            // built for, not on the selection. With no menu, they do nothing.
            if (elementMenu!=null) {
                BasinElement3 currentElement=elementMenu.getElement();

                // A downstream-connection mouse adapter replaces the panel's current one. The
                // panel's adapter is then fetched back and cast to hand it the element, so the
                // cast depends on setMouseAdapter having installed bgs.adapter.
                ButtonGifStrings bgs = DownstreamConnectionMouseAdapter.createButtonStrings();
                _mapPanel.setMouseAdapter(bgs.adapter);
                ((DownstreamConnectionMouseAdapter) _mapPanel.getMapMouseAdapter()).setSelectedElement(currentElement);
            }
        }

        // Delete Downstream Connection of the popup's element.
        else if (commandField.equalsIgnoreCase("delete_connection")) {
            if (elementMenu!=null) {
                BasinElement3 currentElement=elementMenu.getElement();
                // The link request is keyed by element name. clearConnection sets up the change
                // and execute applies it.
                BasinLinkRequest blr=new BasinLinkRequest(currentElement.getName());
                blr.clearConnection();
                // Done before the paint, so the map shows the link gone.
                blr.execute();

                _mapPanel.paintMap();
            }
        }

        // Remove the diversion's diverted-to link.
        else if (commandField.equalsIgnoreCase("remove_diverted")) {
            if (elementMenu!=null) {
                // The popup's element must be a Diversion for this cast to succeed.
                Diversion currentDiversion=(Diversion) elementMenu.getElement();
                // clearTargetLink is used both for the diverted-to link here and for the
                // reservoir's auxiliary link below.
                BasinLinkRequest blr=new BasinLinkRequest(currentDiversion.getName());
                blr.clearTargetLink();
                // Done before the paint, so the map shows the link gone.
                blr.execute();

                _mapPanel.paintMap();
            }
        }

        // Diverted To: let the user pick the element the diversion diverts to.
        else if (commandField.equalsIgnoreCase("diverted_to")) {
            if (elementMenu!=null) {
                BasinElement3 currentElement=elementMenu.getElement();

                // The diversion adapter receives the menu's element cast to Diversion, so this
                // command works only for diversions.
                ButtonGifStrings bgs = DiversionConnectionMouseAdapter.createButtonStrings();
                _mapPanel.setMouseAdapter(bgs.adapter);
                ((DiversionConnectionMouseAdapter) _mapPanel.getMapMouseAdapter()).setDiversion((Diversion)currentElement);
            }
        }

        // Remove the reservoir's auxiliary link.
        else if (commandField.equalsIgnoreCase("remove_auxillary")) {
            if (elementMenu!=null) {
                // The menu's element is cast to BasinElement2, the same type drawElementLinks uses
                // to read a reservoir's linked element.
                BasinElement2 currentElement=(BasinElement2) elementMenu.getElement();
                BasinLinkRequest blr=new BasinLinkRequest(currentElement.getName());
                blr.clearTargetLink();
                // Done before the paint, so the map shows the link gone.
                blr.execute();

                _mapPanel.paintMap();
            }
        }

        // Auxillary To: let the user pick the reservoir's auxiliary element.
        else if (commandField.equalsIgnoreCase("auxillary_to")) {
            if (elementMenu!=null) {
                BasinElement3 currentElement=elementMenu.getElement();

                // The auxiliary adapter is installed and handed the element the same way as the
                // downstream one.
                ButtonGifStrings bgs = AuxillaryConnectionMouseAdapter.createButtonStrings();
                _mapPanel.setMouseAdapter(bgs.adapter);
                ((AuxillaryConnectionMouseAdapter) _mapPanel.getMapMouseAdapter()).setElement((BasinElement2)currentElement);
            }
        }

        // Unset Computation Point
        else if (commandField.equalsIgnoreCase("unselect_comp_pt")) {
            if (elementMenu!=null) {
                BasinElement3 currentElement=elementMenu.getElement();
                // The flag is changed directly on the element; this branch requests no repaint.
                currentElement.setComputationPoint(false);
            }
        }

        // Set Computation Point
        else if (commandField.equalsIgnoreCase("select_comp_pt")) {
            if (elementMenu!=null) {
                BasinElement3 currentElement=elementMenu.getElement();
                // As above, the element is marked as a computation point without a repaint from
                // this branch.
                currentElement.setComputationPoint(true);
            }
        }

        // view_extents: Edit the map extents
        else if (commandField.equalsIgnoreCase("view_extents")) {
            // The cast requires the panel to be a MapView.
            ExtentDialog extentsDialog=new ExtentDialog((MapView) _mapPanel);
            extentsDialog.refreshLater();
        }

        // background_layers: Edit the background map layers
        else if (commandField.equalsIgnoreCase("background_layers")) {
            Hms.hmsDialogManager().showBackgroundLayers();
        }


    }

    protected boolean getHighlightUpstream() {
        return highlightUpstream;
    }

    protected boolean getHighlightDownstream() {
        return highlightDownstream;
    }

    public ReachComponent getSelectedReach() {
        return selectedReach;
    }

    /**
     * Picks the icon by element type, symbol size and computation-point flag. Sizes 10 and 8 share
     * the full-size icons, 6 uses the medium set, 4 the small set, and 2 a tiny icon with no
     * computation-point variant.
     */
    private ImageIcon getElementIcon(BasinElement3 element, float symbolSize) {
        ImageIcon image_icon = null;
        if (element.getComponentType().equals(ComponentType.DIVERSION)) {
            if (symbolSize == 10f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_Elem_DiversionCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_Elem_Diversion");
                }
            }
            else if (symbolSize == 8f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_Elem_DiversionCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_Elem_Diversion");
                }
            }
            else if (symbolSize == 6f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_ElemMedium_DiversionCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_ElemMedium_Diversion");
                }
            }
            else if (symbolSize == 4f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_ElemSmall_DiversionCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_ElemSmall_Diversion");
                }
            }
            else if (symbolSize == 2f) {
                // At size 2 computation points and other diversions share one icon.
                image_icon = IconResources.getIcon("MAP_ElemTiny_Diversion");
            }
        }
        else if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
            if (symbolSize == 10f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_Elem_SubbasinCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_Elem_Subbasin");
                }
            }
            else if (symbolSize == 8f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_Elem_SubbasinCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_Elem_Subbasin");
                }
            }
            else if (symbolSize == 6f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_ElemMedium_SubbasinCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_ElemMedium_Subbasin");
                }
            }
            else if (symbolSize == 4f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_ElemSmall_SubbasinCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_ElemSmall_Subbasin");
                }
            }
            else if (symbolSize == 2f) {
                // Subbasins also share a single tiny icon at size 2.
                image_icon = IconResources.getIcon("MAP_ElemTiny_Subbasin");
            }
        }
        else if (element.getComponentType().equals(ComponentType.JUNCTION)) {

            if (symbolSize == 10f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_Elem_JunctionCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_Elem_Junction");
                }
            }
            else if (symbolSize == 8f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_Elem_JunctionCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_Elem_Junction");
                }
            }
            else if (symbolSize == 6f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_ElemMedium_JunctionCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_ElemMedium_Junction");
                }
            }
            else if (symbolSize == 4f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_ElemSmall_JunctionCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_ElemSmall_Junction");
                }
            }
            else if (symbolSize == 2f) {
                image_icon = IconResources.getIcon("MAP_ElemTiny_Junction");
            }
        }
        else if (element.getComponentType().equals(ComponentType.RESERVOIR)) {
            if (symbolSize == 10f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_Elem_ReservoirCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_Elem_Reservoir");
                }
            }
            else if (symbolSize == 8f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_Elem_ReservoirCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_Elem_Reservoir");
                }
            }
            else if (symbolSize == 6f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_ElemMedium_ReservoirCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_ElemMedium_Reservoir");
                }
            }
            else if (symbolSize == 4f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_ElemSmall_ReservoirCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_ElemSmall_Reservoir");
                }
            }
            else if (symbolSize == 2f) {
                image_icon = IconResources.getIcon("MAP_ElemTiny_Reservoir");
            }
        }
        else if (element.getComponentType().equals( ComponentType.SINK)) {
            if (symbolSize == 10f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_Elem_SinkCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_Elem_Sink");
                }
            }
            else if (symbolSize == 8f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_Elem_SinkCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_Elem_Sink");
                }
            }
            else if (symbolSize == 6f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_ElemMedium_SinkCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_ElemMedium_Sink");
                }
            }
            else if (symbolSize == 4f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_ElemSmall_SinkCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_ElemSmall_Sink");
                }
            }
            else if (symbolSize == 2f) {
                image_icon = IconResources.getIcon("MAP_ElemTiny_Sink");
            }
        }
        else if (element.getComponentType().equals( ComponentType.SOURCE)) {
            if (symbolSize == 10f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_Elem_SourceCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_Elem_Source");
                }
            }
            else if (symbolSize == 8f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_Elem_SourceCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_Elem_Source");
                }
            }
            else if (symbolSize == 6f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_ElemMedium_SourceCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_ElemMedium_Source");
                }
            }
            else if (symbolSize == 4f) {
                if (element.isComputationPoint()) {
                    image_icon = IconResources.getIcon("MAP_ElemSmall_SourceCP");
                }
                else {
                    image_icon = IconResources.getIcon("MAP_ElemSmall_Source");
                }
            }
            else if (symbolSize == 2f) {
                image_icon = IconResources.getIcon("MAP_ElemTiny_Source");
            }
        }
        // null is returned for reaches and for any size outside the five above. The icon drawing
        // code calls getIconWidth on the result, so callers must pass one of those sizes.
        return image_icon;
    }
}
