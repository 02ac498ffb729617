/*
 * Draws a study's impact areas, projects and computation points on a map panel, and turns clicks
 * on the map into picking, selecting and creating those objects. draw() first paints impact areas
 * that are not selected, then each project of the current condition whose attribute is shown, then
 * the computation points by layer, and last every entry of the shared _selectionVector with the
 * highlight routines. Placement of most objects goes through findStream, which resolves an
 * object's stream reference against the StreamAlignmentGlyph found on the map panel and cached
 * until the next paint. The select methods clear or extend _selectionVector and end in
 * addSelection, which repaints the map or draws the one object directly and then notifies the
 * registered GlyphSelectionListeners. Subclasses supply the study, its data lists and the
 * drawing-property holders through abstract getters.
 */
package hec.watershed.client;

import hec.appInterface.AppDaddy;
import hec.gfx2d.Symbol;
import hec.gui.NameDialog;
import hec.event.GlyphSelectionEvent;
import hec.event.GlyphSelectionListener;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.appInterface.MapApplicationModule;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;
import hec.model.DataStruct;
import hec.model.Node;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
import hec.model.StreamReferenceHolder;
import hec.model.StreamSegment;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointLayer;
import hec.watershed.model.Condition;
import hec.watershed.model.Diversion;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Project;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StoragePool;
import hec.watershed.model.StreamSegmentIdentifier;
import hec.watershed.model.StudyIfc;
import hec.watershed.model.StudyRegion;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import rma.swing.RmaImage;
import rma.swing.text.DssPathnamePartDocument;
import rma.util.RMAConst;

/**
 * Glyph that draws all the objects of a study.
 *
 */
public abstract class AbstractStudyGlyph extends MapGlyph implements StudySystemMapGlyph {

	/** the listeners told when the selection changes */
	private final List<GlyphSelectionListener> _glyphSelectionListeners = new ArrayList<GlyphSelectionListener>();

	/**
	 * Registers a listener once; null and a listener already present are ignored, so each listener
	 * hears each change once, in registration order.
	 */
	public void addGlyphSelectionListener(GlyphSelectionListener listener) {
		if (listener != null && !_glyphSelectionListeners.contains(listener)) {
			_glyphSelectionListeners.add(listener);
		}
	}

	/** tells the selection listeners which object is now selected (null: none) */
	protected void fireGlyphSelectionChanged(NamedType selected) {
		GlyphSelectionEvent e = new GlyphSelectionEvent(this, selected);
		// Iterates over a copy of the listener list, so a listener that adds or removes listeners
		// while being notified does not disturb this loop with a ConcurrentModificationException.
		for (GlyphSelectionListener l : new ArrayList<GlyphSelectionListener>(_glyphSelectionListeners)) {
			l.glyphSelectionChanged(e);
		}
	}

    /**
     * Angles in radians indexed by the icon style passed to getOtherProjectIconPosition: index k
     * holds k times pi/4 for k from 0 to 7, and index 8 holds pi again, the same as index 4. A
     * style outside 0 to 8 throws ArrayIndexOutOfBoundsException.
     */
    protected final static double _angle[] = {0.0, Math.PI / 4, Math.PI / 2, 3 * Math.PI / 4,
        2 * Math.PI / 2, 5 * Math.PI / 4, 6 * Math.PI / 4, 7 * Math.PI / 4, Math.PI};
    /**
     * These images are static, so they are shared by every instance and loaded by whichever
     * constructor first finds each one null. Several draw methods fall back to plain ovals when
     * the image they need is null.
     */
    static Image impactAreaImage = null;
    static Image impactAreaNoStreamImage = null;
    static Image modelUpImage = null;
    static Image modelSelectedImage = null;
    static Image otherProjectUpImage = null;
    static Image otherProjectDownImage = null;
    /**
     * Scratch x/y pair, x at index 0 and y at index 1, overwritten by drawCompPt,
     * drawOtherProject, drawSelectedOtherProject and getCompPtXY on every call.
     */
    protected int[] xy = new int[2];

    protected boolean _debug;
    /**
     * Four-corner buffers for the small diamond handles drawn at polygon vertices by the highlight
     * routines.
     */
    protected int[] _xpt = new int[4];
    protected int[] _ypt = new int[4];
    /**
     * Read by drawDiversion for reach lookup by index and handed to each new reservoir by
     * createReservoir; this class never assigns it.
     */
    protected StreamAlignmentIfc _alignment;
    /**
     * Holds MapGlyph.Selection entries, each wrapping a selected object and an editing flag.
     * draw() repaints every entry after everything else, select methods clear it unless called in
     * xor mode, and isSelected scans it.
     */
    protected List _selectionVector = new ArrayList();
    /**
     * Data lists read by drawComputationPoints, findChannelMod and findLevee respectively; while
     * _compPtList is null no computation points are drawn, and while _channelModList is null
     * selectChannelMod by point returns null.
     */
    protected CommonDataList _channelModList;
    protected CommonDataList _compPtList;
    protected CommonDataList _leveeList;
    /**
     * findReservoir(LocalPt) fills tmpWpt, so its contents change on every such lookup.
     */
    protected LocalPt tmpLpt = new LocalPt();	// not to be used in return
    protected WorldPt tmpWpt = new WorldPt();	// not to be used in return
    /**
     * Refreshed from getAttributeSet() by draw() and isShown(); the draw methods ask it by
     * attribute name, such as "Names" or "Levees", whether a kind of object or its label is shown.
     */
    protected ModelDrawingAttributeSet _studyDas;
    /**
     * Cache for getStreamAlignmentGlyph; draw() sets it to null so each paint searches the map
     * panel again.
     */
    private StreamAlignmentGlyph streamAlignmentGlyph;
    /**
     * Computation point layers currently switched on, in the order they were turned on;
     * setComputationLayerOn keeps it free of duplicates and drawComputationPoints draws them in
     * this order.
     */
    private List<ComputationPointLayer> computationLayers = new ArrayList<>();

    /**
     * Creates new AbstractStudyGlyph
     */
    public AbstractStudyGlyph(MapPanel mapPanel, StudyIfc study) {
        // Each image is loaded only while its static field is still null, so later instances reuse
        // the images of the first one.
        super(mapPanel, study);
        if (impactAreaImage == null) {
            impactAreaImage = RmaImage.loadURLImage(mapPanel, "Images/fia3.gif");
        }
        if (impactAreaNoStreamImage == null) {
            impactAreaNoStreamImage = RmaImage.loadURLImage(mapPanel, "Images/fiaNS.gif");
        }
        if (modelUpImage == null) {
            modelUpImage = RmaImage.loadURLImage(mapPanel, "Images/modelup.gif");
        }
        if (modelSelectedImage == null) {
            modelSelectedImage = RmaImage.loadURLImage(mapPanel, "Images/modelsel.gif");
        }
        if (otherProjectUpImage == null) {
            otherProjectUpImage = RmaImage.loadURLImage(mapPanel, "Images/OtherProjUp.gif");
        }
        if (otherProjectDownImage == null) {
            otherProjectDownImage = RmaImage.loadURLImage(mapPanel, "Images/OtherProjDown.gif");
        }

    }

    /**
     * Paints the whole study; nothing happens until the glyph is attached to a map. The order of
     * the passes fixes the stacking: impact areas at the bottom, then projects, computation
     * points, and the highlighted selection on top.
     */
    @Override
    public void draw(Graphics g, MapScale scale) {
        if (getMap() == null) {
            return;
        }
        // The attribute set is read again on every paint, and a StudyDrawingAttributeSet is told
        // which glyph it belongs to before any attribute query below.
        _studyDas = getAttributeSet();
        if (_studyDas instanceof StudyDrawingAttributeSet) {
            ((StudyDrawingAttributeSet) _studyDas).setGlyph(this);
        }
        // The glyph level is the base for every label level below; for example names are placed at
        // _glyphLevel + 0.3 or + 0.5 so they sort above this glyph.
        _glyphLevel = _mapPanel.getGlyphLevel(this);
        streamAlignmentGlyph = null;	// get rid of old info

        StudyIfc study = getStudy();
        // Impact areas are drawn first so every project and computation point paints over them.
        drawImpactAreas(g, scale, study);
        Condition condition = study.getCondition();
        if (condition != null) {
            Project project;
            Vector projects = condition.getProjects();
            int size = projects.size();
            // The loop stops as soon as the inherited _paintOk flag turns false; null projects are
            // skipped.
            for (int i = 0; _paintOk && (i < size); i++) {
                project = (Project) projects.elementAt(i);
                if (project == null) {
                    continue;
                }
                // Each project type is drawn only when its attribute name is shown; a project that
                // matches none of these types is not drawn.
                if (project instanceof ChannelMod) {
                    if (_studyDas.isAttributeShown("Channel Modifications")) {
                        drawChannelMod(g, scale, (ChannelMod) project);
                    }
                } else if (project instanceof StoragePool) {
                    if (_studyDas.isAttributeShown("Off Channel Storage")) {
                        drawStoragePool(g, scale, (StoragePool) project);
                    }
                } else if (project instanceof OtherProject) {
                    if (_studyDas.isAttributeShown("Other Projects")) {
                        drawOtherProject(g, scale, (OtherProject) project);
                    }
                } else if (project instanceof Reservoir) {
                    if (_studyDas.isAttributeShown("Reservoirs")) {
                        drawReservoir(g, scale, (Reservoir) project);
                    }
                } else if (project instanceof Diversion) {
                    if (_studyDas.isAttributeShown("Diversions")) {
                        drawDiversion(g, scale, (Diversion) project);
                    }
                } else if (project instanceof Levee) {
                    if (_studyDas.isAttributeShown("Levees")) {
                        drawLevee(g, scale, (Levee) project);
                    }
                }
            }
        }
        // Computation points come after the projects so their symbols lie on top of reaches,
        // levees and diversions.
        drawComputationPoints(g, scale, study);

        // Highlight pass: each selected object is drawn again with its selection's editing flag as
        // the handle flag and xor off, and only when its attribute is shown. Impact areas skipped
        // in drawImpactAreas get their only drawing here.
        int size = _selectionVector.size();
        for (int i = 0; _paintOk && (i < size); i++) {
            MapGlyph.Selection selection = (MapGlyph.Selection) _selectionVector.get(i);
            if (selection.object == null) {
                continue;
            }
            if (selection.object instanceof ImpactArea) {
                if (_studyDas.isAttributeShown("Impact Areas")) {
                    drawSelectedArea(g, scale, (ImpactArea) selection.object, false, selection.editing);
                }
            } else if (selection.object instanceof ChannelMod) {
                if (_studyDas.isAttributeShown("Channel Modifications")) {
                    drawSelectedChannelMod(g, scale, (ChannelMod) selection.object, false, selection.editing);
                }
            } else if (selection.object instanceof StoragePool) {
                if (_studyDas.isAttributeShown("Off Channel Storage")) {
                    drawSelectedStoragePool(g, scale, (StoragePool) selection.object, false, selection.editing);
                }
            } else if (selection.object instanceof ComputationPoint) {
                if (_studyDas.isAttributeShown("Computation Points")) {
                    drawSelectedCompPt(g, scale, (ComputationPoint) selection.object, false, selection.editing);
                }
            } else if (selection.object instanceof OtherProject) {
                if (_studyDas.isAttributeShown("Other Projects")) {
                    drawSelectedOtherProject(g, scale, (OtherProject) selection.object, false, selection.editing);
                }
            } else if (selection.object instanceof Reservoir) {
                if (_studyDas.isAttributeShown("Reservoirs")) {
                    drawSelectedReservoir(g, scale, (Reservoir) selection.object, false, selection.editing);
                }
            } else if (selection.object instanceof Diversion) {
                if (_studyDas.isAttributeShown("Diversions")) {
                    drawSelectedDiversion(g, scale, (Diversion) selection.object, false, selection.editing);
                }
            } else if (selection.object instanceof Levee) {
                if (_studyDas.isAttributeShown("Levees")) {
                    drawSelectedLevee(g, scale, (Levee) selection.object, false, selection.editing);
                }
            }
        }
    }

    /**
     * Draws the unselected impact areas of the study with their own colors; selected ones are left
     * to the highlight pass of draw().
     */
    protected void drawImpactAreas(Graphics g, MapScale scale, StudyIfc study) {
        Object[] objects = study.getImpactAreaList();
        int i;
        int size = objects.length;
        // When impact areas are hidden the method returns before touching any area; null areas are
        // skipped.
        if (!_studyDas.isAttributeShown("Impact Areas")) {
            return;
        }
        for (i = 0; _paintOk && i < size; i++) {
            ImpactArea area = (ImpactArea) objects[i];
            if (area == null || isSelected(area)) {
                continue;
            }
            drawArea(g, scale, area);
        }

    }

    /**
     * Notes: Computation points are put into groups based on Computation Point Layouts.
     *
     * Any computation points not specified by a computation point layout
     *    are put into a default ComputationPointLayout that is not actually stored in the model.
     *
     * Draw all the non-default layouts first
     * Draw the default layout last
     *
     * @param g the graphics to draw on
     * @param scale current map scale
     * @param study the study to be drawn
     */
    protected void drawComputationPoints(Graphics g, MapScale scale, StudyIfc study) {
        // Nothing is drawn when the list is missing or computation points are hidden. Layers come
        // from computationLayers, not from the list itself.
        if (_compPtList != null && _studyDas.isAttributeShown("Computation Points")) {
            DataStruct[] objects = _compPtList.getObjectArray();
            int size = objects.length;
            List compPts;
            ComputationPointLayer defaultLayer = null;
            int layoutsSize = computationLayers.size();

            // find the default computation point layout that is
            //	 not stored in the model.
            for (int i = 0; i < layoutsSize; i++) {
                // Every layer is checked, so if more than one claims to be the default layer the
                // last one wins.
                ComputationPointLayer cpl = computationLayers.get(i);
                if (cpl.isDefaultLayer()) {
                    defaultLayer = cpl;
                }
            }

            List defaultCompPts = null;
            if (defaultLayer != null) {
                // Holds the default layer's points; non-default layers remove their points from
                // this list before it is drawn.
                defaultCompPts = defaultLayer.getCompPts();
            }
            // first (below) draw computationpoints in Layers that are not the defaultLayer

            for (int i = 0; i < layoutsSize; i++) {
                ComputationPointLayer cpl = computationLayers.get(i);
                if (cpl != defaultLayer) {
                    // Symbol size, colors and symbol number come from the layer, so the same point
                    // type can look different per layer.
                    int ptSize = cpl.getSymbolSize();
                    Color foreground = cpl.getForegroundColor();
                    Color background = cpl.getBackgroundColor();
                    int symbolNum = cpl.getSymbolNum();
                    compPts = cpl.getCompPts();
                    int compPtSize = compPts.size();
                    for (int j = 0; _paintOk && j < compPtSize; j++) {
                        ComputationPoint cp = (ComputationPoint) compPts.get(j);
                        if (cp == null) {
                            continue;
                        }
                        if (defaultCompPts != null) {
                            // Removing the point from the list returned by the default layer keeps
                            // a point that is also in a non-default layer from being drawn twice;
                            // it appears only with that layer's symbol.
                            defaultCompPts.remove(cp);
                        }
                        drawCompPt(g, scale, cp, ptSize, foreground, background, symbolNum);
                    }
                }
            }
            // draw the computation points that have yet to be drawn (the default layer)

            if (defaultLayer != null) {
                // The default layer's settings apply only to points no other layer claimed.
                int ptSize = defaultLayer.getSymbolSize();
                Color background = defaultLayer.getBackgroundColor();
                Color foreground = defaultLayer.getForegroundColor();
                int symbolNum = defaultLayer.getSymbolNum();

                // The size is read after the removals above, so only unclaimed points are drawn; a
                // null default list is not reached because defaultLayer was checked.
                int computePtsListSize = defaultCompPts.size();
                for (int i = 0; _paintOk && i < computePtsListSize; i++) {
                    ComputationPoint cp = (ComputationPoint) defaultCompPts.get(i);
                    if (cp == null) {
                        continue;
                    }
                    drawCompPt(g, scale, cp, ptSize, foreground, background, symbolNum);
                }
            }
        }
    }

    /**
     * Highlights a reservoir with its region polygon filled.
     */
    public void drawSelectedReservoir(Graphics g, MapScale scale, Reservoir res, boolean xor, boolean showHandles) {
        drawSelectedReservoir(g, scale, res, xor, showHandles, true);
    }

    /**
     * Highlights a reservoir: its region plus the downstream node as a translucent yellow polygon
     * with a blue outline, optional vertex handles, yellow bands over the reservoir's reaches, the
     * dam marks, a handle circle at the reference point and a red name label. Without a stream
     * glyph nothing is drawn.
     */
    @Override
    public void drawSelectedReservoir(Graphics g, MapScale scale, Reservoir res, boolean xor, boolean showHandles, boolean showPolygon) {
        StreamElement stream_elem;
        int x;
        int y;
        int n = 0;
        // Uses the shared static MapGlyph arrays; the reach bands below overwrite them, so the
        // region polygon must be fully drawn before that.
        int[] xpts = MapGlyph.xarray;
        int[] ypts = MapGlyph.yarray;

        // retrieve and use concrete stream layer glyph
        StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();
        if (stream_glyph == null) {
            return;
        }
        // Copies at most the first 4000 region points; null points are skipped without leaving a
        // gap, so n counts only converted points.
        for (int i = 0; i < res.getRegion().pts.size(); i++) {
            if (i >= 4000) {
                break;
            }
            WorldPt worldPt = (WorldPt) res.getRegion().pts.elementAt(i);
            if (worldPt == null) {
                continue;
            }
            scale.wp2lp(worldPt, tmpLpt);
            xpts[n] = tmpLpt.x;
            ypts[n++] = tmpLpt.y;
        }
        WorldPt worldPt;

        // now we need to attach the two polys
        Node downstreamNode = null;
        Node node = null;
        Node upstream = null;
        downstreamNode = res.getDownstreamNode();

        // The downstream node becomes the last vertex, closing the polygon toward the dam; a
        // region of 3 points plus the node gives a 4-vertex polygon.
        if (downstreamNode != null) {
            worldPt = downstreamNode.getLocation();
            xpts[n] = scale.e2x(worldPt.e);
            ypts[n++] = scale.n2y(worldPt.n);
        }
        if (showPolygon) {
            // On a Graphics2D the fill uses 60 percent alpha SRC_OVER and the original composite
            // is restored afterwards; on a plain Graphics the fill uses XOR when requested, then
            // leaves and re-enters XOR so the outline is drawn in the same mode.
            if (g instanceof Graphics2D) {
                Graphics2D g2 = (Graphics2D) g;
                Composite origComposite = g2.getComposite();
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
                g.setColor(Color.yellow);
                g2.fillPolygon(xpts, ypts, n);
                if (origComposite != null) {
                    g2.setComposite(origComposite);
                }
            } else {

                if (xor) {
                    g.setXORMode(XOR_COLOR);
                }
                g.setColor(Color.yellow);
                g.fillPolygon(xpts, ypts, n);
                g.setPaintMode();
                if (xor) {
                    g.setXORMode(XOR_COLOR);
                }

            }
        } else if (xor) {
            g.setXORMode(XOR_COLOR);
        }
        g.setColor(Color.blue);
        g.drawPolygon(xpts, ypts, n);

        // Each vertex gets a diamond with corners 3 pixels left, below, right and above it; a
        // vertex at (100, 50) gives (97, 50), (100, 53), (103, 50), (100, 47).
        if (showHandles) {
            for (int i = 0; i < n; i++) {
                _xpt[0] = xpts[i] - 3;
                _ypt[0] = ypts[i];
                _xpt[1] = xpts[i];
                _ypt[1] = ypts[i] + 3;
                _xpt[2] = xpts[i] + 3;
                _ypt[2] = ypts[i];
                _xpt[3] = xpts[i];
                _ypt[3] = ypts[i] - 3;
                g.fillPolygon(_xpt, _ypt, 4);
            }
        }
        Reservoir res_copy = res;

        double sl_stat = 0;
        // fixed width of the highlighted reach outline
        double line_width = (16.0d / 3.0d);
        double coord;
        double coord_start;
        double coord_end;
        StreamElement ce = null;

        Vector node_vndr = res_copy.getNodeVector();
        Vector node_dir_vndr = res_copy.getNodeDirVector();
        int node_vector_size = node_vndr.size();

        Vector stream_segment_vector = res_copy.getStreamSegmentVector();
        ResDrawPropData dp = getResDrawPropData();

        // With stream segments each segment is drawn on its stream; a station equal to
        // NEGATIVE_INFINITY counts as unset, so the stored coordinate is used instead. A segment
        // whose two coordinates are equal is not drawn.
        if (stream_segment_vector != null) {
            int ssv_size = stream_segment_vector.size();
            for (int item = 0; item < ssv_size; item++) {
                StreamSegment ss = (StreamSegment) stream_segment_vector.elementAt(item);
                if (ss == null) {
                    continue;
                }
                stream_elem = findStream(ss, stream_glyph);
                ce = stream_elem;
                if (ce != null) {
                    if (ss.downstreamStation != Double.NEGATIVE_INFINITY) {
                        coord_start = ce.getCoordByStation(ss.downstreamStation);
                    } else {
                        coord_start = ss.downstreamCoord;
                    }
                    if (ss.upstreamStation != Double.NEGATIVE_INFINITY) {
                        coord_end = ce.getCoordByStation(ss.upstreamStation);
                    } else {
                        coord_end = ss.upstreamCoord;
                    }

                    if (coord_start != coord_end) {
                        WorldLine one_seg = ce.getLineSegment(coord_start, coord_end);
                        // Fills the shared arrays with the band polygon around the segment and
                        // returns its vertex count, which the fill and outline use; a count of
                        // zero draws nothing.
                        int n_pts = one_seg.getLocalRegionArrays(scale, xpts, ypts, line_width);
                        if (n_pts > 0) {
                            g.setColor(Color.yellow);
                            g.fillPolygon(xpts, ypts, n_pts);
                            g.setColor(dp.getReachOutlineColor());
                            g.drawPolygon(xpts, ypts, n_pts);
                        }
                    }
                }
            }
        } else {
            // Without stream segments the reaches come from pairs of nodes on the same stream
            // index. A node at coordinate 0.7 whose first partner sits at 0.2 draws 0.2 to 0.7,
            // while the partner skips because 0.7 is not below 0.2, so each pair is drawn once. A
            // lone node at 0.4 draws from 0 to 0.4 when its direction entry is 1, otherwise from
            // 0.4 to 1.
            Color reach_color = Color.blue.darker();
            for (int i = 0; i < node_vector_size; i++) {
                node = (Node) node_vndr.elementAt(i);
                if (node == null) {
                    continue;
                }
                stream_elem = findStream(node, stream_glyph);
                if (stream_elem != null) {
                    if ((stream_elem != null) && (stream_elem != null)) {
                        sl_stat = node.getStreamCoord();
                        coord = Double.NEGATIVE_INFINITY;
                        for (int j = 0; j < node_vector_size; j++) {
                            if (i == j) {
                                continue;
                            }
                            upstream = (Node) node_vndr.elementAt(j);
                            if ((upstream == null)
                                    || (upstream.getStreamIndex() != node.getStreamIndex())) {
                                continue;
                            }
                            coord = upstream.getStreamCoord();
                            break;
                        }

                        if (coord == Double.NEGATIVE_INFINITY) {
                            // The direction vector must hold an Integer at each index the node
                            // vector has, or this cast and intValue fail.
                            Integer margin_coord = (Integer) node_dir_vndr.elementAt(i);
                            if (margin_coord.intValue() == 1) {
                                coord = 0;
                            } else {
                                coord = sl_stat;
                                sl_stat = 1;
                            }
                        } else if (coord >= sl_stat) {
                            continue;
                        }

                        WorldLine one_seg = stream_elem.getLineSegment(coord, sl_stat);
                        int n_pts = one_seg.getLocalRegionArrays(scale, xpts, ypts, line_width);
                        if (n_pts > 0) {
                            g.setColor(Color.yellow);
                            g.fillPolygon(xpts, ypts, n_pts);
                            g.setColor(reach_color);
                            g.drawPolygon(xpts, ypts, n_pts);
                        }

                    }
                }
            }
        }
        // The dam is drawn with selection dots and a width of the minimum dam width divided by
        // 1.5; a minimum width of 6 gives 4.0.
        drawDam(g, res_copy, true, (dp.getMinDamWidth() / 1.5d), stream_glyph, dp.getDamColor());

        WorldPt endPt = res.getReferencePt();
        x = scale.e2x(endPt.e);
        y = scale.n2y(endPt.n);

        // The handle is a 6 pixel circle centred on the reference point, yellow with a blue ring.
        if (showHandles) {
            g.setColor(Color.yellow);
            g.fillOval(x - 3, y - 3, 6, 6);
            g.setColor(Color.blue);
            g.drawOval(x - 3, y - 3, 6, 6);
        }

        // The label sits 10 pixels right and 4 below the reference point at level 6; drawLabel
        // uses the font and color set here and restores nothing, so the original font is put back
        // right after.
        if (_studyDas.isAttributeShown("Names")) {
            Font origFont = g.getFont();
            g.setFont(dp.getNameFont());
            g.setColor(Color.red);
            drawLabel(g, res.getName(), x + 10, y + 4, 6f);
            g.setFont(origFont);
        }
        // Any XOR mode set above is ended so later drawing paints normally.
        if (xor) {
            g.setPaintMode();
        }
    }

    /**
     * Draws the dam marks of a reservoir at each of its nodes. A node is placed at its station on
     * its stream, or at its own location when the stream is unknown. Direction 1 nodes get only an
     * 8 pixel dot when selected; other nodes get a filled bar across the stream in the dam color,
     * plus the dot when selected.
     */
    private void drawDam(Graphics g, Reservoir res, boolean selected, double line_width, StreamAlignmentGlyph stream_glyph,
            Color dam_color) {
        StreamElement stream_elem;
        WorldPt worldPt1 = new WorldPt();
        WorldPt worldPt2 = new WorldPt();
        Vector node_vndr = res.getNodeVector();
        Vector node_dir_vndr = res.getNodeDirVector();
        for (int i = 0; i < node_vndr.size(); i++) {
            Node node = (Node) node_vndr.elementAt(i);
            // Read before the null check, so the direction vector must be at least as long as the
            // node vector.
            Integer margin_coord = (Integer) node_dir_vndr.elementAt(i);
            if (node == null) {
                continue;
            }
            stream_elem = findStream(node, stream_glyph);

            WorldPt worldLoc;
            if (stream_elem != null) {
                double station = node.getStreamStation();
                worldLoc = stream_elem.getLocationByStation(station);
            } else {
                worldLoc = node.getLocation();
            }
            // Converted with the map panel's current scale rather than a passed scale.
            LocalPt lPt1 = _mapPanel.scale().wp2lp(worldLoc);

            if (margin_coord.intValue() == 1) {
                if (selected) {
                    g.fillOval(lPt1.x - 4, lPt1.y - 4, 8, 8);
                }
            } else {
                StreamElement st_elem = findStream(node, stream_glyph);
                if (st_elem == null) {
                    continue;
                }
                WorldLine stream_line = st_elem.getLine();
                if (stream_line == null) {
                    continue;
                }
                double node_coord = node.getStreamCoord();
                // An undefined stream coordinate is recomputed from the node's station; if it is
                // still undefined no bar is drawn for that node.
                if (RMAConst.isUndefinedValue(node_coord)) {
                    node_coord = stream_elem.getCoordByStation(node.getStreamStation());
                }
                if (!RMAConst.isUndefinedValue(node_coord)) {

                    // worldPt2 receives the slope at the node. Example with e = 1, n = 0 and
                    // line_width 4 at pixel (x, y): the corners are (x+2, y-8), (x-2, y-8), (x-2,
                    // y+8), (x+2, y+8), a bar 4 pixels thick along the stream and 16 long across
                    // it. Each value is rounded by adding 0.5 before truncation.
                    stream_line.getSlopeAtCoord(node_coord, worldPt1, worldPt2);
                    Color old_color = g.getColor();
                    g.setColor(dam_color);
                    xarray[0] = (int) ((lPt1.x - 2 * worldPt2.n * line_width + worldPt2.e * line_width / 2) + .5);
                    xarray[1] = (int) ((lPt1.x - 2 * worldPt2.n * line_width - worldPt2.e * line_width / 2) + .5);
                    xarray[2] = (int) ((lPt1.x + 2 * worldPt2.n * line_width - worldPt2.e * line_width / 2) + .5);
                    xarray[3] = (int) ((lPt1.x + 2 * worldPt2.n * line_width + worldPt2.e * line_width / 2) + .5);
                    yarray[0] = (int) ((lPt1.y - 2 * worldPt2.e * line_width - worldPt2.n * line_width / 2) + .5);
                    yarray[1] = (int) ((lPt1.y - 2 * worldPt2.e * line_width + worldPt2.n * line_width / 2) + .5);
                    yarray[2] = (int) ((lPt1.y + 2 * worldPt2.e * line_width + worldPt2.n * line_width / 2) + .5);
                    yarray[3] = (int) ((lPt1.y + 2 * worldPt2.e * line_width - worldPt2.n * line_width / 2) + .5);
                    g.fillPolygon(xarray, yarray, 4);
                    g.setColor(old_color);
                    if (selected) {
                        g.fillOval(lPt1.x - 4, lPt1.y - 4, 8, 8);
                    }
                }
            }
        }
    }

    /**
     * Highlights a diversion: recomputes both line endpoints, fills a yellow band along the line,
     * adds the name and optional handles, and ends with an arrow at the last point. It returns
     * without drawing for a null diversion, no stream glyph, or no upstream node.
     */
    @Override
    public void drawSelectedDiversion(Graphics g, MapScale scale, Diversion div, boolean xor, boolean showHandles) {
        if (div == null) {
            return;
        }
        DiversionDrawPropData dp;
        StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();
        if (stream_glyph == null) {
            return;
        }
        WorldLine line = div.getLine();
        ComputationPoint start = div.getComputationPoint(true);
        ComputationPoint end = div.getComputationPoint(false);
        Node start_node = div.getUpstreamNode();
        Node end_node = div.getDownstreamNode();
        if (start_node == null) {
            return;
        }
        // A reservoir id above -1 ties the start of the diversion to that reservoir: the start
        // point is placed on the reservoir's segment of the upstream node's stream, found by
        // stream name when the node has one, otherwise by index.
        if (div.getReservoirId() > -1) {
            // set coord in the line
            Reservoir id_reservoir = (Reservoir) getCommonDataList("hec.watershed.model.Reservoir").getObject(div.getReservoirId());
            if (id_reservoir != null) {
                StreamSegment ss = null;
                String id_String;
                if (start_node.getStreamName() != null) {
                    id_String = start_node.getStreamName();
                    ss = id_reservoir.getStreamSegment(id_String);
                } else {
                    int int_st = start_node.getStreamIndex();
                    ss = id_reservoir.getStreamSegment(int_st);
                }

                if (ss != null) {
                    // getReservoirOffset is a fraction that scales the segment's coordinate span.
                    // For example, a span of 0.4 with an offset of 0.5 gives 0.2. That value is
                    // added to the downstream coordinate.
                    double percent = div.getReservoirOffset();
                    double coord_diff = ss.upstreamCoord - ss.downstreamCoord;
                    coord_diff *= percent;
                    StreamElement element = findStream(start_node, stream_glyph);
                    if (element != null) {
                        // The line's first point is overwritten in place, so drawing also updates
                        // the geometry stored on the diversion.
                        line.getFirstPt().init(element.getLocationByCoord(ss.downstreamCoord + coord_diff));
                    }
                }
            }
        } else {
            // set coord in the line
            setEndpointLocation(line.getFirstPt(), start, start_node.getLocation());
        }
        if (end_node != null) {
            // The end is moved only when a downstream node exists; otherwise the last point keeps
            // its stored location.
            setEndpointLocation(line.getLastPt(), end, end_node.getLocation());
        }

        dp = getDiversionDrawPropData();
        // draw the line
        if (line != null) {
            // The band width is the diversion width divided by 1.5; a width of 9 gives 6.0.
            double line_width = dp.getDiversionWidth() / 1.5;
            int n_pts = line.getLocalRegionArrays(scale, xarray, yarray, line_width);
            if (xor) {
                g.setXORMode(XOR_COLOR);
            } else {
                g.setColor(dp.getFillColor());
            }

            if (n_pts > 0) {
                g.setColor(Color.yellow);
                g.fillPolygon(xarray, yarray, n_pts);

                g.setColor(Color.yellow);
                g.drawPolygon(xarray, yarray, n_pts);

                // The name follows the line's shape at its middle (0.5), placed at level
                // _glyphLevel + 0.3.
                if (this.getDiversionDrawPropData().isDrawName() && _studyDas.isAttributeShown("Names")) {
                    drawConformingString(g, scale, div.getLine(), div.getName(), 0.5, (int) line_width, dp.getNameFont(), dp.getOutlineColor(), 1, _glyphLevel + 0.3f);
                }
            }
            int[] xhandle = new int[4];
            int[] yhandle = new int[4];
            if (showHandles) {
                g.setColor(Color.black);
                // Handle half size is the diversion width divided by 2 in integer arithmetic, so a
                // width of 9 gives diamonds 4 pixels from the centre to each corner.
                int width = dp.getDiversionWidth() / 2;
                for (int i = 0; i < line.pts.size(); i++) {

                    WorldPt handlePt = (WorldPt) line.pts.elementAt(i);
                    LocalPt lPt = _mapPanel.scale().wp2lp(handlePt);
                    xhandle[0] = lPt.x - width;
                    yhandle[0] = lPt.y;
                    xhandle[1] = lPt.x;
                    yhandle[1] = lPt.y + width;
                    xhandle[2] = lPt.x + width;
                    yhandle[2] = lPt.y;
                    xhandle[3] = lPt.x;
                    yhandle[3] = lPt.y - width;
                    g.fillPolygon(xhandle, yhandle, 4);
                }
            }
        }
        WorldPt worldPt1 = new WorldPt();
        WorldPt worldPt2 = new WorldPt();
        // The slope at coordinate 1 gives the direction at the end of the line, which points the
        // arrow; the arrow is drawn as selected and is colored as contributing only when there is
        // a downstream node.
        line.getSlopeAtCoord(1, worldPt1, worldPt2);
        drawEndArrow(g, scale, line.getLastPt(), worldPt2, true, end_node != null);
        if (xor) {
            g.setPaintMode();
        }

    }

    /**
     * Draws a channel modification as a band along its stream between its start and end stations,
     * with an optional name; nothing is drawn when the stream glyph, the modification or its
     * stream cannot be found.
     */
    public void drawChannelMod(Graphics g, MapScale scale, ChannelMod chanMod) {
        ChannelModDrawPropData dp;

        // retrieve and use concrete river layer glyph
        StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();
        if (stream_glyph == null || chanMod == null) {
            return;
        }
        double start_station = 0;
        double end_station = 0;
        double start_coord = 0;
        double end_coord = 0;
        WorldLine line = null;

        StreamElement stream_elem = null;
        stream_elem = findStream(chanMod, stream_glyph);

        if (stream_elem != null) {
            start_station = chanMod.getStartStation();
            end_station = chanMod.getEndStation();
            start_coord = stream_elem.getCoordByStation(start_station);
            end_coord = stream_elem.getCoordByStation(end_station);
            // The segment runs from the end coordinate to the start coordinate; findChannelMod
            // builds it the same way, so picking tests the same line that is drawn.
            line = stream_elem.getLineSegment(end_coord, start_coord);
        }
        if (line == null) {
            return;
        }
        // The computed line is stored on the modification while its modified events are set to be
        // ignored, and the flag is cleared right after.
        chanMod.setIgnoreModifiedEvents(true);
        chanMod.setLine(line);
        chanMod.setIgnoreModifiedEvents(false);

        dp = getChannelModDrawPropData();
        line.getLocalRegionArrays(scale, xarray, yarray);
        // Half the configured width is the band width; a width of 10 gives 5.0, which also sets
        // the label's size.
        double line_width = dp.getChannelModWidth() / 2.0;
        int n_pts = line.getLocalRegionArrays(scale, xarray, yarray, line_width);
        Color cl = dp.getFillColor();
        int id = (int) chanMod.getId();
        if (n_pts > 0) {
            g.setPaintMode();
            g.setColor(cl);
            g.fillPolygon(xarray, yarray, n_pts);
            g.setColor(cl);
            g.drawPolygon(xarray, yarray, n_pts);
        }

        if (dp.isDrawName() && stream_elem != null && _studyDas.isAttributeShown("Names")) {
            // The name is centred at the mean of the two coordinates along the full stream line,
            // at level _glyphLevel + 0.40.
            drawConformingString(g, scale, stream_elem.getLine(), chanMod.getName(), (start_coord + end_coord) / 2, (int) line_width, dp.getNameFont(),
                    Color.blue, 1, _glyphLevel + .40f);
        }

    }

    /**
     * Highlights a channel modification as a red polygon with a yellow outline built from the same
     * stream segment as drawChannelMod; it returns without drawing when the stream glyph or the
     * stream is missing.
     */
    @Override
    public void drawSelectedChannelMod(Graphics g, MapScale scale, ChannelMod chanMod, boolean xor, boolean showSelectedPoints) {
        // retrieve and use concrete river layer glyph
        StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();
        double start_station = 0;
        double end_station = 0;
        double start_coord = 0;
        double end_coord = 0;
        WorldLine line = null;
        StreamElement stream_elem = null;

        if (stream_glyph != null) {
            stream_elem = findStream(chanMod, stream_glyph);
        }
        if (stream_elem != null) {
            start_station = chanMod.getStartStation();
            end_station = chanMod.getEndStation();
            start_coord = stream_elem.getCoordByStation(start_station);
            end_coord = stream_elem.getCoordByStation(end_station);
            line = stream_elem.getLineSegment(end_coord, start_coord);
        }

        if (line == null) {
            return;
        }
        int n = line.getLocalRegionArrays(scale, xarray, yarray);
        g.setColor(Color.red);
        g.fillPolygon(xarray, yarray, n);
        g.setColor(Color.yellow);
        g.drawPolygon(xarray, yarray, n);

        // The editing handles are 8 pixel dots at the segment's first and last points, placed with
        // the map panel's current scale.
        if (showSelectedPoints) {
            WorldPt worldPt1;
            WorldPt worldPt2;
            LocalPt lPt;
            worldPt1 = line.getFirstPt();
            lPt = _mapPanel.scale().wp2lp(worldPt1);
            g.fillOval(lPt.x - 4, lPt.y - 4, 8, 8);	// handle at endpoint
            worldPt2 = line.getLastPt();
            lPt = _mapPanel.scale().wp2lp(worldPt2);
            g.fillOval(lPt.x - 4, lPt.y - 4, 8, 8);
        }
    }

    /**
     * Highlights a computation point as a circle two pixels wider than the configured width; a
     * width of 7 gives 9 and a half width of 4. Points snapped to a stream are placed at their
     * station on that stream, others at their reference point.
     */
    @Override
    public void drawSelectedCompPt(Graphics g, MapScale scale, ComputationPoint compPt, boolean xor, boolean showHandles) {
        int x;
        int y;

        if (compPt == null) {
            return;
        }
        int decrease_size = 2;	// ptSize is a bit large
        CompPtDrawPropData dp = getCompPtDrawPropData();
        int width = dp.getCompPtWidth() + decrease_size;
        int half_w = (int) (width / 2.0);
        WorldPt wp = compPt.getReferencePt();
        if (wp != null && wp.isValid()) {
            x = scale.e2x(wp.e);
            y = scale.n2y(wp.n);
            WorldPt worldLoc;
            // For a snapped point the stream glyph is required, or nothing is drawn; a stream that
            // cannot be found leaves the circle at the reference point and prints a message.
            if (compPt.getSnapToStream()) {
                int stIndex = compPt.getStreamId();
                StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();

                if (stream_glyph == null) {
                    return;
                }
                StreamElement stream_elem = findStream(compPt, stream_glyph);
                if (stream_elem != null) {
                    worldLoc = stream_elem.getLocationByStation(compPt.getStreamStation());
                    x = scale.e2x(worldLoc.e);
                    y = scale.n2y(worldLoc.n);
                } else {
                    System.out.println("drawSelectedCompPt: no stream elem for id " + stIndex);
                }

                g.setColor(dp.getFillColor());
                g.fillOval(x - half_w, y - half_w, width, width);
            } else {
                g.setColor(Color.yellow);
                g.fillOval(x - half_w, y - half_w, width, width);
                g.setColor(dp.getOutlineColor());
                g.drawOval(x - half_w, y - half_w, width, width);
            }
            if (dp.isDrawName() && _studyDas.isAttributeShown("Names")) {
                // The label is queued on the viewport with the half width as its size and level -1
                // rather than drawn immediately.
                MapLabelItem li = new MapLabelItem(compPt.getName(), x, y,
                        compPt.getLabelPosition(), half_w, -1f, dp.getNameFont(), Color.black, null, false, g);
                _mapPanel.viewport().addMapLabelItem(li);
            }
            // XOR is set only after the circle and label, so it affects just the four handles.
            if (xor) {
                g.setXORMode(XOR_COLOR);
            }
            if (showHandles) {
                g.setColor(Color.black);
                // The handles are four 5 by 5 squares just outside the corners of the circle's
                // bounding box.
                g.fillRect(x - half_w - 5, y - half_w - 5, 5, 5);	// symbol handles
                g.fillRect(x - half_w - 5, y + half_w, 5, 5);
                g.fillRect(x + half_w, y - half_w - 5, 5, 5);
                g.fillRect(x + half_w, y + half_w, 5, 5);
            }
            if (xor) {
                g.setPaintMode();
            }
        }
    }

    /**
     * storage pool
     *
     * @param g
     * @param scale
     * @param pool
     * @param xmode
     * @param showPoints
     */
    @Override
    public void drawSelectedStoragePool(Graphics g, MapScale scale, StoragePool pool, boolean xmode, boolean showPoints) {
        // A storage pool is highlighted as a generic region with blue outline, handles and
        // reference marker.
        drawSelectedRegion(g, scale, pool, xmode, showPoints, Color.blue);
    }

    /**
     * Highlights an impact area: yellow fill, red outline, optional vertex diamonds, a thicker
     * line from the label point to the area's index station on its stream, and the name. The
     * selected flag switches the fill and outline to XOR mode.
     */
    @Override
    public void drawSelectedArea(Graphics g, MapScale scale, ImpactArea area, boolean selected, boolean showControlPoints) {
        WorldPt wpt;
        int n = 0;
        LocalPt lpt = new LocalPt();
        int size = area.getRegion().pts.size();
        // Called before writing all the region points into the shared MapGlyph arrays.
        MapGlyph.checkXYArraySize(size);
        for (int i = 0; i < size; i++) {
            wpt = (WorldPt) area.getRegion().pts.elementAt(i);
            if (wpt == null) {
                continue;
            }
            scale.wp2lp(wpt, lpt);
            MapGlyph.xarray[n] = lpt.x;
            MapGlyph.yarray[n] = lpt.y;
            n++;
        }
        if (selected) {
            g.setXORMode(XOR_COLOR);
        }
        g.setColor(Color.yellow);
        g.fillPolygon(MapGlyph.xarray, MapGlyph.yarray, n);
        // draw the outline
        g.setPaintMode();
        if (selected) {
            g.setXORMode(XOR_COLOR);
        }
        g.setColor(Color.red);

        g.drawPolygon(MapGlyph.xarray, MapGlyph.yarray, n);

        if (showControlPoints) {
            for (int i = 0; i < n; i++) {
                _xpt[0] = MapGlyph.xarray[i] - 3;
                _ypt[0] = MapGlyph.yarray[i];
                _xpt[1] = MapGlyph.xarray[i];
                _ypt[1] = MapGlyph.yarray[i] + 3;
                _xpt[2] = MapGlyph.xarray[i] + 3;
                _ypt[2] = MapGlyph.yarray[i];
                _xpt[3] = MapGlyph.xarray[i];
                _ypt[3] = MapGlyph.yarray[i] - 3;
                g.fillPolygon(_xpt, _ypt, 4);
            }
        }
        // connect the label position point with the index station on the stream
        WorldPt staLoc;	// Station Location
        WorldPt pp = area.getLabelPositionPoint();
        int px = scale.e2x(pp.e);
        int py = scale.n2y(pp.n);
        int labelSize = 9;
        // With no stream glyph findStream returns null, so the connector line is simply left out.
        StreamElement stream_elem = findStream(area, getStreamAlignmentGlyph());
        if (stream_elem != null) {
            double station = area.getIndexStation();
            staLoc = stream_elem.getLocationByStation(station);
            LocalPt pLoc, sLoc;
            pLoc = scale.wp2lp(pp);
            sLoc = scale.wp2lp(staLoc);
            g.setColor(Color.red.brighter());
            Stroke origStroke = null;
            if (g instanceof Graphics2D) {
                Graphics2D g2 = (Graphics2D) g;
                origStroke = g2.getStroke();
                // The connector is one pixel wider than the current BasicStroke, or 2 pixels for
                // any other stroke, and the original stroke is restored right after.
                if (origStroke instanceof BasicStroke) {
                    g2.setStroke(new BasicStroke(((BasicStroke) origStroke).getLineWidth() + 1));
                } else {
                    g2.setStroke(new BasicStroke(2f));
                }
            }
            g.drawLine(pLoc.x, pLoc.y, sLoc.x, sLoc.y);
            if (g instanceof Graphics2D) {
                Graphics2D g2 = (Graphics2D) g;
                g2.setStroke(origStroke);
            }
        }
        float level = _glyphLevel + .3f;
        if (_studyDas.isAttributeShown("Names")) {
            // The label is anchored at the label position point with size 9 at level _glyphLevel +
            // 0.3.
            MapLabelItem li = new MapLabelItem(area.getName(), px, py, area.getLabelPosition(), labelSize, level,
                    g.getFont(), Color.black, null, false, g);
            _mapPanel.viewport().addMapLabelItem(li);
        }

        if (selected) {
            g.setPaintMode();
        }

    }

    /**
     * Highlights any study region: for an impact area a line from the reference point to its index
     * station is drawn first, under the fill; then the yellow fill, outline and optional handles
     * in handle_color, an icon at the reference point, and finally the marker and label from
     * drawSelectedTSNode.
     */
    public void drawSelectedRegion(Graphics g, MapScale scale, StudyRegion region, boolean selected, boolean showControlPoints, Color handle_color) {
        WorldPt wpt;
        int n = 0;
        LocalPt lpt = new LocalPt();
        int size = region.getRegion().pts.size();

        if (region instanceof ImpactArea) {
            WorldPt wp = region.getReferencePt();
            StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();
            StreamElement stream_elem = findStream((ImpactArea) region, stream_glyph);
            if (stream_elem != null) {
                double station = ((ImpactArea) region).getIndexStation();
                WorldPt staLoc = stream_elem.getLocationByStation(station);
                LocalPt sLoc;
                lpt = scale.wp2lp(wp);	// ref pt
                sLoc = scale.wp2lp(staLoc);
                g.setColor(handle_color);
                g.drawLine(lpt.x, lpt.y, sLoc.x, sLoc.y);
            }
        }
        for (int i = 0; i < size; i++) {
            // At most the first 4000 region points are used; null points are skipped without
            // leaving gaps.
            if (i >= 4000) {
                break;
            }
            wpt = (WorldPt) region.getRegion().pts.elementAt(i);
            if (wpt == null) {
                continue;
            }
            scale.wp2lp(wpt, lpt);
            xarray[n] = lpt.x;
            yarray[n] = lpt.y;
            n++;
        }
        if (selected) {
            g.setXORMode(XOR_COLOR);
        }
        g.setColor(Color.yellow);
        g.fillPolygon(xarray, yarray, n);
        // draw the outline
        g.setPaintMode();
        if (selected) {
            g.setXORMode(XOR_COLOR);
        }
        g.setColor(handle_color);
        g.drawPolygon(xarray, yarray, n);

        if (showControlPoints) {
            for (int i = 0; i < n; i++) {
                _xpt[0] = xarray[i] - 3;
                _ypt[0] = yarray[i];
                _xpt[1] = xarray[i];
                _ypt[1] = yarray[i] + 3;
                _xpt[2] = xarray[i] + 3;
                _ypt[2] = yarray[i];
                _xpt[3] = xarray[i];
                _ypt[3] = yarray[i] - 3;
                g.fillPolygon(_xpt, _ypt, 4);
            }
        }

        WorldPt crs_pt = region.getReferencePt();
        int crsIconX = scale.e2x(crs_pt.e);
        int crsIconY = scale.n2y(crs_pt.n);
        // With the image loaded it is drawn 16 by 16 centred on the reference point; otherwise a 4
        // pixel circle in handle_color with a blue ring.
        if (impactAreaImage != null) {
            g.drawImage(impactAreaImage, crsIconX - 8, crsIconY - 8, 16, 16, _mapPanel);
        } else {
            g.setColor(handle_color);
            g.fillOval(crsIconX - 2, crsIconY - 2, 4, 4);
            g.setColor(Color.blue);
            g.drawOval(crsIconX - 2, crsIconY - 2, 4, 4);
        }
        g.setColor(handle_color);

        if (selected) {
            g.setPaintMode();
        }
        // The same selected flag is passed on, so the reference marker and its label follow the
        // same XOR setting.
        drawSelectedTSNode(g, scale, region.getReferencePt(), region.getName(), selected, showControlPoints, region.getLabelPosition());
    }

    /**
     * Draws a levee as a line of the levee width divided by 1.5 with an optional name; a levee
     * that follows its stream first has its line rebuilt from the stream. A levee without a line
     * prints a message and is skipped.
     */
    public void drawLevee(Graphics g, MapScale scale, Levee levee) {
        if (levee == null) {
            return;
        }
        if (levee.getFollowsStream()) {
            getLeveeLine(g, scale, levee);	// ignore returned line
        }

        WorldLine line = levee.getLine();
        if (line == null) {
            System.out.println("drawLevee: no line for Levee " + levee.getName());
            return;
        }
        LeveeDrawPropData leveeDrawProp = getLeveeDrawPropData();
        double line_width = leveeDrawProp.getLeveeWidth() / 1.5d;

        if (line.pts.size() > 0) {
            // Nothing is drawn for a line without points; the name is placed along the line at its
            // middle with the levee's bank passed to drawConformingString and level _glyphLevel +
            // 0.35.
            drawLine(g, line, scale, line_width, leveeDrawProp.getFillColor(), null, false, null, 0);	// last is Levee width
            if (leveeDrawProp.isDrawName()) {
                Font origFont = g.getFont();
                g.setColor(leveeDrawProp.getFillColor());
                g.setFont(leveeDrawProp.getNameFont());
                if (_studyDas.isAttributeShown("Names")) {
                    drawConformingString(g, scale, line, levee.getName(), 0.5, (int) line_width, leveeDrawProp.getNameFont(),
                            leveeDrawProp.getFillColor(), levee.getBank(), _glyphLevel + .35f);
                }

                g.setFont(origFont);
            }
        }
    }

    /**
     * Highlights a levee as a yellow line outlined in the levee fill color with a stroke of half
     * the levee width; a width of 9 gives 4.
     */
    @Override
    public void drawSelectedLevee(Graphics g, MapScale scale, Levee levee, boolean xor, boolean showHandles) {
        if (levee == null) {
            return;
        }
        if (levee.getFollowsStream()) {
            getLeveeLine(g, scale, levee);	// ignore returned line
        }

        WorldLine line = levee.getLine();
        if (line == null) {
            return;
        }
        LeveeDrawPropData leveeDrawProp = getLeveeDrawPropData();
        double line_width = leveeDrawProp.getLeveeWidth() / 1.5d;

        if (line.pts.size() > 0) {
            int stroke_width = leveeDrawProp.getLeveeWidth() / 2;
            // Editing handles are offered only for levees that do not follow a stream, whose shape
            // comes from their own points rather than from the stream.
            drawLine(g, line, scale, line_width, Color.YELLOW, null, showHandles && !levee.getFollowsStream(), leveeDrawProp.getFillColor(), stroke_width);
        }
    }

    /**
     * Draws a diversion: the start is placed on the linked reservoir's segment or at the start
     * computation point or upstream node, the end at the end computation point or downstream node,
     * then the band, name and end arrow are drawn. Nothing is drawn without an upstream node.
     */
    public void drawDiversion(Graphics g, MapScale scale, Diversion div) {
        ComputationPoint start = div.getComputationPoint(true);
        ComputationPoint end = div.getComputationPoint(false);
        Node start_node = div.getUpstreamNode();
        Node end_node = div.getDownstreamNode();
        if (start_node == null) {
            return;
        }
        WorldLine div_line = div.getLine();
        DiversionDrawPropData dp = getDiversionDrawPropData();
        double line_width = dp.getDiversionWidth() / 1.5;
        // retrieve and use concrete stream layer glyph
        StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();

        if (div.getReservoirId() > -1) {
            // set coord in the line
            Reservoir id_reservoir = (Reservoir) getCommonDataList("hec.watershed.model.Reservoir").getObject(div.getReservoirId());
            if (id_reservoir != null) {

                StreamSegment ss = null;
                // Unlike drawSelectedDiversion, the reservoir segment and the reach are looked up
                // by the upstream node's stream index only, the reach through _alignment.
                ss = id_reservoir.getStreamSegment(start_node.getStreamIndex());
                if (ss != null) {
                    // Example: a segment from coordinate 0.3 to 0.7 with an offset of 0.25 puts
                    // the start at 0.3 + 0.4 times 0.25 = 0.4.
                    double percent = div.getReservoirOffset();
                    double coord_diff = ss.upstreamCoord - ss.downstreamCoord;
                    coord_diff *= percent;
                    StreamElement elem = _alignment.findReach(start_node.getStreamIndex());
                    if (elem != null) {
                        div_line.getFirstPt().init(elem.getLocationByCoord(ss.downstreamCoord + coord_diff));
                    }
                }
            }
        } else {
            setEndpointLocation(div_line.getFirstPt(), start, start_node.getLocation());
        }
        if (end_node != null) {
            setEndpointLocation(div_line.getLastPt(), end, end_node.getLocation());
        }

        // draw the line
        int n_pts = div_line.getLocalRegionArrays(scale, xarray, yarray, line_width);
        if (n_pts > 0) {
            g.setPaintMode();
            g.setColor(dp.getFillColor());
            g.fillPolygon(xarray, yarray, n_pts);
            // The name follows the line at its middle in the fill color, level _glyphLevel + 0.3,
            // and the caller's font is restored afterwards.
            if (dp.isDrawName() && _studyDas.isAttributeShown("Names")) {
                Font origFont = g.getFont();
                g.setFont(dp.getNameFont());
                drawConformingString(g, scale, div.getLine(), div.getName(), 0.5, (int) line_width, dp.getNameFont(), dp.getFillColor(), 1, _glyphLevel + .3f);
                g.setFont(origFont);
            }
        }
        // draw the end arrow
        WorldPt worldPt1 = null;
        WorldPt worldPt2 = null;
        start_node.getLocation();
        worldPt2 = new WorldPt();	// need default WorldPt
        worldPt1 = new WorldPt();	// need default WorldPt
        // The slope at coordinate 1 gives the direction at the last point, which orients the
        // arrow.
        div_line.getSlopeAtCoord(1, worldPt1, worldPt2);

        if (end_node != null) {
            g.setColor(dp.getConColor());	// contributing
        } else {
            g.setColor(dp.getDisConColor());	// non-contributing
        }
        // With no downstream node drawEndArrow keeps the non-contributing color set above; with
        // one it sets the contributing color itself.
        drawEndArrow(g, scale, div_line.getLastPt(), worldPt2, false, end_node != null);

    }

    /**
     * Draws a study region filled at 60 percent opacity and outlined, with its name at its
     * reference point.
     */
    public void drawRegion(Graphics g, MapScale scale, StudyRegion region, Color fillColor, Color outlineColor) {
        if (region == null || region.getRegion() == null) {
            return;
        }
        // The region is drawn through the inherited WorldRegion overload with an alpha of 0.6; the
        // label is placed 10 pixels right and 4 below the reference point.
        drawRegion(g, scale, region.getRegion(), false, fillColor, outlineColor, 0.6f);
        WorldPt wp = region.getReferencePt();
        if (region.getName() != null && wp != null && wp.isValid()) {
            g.setColor(outlineColor);
            drawLabel(g, region.getName(), scale.e2x(wp.e) + 10, scale.n2y(wp.n) + 4, _glyphLevel + .3f);
        }
    }

    /**
     * Storage pools use a fixed blue fill and black outline.
     */
    public void drawStoragePool(Graphics g, MapScale scale, StoragePool pool) {
        drawRegion(g, scale, pool, Color.blue, Color.black);
    }

    /**
     * Draws a computation point with a layer's symbol, size and colors; drawComputationPoints
     * calls it once per point. The point is drawn when its reference point is valid or it is
     * snapped to a stream, else a message is printed.
     */
    public void drawCompPt(Graphics g, MapScale scale, ComputationPoint compPt,
            int ptSize, Color foreground, Color background, int symbolNum) {
        int half_ptSize = (int) (ptSize / 2.0);
        compPt.getProjects();
        CompPtDrawPropData dp = getCompPtDrawPropData();

        WorldPt wp = compPt.getReferencePt();
        if (wp != null
                && (wp.isValid() || compPt.getSnapToStream())) {
            // getCompPtXY puts snapped points at their station on the stream and others at their
            // reference point.
            getCompPtXY(compPt, xy, scale);
            if (compPt.getSnapToStream()) {
                Symbol.draw(g, xy[0], xy[1], symbolNum, background, foreground, ptSize);
            } else {
                g.setColor(Color.lightGray);
                Symbol.draw(g, xy[0], xy[1], symbolNum, background, foreground, ptSize);
            }

            if (dp.isDrawName() && _studyDas.isAttributeShown("Names")) {
                float level = _glyphLevel + .5f;
                // The label is queued at half the symbol size and level _glyphLevel + 0.5, using
                // the font from the computation point drawing properties.
                MapLabelItem li = new MapLabelItem(compPt.getName(), xy[0], xy[1],
                        compPt.getLabelPosition(), half_ptSize, level, dp.getNameFont(), Color.black, null, false, g);
                _mapPanel.viewport().addMapLabelItem(li);
            }
        } else {
            System.out.println("drawCompPt: null or invalid location for " + compPt.getName());
        }
    }

    /**
     * Draws a computation point with the configured width as a circle rather than a layer symbol;
     * createCompPt uses it to show a new point at once. Snapped points are filled with the fill
     * color, others light gray with an outline.
     */
    public void drawCompPt(Graphics g, MapScale scale, ComputationPoint compPt) {
        if (compPt == null) {
            return;
        }
        CompPtDrawPropData dp = getCompPtDrawPropData();

        int ptSize = dp.getCompPtWidth();
        int half_ptSize = (int) (ptSize / 2.0);
        WorldPt wp = compPt.getReferencePt();
        if (wp != null
                && (wp.isValid() || compPt.getSnapToStream())) {
            getCompPtXY(compPt, xy, scale);
            if (compPt.getSnapToStream()) {
                g.setColor(dp.getFillColor());
                g.fillOval(xy[0] - half_ptSize, xy[1] - half_ptSize, ptSize, ptSize);
            } else {
                g.setColor(Color.lightGray);
                g.fillOval(xy[0] - half_ptSize, xy[1] - half_ptSize, ptSize, ptSize);
                g.setColor(dp.getOutlineColor());
                g.drawOval(xy[0] - half_ptSize, xy[1] - half_ptSize, ptSize, ptSize);
            }

            if (dp.isDrawName() && _studyDas.isAttributeShown("Names")) {
                float level = _glyphLevel + .5f;
                MapLabelItem li = new MapLabelItem(compPt.getName(), xy[0], xy[1],
                        compPt.getLabelPosition(), half_ptSize, level, dp.getNameFont(), Color.black, null, false, g);
                _mapPanel.viewport().addMapLabelItem(li);
            }
        } else {
            System.out.println("drawCompPt: null or invalid location for " + compPt.getName());
        }
    }

	/**
	 * An impact area is filled with its own color and outlined in red; the call returns quietly
	 * for a null area.
	 */
	public void drawArea(Graphics g, MapScale scale, ImpactArea area) {
		if (area == null) {
			return;
		}
		drawRegion(g, scale, area, area.getColor(),Color.red);	// use the color of the area
	}

	/**
	 * Draws the marker and label for a reference point; nothing is drawn for a missing or invalid
	 * point. With the image loaded the label size is 11, with the fallback 8 pixel circle it is 5.
	 */
	public void drawSelectedTSNode(Graphics g, MapScale scale, WorldPt wp, String name,
			boolean selected, boolean showHandles, int position) {
		int x;
		int y;

		if (wp == null || !wp.isValid()) {
			return;
		}

		if (selected) {
			g.setXORMode(XOR_COLOR);
		}
		x = scale.e2x(wp.e);
		y = scale.n2y(wp.n);
		int labelSize = 11;
		if (modelSelectedImage != null) {
			g.drawImage(modelSelectedImage, x - 10, y - 10, _mapPanel);
		} else {
			g.setColor(Color.red);
			g.fillOval(x - 4, y - 4, 8, 8);
			g.setColor(Color.blue);
			g.drawOval(x - 4, y - 4, 8, 8);
			labelSize = 5;
		}
		if (showHandles) {
			g.setColor(Color.black);
			g.fillRect(x - 14, y - 14, 4, 4);	// two pix larger than symbol
			g.fillRect(x - 14, y + 12, 4, 4);
			g.fillRect(x + 12, y - 14, 4, 4);
			g.fillRect(x + 12, y + 12, 4, 4);
		}
		g.setColor(Color.blue);
		if (name != null && _studyDas.isAttributeShown("Names")) {
			// The label is blue in the current font at level -1, queued on the viewport.
			MapLabelItem li = new MapLabelItem(name, x, y,
					position, labelSize, -1f, g.getFont(), Color.blue, null, false, g);
			_mapPanel.viewport().addMapLabelItem(li);
		}
		if (selected) {
			g.setPaintMode();
		}
	}

	/**
	 * Draws an other project's icon offset from its reference point by its icon position style, a
	 * line to its linked computation point, and its name. The reference point must be non-null.
	 */
	public void drawOtherProject(Graphics g, MapScale scale,
			OtherProject otherProject) {
		if (otherProject == null) {
			return;
		}
		WorldPt worldPt = otherProject.getReferencePt();
		xy[0] = scale.e2x(worldPt.e);
		xy[1] = scale.n2y(worldPt.n);
		int labelSize = 11;
		getOtherProjectIconPosition(otherProject.getIconPosition(), xy);
		int x = xy[0];
		int y = xy[1];
		// draw the line from other project to connected computation point
		ComputationPoint cp = otherProject.getComputationPoint();
		// If the linked computation point has no valid reference point, the method returns before
		// the icon and label are drawn.
		if (cp != null) {
			worldPt = cp.getReferencePt();
			if (worldPt == null || !worldPt.isValid()) {
				return;
			}
			getCompPtXY(cp, xy, scale);
			// The connector starts 10 pixels right and below the icon's top-left corner and ends
			// at the computation point's drawn position.
			g.drawLine(x + 10, y + 10, xy[0], xy[1]);
		}
		if (otherProjectUpImage != null) {
			g.drawImage(otherProjectUpImage, x, y, _mapPanel);
		} else {
			g.setColor(Color.red);
			g.fillOval(x - 4, y - 4, 8, 8);
			g.setColor(Color.blue);
			g.drawOval(x - 4, y - 4, 8, 8);
			labelSize = 5;
		}
		float level = _glyphLevel + .3f;
		// The label is anchored at the icon position with size 11, or 5 with the fallback circle,
		// at level _glyphLevel + 0.3.
		if (otherProject.getName() != null && _studyDas.isAttributeShown("Names")) {
			MapLabelItem li = new MapLabelItem(otherProject.getName(), x, y, otherProject.getLabelPosition(),
					labelSize, level,
					g.getFont(), Color.blue, null, false, g);
			_mapPanel.viewport().addMapLabelItem(li);
		}
	}

	/**
	 * Highlights an other project with the second icon image at the same offset position as
	 * drawOtherProject; it returns for a null project or an invalid reference point.
	 */
	@Override
	public void drawSelectedOtherProject(Graphics g, MapScale scale,
			OtherProject otherProject, boolean selected, boolean showHandles) {
		if (otherProject == null) {
			return;
		}

		WorldPt worldPt = otherProject.getReferencePt();
		if (worldPt == null || !worldPt.isValid()) {
			return;
		}

		if (selected) {
			g.setXORMode(XOR_COLOR);
		}
		xy[0] = scale.e2x(worldPt.e);
		xy[1] = scale.n2y(worldPt.n);
		getOtherProjectIconPosition(otherProject.getIconPosition(), xy);
		int labelSize = 11;
		if (otherProjectDownImage != null) {
			g.drawImage(otherProjectDownImage, xy[0], xy[1], _mapPanel);
		} else {
			g.setColor(Color.red);
			g.fillOval(xy[0] - 4, xy[1] - 4, 8, 8);
			g.setColor(Color.blue);
			g.drawOval(xy[0] - 4, xy[1] - 4, 8, 8);
			labelSize = 5;
		}
		// The four 4 by 4 handles lie at offsets -4 and +20 from the icon's top-left corner.
		if (showHandles) {
			g.setColor(Color.black);
			g.fillRect(xy[0] - 4, xy[1] - 4, 4, 4);
			g.fillRect(xy[0] - 4, xy[1] + 20, 4, 4);
			g.fillRect(xy[0] + 20, xy[1] - 4, 4, 4);
			g.fillRect(xy[0] + 20, xy[1] + 20, 4, 4);
		}
		if (otherProject.getName() != null && _studyDas.isAttributeShown("Names")) {
			MapLabelItem li = new MapLabelItem(otherProject.getName(), xy[0], xy[1], otherProject.getLabelPosition(),
					labelSize, -1f,
					g.getFont(), Color.blue, null, false, g);
			_mapPanel.viewport().addMapLabelItem(li);
		}
		if (selected) {
			g.setPaintMode();
		}
	}

	/**
	 * Draws a reservoir with the colors of its drawing properties: the region with the downstream
	 * node as a polygon when enabled, bands over its reaches, the dam marks, a fallback marker and
	 * the name. Nothing is drawn without a stream glyph or reservoir.
	 */
	public void drawReservoir(Graphics g, MapScale scale, Reservoir res) {
		StreamElement stream_elem;

		// retrieve and use concrete river layer glyph
		StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();
		if (stream_glyph == null) {
			return;
		}

		int n;
		if (res == null) {
			return;
		}
		ResDrawPropData dp = getResDrawPropData();
		WorldRegion region = res.getRegion();
		int size = region.pts.size();
		WorldPt worldPt;
		// Copying stops at the first null region point, so points after it are not part of the
		// polygon.
		for (n = 0; n < size; n++) {
			worldPt = (WorldPt) region.pts.elementAt(n);
			if (worldPt == null) {
				break;
			}
			xarray[n] = scale.e2x(worldPt.e);
			yarray[n] = scale.n2y(worldPt.n);
		}

		// now we need to attach the two polys
		Node upstream = null;
		Node downstreamNode = res.getDownstreamNode();
		if (downstreamNode != null) {
			worldPt = downstreamNode.getLocation();
			xarray[n] = scale.e2x(worldPt.e);
			yarray[n++] = scale.n2y(worldPt.n);
		}
		// The polygon is drawn only when it has vertices and the properties enable it. On a
		// Graphics2D the fill is 60 percent alpha with the composite restored; otherwise the fill
		// is drawn in XOR mode and the outline in paint mode.
		if (n > 0 && dp.isDrawRPolygon()) {
			Graphics2D g2 = null;
			Composite origComposite = null;
			AlphaComposite alphaComp = null;
			if (g instanceof Graphics2D) {
				g2 = (Graphics2D) g;
				origComposite = g2.getComposite();
				alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);
			}

			g.setColor(dp.getTriangleFillColor());
			if (g2 != null) {
				g2.setComposite(alphaComp);
				g2.fillPolygon(xarray, yarray, n);
				if (origComposite != null) {
					g2.setComposite(origComposite);
				}
				g.setColor(dp.getTriangleOutlineColor());
				g.drawPolygon(xarray, yarray, n);
			} else {
				g.setXORMode(XOR_COLOR);
				g.fillPolygon(xarray, yarray, n);
				g.setPaintMode();
				g.setColor(dp.getTriangleOutlineColor());
				g.drawPolygon(xarray, yarray, n);
			}
		}

		Vector node_vndr = res.getNodeVector();
		Vector node_dir_vndr = res.getNodeDirVector();
		int node_vector_size = node_vndr.size();
		double sl_stat = 0;
		// The band width is the reach width divided by 1.5; a width of 12 gives 8.0.
		double line_width = dp.getReachWidth() / 1.5;
		StreamElement ce = null;
		double coord;
		double coord_start;
		double coord_end;

		Vector it_data_file_vndr = res.getStreamSegmentVector();
		if (it_data_file_vndr != null) {
			int dfv_size = it_data_file_vndr.size();
			for (int item = 0; item < dfv_size; item++) {
				StreamSegment ss = (StreamSegment) it_data_file_vndr.elementAt(item);
				if (ss == null) {
					continue;
				}
				// A stored name is looked up first, then the index if the name is not found. The
				// else branch also stores the stream's name on the segment.
				if (ss.streamName != null) {
					stream_elem = stream_glyph.findReach(ss.streamName);
					if (stream_elem == null) {
						stream_elem = stream_glyph.findReach(ss.streamIndex);
					}
				} else {
					stream_elem = stream_glyph.findReach(ss.streamIndex);
					if (stream_elem != null) {
						ss.streamName = stream_elem.getName();
					}
				}
				ce = stream_elem;
				// Stations equal to NEGATIVE_INFINITY count as unset and the stored coordinates
				// are used; a segment with equal coordinates is not drawn.
				if (ce != null) {
					if (ss.downstreamStation != Double.NEGATIVE_INFINITY) {
						coord_start = ce.getCoordByStation(ss.downstreamStation);
					} else {
						coord_start = ss.downstreamCoord;
					}
					if (ss.upstreamStation != Double.NEGATIVE_INFINITY) {
						coord_end = ce.getCoordByStation(ss.upstreamStation);
					} else {
						coord_end = ss.upstreamCoord;
					}
					if (coord_start != coord_end) {
						WorldLine one_seg = ce.getLineSegment(coord_start, coord_end);
						int n_pts = one_seg.getLocalRegionArrays(scale, xarray, yarray, line_width);
						if (n_pts > 0) {
							g.setPaintMode();
							g.setColor(dp.getReachFillColor());
							g.fillPolygon(xarray, yarray, n_pts);
							g.setColor(dp.getReachOutlineColor());
							g.drawPolygon(xarray, yarray, n_pts);
						}
					}
				}
			}
		} else {
			// Without stream segments reaches come from node pairs on the same stream index, using
			// the same rule as drawSelectedReservoir: only the node with the higher coordinate
			// draws the pair, and a lone node draws toward coordinate 0 for direction 1, toward
			// coordinate 1 otherwise.
			for (int i = 0; i < node_vector_size; i++) {
				Node my_node = (Node) node_vndr.elementAt(i);
				if (my_node == null) {
					continue;
				}
				StreamElement my_stream_elem = findStream(my_node, stream_glyph);
				if (my_stream_elem == null) {
					continue;
				}
				my_node.getStreamStation();
				sl_stat = my_node.getStreamCoord();
				coord = Double.NEGATIVE_INFINITY;
				for (int j = 0; j < node_vector_size; j++) {
					if (i == j) {
						continue;
					}
					upstream = (Node) node_vndr.elementAt(j);
					if ((upstream == null)
							|| (upstream.getStreamIndex() != my_node.getStreamIndex())) {
						continue;
					}
					my_stream_elem.getCoordByStation(upstream.getStreamStation());
					coord = upstream.getStreamCoord();
					break;
				}
				if (coord == Double.NEGATIVE_INFINITY) {
					Integer margin_coord = (Integer) node_dir_vndr.elementAt(i);
					if (margin_coord.intValue() == 1) {
						coord = 0;
					} else {
						coord = sl_stat;
						sl_stat = 1;
					}
				} else if (coord >= sl_stat) {
					continue;
				}
				WorldLine one_seg = my_stream_elem.getLineSegment(coord, sl_stat);
				int n_pts = one_seg.getLocalRegionArrays(scale, xarray, yarray, line_width);
				if (n_pts > 0) {
					g.setPaintMode();
					g.setColor(dp.getReachFillColor());
					g.fillPolygon(xarray, yarray, n_pts);
					g.setColor(dp.getReachOutlineColor());
					g.drawPolygon(xarray, yarray, n_pts);
				}
			}

		}
		// The dam is drawn without selection dots, so direction 1 nodes show nothing here.
		drawDam(g, res, false, (dp.getMinDamWidth() / 1.5d), stream_glyph, dp.getDamColor());
		WorldPt resIconPt = res.getReferencePt();
		int iconX;
		int iconY;
		iconX = scale.e2x(resIconPt.e);
		iconY = scale.n2y(resIconPt.n);
		// A fallback marker at the reference point is drawn only when impactAreaImage is null;
		// when the image exists nothing is drawn at that point here.
		if (impactAreaImage == null) {
			g.setColor(Color.red);
			g.fillOval(iconX - 2, iconY - 2, 4, 4);
			g.setColor(Color.blue);
			g.drawOval(iconX - 2, iconY - 2, 4, 4);
		}
		if (dp.isDrawName() && _studyDas.isAttributeShown("Names")) {
			Font origFont = g.getFont();
			g.setFont(dp.getNameFont());

			g.setColor(dp.getTriangleOutlineColor());
			// The name goes 10 pixels right and 4 below the reference point at level 3 in the
			// triangle outline color.
			drawLabel(g, res.getName(), iconX + 10, iconY + 4, 3f);
			g.setFont(origFont);
		}
	}

	/**
	 * Draws the unselected marker and label for a reference point; wp must be non-null since it is
	 * converted without a check.
	 */
	public void drawTSNode(Graphics g, MapScale scale, WorldPt wp, String name,
			int position) {
		int x;
		int y;
		x = scale.e2x(wp.e);
		y = scale.n2y(wp.n);
		int labelSize = 11;
		if (modelUpImage != null) {
			g.drawImage(modelUpImage, x - 10, y - 10, _mapPanel);
		} else {
			g.setColor(Color.red);
			g.fillOval(x - 4, y - 4, 8, 8);
			g.setColor(Color.blue);
			g.drawOval(x - 4, y - 4, 8, 8);
			labelSize = 5;
		}
		if (name != null && _studyDas.isAttributeShown("Names")) {
			float level = _glyphLevel + 0.3f;
			MapLabelItem li = new MapLabelItem(name, x, y, position, labelSize, level,
					g.getFont(), Color.blue, null, false, g);
			_mapPanel.viewport().addMapLabelItem(li);
		}
	}

	/**
	 * Finds the map panel's StreamAlignmentGlyph by class name on first use after each paint
	 * resets the cache; while none is found each call searches again and returns null.
	 */
	public StreamAlignmentGlyph getStreamAlignmentGlyph() {
		if (streamAlignmentGlyph == null) {
			streamAlignmentGlyph = (StreamAlignmentGlyph) _mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
		}
		return streamAlignmentGlyph;
	}

	/**
	 * An object counts as selected when a selection holds the same instance or one equal to it;
	 * null is never selected.
	 */
	public boolean isSelected(Object obj) {
		if (obj == null) {
			return false;
		}
		for (int i = 0; i < _selectionVector.size(); i++) {
			MapGlyph.Selection s = (MapGlyph.Selection) _selectionVector.get(i);
			if (s.object == null) {
				continue;
			}
			if (s.object == obj || s.object.equals(obj)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Supplies the study every draw and lookup reads; many methods dereference it without a null
	 * check.
	 */
	protected abstract StudyIfc getStudy();

	/**
	 * Adds a label with the current font and color of the graphics.
	 *
	 * @param g
	 * @param text
	 * @param x
	 * @param y
	 * @param level
	 */
	private void drawLabel(Graphics g, String text, int x, int y, float level) {
		// The label takes the font and color currently set on the graphics, so callers set both
		// first; nothing is queued while names are hidden.
		if (!_studyDas.isAttributeShown("Names")) {
			return;
		}
		MapLabelItem mli = new MapLabelItem(text, x, y, level,
				g.getFont(), g.getColor(), null, g);
		_mapPanel.viewport().addMapLabelItem(mli);
	}

	/**
	 * draws the given object as selected
	 *
	 * @param g
	 * @param scale
	 * @param obj
	 * @param xmode
	 * @param showPoints
	 */
	private void drawSelectedObject(Graphics g, MapScale scale, Object obj, boolean xmode, boolean showPoints) {
		// Dispatches to the highlight routine for the object's type; addSelection uses it in xor
		// mode to draw a single new selection without repainting the map. Objects of other types
		// draw nothing.
		if (obj == null) {
			return;
		}

		if (obj instanceof Diversion) {
			drawSelectedDiversion(g, scale, (Diversion) obj, xmode, showPoints);
		} else if (obj instanceof Reservoir) {
			drawSelectedReservoir(g, scale, (Reservoir) obj, xmode, showPoints);
		} else if (obj instanceof ImpactArea) {
			drawSelectedArea(g, scale, (ImpactArea) obj, xmode, showPoints);
		} else if (obj instanceof StoragePool) {
			drawSelectedStoragePool(g, scale, (StoragePool) obj, xmode, showPoints);
		} else if (obj instanceof ComputationPoint) {
			drawSelectedCompPt(g, scale, (ComputationPoint) obj, xmode, showPoints);
		} else if (obj instanceof OtherProject) {
			drawSelectedOtherProject(g, scale, (OtherProject) obj, xmode, showPoints);
		} else if (obj instanceof ChannelMod) {
			drawSelectedChannelMod(g, scale, (ChannelMod) obj, xmode, showPoints);
		} else if (obj instanceof Levee) {
			drawSelectedLevee(g, scale, (Levee) obj, xmode, showPoints);
		}

	}

	/**
	 * Moves pt to the computation point's location at its station on its stream when that resolves
	 * to a valid point; otherwise to default_loc, and when that is null too pt is left unchanged.
	 */
	void setEndpointLocation(WorldPt pt, ComputationPoint cp, WorldPt default_loc) {
		if (cp != null) {
			StreamElement elem = findStream(cp, getStreamAlignmentGlyph());
			if (elem != null) {
				WorldPt wp = elem.getLocationByStation(cp.getStreamStation());
				if (wp != null && wp.isValid()) {
					pt.init(wp);
					return;
				}
			}
		}
		if (default_loc != null) {
			pt.init(default_loc);
		}
	}

	/**
	 * Draws a triangular arrowhead with its tip at lastPt, pointing along direction. Example with
	 * direction e = 1, n = 0 at pixel (x, y): the base points are (x-15, y+6) and (x-15, y-6), a
	 * triangle 15 pixels long and 12 wide pointing right. Nothing is drawn when the triangle lies
	 * outside the visible rectangle.
	 */
	public void drawEndArrow(Graphics g, MapScale scale, WorldPt lastPt,
			WorldPt direction, boolean selected,
			boolean draw_to_node) {

		double width = 15;	// arrow length
		double barb_size = 6;	// half width of the arrow base
		WorldPt perp;	// perp to direction
		int x;
		int y;
		int b1x;
		int b2x;
		int b1y;
		int b2y;
		perp = new WorldPt(direction);
		// Negating n flips the direction for screen coordinates, where y grows downward.
		perp.n *= -1;
		x = scale.e2x(lastPt.e);
		y = scale.n2y(lastPt.n);
		b1x = x;
		b1y = y;
		b2x = x;
		b2y = y;
		DiversionDrawPropData dp = getDiversionDrawPropData();
		Polygon poly = new Polygon();
		// The fill is the contributing color when the line reaches a node, yellow when selected
		// otherwise, and else whatever color the caller set; the outline is black.
		if (draw_to_node) {
			g.setColor(dp.getConColor());
		} else {
			if (selected) {
				g.setColor(Color.yellow);
			}
		}
		if (1 > 0) {
			b1x = x + (int) (-perp.n * barb_size - perp.e * width);
			b1y = y + (int) (perp.e * barb_size - perp.n * width);

			b2x = x + (int) (perp.n * barb_size - perp.e * width);
			b2y = y + (int) (-perp.e * barb_size - perp.n * width);

			poly.addPoint(b1x, b1y);
			poly.addPoint(x, y);
			poly.addPoint(b2x, b2y);

			if (!_mapPanel.getVisibleRect().intersects(poly.getBounds())) {
				return;
			}
			g.fillPolygon(poly);
			if (selected) {
				if (draw_to_node) {
					g.setColor(Color.black);
				} else {
					g.setColor(Color.black);	// triangle outline
				}
			} else {
				g.setColor(Color.black);
			}
			g.drawPolygon(poly);

		} else {
			b1x -= (int) (-perp.n * barb_size - perp.e * width);
			b1y -= (int) (perp.e * barb_size - perp.n * width);

			b2x -= (int) (perp.n * barb_size - perp.e * width);
			b2y -= (int) (-perp.e * barb_size - perp.n * width);
			poly.addPoint(x, y);
			poly.addPoint(b1x, b1y);
			poly.addPoint(b2x, b2y);
			g.setColor(Color.black);
			g.drawPolygon(poly);
			g.fillPolygon(poly);
		}
	}

	/**
	 * Builds a levee's line from the stream segments it names, offsets it to its bank side by its
	 * average offset, stores the result on the levee and returns it. findLevee and createLevee
	 * call it with null graphics and scale. Returns null without a stream glyph or when no segment
	 * resolves.
	 */
	public WorldLine getLeveeLine(Graphics g, MapScale scale, Levee levee) {
		if (levee == null) {
			return null;
		}
		int i;
		WorldLine line = null;
		StreamElement elem;
		// retrieve and use concrete river layer glyph
		StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();
		if (stream_glyph == null) {
			System.out.println("getLeveeLine:no StreamAlignmentGlyph found");
			return null;
		}
		StreamSegmentIdentifier ssi;
		List streamSegmentList = levee.getStreamSegmentList();
		int ssi_size = streamSegmentList.size();

		double start_coord;
		double end_coord;
		WorldLine worldLine;

		int aveOffset;
		int bank;
		aveOffset = levee.getAveOffset();
		bank = levee.getBank();
		for (i = 0; i < ssi_size; i++) {
			ssi = (StreamSegmentIdentifier) streamSegmentList.get(i);
			// Identifiers whose stream cannot be found are skipped; the rest are appended in list
			// order to the line built from the first found segment.
			elem = findStream(ssi, stream_glyph);
			if (elem == null) {
				continue;
			}
			start_coord = elem.getCoordByStation(ssi.startStation);
			end_coord = elem.getCoordByStation(ssi.endStation);
			worldLine = ((StreamPolyLine) elem.getLine()).getLineSegment(start_coord, end_coord);

			if (line == null) {	// should this be a clone?
				line = worldLine;
			} else {
				line.add(worldLine);
			}
		}

		if (line == null) {
			System.out.println("getLeveeLine: null streamLine for" + levee.getName());
			return null;
		}

		WorldLine parallelLine;
		// The offset line spans coordinates 0.0 to 1.0 of the joined line; it is stored while
		// modified events on the levee are set to be ignored.
		parallelLine = line.createOffsetLine(0.0, 1.0, aveOffset, bank);
		levee.setIgnoreModifiedEvents(true);
		levee.setLine(parallelLine);
		levee.setIgnoreModifiedEvents(false);

		return levee.getLine();
	}


	/**
	 * Offsets the given point to the icon position for the given style.
	 *
	 * @param style
	 * @param point with default modelX modelY
	 */
	public static void getOtherProjectIconPosition(int style, int[] point) {
		// Moves a point from a reference location to an icon position for styles 0 to 8: 15 pixels
		// along the style's angle, with y subtracted for screen coordinates, plus per-style
		// offsets. Style 0 at (100, 100) gives x offset 7 and y offset -10, so (122, 90); style 2
		// gives offsets -10 and -22, so (90, 63).
		double cos_angle;
		double sin_angle;
		int scale_resize = 15;
		int x_txt_offset = 0;
		int y_txt_offset = 0;
		cos_angle = Math.cos(_angle[style]);
		sin_angle = Math.sin(_angle[style]);
		// The three switches run in order and later ones overwrite earlier offsets; styles 3, 4, 5
		// and 8 keep the x offset of -30 from the first switch.
		switch (style) {
			case 1:
			case 3:
				y_txt_offset += 0;
				y_txt_offset -= scale_resize;
				x_txt_offset = -scale_resize * 2;
				break;
			case 5:
			case 7:
				x_txt_offset = -scale_resize * 2;
				y_txt_offset = (int) (scale_resize / 2.5);
				break;
			default:
				x_txt_offset = -scale_resize * 2;
		}

		switch (style) {
			case 0:
			case 1:
			case 7:
				x_txt_offset = scale_resize / 2;
				break;
			case 2:
			case 6:
				x_txt_offset = (int) (-scale_resize / 1.4);
				break;

		}

		switch (style) {
			case 0:
			case 4:
				y_txt_offset = (int) (-scale_resize / 1.4);
				break;
			case 1:
			case 3:
				y_txt_offset = -scale_resize;
				break;
			case 2:
				y_txt_offset = (int) (-scale_resize * 1.5);
				break;
			case 5:
			case 7:
				y_txt_offset = (int) (scale_resize / 2.5);
				break;
		}

		// Adding 0.5 before the int cast rounds the non-negative sums to the nearest pixel.
		point[0] = (int) (point[0] + scale_resize * cos_angle + x_txt_offset + 0.5);
		point[1] = (int) (point[1] - scale_resize * sin_angle + y_txt_offset + 0.5);
	}

	/**
	 * Fills xy with the pixel position of a computation point: its reference point, moved to its
	 * station on its stream when it is snapped. Without a stream glyph the reference point is
	 * kept; a missing stream prints a message. The reference point must be non-null.
	 */
	protected void getCompPtXY(ComputationPoint compPt, int[] xy, MapScale scale) {
		WorldPt wp = compPt.getReferencePt();
		xy[0] = scale.e2x(wp.e);
		xy[1] = scale.n2y(wp.n);
		WorldPt worldLoc;
		if (compPt.getSnapToStream()) {

			// retrieve and use concrete stream layer glyph
			StreamAlignmentGlyph stream_glyph;
			stream_glyph = getStreamAlignmentGlyph();
			if (stream_glyph == null) {
				return;
			}
			int stIndex = compPt.getStreamId();
			compPt.getStreamName();
			StreamElement stream_elem = findStream(compPt, stream_glyph);
			if (stream_elem != null) {
				worldLoc = stream_elem.getLocationByStation(compPt.getStreamStation());
				xy[0] = scale.e2x(worldLoc.e);
				xy[1] = scale.n2y(worldLoc.n);
			} else {
				System.out.println("getCompPtXY: no stream elem for id " + stIndex);
			}
		}
	}

	/**
	 * Picks the computation point under the click, makes it the only selection, drawn directly in
	 * xor mode, and lets the current application module show its popup menu. Returns false when
	 * nothing is there.
	 */
	@Override
	public boolean compPtPopupMenu(LocalPt lp) {
		if (getStudy() == null || lp == null) {
			return false;
		}
		ComputationPoint compPt = selectCompPt(lp, false, false);
		if (compPt == null) {
			return false;
		}
		clearSelection();
		addSelection(compPt, true, false);
		return ((MapApplicationModule) AppDaddy.getFrame().getCurrentModule()).objectPopupMenu(compPt, lp);
	}

	/**
	 * Without xor the current selection is dropped first; the point is then added even when null,
	 * which still notifies listeners.
	 */
	public ComputationPoint selectCompPt(ComputationPoint compPt, boolean xor, boolean showPoints) {
		if (!xor) {
			_selectionVector.clear();
		}
		addSelection((NamedType) compPt, xor, showPoints);
		return compPt;
	}

	@Override
	public ComputationPoint selectCompPt(LocalPt pp, boolean xor, boolean showPoints) {
		if (!xor) {
			_selectionVector.clear();
		}
		if (pp == null) {
			return null;
		}
		ComputationPoint compPt = findCompPt(pp);
		addSelection((NamedType) compPt, xor, showPoints);
		return compPt;
	}

	@Override
	public ComputationPoint findCompPt(LocalPt lp) {
		if (getStudy() == null || lp == null) {
			return null;
		}
		// The tolerance is the world distance covered by 8 pixels horizontally at the current
		// scale; at 2 world units per pixel it is 16.
		double tol_X = _mapPanel.scale().x2e(lp.x + 8) - _mapPanel.scale().x2e(lp.x);
		WorldPt wp = _mapPanel.scale().lp2wp(lp);
		return getStudy().findCompPt(wp, tol_X);
	}

	@Override
	public ComputationPoint findCompPt(int modelId, double x, double y) {
		// Delegates straight to the study without a null check on it.
		return getStudy().findCompPt(modelId, x, y);
	}

	/**
	 * Same sequence as compPtPopupMenu for the storage pool under the click.
	 */
	@Override
	public boolean offChannelPopupMenu(LocalPt lp) {
		if (getStudy() == null || lp == null) {
			return false;
		}
		StoragePool pool = selectStoragePool(lp, false, false);
		if (pool == null) {
			return false;
		}
		clearSelection();
		addSelection((NamedType) pool, true, false);
		return ((MapApplicationModule) AppDaddy.getFrame().getCurrentModule()).objectPopupMenu(pool, lp);
	}

	@Override
	public StoragePool selectStoragePool(StoragePool pool, boolean xor, boolean showPoints) {
		if (!xor) {
			_selectionVector.clear();
		}
		addSelection((NamedType) pool, xor, showPoints);
		return pool;
	}

	@Override
	public StoragePool selectStoragePool(LocalPt lp, boolean xor, boolean showPoints) {
		// Storage pools are picked as regions of the StoragePool class name.
		return (StoragePool) selectRegion(lp, xor, showPoints, "hec.watershed.model.StoragePool", Color.blue);
	}

	/**
	 * Finds the study region of the given class name within 10 pixels of the click and adds it to
	 * the selection; lp is dereferenced for the tolerance before the null check, so it must be
	 * non-null.
	 */
	protected StudyRegion selectRegion(LocalPt lp, boolean xor, boolean showPoints, String className, Color color) {
		StudyRegion region = null;
		double tol_X = _mapPanel.scale().x2e(lp.x + 10) - _mapPanel.scale().x2e(lp.x);	// 10 make picking easier
		if (!xor) {
			_selectionVector.clear();
		}
		if (getStudy() == null || lp == null) {
			return null;
		}
		WorldPt wp = _mapPanel.scale().lp2wp(lp);
		region = getStudy().findRegion(wp, tol_X, className);
		addSelection((NamedType) region, xor, showPoints);
		return region;
	}

	/**
	 * Adds a selection entry unless an equal one is present, then either draws just this object on
	 * the viewport's graphics in xor mode or repaints the whole map. A null object only repaints
	 * when not in xor mode. Listeners are notified in every case, with null meaning nothing
	 * selected.
	 */
	protected void addSelection(NamedType object, boolean xor, boolean showPoints) {
		if (_debug) {
			System.out.println("addSelection:adding object " + object + " editing="
					+ showPoints);
		}
		if (object != null) {
			MapGlyph.Selection selection = new MapGlyph.Selection(this, object, showPoints);
			if (!_selectionVector.contains(selection)) {
				_selectionVector.add(selection);
			}
			if (xor) {	// no reason to repaint whole map if only toggling point
				Graphics graphics = _mapPanel.viewport().getGraphics();
				drawSelectedObject(graphics, _mapPanel.scale(), object, xor, showPoints);
				// The graphics obtained from the viewport are disposed after the single draw.
				graphics.dispose();
			} else {
				_mapPanel.paintMap();
			}
		} else {
			if (!xor) {
				_mapPanel.paintMap();
			}
		}
		fireGlyphSelectionChanged(object);
	}

	/**
	 * clear the current selection vector
	 */
	@Override
	public void clearSelection() {
		if (_debug) {
			System.out.println("clearSelection:clearing");
		}
		_selectionVector.clear();
		_mapPanel.paintMap();
	}

	/**
	 * clear selection for specific Object
	 *
	 * @param obj object to clear selection for
	 */
	public void clearSelection(NamedType obj) {
		// Removes only the first selection holding this exact instance and repaints only when one
		// was removed.
		if (obj == null) {
			return;
		}
		for (int i = 0; i < _selectionVector.size(); i++) {
			MapGlyph.Selection s = (MapGlyph.Selection) _selectionVector.get(i);
			if (s == null) {
				continue;
			}
			if (obj == (NamedType) s.object) {
				_selectionVector.remove(i);
				_mapPanel.paintMap();
				break;
			}
		}
	}

	/**
	 * clear selection for object with specified name
	 *
	 * @param objName Name of object to clear selection for
	 */
	@Override
	public void clearSelection(String objName) {
		// Removes the first selection whose object's name equals objName and repaints only then;
		// objName must be non-null and every selected object a NamedType.
		boolean changed = false;
		MapGlyph.Selection ms = null;
		for (int i = 0; i < _selectionVector.size(); i++) {
			ms = (MapGlyph.Selection) _selectionVector.get(i);
			if (ms == null) {
				continue;
			}
			if (objName.equals(((NamedType) ms.object).getName())) {
				_selectionVector.remove(ms);
				changed = true;
				break;
			}
		}
		if (changed) {
			_mapPanel.paintMap();
		}
	}

	/**
	 * Same sequence as compPtPopupMenu for the channel modification under the click.
	 */
	@Override
	public boolean channelModPopupMenu(LocalPt lp) {
		if (getStudy() == null || lp == null) {
			return false;
		}
		ChannelMod chanMod = selectChannelMod(lp, false, false);
		if (chanMod == null) {
			return false;
		}
		clearSelection();
		addSelection((NamedType) chanMod, true, false);
		return ((MapApplicationModule) AppDaddy.getFrame().getCurrentModule()).objectPopupMenu(chanMod, lp);
	}

	@Override
	public ChannelMod selectChannelMod(LocalPt lp, boolean xor, boolean showPoints) {
		// A 5 pixel tolerance; lp is dereferenced before its null check, so it must be non-null.
		double tol_X = _mapPanel.scale().x2e(lp.x + 5) - _mapPanel.scale().x2e(lp.x);
		if (!xor) {
			_selectionVector.clear();
		}
		if (_channelModList == null || lp == null) {
			return null;
		}
		WorldPt wp = _mapPanel.scale().lp2wp(lp);
		return selectChannelMod(findChannelMod(wp, tol_X), xor, showPoints);
	}

	/**
	 * should already exist in ChannelMod list
	 *
	 * @param channelMod
	 * @param xor
	 * @param showPoints
	 */
	@Override
	public ChannelMod selectChannelMod(ChannelMod channelMod, boolean xor, boolean showPoints) {
		if (!xor) {
			_selectionVector.clear();
		}
		addSelection((NamedType) channelMod, xor, showPoints);
		return channelMod;
	}

	/**
	 * Returns the first channel modification in the list whose stream segment passes within tol_X
	 * of wp and that belongs to the current condition. Null without a stream glyph or condition;
	 * modifications that are not ChannelMod or are null are skipped.
	 */
	@Override
	public ChannelMod findChannelMod(WorldPt wp, double tol_X) {
		StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();
		if (stream_glyph == null) {
			return null;
		}

		DataStruct[] objects = _channelModList.getObjectArray();

		Condition condition = getStudy().getCondition();
		if (condition == null) {
			return null;
		}
		StreamElement stream_elem;
		WorldLine line;
		double start_station;
		double end_station;
		double start_coord;
		double end_coord;
		for (int i = 0; i < objects.length; i++) {
			DataStruct obj = objects[i];
			if (obj == null) {
				continue;
			}
			if (!(obj instanceof ChannelMod)) {
				continue;
			}
			ChannelMod chanMod = (ChannelMod) obj;

			stream_elem = findStream(chanMod, stream_glyph);
			if (stream_elem == null) {
				// A channel modification whose stream cannot be found is skipped.
				continue;
			}
			start_station = chanMod.getStartStation();
			end_station = chanMod.getEndStation();
			start_coord = stream_elem.getCoordByStation(start_station);
			end_coord = stream_elem.getCoordByStation(end_station);
			line = stream_elem.getLineSegment(end_coord, start_coord);
			if (!line.nearPt(wp, tol_X)) {
				continue;
			}
			if (condition.hasProject(chanMod)) {
				return chanMod;
			}
		}
		return null;
	}

	/**
	 * Picks the impact area within 10 pixels of the click, makes it the only selection drawn in
	 * xor mode, and forwards to the module's popup menu.
	 */
	@Override
	public boolean impactAreaPopupMenu(LocalPt lp) {
		if (getStudy() == null || lp == null) {
			return false;
		}
		double tol_X = _mapPanel.scale().x2e(lp.x + 10) - _mapPanel.scale().x2e(lp.x);
		WorldPt wp = _mapPanel.scale().lp2wp(lp);
		ImpactArea impactArea = getStudy().findImpactArea(wp, tol_X);
		if (impactArea == null) {
			return false;
		}
		clearSelection();
		addSelection((NamedType) impactArea, true, false);
		return ((MapApplicationModule) AppDaddy.getFrame().getCurrentModule()).objectPopupMenu(impactArea, lp);
	}

	/**
	 * Same sequence for the levee within 10 pixels of the click.
	 */
	@Override
	public boolean leveePopupMenu(LocalPt lp) {
		if (getStudy() == null || lp == null) {
			return false;
		}
		double tol_X = _mapPanel.scale().x2e(lp.x + 10) - _mapPanel.scale().x2e(lp.x);
		WorldPt wp = _mapPanel.scale().lp2wp(lp);
		Levee levee = findLevee(wp, tol_X);
		if (levee == null) {
			return false;
		}
		clearSelection();
		addSelection((NamedType) levee, true, false);
		return ((MapApplicationModule) AppDaddy.getFrame().getCurrentModule()).objectPopupMenu(levee, lp);
	}

	/**
	 * Returns the first levee in the condition whose line passes within tol_X of wp. A levee with
	 * no stored line gets one built through getLeveeLine first. _leveeList must be set.
	 */
	public Levee findLevee(WorldPt wp, double tol_X) {
		DataStruct[] objects = _leveeList.getObjectArray();

		Condition condition = getStudy().getCondition();
		if (condition == null) {
			return null;
		}
		WorldLine line;

		for (int i = 0; i < objects.length; i++) {
			DataStruct obj = objects[i];
			if (obj == null) {
				continue;
			}
			if (!(obj instanceof Levee)) {
				continue;
			}
			Levee levee = (Levee) obj;

			line = levee.getLine();

			if (line == null) {
				line = getLeveeLine(null, null, levee);
			}
			if (line == null) {
				// A levee with no line is skipped.
				continue;
			}
			if (line.nearPt(wp, tol_X)) {
				if (condition.hasProject(levee)) {
					return levee;
				}
			}
		}
		return null;
	}

	/**
	 * Without xor the selection is cleared first; a null reservoir then returns without repaint or
	 * notification.
	 */
	@Override
	public Reservoir selectReservoir(Reservoir res, boolean xor, boolean showHandles) {
		if (!xor) {
			_selectionVector.clear();
		}
		if (res == null) {
			return res;
		}
		addSelection(res, xor, showHandles);
		return res;
	}

	/**
	 * Finds the reservoir at the clicked point and adds it, even when null, so a miss still
	 * repaints or notifies.
	 */
	public Reservoir selectReservoir(LocalPt lp, boolean xor, boolean showHandles) {
		if (!xor) {
			_selectionVector.clear();
		}
		if (lp == null) {
			return null;
		}
		Reservoir res = findReservoir(_mapPanel.scale().lp2wp(lp));
		addSelection(res, xor, showHandles);
		return res;
	}

	@Override
	public Reservoir findReservoir(LocalPt lPt) {
		// Converts into the shared tmpWpt, so the world point is only valid until the next such
		// call.
		_mapPanel.scale().lp2wp(lPt, tmpWpt);
		return findReservoir(tmpWpt);
	}

	/**
	 * Looks for a reservoir whose region holds the point; failing that, the point's coordinate on
	 * the nearest reach is used to look one up by stream index and coordinate. NEGATIVE_INFINITY
	 * means the point could not be placed on the reach. The reservoir counts only when it belongs
	 * to the current condition.
	 */
	@Override
	public Reservoir findReservoir(WorldPt editPt) {
		Condition condition = getStudy().getCondition();
		if (condition == null) {
			return null;
		}
		Reservoir reservoir = getStudy().findReservoir(editPt);
		if (reservoir == null) {
			// look for a reservoir along the nearest stream
			StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();
			if (stream_glyph != null) {
				StreamElement streamElement = stream_glyph.findReach(_mapPanel.scale().wp2lp(editPt), null);
				if (streamElement != null) {
					double coord = streamElement.getLine().getCoordAtLocation(editPt);
					if (coord != Double.NEGATIVE_INFINITY) {
						reservoir = getStudy().findReservoir(streamElement.getIndex(), coord);
					}
				}
			}
		}
		if (condition.hasProject(reservoir)) {
			return reservoir;
		}
		return null;
	}

	/**
	 * getStationBoolean acts as the xor flag: false clears the selection and repaints, true keeps
	 * it and draws the diversion directly.
	 */
	@Override
	public Diversion selectDiversion(Diversion div, boolean getStationBoolean, boolean showPoints) {
		if (!getStationBoolean) {
			_selectionVector.clear();
		}
		addSelection((NamedType) div, getStationBoolean, showPoints);
		return div;
	}

	@Override
	public Diversion selectDiversion(LocalPt lp, boolean getStationBoolean, boolean showPoints) {
		if (!getStationBoolean) {
			_selectionVector.clear();
		}
		if (lp == null) {
			_mapPanel.paintMap();
			return null;
		}
		// The diversion is searched within 10 pixels of the click.
		Diversion div = findDiversion(_mapPanel.scale().lp2wp(lp), _mapPanel.scale().x2e(lp.x + 10) - _mapPanel.scale().x2e(lp.x));
		addSelection((NamedType) div, getStationBoolean, showPoints);
		return div;
	}

	/**
	 * Returns the study's diversion near wp only when the current condition holds it; null without
	 * study, point or condition.
	 */
	@Override
	public Diversion findDiversion(WorldPt wp, double tol_X) {
		if (getStudy() == null || wp == null) {
			return null;
		}
		Diversion div = getStudy().findDiversion(wp, tol_X);
		Condition condition = getStudy().getCondition();
		if (condition == null) {
			return null;
		}
		if (condition.hasProject(div)) {
			return div;
		}
		return null;
	}

	@Override
	public OtherProject findOtherProject(LocalPt lp) {
		if (getStudy() == null || lp == null) {
			return null;
		}
		return findOtherProject(_mapPanel.scale().lp2wp(lp));
	}

	/**
	 * The tolerance is 20 pixels measured at the point's own screen position, larger than for
	 * other objects; the project is returned only when the current condition holds it.
	 */
	public OtherProject findOtherProject(WorldPt wp) {
		if (getStudy() == null || wp == null) {
			return null;
		}
		LocalPt pt;
		pt = _mapPanel.scale().wp2lp(wp);
		double tol_X = _mapPanel.scale().x2e(pt.x + 20) - _mapPanel.scale().x2e(pt.x);
		OtherProject proj = getStudy().findOtherProject(wp, tol_X, true);
		Condition condition = getStudy().getCondition();
		if (condition == null) {
			return null;
		}
		if (condition.hasProject(proj)) {
			return proj;
		}
		return null;
	}

	/**
	 * The object at the map point, the first found of: computation point, other project,
	 * reservoir, diversion, levee, channel modification, storage area, impact area.
	 */
	protected NamedType findObject(LocalPt lp) {
		if (getStudy() == null || lp == null) {
			return null;
		}
		// Tolerances differ by type: computation points use 8 pixels, other projects 20, and the
		// rest 10.
		double tol_X = _mapPanel.scale().x2e(lp.x + 10) - _mapPanel.scale().x2e(lp.x);
		WorldPt wp = _mapPanel.scale().lp2wp(lp);
		NamedType obj = findCompPt(lp);
		if (obj == null) {
			obj = findOtherProject(lp);
		}
		if (obj == null) {
			obj = findReservoir(lp);
		}
		if (obj == null) {
			obj = findDiversion(wp, tol_X);
		}
		if (obj == null) {
			obj = findLevee(wp, tol_X);
		}
		if (obj == null) {
			obj = findChannelMod(wp, tol_X);
		}
		if (obj == null) {
			obj = findStoragePool(lp);
		}
		if (obj == null) {
			obj = findImpactArea(lp);
		}
		return obj;
	}

	/**
	 * Selects the object under the click as the only selection with handles shown, repaints, and
	 * forwards the double click to the current module; false when nothing is there.
	 */
	@Override
	public boolean objectDoubleClick(LocalPt localPt, int buttonMask) {
		NamedType obj = findObject(localPt);
		if (obj != null) {
			_selectionVector.clear();
			MapGlyph.Selection s = new MapGlyph.Selection(this, obj, true);
			_selectionVector.add(s);
			_mapPanel.paintMap();
			return ((MapApplicationModule) AppDaddy.getFrame().getCurrentModule()).objectDoubleClick(obj, localPt);
		} else {
			return false;
		}
	}

	/**
	 * Impact areas are picked as regions of the ImpactArea class name; isExtRef acts as the xor
	 * flag.
	 */
	public ImpactArea selectImpactArea(LocalPt lp, boolean isExtRef, boolean showHandles) {
		return (ImpactArea) selectRegion(lp, isExtRef, showHandles, "hec.watershed.model.ImpactArea", Color.red);
	}

	/**
	 * isExtRef acts as the xor flag; the area is added even when null.
	 */
	@Override
	public void selectImpactArea(ImpactArea area, boolean isExtRef, boolean showHandles) {
		if (!isExtRef) {
			_selectionVector.clear();
		}
		addSelection((NamedType) area, isExtRef, showHandles);
	}

	/**
	 * Without xor the selection is cleared; a null levee returns without repaint or notification.
	 */
	@Override
	public Levee selectLevee(Levee levee, boolean isExtRef, boolean showHandles) {
		if (!isExtRef) {
			_selectionVector.clear();
		}
		if (levee == null) {
			return null;
		}
		addSelection((NamedType) levee, isExtRef, showHandles);
		return levee;
	}

	@Override
	public Levee selectLevee(LocalPt lp, boolean isExtRef, boolean showHandles) {
		Levee levee = null;
		if (!isExtRef) {
			_selectionVector.clear();
		}
		if (lp == null) {
			return null;
		}
		double tol_X = _mapPanel.scale().x2e(lp.x + 5) - _mapPanel.scale().x2e(lp.x);
		WorldPt wp = _mapPanel.scale().lp2wp(lp);
		levee = findLevee(wp, tol_X);
		if (levee == null) {
			return null;
		}
		addSelection((NamedType) levee, isExtRef, showHandles);
		return levee;
	}

	/**
	 * The project is added as given, even when null.
	 */
	@Override
	public OtherProject selectOtherProject(OtherProject proj, boolean isExtRef, boolean showHandles) {
		if (!isExtRef) {
			_selectionVector.clear();
		}
		addSelection((NamedType) proj, isExtRef, showHandles);
		return proj;
	}

	/**
	 * Searches the study directly within 20 pixels, so unlike findOtherProject the result is not
	 * filtered by the current condition.
	 */
	@Override
	public OtherProject selectOtherProject(LocalPt lp, boolean isExtRef, boolean showHandles) {
		OtherProject proj = null;
		if (!isExtRef) {
			_selectionVector.clear();
		}
		if (getStudy() == null || lp == null) {
			return null;
		}
		double tol_X = _mapPanel.scale().x2e(lp.x + 20) - _mapPanel.scale().x2e(lp.x);
		WorldPt wp = _mapPanel.scale().lp2wp(lp);
		proj = getStudy().findOtherProject(wp, tol_X, true);
		addSelection((NamedType) proj, isExtRef, showHandles);
		return proj;
	}

	/**
	 * Searches impact areas as regions within 10 pixels; lp and the study must be non-null.
	 */
	@Override
	public ImpactArea findImpactArea(LocalPt lp) {
		double tol_X = _mapPanel.scale().x2e(lp.x + 10) - _mapPanel.scale().x2e(lp.x);
		WorldPt wp = _mapPanel.scale().lp2wp(lp);
		return (ImpactArea) getStudy().findRegion(wp, tol_X, "hec.watershed.model.ImpactArea");
	}

	/**
	 * Searches storage pools as regions within 10 pixels; lp and the study must be non-null.
	 */
	@Override
	public StoragePool findStoragePool(LocalPt lp) {
		double tol_X = _mapPanel.scale().x2e(lp.x + 10) - _mapPanel.scale().x2e(lp.x);
		WorldPt wp = _mapPanel.scale().lp2wp(lp);
		return (StoragePool) getStudy().findRegion(wp, tol_X, "hec.watershed.model.StoragePool");
	}

	/**
	 * Adds the object to the current selection in xor mode, drawn directly and without handles;
	 * null empties the selection without repaint or notification.
	 */
	@Override
	public void selectObject(NamedType channel_mod) {
		if (channel_mod == null) {
			_selectionVector.clear();
			return;
		} else if (channel_mod instanceof ChannelMod) {
			selectChannelMod((ChannelMod) channel_mod, true, false);
		} else if (channel_mod instanceof ComputationPoint) {
			selectCompPt((ComputationPoint) channel_mod, true, false);
		} else if (channel_mod instanceof Diversion) {
			selectDiversion((Diversion) channel_mod, true, false);
		} else if (channel_mod instanceof ImpactArea) {
			selectImpactArea((ImpactArea) channel_mod, true, false);
		} else if (channel_mod instanceof Levee) {
			selectLevee((Levee) channel_mod, true, false);
		} else if (channel_mod instanceof OtherProject) {
			selectOtherProject((OtherProject) channel_mod, true, false);
		} else if (channel_mod instanceof Reservoir) {
			selectReservoir((Reservoir) channel_mod, true, false);
		} else if (channel_mod instanceof StoragePool) {
			selectStoragePool((StoragePool) channel_mod, true, false);
		}
	}

	/**
	 * Makes the object under the click the only selection without handles and repaints, or clears
	 * the selection when nothing is there; listeners then hear the result, null when nothing was
	 * found.
	 */
	@Override
	public NamedType objectSelect(LocalPt lp,int modifierMask) {
		NamedType obj = findObject(lp);
		if (obj != null) {
			_selectionVector.clear();
			MapGlyph.Selection s = new MapGlyph.Selection(this, obj, false);
			_selectionVector.add(s);
			_mapPanel.paintMap();
		} else {
			clearSelection();
		}
		fireGlyphSelectionChanged(obj);
		return obj;
	}

	/**
	 * The popup is requested only after the repaint completes, so the highlighted object is on
	 * screen before the menu appears.
	 */
	@Override
	public boolean objectPopupMenu(LocalPt lp,int modifierMask) {
		NamedType obj = findObject(lp);
		if (obj != null) {
			_selectionVector.clear();
			MapGlyph.Selection s = new MapGlyph.Selection(this, obj, false);
			_selectionVector.add(s);
			_mapPanel.paintMap();
			_mapPanel.waitforPaintComplete();
			return ((MapApplicationModule) AppDaddy.getFrame().getCurrentModule()).objectPopupMenu(obj, lp);
		} else {
			return false;
		}
	}

	// creates a node on the nearest stream for the given location
	@Override
	public Node createDiversionNode(LocalPt lPt, Node fromNode) {
		// The node is placed at the clicked world point, and its stream index, name, coordinate
		// and station come from the nearest reach. Null is returned when no stream glyph, reach or
		// coordinate is found.
		WorldPt worldPt = _mapPanel.scale().lp2wp(lPt);
		Reservoir res = null;
		Node node = null;
		StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();
		if (stream_glyph == null) {
			return node;
		}
		StreamElement stream_elem = stream_glyph.findReach(lPt, null);
		if (stream_elem == null) {
			return node;
		}
		double coord = stream_elem.getLine().getCoordAtLocation(worldPt);
		if (coord == Double.NEGATIVE_INFINITY) {
			return node;
		}
		// Only a node without a fromNode is checked against reservoirs; one found at the point
		// gets the node added with direction 1.
		if (fromNode == null) {
			res = getStudy().findReservoir(worldPt);
		}
		node = getStudy().createNode(worldPt);
		node.setStreamIndex(stream_elem.getIndex());
		node.setStreamName(stream_elem.getName());
		node.setStreamCoord(coord);
		node.setStreamStation(stream_elem.getStationByCoord(coord));

		if (res != null) {
			res.addNode(node, 1);
		}
		return node;
	}

	// creates a node on the nearest stream for the given location, unless a reservoir is already there
	public Node createReservoirNode(LocalPt emptyReservoir_lPt, StreamElement fromStreamNode, Vector fromTimesInVector) {
		// Returns null for a null point, no stream glyph or reach, a point that cannot be placed
		// on the reach, or an existing reservoir at the point or at its stream coordinate.
		Node node = null;
		if (emptyReservoir_lPt == null) {
			return node;
		}

		StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();
		if (stream_glyph == null) {
			return node;
		}
		StreamElement stream_elem = stream_glyph.findReach(emptyReservoir_lPt, null);
		if (stream_elem == null) {
			return node;
		}

		Node vectorNode;
		if (fromTimesInVector != null) {
			for (int i = 0; i < fromTimesInVector.size(); i++) {
				vectorNode = (Node) fromTimesInVector.elementAt(i);
				if (vectorNode == null) {
				}
			}
		}

		WorldPt worldPt = _mapPanel.scale().lp2wp(emptyReservoir_lPt);
		double coord = stream_elem.getLine().getCoordAtLocation(worldPt);
		if (coord == Double.NEGATIVE_INFINITY) {
			return node;
		}
		Reservoir res = null;
		res = getStudy().findReservoir(worldPt);
		if (res == null) {
			res = getStudy().findReservoir(stream_elem.getIndex(), coord);
		}
		if (res != null) {
			return node;
		}
		// Unlike a diversion node, the reservoir node is placed on the stream at the computed
		// coordinate.
		node = getStudy().createNode(stream_elem.getLocationByCoord(coord));
		node.setStreamIndex(stream_elem.getIndex());
		node.setStreamCoord(coord);
		node.setStreamStation(stream_elem.getStationByCoord(coord));
		return node;
	}

	/**
	 * Creates a reservoir without node directions or stream segments.
	 */
	public Reservoir createReservoir(Vector pts, Vector fromNodes) {
		return createReservoir(pts, fromNodes, null, null);
	}

	@Override
	public Reservoir createReservoir(Vector pts, Vector fromNodes, Vector fromDirs, Vector fromStreams) {
		if (getStudy() == null || pts == null) {
			return null;
		}
		if (pts.size() < 1) {
			return null;
		}
		WorldRegion wr = new WorldRegion();
		LocalPt lPt = (LocalPt) pts.elementAt(0);
		double tol_X = _mapPanel.scale().x2e(lPt.x + 5) - _mapPanel.scale().x2e(lPt.x);

		NamedType obj = null;
		NameDialog nameDialog = new NameDialog((Frame) AppDaddy.getFrame(), true);


		Reservoir res = null;
		nameDialog.setName("");
		nameDialog.setDescription("");
		nameDialog.setNameFieldDocument(new DssPathnamePartDocument());
		nameDialog.setTitle("Name New Reservoir");
		nameDialog.setExistingNames(getStudy().getObjectNamesList("hec.watershed.model.Reservoir"));

		nameDialog.setVisible(true);

		if (!nameDialog.isCanceled()) {
			String name = nameDialog.getName();
			String desc = nameDialog.getDescription();
			if (fromDirs == null) {
				// The region passed here is still empty; its points are added below and set on the
				// reservoir afterwards.
				obj = getStudy().createReservoir(wr, fromNodes, tol_X, name, desc);
			} else {
				obj = getStudy().createReservoir(wr, fromNodes, fromDirs, tol_X, name, desc);
			}
			// The reservoir used from here on is the one held in the returned object's data list
			// under its id.
			res = (Reservoir) ((Reservoir) obj).getDataList().getObject(((Reservoir) obj).getId());
			res.setStreamSegmentVector(fromStreams);
			res.setStreamAlignment(_alignment);
			// triangle around the downstream node
			WorldPt wp = res.getDownstreamNode().getLocation();
			LocalPt lpt = _mapPanel.scale().wp2lp(wp);
			// Pixel offsets from the downstream node: a node at (200, 300) gives vertices at (215,
			// 300), (200, 280) and (185, 300), each converted back to world coordinates.
			double x = _mapPanel.scale().x2e(lpt.x + 15);
			double y = _mapPanel.scale().y2n(lpt.y);
			wr.pts.addElement(new WorldPt(x, y));
			x = _mapPanel.scale().x2e(lpt.x);
			y = _mapPanel.scale().y2n(lpt.y - 20);
			wr.pts.addElement(new WorldPt(x, y));
			x = _mapPanel.scale().x2e(lpt.x - 15);
			y = _mapPanel.scale().y2n(lpt.y);
			wr.pts.addElement(new WorldPt(x, y));
			res.setRegion(wr);
			res.updateComputationPoint();
		}
		// The new reservoir is drawn directly on the viewport before the full repaint.
		if (res != null) {
			Graphics graphics = _mapPanel.viewport().getGraphics();
			drawReservoir(graphics, _mapPanel.scale(), res);
			graphics.dispose();
		}
		_mapPanel.paintMap();
		return res;
	}

	@Override
	public Levee createLevee(Vector defaultPts, int bank) {
		if (getStudy() == null) {
			return null;
		}
		if (defaultPts == null) {
			return null;
		}
		if (defaultPts.size() < 1) {
			return null;
		}
		// retrieve and use concrete stream layer glyph
		StreamAlignmentGlyph stream_glyph_run;
		stream_glyph_run = getStreamAlignmentGlyph();
		if (stream_glyph_run == null) {
			return null;
		}

		// add to model
		String name;
		String desc;
		String title = "Name New Levee";
		String className = "hec.watershed.model.Levee";
		int geuss_a_station = 50;
		String[] mod = getNewProjectName(title, className);
		if (mod == null) {
			_mapPanel.paintMap();
			return null;
		}
		name = mod[0];
		desc = mod[1];
		Levee lev = getStudy().addLevee(defaultPts, bank, geuss_a_station, name, desc);
		getLeveeLine(null, null, lev);	// ignore returned line
		lev.updateComputationPoint();
		Graphics graphics = _mapPanel.viewport().getGraphics();
		drawLevee(graphics, _mapPanel.scale(), lev);
		graphics.dispose();
		_mapPanel.paintMap();
		return lev;
	}

	@Override
	public ComputationPoint createCompPt(LocalPt defaultDiversion) {
		ComputationPoint cp = null;
		if (getStudy() == null || defaultDiversion == null) {
			return null;
		}
		ComputationPoint cp_exists = findCompPt(defaultDiversion);
		if (cp_exists != null) {
			return null;
		}


		WorldPt wp = _mapPanel.scale().lp2wp(defaultDiversion);
		// retrieve and use concrete stream layer glyph
		StreamAlignmentGlyph stream_glyph = getStreamAlignmentGlyph();
		if (stream_glyph != null) {
			StreamElement stream_elem = stream_glyph.findReach(defaultDiversion);
			if (stream_elem != null) {
				StreamJunction sj = stream_glyph.findStreamJunction(stream_elem, defaultDiversion);
				if (sj != null) {
					PlaceCompPtDialog placePtDialog = new PlaceCompPtDialog((Frame) AppDaddy.getFrame(), true);
					placePtDialog.setJunction(sj);
					CommonDataList computationPointLayoutsList =
							getStudy().getCommonDataListContainer().getCommonDataList(ComputationPointLayer.class.getName());
					placePtDialog.setComputationPointLayers(computationPointLayoutsList);
					// The dialog starts with the first enabled layer that is not the default
					// layer.
					int size = computationLayers.size();
					for (int i = 0; i < size; i++) {
						ComputationPointLayer layout = computationLayers.get(i);
						if (!layout.isDefaultLayer()) {
							placePtDialog.setSelectedComputationPointLayer(layout);
							break;
						}
					}
					placePtDialog.setVisible(true);
					if (placePtDialog.isCanceled()) {
						return null;
					}

					Object obj = placePtDialog.getSelectedObject();
					String name = placePtDialog.getName();
					String desc = placePtDialog.getDescription();
					cp = getStudy().addCompPt(wp, false, name, desc);
					if (cp == null) {
						return null;
					}
					ComputationPointLayer compPtLayout = placePtDialog.getComputationPointLayout();
					// The new point is added to the chosen layer unless that is the default layer,
					// which holds the unclaimed points.
					if(compPtLayout != null && !compPtLayout.isDefaultLayer()){
						compPtLayout.addComputationPoint(cp);
					}

					// On the junction the point takes the node with the highest stream coordinate;
					// ties keep the earlier node.
					if (obj == sj) {
						// place at the most upstream node of the junction
						Vector nodeVector = sj.getNodeVector();
						StreamNode node = (StreamNode) nodeVector.get(0);
						for (int i = 1; i < nodeVector.size(); i++) {
							StreamNode n = (StreamNode) nodeVector.get(i);
							if (n.getStreamCoord() > node.getStreamCoord()) {
								node = n;
							}
						}
						StreamElement se = node.getStream();
						cp.setStreamStation(node.getStation());
						cp.setStreamCoord(node.getStreamCoord());
						cp.setStreamId(se.getIndex());
						cp.setStreamName(se.getName());
						cp.setReferencePt(se.getLocationByStation(cp.getStreamStation()));
						cp.setSnapToStream(true);
					} else if (obj instanceof StreamElement) {
						StreamElement reach = (StreamElement) obj;
						double station = reach.getStationByLocation(wp);
						cp.setStreamStation(station);
						cp.setStreamCoord(reach.getCoordByLocation(wp));
						cp.setStreamId(reach.getIndex());
						cp.setSnapToStream(true);
					}

				} else {
					String title = "Name New Computation Point";
					String className = "hec.watershed.model.ComputationPoint";
					String[] mod = getNewProjectName(title, className);
					if (mod == null) {
						_mapPanel.paintMap();
						return null;
					}
					String name = mod[0];
					String desc = mod[1];

					cp = getStudy().addCompPt(wp, false, name, desc);

					if (cp == null) {
						return null;
					}
					CommonDataList computationPointLayoutsList =
							getStudy().getCommonDataListContainer().getCommonDataList(ComputationPointLayer.class.getName());
					// The chosen layer's name is present only when the dialog returned three
					// entries; a layer found under that name gets the point.
					if(computationPointLayoutsList != null && mod.length >= 3){
						ComputationPointLayer layout = (ComputationPointLayer) computationPointLayoutsList.getObject(mod[2]);
						if(layout != null){
							layout.addComputationPoint(cp);
						}
					}

					// The point is snapped to the reach found under the click.
					double station = stream_elem.getStationByLocation(wp);
					cp.setStreamStation(station);
					cp.setStreamCoord(stream_elem.getCoordByLocation(wp));
					cp.setStreamId(stream_elem.getIndex());
					cp.setSnapToStream(true);
				}
			} else {
				String title = "Name New Computation Point";
				String className = "hec.watershed.model.ComputationPoint";
				String[] mod = getNewProjectName(title, className);
				if (mod == null) {
					_mapPanel.paintMap();
					return null;
				}

				String name = mod[0];
				String desc = mod[1];

				cp = getStudy().addCompPt(wp, false, name, desc);

				if (cp == null) {
					return null;
				}
				CommonDataList computationPointLayoutsList =
						getStudy().getCommonDataListContainer().getCommonDataList(ComputationPointLayer.class.getName());
				if(computationPointLayoutsList != null && mod.length >= 3){
					ComputationPointLayer layout = (ComputationPointLayer) computationPointLayoutsList.getObject(mod[2]);
					if(layout != null){
						layout.addComputationPoint(cp);
					}
				}

			}
		}
		if (cp != null) {
			// The new point is drawn on the viewport's buffered graphics before the full repaint.
			drawCompPt(_mapPanel.viewport().getBufferedGraphics(), _mapPanel.scale(), cp);
		}
		_mapPanel.paintMap();

		return cp;
	}

	/**
	 * @param title for dialog
	 * @param className class name of object to restrict name/description of
	 * @return the name and description of proposed object (and the computation point layer name
	 * for computation points), or null if the data list was not found or the user canceled
	 */
	public String[] getNewProjectName(String title, String className) {
		// For computation points a NewCompPtDialog also offers the layers, with the first enabled
		// non-default layer preselected; its result holds a third entry with the chosen layer's
		// name, null when none is chosen.
		NameDialog nameDialog;
		
		if(ComputationPoint.class.getName().equals(className)){
			nameDialog = new NewCompPtDialog((Frame) AppDaddy.getFrame(), true);
			CommonDataList layoutsList = getStudy().getCommonDataListContainer().
					getCommonDataList(ComputationPointLayer.class.getName());
			((NewCompPtDialog)nameDialog).setComputationPointLayers(layoutsList);
			for(int i = 0; i < this.computationLayers.size(); i++){
				ComputationPointLayer cpl = computationLayers.get(i);
				if(!cpl.isDefaultLayer()){
					((NewCompPtDialog)nameDialog).setSelectedComputationPointLayer(cpl);
					break;
				}
			}
		} else {
			nameDialog = new NameDialog((Frame) AppDaddy.getFrame(), true);
		}
		
		nameDialog.setName("");
		nameDialog.setDescription("");
		nameDialog.setTitle(title);

		if (className != null) {
			CommonDataList dataList = getCommonDataList(className);
			if (dataList == null) {
				System.out.println("getNewProjectName: Failed to get DataList for " + className);
				return null;
			}
			// The names of the list's existing objects are passed to the dialog; with a null
			// className no names are passed.
			nameDialog.setExistingNames(Arrays.asList(dataList.getObjectArray()));
		}
		nameDialog.setVisible(true);
		if (nameDialog.isCanceled()) {
			return null;
		} else{
			String[] mod;
			if (nameDialog instanceof NewCompPtDialog){
				mod = new String[3];
				ComputationPointLayer layout = ((NewCompPtDialog) nameDialog).getComputationPointLayout();
				if( layout != null){
					mod[2] = layout.getName();
				}
			} else {
				mod = new String[2];
			}
			mod[0] = nameDialog.getName();
			mod[1] = nameDialog.getDescription();
			return mod;
		}
	}

	/**
	 * Subclasses supply the data lists and the drawing properties for each kind of object; the
	 * draw methods call these on every paint.
	 */
	protected abstract CommonDataList getCommonDataList(String className);

	protected abstract ResDrawPropData getResDrawPropData();

	protected abstract DiversionDrawPropData getDiversionDrawPropData();

	protected abstract ChannelModDrawPropData getChannelModDrawPropData();

	protected abstract CompPtDrawPropData getCompPtDrawPropData();

	protected abstract LeveeDrawPropData getLeveeDrawPropData();

	protected abstract ImpactAreaDrawPropData getImpactAreaDrawPropData();

	/**
	 * @return true if the study drawing attribute set is shown
	 */
	@Override
	public boolean isShown() {
		// Refreshes _studyDas and binds a StudyDrawingAttributeSet to this glyph, as draw() does,
		// before answering; a missing attribute set means not shown.
		_studyDas = getAttributeSet();
		if (_studyDas == null) {
			return false;
		}
		if (_studyDas instanceof StudyDrawingAttributeSet) {
			((StudyDrawingAttributeSet) _studyDas).setGlyph(this);
		}
		return _studyDas.isShown();
	}


	/**
	 * Resolves a stream reference: first by its stream name, then by its index. A match found by
	 * index writes the stream's name back onto the holder, so later lookups go by name. Null
	 * holder or glyph gives null.
	 */
	protected StreamElement findStream(StreamReferenceHolder mileLoc, StreamAlignmentGlyph streamGlyph) {
		if (mileLoc == null || streamGlyph == null) {
			return null;
		}
		StreamElement streamElement = null;
		if (mileLoc.getStreamName() != null) {
			streamElement = streamGlyph.findReach(mileLoc.getStreamName());
		}
		if (streamElement == null) {
			// not found by name, look up by index
			streamElement = streamGlyph.findReach(mileLoc.getStreamIndex());
			if (streamElement != null) {
				// remember the name of the stream found
				mileLoc.setStreamName(streamElement.getName());
			}
		}
		return streamElement;
	}

	/**
	 * Set whether or not to draw a particular computation point layer.
	 */
	public void setComputationLayerOn(ComputationPointLayer planLayer, boolean on) {
		if (planLayer == null) {
			return;
		}

		// Enabled layers are appended, so a layer switched on later is drawn after, and over,
		// earlier ones; switching on a layer already present returns without repainting.
		if (on) {
			if (computationLayers.contains(planLayer)) {
				return;
			}
			computationLayers.add(planLayer);

		} else {
			// Removing a layer not present still repaints the map.
			computationLayers.remove(planLayer);
		}
		_mapPanel.paintMap();
	}

	@Override
	public List<ComputationPointLayer> getComputationPointLayers(){
		// The live list is returned, so changes by the caller alter what drawComputationPoints
		// draws.
		return computationLayers;
	}
}
