package hec.watershed.client;

import hec.appInterface.AppDaddy;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.gfx2d.Symbol;
import hec.gui.NameDialog;
import hec.lang.Logger;
import hec.event.GlyphSelectionEvent;
import hec.event.GlyphSelectionListener;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.DefaultDataList;
import hec.model.Node;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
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
import hec.watershed.model.Study;
import hec.watershed.model.StudyRegion;
import hec.watershed.model.WatershedDataList;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.swing.RmaImage;
import rma.swing.text.DssPathnamePartDocument;
import rma.util.RMAConst;

/**
 * Besides drawing, the glyph serves as the ActionListener for its own menu items and implements
 * StudySystemMapGlyph, so modes can call its create, select and draw methods directly.
 */
public class StudySystemGlyph
    extends MapGlyph
    implements ActionListener, StudySystemMapGlyph
{

	/** the listeners told when the selection changes */
	private final List<GlyphSelectionListener> _glyphSelectionListeners = new ArrayList<GlyphSelectionListener>();

	/**
	 * Null listeners are ignored, and a listener already registered is not added again, so each
	 * one is told once per change.
	 */
	public void addGlyphSelectionListener(GlyphSelectionListener listener) {
		if (listener != null && !_glyphSelectionListeners.contains(listener)) {
			_glyphSelectionListeners.add(listener);
		}
	}

	/** tells the selection listeners which object is now selected (null: none) */
	protected void fireGlyphSelectionChanged(NamedType selected) {
		GlyphSelectionEvent e = new GlyphSelectionEvent(this, selected);
		// Loops over a copy of the list, so a listener that adds or removes listeners while it is
		// being told does not disturb this loop.
		for (GlyphSelectionListener l : new ArrayList<GlyphSelectionListener>(_glyphSelectionListeners)) {
			l.glyphSelectionChanged(e);
		}
	}
	
    /**
     * The study whose objects are drawn; while it is null, most find, select and create methods
     * return null or do nothing.
     */
    Study study = null;
    StreamAlignment streamAlignment;
    
    /**
     * Holds MapGlyph.Selection entries in the order they were added; getSelectedObject reports
     * entry 0, and draw paints every entry after all unselected objects.
     */
    Vector selections = new Vector();
    /**
     * The data lists are fetched from the workspace when the glyph is built; each stays null when
     * no workspace exists, and findLevee, findChannelMod and the up/downstream searches read them
     * without a check.
     */
    WatershedDataList channelModList;
    WatershedDataList compPtList;
    WatershedDataList leveeList;

    /**
     * Icons are static, so the first constructor that gets past its early returns loads them and
     * later glyphs reuse them; when loading fails, the drawing methods fall back to small ovals.
     */
    static Image impactAreaIcon = null;
    static Image impactAreaIconAlt = null;
    static Image tsNodeIcon = null;
    static Image selectedTsNodeIcon = null;
    static Image otherProjectIcon = null;

    static Image selectedOtherProjectIcon = null;
    /**
     * The client frame is read once here; the popup and double-click handlers ask it for the
     * current mode each time they run.
     */
    HecClientFrame clientFrame = ClientApp.frame();

    /**
     * Set only when the frame's current mode is a WatershedDisplayMode; draw returns at once while
     * it is null, and the find methods read the selected condition from it.
     */
    WatershedDisplayMode displayMode;
    /**
     * findObject compares each query point with previousPt; hoverRect is the square of one
     * tolerance around it, and hoverCount steps from 0 to hoverCycleLength - 1 and back to 0 while
     * the clicks stay inside.
     */
    WorldPt previousPt = new WorldPt();
    WorldRect hoverRect = new WorldRect();
    int hoverCount = 0;
    int hoverCycleLength = 5;

    /**
     * Holds the layer's show flag and the per-type attributes such as "Names" or "Levees"; it
     * stays null when the mode has no attribute set.
     */
    StudyDrawingAttributeSet attributeSet = null;

    /**
     * Reused point objects for coordinate conversion, so their values hold only until the next
     * method that writes them.
     */
    LocalPt scratchLocalPt = new LocalPt();
    WorldPt scratchWorldPt = new WorldPt();

    /**
     * Set from the panel at the start of each draw(); labels are queued at this level plus small
     * fractions so names of different types stack in a fixed order.
     */
    transient int glyphLevel;
    
    /**
     * Display settings obtained through getData(); the drawing code reads widths, fill and outline
     * colors, fonts and the drawName flags from these objects.
     */
    StudyReservoirDPData reservoirDisplayData =
        StudyReservoirDPData.getData();
    StudyDiversionDPData diversionDisplayData =
        StudyDiversionDPData.getData();
    StudyLeveeDPData leveeDisplayData =
    	StudyLeveeDPData.getData();
    StudyCompPtDPData compPtDisplayData =
    	StudyCompPtDPData.getData();
    StudyChannelModDPData channelModDisplayData =
        StudyChannelModDPData.getData();
    StudyImpactAreaDPData impactAreaDisplayData =
    	StudyImpactAreaDPData.getData();

    /**
     * Angles in radians indexed by an other project's icon position: eight steps of a quarter of
     * pi from 0, and a ninth entry equal to pi; an index outside 0 to 8 throws.
     */
    private static final double [] iconAngles =
        new double [] {
        0.,
        0.7853981633974483,
        1.5707963267948966,
        2.356194490192345,
        3.141592653589793,
        3.9269908169872414,
        4.71238898038469,
        5.497787143782138,
        3.141592653589793};




    /**
     * Four-point buffers for the diamond vertex handles; being static, every glyph writes into the
     * same arrays while drawing.
     */
    static int handleX[] = new int[4];
    static int handleY[] = new int[4];
    private boolean debugEnabled;
    /**
     * Two-element output buffer written by getCompPtScreenXY and getOtherProjectIconPosition;
     * callers copy the values out before the next call overwrites them.
     */
    int screenPos[] = new int[2];
    /**
     * Computation point layers switched on through setComputationLayerOn; draw paints only the
     * points these layers list, and the create dialogs preselect the first non-default one.
     */
    private List<ComputationPointLayer> compPtLayers = new ArrayList<ComputationPointLayer>();

    /**
     * Construct a new StudySystemGlyph for a given Study.
     */
    public StudySystemGlyph(MapPanel panel, Study study)
    {
        // Registers the glyph with the panel for the study before any of the lookups below run.
        super(panel, study);

        this.study = study;

        // get managers
        getChannelModList();
        // Each lookup stores its list in a field; the boolean results are ignored here, so a
        // missing list only surfaces later as a null field.
        getCompPtList();
        getLeveeList();

        // Any other kind of mode leaves displayMode null, which makes draw() return without
        // painting.
        ClientMode mode = clientFrame.getCurrentMode();
        if (mode instanceof WatershedDisplayMode)
            displayMode = (WatershedDisplayMode) mode;

        // The attribute set is looked up by the name of the current mode; with none found, the
        // constructor returns early and leaves attributeSet, streamAlignment and any icons not yet
        // loaded as null.
        ModeDrawingAttributeSet atSet = ModeDrawingAttributeSet.getModeAttributeSet(ClientApp.frame().getCurrentMode().toString());
		if (atSet == null)
			return;
		// The cast assumes the "Study" entry is a StudyDrawingAttributeSet; setGlyph then ties
		// that set back to this glyph.
		attributeSet = (StudyDrawingAttributeSet)atSet.getModelAttributeSet("Study");
		attributeSet.setGlyph(this);

        ClientWorkspace ws = ClientApp.Workspace();
        if (ws == null)
            return;

        // The stream alignment opened through the workspace is used by the impact area,
        // computation point, diversion and dam drawing code to turn stream stations into map
        // locations.
        streamAlignment = (StreamAlignment)ws.openManager("stream.align");

        // get the images
        if (impactAreaIcon == null)
        	impactAreaIcon = RmaImage.loadURLImage(panel,"Images/fia3.gif");
        if (impactAreaIconAlt == null)
        	impactAreaIconAlt = RmaImage.loadURLImage(panel,"Images/fiaNS.gif");
        if (tsNodeIcon == null)
            tsNodeIcon = RmaImage.loadURLImage(panel,"Images/modelup.gif");
        if (selectedTsNodeIcon == null)
            selectedTsNodeIcon = RmaImage.loadURLImage(panel,"Images/modelsel.gif");
        if (otherProjectIcon == null)
            otherProjectIcon = RmaImage.loadURLImage(panel,"Images/OtherProjUp.gif");
        if (selectedOtherProjectIcon == null)
            selectedOtherProjectIcon = RmaImage.loadURLImage(panel,"Images/OtherProjDown.gif");
    }
    /**
     * Fetches the channel modification list by class name; true when the workspace holds such a
     * list.
     */
    protected boolean getChannelModList() {

        ClientWorkspace ws = ClientApp.Workspace();
        if (ws == null)
            return false;
        channelModList = (WatershedDataList)ws.getDataListContainer().getDataList(ChannelMod.class.getName());
        return channelModList != null;
    }

    /**
     * Same lookup for levees; findLevee reads leveeList without checking it.
     */
    protected boolean getLeveeList() {

        ClientWorkspace ws = ClientApp.Workspace();
        if (ws == null)
            return false;
        leveeList = (WatershedDataList)ws.getDataListContainer().getDataList(Levee.class.getName());
        return (leveeList != null);
    }

    /**
     * Same lookup for computation points; draw() skips computation points while compPtList is
     * null.
     */
    protected boolean getCompPtList() {

        ClientWorkspace ws = ClientApp.Workspace();
        if (ws == null)
            return false;
        compPtList = (WatershedDataList)ws.getDataListContainer().getDataList(ComputationPoint.class.getName());
        return (compPtList != null);
    }

    // Actions

    /**
     * Pop up Comp Pt menu.
     */
    public boolean compPtPopupMenu(LocalPt pt) {

        if (study == null || pt == null)
            return false;

        ComputationPoint compPt = null;
        // select the comp pt being hovered on
        compPt = selectCompPt(pt, false, false);
        if (compPt == null)
            return false;

        clearSelection();
        addSelection(compPt, true, false);
        return clientFrame.getCurrentMode().objectPopupMenu(compPt, pt);
    }
    /**
     * Pop up Off-Channel Storage menu.
     */
    public boolean offChannelPopupMenu(LocalPt pt) {

        if (study == null || pt == null)
            return false;

        StoragePool offChan = null;
        // select the storage pool being hovered on
        offChan = selectStoragePool(pt, false,false);
        if (offChan == null)
            return false;

        clearSelection();
        addSelection(offChan, true, false);
        return clientFrame.getCurrentMode().objectPopupMenu(offChan, pt);
    }

    /**
     * Pop up Channel Mod menu.
     */
    public boolean channelModPopupMenu(LocalPt pt) {

        if (study == null || pt == null)
            return false;

        ChannelMod channelMod = null;
        // select the object being hovered on
        channelMod = selectChannelMod(pt, false,false);
        if (channelMod == null)
            return false;

        clearSelection();
        addSelection(channelMod, true, false);
        return clientFrame.getCurrentMode().objectPopupMenu(channelMod, pt);
    }

    /**
     * Pop up Impact Area menu.
     */
    public boolean impactAreaPopupMenu(LocalPt pt) {

        if (study == null || pt == null) {
            return false;
        }

        // Tolerance is the world width of ten pixels at pt.x; for example, at a scale of 2 world
        // units per pixel it is 20 world units.
        double tolerance = (_mapPanel.scale().x2e(pt.x + 10) - _mapPanel.scale().x2e(pt.x));
        WorldPt wp = _mapPanel.scale().lp2wp(pt);
        ImpactArea iArea = study.findImpactArea(wp, tolerance);
        if (iArea == null)
            return false;

        clearSelection();
        addSelection(iArea, true, false);
        return clientFrame.getCurrentMode().objectPopupMenu(iArea, pt);
    }

    /**
     * Pop up Levee menu.
     */
    public boolean leveePopupMenu(LocalPt pt) {

        if (study == null || pt == null)
            return false;

        Levee levee = null;
        double tolerance = (_mapPanel.scale().x2e(pt.x + 10) - _mapPanel.scale().x2e(pt.x));
        levee = findLevee(_mapPanel.scale().lp2wp(pt), tolerance);
        if (levee == null)
            return false;

        clearSelection();
        addSelection(levee, true, false);
        return clientFrame.getCurrentMode().objectPopupMenu(levee, pt);
    }

    /**
     * Receive menu item events.
     */
    public void actionPerformed(ActionEvent event) {

        Object o = event.getSource();
        if (o instanceof MenuItem) {
            MenuItem mi = (MenuItem) o;
            String targetName = mi.getName();

            if (mi.getLabel().equals("Edit"))
            {
            }
            else if (mi.getLabel().equals("Rename"))
            {
            }
            else if (mi.getLabel().equals("Delete"))
            {
                // The selection is cleared before the delete, so the next paint does not try to
                // draw the removed area as selected.
                clearSelection(targetName);
                if (study != null)
                    study.deleteImpactArea(targetName);
                _mapPanel.paintMap();
            }
        }
    }
    // selections
    /**
     * Is this set of objects shown.
     */
    public boolean isShown() {
    	// Without an attribute set the layer counts as hidden.
    	if (attributeSet == null) {
    		return false;
    	}
    	return attributeSet.isShown();
    }

    /**
     * Show/Hide the layer.
     */
    public void setShown(boolean shown) {
    	// Without an attribute set the call has no effect.
    	if (attributeSet == null) {
	    	return;
	    }
    	attributeSet.setShown(shown);
    }

    /**
     * Show/Hide submodels.
     */
    public void showMapElement(String itemName, String option, boolean shown) {
    	// The option "shown" (any case) toggles the whole layer; any other option is passed on as
    	// an attribute name such as "Names" or "Reservoirs". Unlike isShown, this reads
    	// attributeSet without a null check.
    	if (option.equalsIgnoreCase("shown")) {
	    	attributeSet.setShown(shown);
	    } else {
	    	attributeSet.setAttribute(option, shown);
	    }
    }

    /**
     * The object selected first; null when nothing is selected.
     */
    public Object getSelectedObject() {
        // Returns the object of the earliest remaining selection entry.
        if (selections.isEmpty())
            return null;
        return ((Selection)selections.get(0)).object;
    }

    /**
     * Clear the selected regions.
     */
    public void clearSelection() {

        // Debug output appears only when the "maps" logger allowed debugging at init().
        if (debugEnabled) {
        	System.out.println("clearSelection:clearing");
        }
        selections.clear();
        _mapPanel.paintMap();
    }

    /**
     * Clear the selected object.
     */
    public void clearSelection(NamedType obj) {

        if (obj == null)
            return;
        MapGlyph.Selection sel = null;
        for (int i = 0; i < selections.size(); i++) {
            sel = (Selection)selections.get(i);
            if (sel != null && obj == (NamedType)sel.object) {
                selections.remove(i);
                _mapPanel.paintMap();
                return;
            }
        }
    }

    /**
     * Clear the selected region.
     */
    public void clearSelection(String targetName) {

        // Removes the first impact area selection with the given name; the map repaints only when
        // one was removed.
        MapGlyph.Selection sel = null;
        boolean found = false;
        for (int i = 0; i < selections.size(); i++) {
            sel = (Selection)selections.get(i);
            // Only selections that hold an ImpactArea are matched by name.
            if (sel != null && sel.object instanceof ImpactArea && targetName.equals(((ImpactArea)sel.object).getName())) {
                selections.remove(sel);
                // set a flag so that we don't do things while interating through the list.
                found = true;
                break;
            }
        }
        if (found)
            _mapPanel.paintMap();
    }

    /**
     * The paint flag chooses between drawing the new selection at once on the viewport graphics
     * and repainting the whole map; a null object with paint false still repaints, which erases an
     * old selection after the select methods cleared the list.
     */
    private void addSelection(NamedType namedType, boolean paint, boolean editing)
    {
    	if (debugEnabled) {
    		System.out.println("addSelection:adding object " + namedType + " editing=" + editing);
    	}
    	if (namedType != null)
         {
	         // Whether a matching entry already exists is decided by Selection.equals, so a
	         // repeated select does not add a second entry.
	         Selection sel = new Selection(this, namedType, editing);
	         if (!selections.contains(sel))
	         	selections.add(sel);
	
	         if (paint) {
		         Graphics g = _mapPanel.viewport().getGraphics();
		         // paint is passed into drawSelectedObject's editing parameter, which every
		         // drawSelected* method receives as setXor, so an immediate draw is done in XOR
		         // mode; editing becomes drawHandles.
		         drawSelectedObject(g, _mapPanel.scale(), namedType, paint, editing);
		         // The graphics object was obtained here from the viewport, so it is disposed here
		         // once the quick draw is done.
		         g.dispose();
	         }
	        else
	        {
	          _mapPanel.paintMap();
	        }
         }
         else if (!paint)
         {
        	 _mapPanel.paintMap();
         }
         // Listeners are told on every call, including when namedType is null.
         fireGlyphSelectionChanged(namedType);
    }

    /**
     * Select Reservoir
     */
    public Reservoir selectReservoir(Reservoir res, boolean paint, boolean editing) {

        // With paint false the old selection is dropped first, so the new object becomes the only
        // one; with paint true it is added to the existing ones.
        if (!paint)
            selections.clear();

        // A null reservoir returns before addSelection, so there is no repaint and no event in
        // that case.
        if (res == null)
            return res;

        addSelection(res, paint, editing);



        return res;
    }

    /**
     * Select Reservoir
     */
    public Reservoir selectReservoir(LocalPt pt, boolean paint, boolean editing) {

        // Unlike the reservoir overload, this one passes a null hit on to addSelection, so a miss
        // with paint false repaints the map and fires a null selection event.
        if (!paint)
            selections.clear();
        if (pt == null)
            return null;

        WorldPt wp = _mapPanel.scale().lp2wp(pt);
        // findReservoir keeps only reservoirs in the selected condition, so a reservoir outside it
        // cannot be selected from the map.
        Reservoir res = findReservoir(wp);
        addSelection(res, paint, editing);



        return res;
    }

    /**
     * Select Diversion
     */
    public Diversion selectDiversion(Diversion div, boolean paint, boolean editing) {

        // No null check is needed here, because addSelection handles a null diversion.
        if (!paint)
            selections.clear();

        addSelection(div, paint, editing);

        return div;
    }

    /**
     * Select Diversion
     */
    public Diversion selectDiversion(LocalPt pt, boolean paint, boolean editing) {

        if (!paint)
            selections.clear();
        // A null point with paint false repaints, so the cleared selection disappears from the
        // map.
        if (pt == null) {
        	_mapPanel.paintMap();
            return null;
        }

        WorldPt wp = _mapPanel.scale().lp2wp(pt);
        // Diversions are hit within ten pixels, converted to world units at pt.x.
        double tolerance = (_mapPanel.scale().x2e(pt.x + 10) - _mapPanel.scale().x2e(pt.x));

        Diversion div = findDiversion(wp, tolerance);

        addSelection(div, paint, editing);

        return div;
    }

    /**
     * Select Levee
     */
    public Levee selectLevee(Levee levee, boolean paint, boolean editing) {

        // A null levee returns before addSelection, so there is no repaint or event.
        if (!paint)
            selections.clear();

        if (levee == null)
            return null;

        addSelection(levee, paint, editing);

        return levee;
    }

    /**
     * Select Levee
     */
    public Levee selectLevee(LocalPt pt, boolean paint, boolean editing) {

        if (!paint)
            selections.clear();
        if (pt == null)
            return null;

         // the pt location in world coordinates
        WorldPt wp = _mapPanel.scale().lp2wp(pt);
        // the tolerance in WorldPt units
        double tolerance = (_mapPanel.scale().x2e(pt.x + 5) - _mapPanel.scale().x2e(pt.x));
        Levee levee = findLevee(wp, tolerance);
        // A miss returns before addSelection, so with paint false the selection is cleared but the
        // map is not repainted here.
        if (levee == null)
            return null;

        addSelection(levee, paint, editing);

        return levee;
    }


    /**
     * Select ComputationPoint
     */
    public ComputationPoint selectCompPt(ComputationPoint compPt, boolean paint, boolean editing) {

        if (!paint)
            selections.clear();

        addSelection(compPt, paint, editing);

        return compPt;
    }

    /**
     * Select ComputationPoint
     */
    public ComputationPoint selectCompPt(LocalPt pt, boolean paint, boolean editing) {

        if (!paint)
            selections.clear();
        if (pt == null)
        {
            return null;
       	}

        // findCompPt uses an eight-pixel tolerance and does not filter by condition.
        ComputationPoint compPt = findCompPt(pt);
        addSelection(compPt, paint, editing);


        return compPt;
    }

    /**
     * Select Impact Area
     */
    public void selectImpactArea(ImpactArea impArea, boolean paint, boolean editing) {

        if (!paint)
            selections.clear();

        addSelection(impArea, paint, editing);
    }

    /**
     * Select Impact Area
     */
    public ImpactArea selectImpactArea(LocalPt pt, boolean paint, boolean editing) {

        // Impact areas are hit through the shared selectRegion path with a ten-pixel tolerance.
        ImpactArea impArea = (ImpactArea) selectRegion(pt, paint, editing, ImpactArea.class.getName(), Color.red);
        return impArea;
    }

    /**
     * Find the Impact Area at pt.
     */
    public ImpactArea findImpactArea(LocalPt pt)
    {
       // Finds any impact area within ten pixels of pt without filtering by condition; pt and
       // study must be non-null.
       double tolerance = (_mapPanel.scale().x2e(pt.x + 10) - _mapPanel.scale().x2e(pt.x));
       WorldPt wp = _mapPanel.scale().lp2wp(pt);
       return (ImpactArea)study.findRegion(wp, tolerance, ImpactArea.class.getName());
    }

    public StoragePool findStoragePool(LocalPt pt)
    {
       // Same region search as findImpactArea, but for storage pools.
       double tolerance = (_mapPanel.scale().x2e(pt.x + 10) - _mapPanel.scale().x2e(pt.x));
       WorldPt wp = _mapPanel.scale().lp2wp(pt);
       return (StoragePool)study.findRegion(wp, tolerance, StoragePool.class.getName());
    }
    /**
     * Shared hit-and-select path for study regions of the named type; the hit, or null, goes
     * through addSelection so listeners are told either way.
     */
    protected StudyRegion selectRegion(LocalPt pt, boolean paint, boolean editing, String regionType, Color color) {

        // The tolerance is computed from pt before the null check further down, so callers pass a
        // non-null point.
        double tolerance = (_mapPanel.scale().x2e(pt.x + 10) - _mapPanel.scale().x2e(pt.x));

        if (!paint)
            selections.clear();
        if (study == null || pt == null)
            return null;

        // the pt location in world coordinates
        WorldPt wp = _mapPanel.scale().lp2wp(pt);

        StudyRegion region = study.findRegion(wp, tolerance, regionType);
        addSelection((NamedType) region, paint, editing);


        return region;
    }

    /**
     * Select StoragePool
     */
    public StoragePool selectStoragePool(StoragePool reg, boolean paint, boolean editing) {

        if (!paint)
            selections.clear();

        addSelection(reg, paint, editing);

        return reg;
    }

    /**
     * Select StoragePool
     */
    public StoragePool selectStoragePool(LocalPt pt, boolean paint, boolean editing) {

        StoragePool offChan = null;
        // Storage pools use the same region search as impact areas.
        offChan = (StoragePool) selectRegion(pt, paint, editing, StoragePool.class.getName(), Color.blue);
        return offChan;
    }

    /**
     * Select other Project
     */
    public OtherProject selectOtherProject(OtherProject reg, boolean paint, boolean editing) {

        if (!paint)
            selections.clear();

        addSelection(reg, paint, editing);

        return reg;
    }

    /**
     * Select otherProject
     */
    public OtherProject selectOtherProject(LocalPt pt, boolean paint, boolean editing) {

        if (!paint)
            selections.clear();
        if (study == null || pt == null)
            return null;

        // Other projects get a wider twenty-pixel tolerance, since they are drawn as icons offset
        // from their reference point.
        double tolerance = (_mapPanel.scale().x2e(pt.x + 20) - _mapPanel.scale().x2e(pt.x));
        // the pt location in world coordinates
        WorldPt wp = _mapPanel.scale().lp2wp(pt);

        OtherProject otherProject = study.findOtherProject(wp, tolerance, true);
        addSelection(otherProject, paint, editing);

        return otherProject;
    }

    /**
     * Get the local region
     */
    public LocalRegion getLocalRegion(LocalPt pt) {

        if (study == null || pt == null)
            return null;

        // the tolerance in WorldPt units
        double tolerance = (_mapPanel.scale().x2e(pt.x + 10) - _mapPanel.scale().x2e(pt.x));

        // the pt location in world coordinates
        WorldPt wp = _mapPanel.scale().lp2wp(pt);

        ImpactArea iArea = study.findImpactArea(wp, tolerance);

        if (iArea == null)
            return null;

        WorldRegion wRegion = iArea.getRegion();
        LocalRegion region = new LocalRegion();

        // local version
        WorldPt currPt = null;
        // Null vertices are skipped, so the local region can have fewer points than the world
        // region.
        for (int i = 0; i < wRegion.pts.size(); i++) {
            currPt = (WorldPt)wRegion.pts.elementAt(i);
            if (currPt != null)
                region.pts.addElement(_mapPanel.scale().wp2lp(currPt));
        }

        return region;
    }

     /**
     * Add a new square region with center at loc.
     */
    public void dropRegionAtPt(LocalPt loc) {

        if (study == null)
            return;

        double easting = _mapPanel.scale().x2e(loc.x);
        double northing = _mapPanel.scale().y2n(loc.y);

        // default region
        WorldRegion region = new WorldRegion();
        region.pts.addElement(new WorldPt(easting - 2000, northing - 2000));
        region.pts.addElement(new WorldPt(easting + 2000, northing - 2000));
        region.pts.addElement(new WorldPt(easting + 2000, northing + 2000));
        region.pts.addElement(new WorldPt(easting - 2000, northing + 2000));

        // Repaints only when the study returned a new area.
        ImpactArea impArea = study.addImpactArea(region);
        if (impArea != null)
            _mapPanel.paintMap();
        return;
    }

    /**
     * Create a new Diversion (used in Create mode).
     */
    public void createDiversion(Node upstreamNode, Node downstreamNode, Vector locations, int pathType) {

        if (study == null || locations == null)
            return;

        // I need at least one point
        if (locations.size() < 1) {
            return;
        }

        // names holds the name and the description; the study receives both along with 0.0 and the
        // path type.
        String[] names = getNewProjectName("Name New Diversion", hec.watershed.model.Diversion.class.getName());
        // user canceled ?
         if (names == null) {
            _mapPanel.paintMap();
            return;
        }

        study.createDiversion(upstreamNode, downstreamNode, locations, 0.0, pathType,names[0],
        		names[1]);

        _mapPanel.paintMap();
        return;
    }

    /**
     * Create a node for a diversion
     *  Place/connect nodes and computation points
     */
    public Node createDiversionNode(LocalPt currPt, Node oldNode) {

        // Get the current world coord
        WorldPt wp = _mapPanel.scale().lp2wp(currPt);
        Reservoir reservoir = null;

        StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
        if (glyph == null)
        {
            return null;
        }
        StreamElement elem = glyph.findReach(currPt, null);
        if (elem == null)
        {
            return null;
        }

        double streamCoord = elem.getLine().getCoordAtLocation(wp);
        // getCoordAtLocation signals a point off the line with negative infinity, so no node is
        // made there.
        if (streamCoord == Double.NEGATIVE_INFINITY)
        {
            return null;
        }
        // Look for a new reservoir.
        if (oldNode == null)
        {
            // Only the first node of a diversion looks for a reservoir under the click; later
            // nodes never join one.
            reservoir = study.findReservoir(wp);
        }
        // The node keeps the raw click location, while its stream fields describe the matching
        // point on the reach.
        Node newNode = study.createNode(wp);
        // set the stream properties.
        newNode.setStreamIndex(elem.getIndex());
        newNode.setStreamCoord(streamCoord);
        newNode.setStreamStation(elem.getStationByCoord(streamCoord));
        if (reservoir != null) {
            // The direction value 1 marks this node the way drawDamMarkers treats it: a circle
            // rather than a dam bar.
            reservoir.addNode(newNode, 1);
        }
        return newNode;
    }

    /**
     * Create a node for a reservoir
     *  Place/connect nodes
     */
    public Node createReservoirNode(LocalPt currPt, StreamElement draggingRoot, Vector draggingNodes){

        if (currPt == null)
            return null;

        StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
        if (glyph == null) {
            return null;
        }
        StreamElement elem = glyph.findReach(currPt, null);
        if (elem == null) {
            return null;
        }
        if (draggingNodes != null) {
            for (int i = 0; i < draggingNodes.size(); i++)
            {
                Node currNode = (Node) draggingNodes.elementAt(i);
                if (currNode == null)
                {
                }
            }
        }

        WorldPt wp = _mapPanel.scale().lp2wp(currPt);

        double streamCoord = elem.getLine().getCoordAtLocation(wp);
        if (streamCoord == Double.NEGATIVE_INFINITY)
        {
            return null;
        }
        Reservoir reservoir = null;

        // A reservoir is found either by its region containing the point or by its stream range
        // covering the coordinate; either one blocks a new node.
        reservoir = study.findReservoir(wp);
        if (reservoir == null)
        	reservoir = study.findReservoir(elem.getIndex(), streamCoord);

        if (reservoir != null)
        {
            // We can't create a node here.
            return null;
        }

        // The node is placed at the point on the reach for streamCoord, not at the raw click.
        WorldPt worldPt = elem.getLocationByCoord(streamCoord);
        Node newNode = study.createNode(worldPt);

        // set the stream characteristics
        newNode.setStreamIndex(elem.getIndex());
        newNode.setStreamCoord(streamCoord);
        newNode.setStreamStation(elem.getStationByCoord(streamCoord));
        return newNode;
    }

    /**
     * Create a new Reservoir (used in Create mode).
     */
    public Reservoir createReservoir(Vector locations, Vector nodes) {

    	// Passes null updated nodes and streams, so the study's shorter createReservoir form is
    	// used.
    	return createReservoir(locations, nodes, null, null);
    }
    /* (non-Javadoc)
	 * @see hec.watershed.client.StudySystemMapGlyph#createReservoir(java.util.Vector, java.util.Vector, java.util.Vector, java.util.Vector)
	 */
    public Reservoir createReservoir(Vector locations, Vector draggedNodes, Vector updatedNodes, Vector draggedStreams) {

        // Asks for a name, creates the reservoir from the dragged nodes, then gives it a small
        // triangle so it is visible; returns null when there is no study, no location, or the
        // dialog is cancelled.
        if (study != null && locations != null) {

        // I need at least one point
	        if (locations.size() < 1) {
	            return null;
	        }

	        WorldPt wp = null;
	        WorldRegion region = new WorldRegion();
	        LocalPt lp = (LocalPt)locations.elementAt(0);
	        // Only the first location is used, to set a five-pixel tolerance in world units.
	        double tolerance = (_mapPanel.scale().x2e(lp.x + 5) - _mapPanel.scale().x2e(lp.x));

	        Reservoir newRes = null;
	        NameDialog dialog = new NameDialog(ClientApp.frame(), true);
			dialog.setName("");
			dialog.setDescription("");

		    // The name field uses a DssPathnamePartDocument, and the dialog receives the names of
		    // the existing reservoirs.
		    dialog.setNameFieldDocument(new DssPathnamePartDocument());
			dialog.setTitle("Name New Reservoir");
	        dialog.setExistingNames(study.getObjectNamesList(Reservoir.class.getName()));

			dialog.setVisible(true);
			if (!dialog.isCanceled()) {
				String resName = dialog.getName();
				String resDesc = dialog.getDescription();

				Reservoir res = null;
				if (updatedNodes == null) {
					// The region is still empty when the study builds the reservoir; the triangle
					// is added to it afterwards and set with setRegion.
					res = study.createReservoir(region, draggedNodes, tolerance, resName, resDesc);
				} else {
					res = study.createReservoir(region, draggedNodes, updatedNodes, tolerance, resName, resDesc);
				}
				// The reservoir is fetched again from its data list by id, and the dragged stream
				// segments are set on that copy.
				newRes = (Reservoir)res.getDataList().getObject(res.getId());
				newRes.setStreamSegmentVector(draggedStreams);
				//Create a default dam so the new reservoir is visible.
				wp = newRes.getDownstreamNode().getLocation();
				// The triangle points are placed in pixels around the downstream node; for a node
				// at pixel (100,200) they are (115,200), (100,180) and (85,200), each turned back
				// into world coordinates.
				lp = _mapPanel.scale().wp2lp(wp);
				// add a dam point to the polygon
				double x = _mapPanel.scale().x2e(lp.x + 15);
				double y = _mapPanel.scale().y2n(lp.y);
				region.pts.addElement(new WorldPt(x,y));

				x = _mapPanel.scale().x2e(lp.x);
				y = _mapPanel.scale().y2n(lp.y - 20);
				region.pts.addElement(new WorldPt(x,y));

				x = _mapPanel.scale().x2e(lp.x - 15);
				y = _mapPanel.scale().y2n(lp.y);
				region.pts.addElement(new WorldPt(x,y));

				newRes.setRegion(region);
                // Recomputes the reservoir's computation point once the region and segments are in
                // place.
                newRes.updateComputationPoint();
			}
	        if (newRes != null) {
	            // The new reservoir is drawn at once on the viewport, then the full repaint
	            // follows.
	            Graphics g = _mapPanel.viewport().getGraphics();
	            drawReservoir(g, _mapPanel.scale(),newRes);
	            g.dispose();
	        }
	        _mapPanel.paintMap();
	        return newRes;
	    }
        return null;
    }

    /**
     * Create a new Levee (also used in Create mode).
     */
    public Levee createLevee(Vector locations, int bank) {

        if (study == null)
            return null;
        // I need at least one point
        if (locations == null || locations.size() < 1) {
            return null;
        }

        StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
        if (glyph == null) {
            return null;
        }
        String[] names = getNewProjectName("Name New Levee", hec.watershed.model.Levee.class.getName());
        // user canceled ?
         if (names == null) {
            _mapPanel.paintMap();
            return null;
        }

        Levee levee = null;

        // The study receives the locations, the bank, 50 and the dialog's name and description.
        levee = study.addLevee(locations, bank, 50, names[0], names[1]);
        // Builds and stores the levee's offset line now, so the computation point update and the
        // draw below have a line to use.
        this.getLeveeLine(null, null, levee);
        levee.updateComputationPoint();

        Graphics g = _mapPanel.viewport().getGraphics();
        drawLevee(g, _mapPanel.scale(),levee);
        g.dispose();

        _mapPanel.paintMap();
        return levee;
    }

     /**
     * Create a new comp pt (used in Create mode).
     */
    public ComputationPoint createCompPt(LocalPt pt) {

        ComputationPoint newPt = null;
        if (study == null || pt == null)
            return null;

        // look first
        newPt = findCompPt(pt);
        if (newPt != null)
            return null;
        WorldPt wp = _mapPanel.scale().lp2wp(pt);

        StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
        // Three outcomes follow: near a stream junction, a placement dialog picks the junction or
        // one of its streams; on a reach without a junction, a name dialog is shown and the point
        // is snapped to the reach; with an alignment glyph but no reach under pt, the point is
        // added unsnapped. Without any alignment glyph, keepTrying starts false and nothing is
        // created.
        boolean keepTrying = glyph != null;
	    Object streamKey = null;
        if (glyph != null) {
        	StreamElement lElem = glyph.findReach(pt);
            if (lElem != null)
            {
            	StreamJunction streamJunction = glyph.findStreamJunction(lElem, pt);
				if (streamJunction != null) {
					PlaceCompPtDialog stationDialog = new PlaceCompPtDialog(clientFrame, true);
					stationDialog.setJunction(streamJunction);
					stationDialog.setComputationPointLayers(study.getCommonDataListContainer().getCommonDataList(ComputationPointLayer.class.getName()));
                	// The dialog preselects the first enabled layer that is not the default layer.
                	for (int i = 0; i < compPtLayers.size(); i++) {
                		ComputationPointLayer compLayer = compPtLayers.get(i);
						if (!compLayer.isDefaultLayer()) {
							stationDialog.setSelectedComputationPointLayer(compLayer);
							break;
						}
					}
					stationDialog.setVisible(true);
					// A cancelled dialog returns null without the repaint the name-dialog paths
					// do.
					if (stationDialog.isCanceled()) {
						return null;
					}
					streamKey = stationDialog.getSelectedObject();
					String name = stationDialog.getName();
					String description = stationDialog.getDescription();
					newPt = study.addCompPt(wp, false, name, description);
					if (newPt == null) {
						return null;
					}
					ComputationPointLayer layer = stationDialog.getComputationPointLayout();
					// The point joins a chosen layer only when that layer is not the default one.
					if (layer != null && !layer.isDefaultLayer()) {
						layer.addComputationPoint(newPt);
					}
					// When the junction itself was chosen, the point takes its stream data from
					// the junction node with the largest stream coordinate; for nodes at
					// coordinates 0.2, 0.9 and 0.5 the node at 0.9 wins.
					if (streamKey == streamJunction) {
						Vector nodes = streamJunction.getNodeVector();
		            	StreamNode closestNode = (StreamNode) nodes.get(0);
		            	// Use the node with the largest stream coord as the labeling stream
		                for (int i = 1; i < nodes.size(); i++) {
		                	StreamNode streamNode = (StreamNode) nodes.get(i);
		                    if (streamNode.getStreamCoord() > closestNode.getStreamCoord()) {
		                        closestNode = streamNode;
		                    }
		                }
		                StreamElement tStream = closestNode.getStream();
			            newPt.setStreamStation(closestNode.getStation());
			            newPt.setStreamCoord(closestNode.getStreamCoord());
			            newPt.setStreamId(tStream.getIndex());
			            newPt.setStreamName(tStream.getName());
		                // The reference point is moved onto the stream at the chosen station, not
		                // left at the click.
		                newPt.setReferencePt(tStream.getLocationByStation(newPt.getStreamStation()));
			            newPt.setSnapToStream(true);
		            } else if (streamKey instanceof StreamElement) {
		                StreamElement stream = (StreamElement) streamKey;
						newPt.setStreamStation(stream.getStationByLocation(wp));
			          	newPt.setStreamCoord(stream.getCoordByLocation(wp));
			          	newPt.setStreamId(stream.getIndex());
			          	newPt.setSnapToStream(true);
		            }
	                keepTrying = false;
				} else {
					String[] names = getNewProjectName("Name New Computation Point", hec.watershed.model.ComputationPoint.class.getName());
			        // user canceled ?
					if (names == null) {
					    _mapPanel.paintMap();
					    return null;
					}
					String name = names[0];
					String description = names[1];
					newPt = study.addCompPt(wp, false, name,description);
					if (newPt == null) {
						return null;
					}
					CommonDataList cdl = study.getCommonDataListContainer().getCommonDataList(ComputationPointLayer.class.getName());
					// A third element in names carries the chosen layer name, which is looked up
					// in the study's layer list.
					if (cdl != null && names.length >= 3) {
						ComputationPointLayer cpl = (ComputationPointLayer) cdl.getObject(names[2]);
						if (cpl != null) {
							cpl.addComputationPoint(newPt);
						}
					}
	            	// Stream station and coordinate are measured from the click location on the
	            	// reach found under pt.
	            	newPt.setStreamStation(lElem.getStationByLocation(wp));
	            	newPt.setStreamCoord(lElem.getCoordByLocation(wp));
	            	newPt.setStreamId(lElem.getIndex());
	            	newPt.setSnapToStream(true);
	            	keepTrying = false;
				}
            }
        }
        // Reached only when a stream alignment glyph exists but no reach lies under pt; the point
        // keeps the click location and is not snapped.
        if (keepTrying) {

	        String[] names = getNewProjectName("Name New Computation Point", hec.watershed.model.ComputationPoint.class.getName());
	        // user canceled ?
	         if (names == null) {
	            _mapPanel.paintMap();
	            return null;
	        }

			String name = names[0];
			String description = names[1];
	        newPt = study.addCompPt(wp, false, name,description);
            if (newPt == null) {
                return null;
            }
            CommonDataList cdl = study.getCommonDataListContainer().getCommonDataList(ComputationPointLayer.class.getName());
            if (cdl != null && names.length >= 3) {
                ComputationPointLayer cpl = (ComputationPointLayer) cdl.getObject(names[2]);
                if (cpl != null) {
                    cpl.addComputationPoint(newPt);
                }
            }
        }
        if (newPt != null) {
            // The new point is drawn on the viewport's buffered graphics before the full repaint.
            drawCompPt(_mapPanel.viewport().getBufferedGraphics(), _mapPanel.scale(),newPt);
        }

        _mapPanel.paintMap();
        return newPt;
    }

    /**
     * Create a new Impact Area (used in Create mode).
     */
    public void createArea(List locations) {

        if (study == null || locations == null)
            return;

        // I need at least one point
        if (locations.size() < 1) {
            return;
        }

        String[] names = getNewProjectName("Name New Impact Area", hec.watershed.model.ImpactArea.class.getName());
        // user canceled ?
         if (names == null) {
            _mapPanel.paintMap();
            return;
        }

        ImpactArea iArea = null;

        iArea = createArea(names[0], names[1], locations);
        if (iArea != null)
            _mapPanel.paintMap();
        return;
    }

    /**
     * Builds the area's world polygon from panel points; with fewer than three points it makes a
     * 20-pixel square around the first one, otherwise it uses every non-null point in order.
     */
    public  ImpactArea createArea(String name, String description, List locations) {
      // look at the size of the list?  If it is less than three.  Create a little box.
        WorldRegion region = new WorldRegion();

        // Use the current definition for the region
        LocalPt lp = new LocalPt();
        LocalPt firstPoint = new LocalPt();
        // For a first point at pixel (50,60), the square's corners are (40,70), (60,70), (60,50)
        // and (40,50), each turned into world coordinates.
        if (locations.size() < 3) {
            lp = (LocalPt)locations.get(0);
            firstPoint = (LocalPt)locations.get(0);
            // A null first point gives no area.
            if (lp == null)
                return null;
            double dx = _mapPanel.scale().x2e(lp.x - 10);
            double dy = _mapPanel.scale().y2n(lp.y + 10);
            region.pts.addElement(new WorldPt(dx,dy));

            dx = _mapPanel.scale().x2e(lp.x + 10);
            dy = _mapPanel.scale().y2n(lp.y + 10);
            region.pts.addElement(new WorldPt(dx,dy));

            dx = _mapPanel.scale().x2e(lp.x + 10);
            dy = _mapPanel.scale().y2n(lp.y - 10);
            region.pts.addElement(new WorldPt(dx,dy));

            dx = _mapPanel.scale().x2e(lp.x - 10);
            dy = _mapPanel.scale().y2n(lp.y - 10);
            region.pts.addElement(new WorldPt(dx,dy));
        } else {
            for (int i = 0; i < locations.size(); i++) {

                lp = (LocalPt)locations.get(i);
                if (lp != null) {
                    if (i == 0) {
                        firstPoint = (LocalPt)locations.get(0);
                    }

                    double x = _mapPanel.scale().x2e(lp.x);
                    double y = _mapPanel.scale().y2n(lp.y);
                    region.pts.addElement(new WorldPt(x, y));
                }
            }
        }
        return createArea(name, description, region);
    }

    public ImpactArea createArea(String name, String description, WorldRegion region) {
        // Adds the region to the study as a named impact area and returns what the study returns.
        return study.addImpactArea(region, name, description);
    }
    /**
     * Create a new Other Project (used in Create mode).
     */
    public OtherProject createOtherProject(LocalPt pt) {

        OtherProject newProj = null;
        if (study == null || pt == null)
            return null;

        WorldPt wp = _mapPanel.scale().lp2wp(pt);

        String[] names = getNewProjectName("Name New Other Project", hec.watershed.model.OtherProject.class.getName());
        // user canceled ?
         if (names == null) {
            _mapPanel.paintMap();
            return null;
        }
        newProj = study.addOtherProject(wp, names[0],names[1]);
        if (newProj == null)
            return null;

        if (newProj != null)
            _mapPanel.paintMap();
        return newProj;
    }

    /**
     * Create a new Storage Pool (used in Create mode).
     */
    public void createStoragePool(Vector locations) {

        StoragePool newOce = null;

        if (study == null || locations == null)
            return;

        // I need at least one point
        if (locations.size() < 1) {
            return;
        }

        String[] names = getNewProjectName("Name New Off Channel Storage", hec.watershed.model.StoragePool.class.getName());
        // user canceled ?
         if (names == null) {
            _mapPanel.paintMap();
            return;
        }

        WorldRegion region = new WorldRegion();

        // Use the current definition for the region
        LocalPt lp = new LocalPt();
        LocalPt firstPoint = new LocalPt();
        if (locations.size() < 3) {
            lp = (LocalPt)locations.elementAt(0);
            firstPoint = (LocalPt)locations.elementAt(0);
            if (lp == null)
                return;
            double dx = _mapPanel.scale().x2e(lp.x - 10);
            double dy = _mapPanel.scale().y2n(lp.y + 10);
            region.pts.addElement(new WorldPt(dx,dy));

            dx = _mapPanel.scale().x2e(lp.x + 10);
            dy = _mapPanel.scale().y2n(lp.y + 10);
            region.pts.addElement(new WorldPt(dx,dy));

            dx = _mapPanel.scale().x2e(lp.x + 10);
            dy = _mapPanel.scale().y2n(lp.y - 10);
            region.pts.addElement(new WorldPt(dx,dy));

            dx = _mapPanel.scale().x2e(lp.x - 10);
            dy = _mapPanel.scale().y2n(lp.y - 10);
            region.pts.addElement(new WorldPt(dx,dy));
        } else {
            for (int i = 0; i < locations.size(); i++) {
                lp = (LocalPt)locations.elementAt(i);
                if (lp != null) {
                    if (i == 0) {
                        firstPoint = (LocalPt)locations.elementAt(0);
                    }

                    double x = _mapPanel.scale().x2e(lp.x);
                    double y = _mapPanel.scale().y2n(lp.y);
                    region.pts.addElement(new WorldPt(x, y));
                }
            }
        }

        // Make the region

        newOce = study.addStoragePool(region, names[0],names[1]);

        if (firstPoint == null)
            return;

        if (newOce != null) {
            _mapPanel.paintMap();
        }

        return;
    }

       /**
     * Create a new Channel Mod (used in Create mode).
     */
    public ChannelMod createChannelMod(String name, int startIndex, int endIndex,
                                        double startStation, double endStation) {

        ChannelMod newMod = null;
        if (channelModList == null)
            return null;

        String[] names = getNewProjectName("Name New Channel Modification", hec.watershed.model.ChannelMod.class.getName());
        // user canceled ?
         if (names == null) {
            _mapPanel.paintMap();
            return null;
        }

        newMod = study.addChannelMod(name, startIndex, endIndex, startStation,endStation, names[0], names[1]);
        if (newMod == null)
            return null;

        _mapPanel.paintMap();
        return newMod;
    }

    /**
     * Fills the stretch of the start reach between the modification's two stations as a band of
     * half the configured width, and queues its name along the reach.
     */
    public void drawChannelMod(Graphics g, MapScale mapScale, ChannelMod channelMod) {

         StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
         if (glyph == null || channelMod == null)
            return;
        double startCoord = 0, endCoord = 0;
        WorldLine line = null;
        StreamElement elem = null;

        // find start and end points
        if (glyph != null)
            elem = glyph.findReach(channelMod.getStartStreamElementIndex());
        if (elem != null) {
            double startStation = channelMod.getStartStation();
            double endStation = channelMod.getEndStation();
            startCoord = elem.getCoordByStation(startStation);
            endCoord = elem.getCoordByStation(endStation);
            // getLineSegment receives the end coordinate first and the start coordinate second.
            line = elem.getLineSegment(endCoord, startCoord);
        }

        if (line == null)
            return;

    // region
        line.getLocalRegionArrays(mapScale, xarray, yarray);

    // wide region
        double scaledWidth = channelModDisplayData.channelModWidth / 2.0;
        // The call with the half width is the one whose points are filled; the plain call before
        // it only fills the same buffers, which are then rewritten.
        int pointCount = line.getLocalRegionArrays(mapScale, xarray, yarray, scaledWidth);

        // fill
        Color color = channelModDisplayData.fillColor;
        // The id is read but not used in drawing.
        int id = (int)channelMod.getId();
        if (pointCount > 0) {
            g.setPaintMode();
            g.setColor(color);
            g.fillPolygon(xarray, yarray, pointCount);
            g.setColor(color);
            g.drawPolygon(xarray, yarray, pointCount);
        }

        if (channelModDisplayData.drawName && elem != null
        		&& attributeSet.isAttributeShown("Names")) {
            // The name is centered at the midpoint coordinate of the stretch, on bank 1, at a
            // label level 0.4 above the glyph.
            drawConformingString(g, mapScale, elem.getLine(), channelMod.getName(), (startCoord + endCoord) / 2.0, (int)scaledWidth, channelModDisplayData.nameFont, Color.blue , 1, glyphLevel + 0.4f);
        }
    }

    /**
     * Redraws a selected channel modification as a red fill with a yellow outline over its plain
     * region, with round handles at both ends when dragged.
     */
    public void drawSelectedChannelMod(Graphics g, MapScale mapScale, ChannelMod channelMod,
                                    boolean setXor, boolean dragged) {

        int pointCount = 0;

        StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
        WorldLine line = null;
        StreamElement elem = null;

        // find start and end points
        if (glyph != null)
            elem = glyph.findReach(channelMod.getStartStreamElementIndex());
        if (elem != null) {
            double startStation = channelMod.getStartStation();
            double endStation = channelMod.getEndStation();
            double startCoord = elem.getCoordByStation(startStation);
            double endCoord = elem.getCoordByStation(endStation);
            line = elem.getLineSegment(endCoord, startCoord);
        }

        if (line == null)
            return;

    // region
        pointCount = line.getLocalRegionArrays(mapScale, xarray, yarray);

        // fill
        g.setColor(Color.red);
        g.fillPolygon(xarray, yarray, pointCount);
        g.setColor(Color.yellow);
        g.drawPolygon(xarray, yarray, pointCount);

        // handles for the end points
        if (dragged) {
            WorldPt p = line.getFirstPt();
            LocalPt lp = _mapPanel.scale().wp2lp(p);
            // Each handle is an 8-pixel circle centered on an end point of the segment.
            g.fillOval(lp.x - 4, lp.y - 4, 8,8);
            p = line.getLastPt();
            lp = _mapPanel.scale().wp2lp(p);
            g.fillOval(lp.x - 4, lp.y - 4, 8,8);
        }
    }


    public ChannelMod selectChannelMod(LocalPt pt, boolean paint, boolean editing){

        // the tolerance in WorldPt units
        double tolerance = (_mapPanel.scale().x2e(pt.x + 5) - _mapPanel.scale().x2e(pt.x));

        if (!paint)
            selections.clear();
        if (channelModList == null || pt == null)
            return null;

        // the pt location in world coordinates
        WorldPt wp = _mapPanel.scale().lp2wp(pt);
        ChannelMod mod = findChannelMod(wp, tolerance);
        // Goes through the object overload, so a miss still reaches addSelection and fires a null
        // event.
        return selectChannelMod(mod, paint,editing);
    }


    /**
     * Select a ChannelMod
     */
    public ChannelMod selectChannelMod(ChannelMod mod, boolean paint, boolean editing) {

        if (!paint)
            selections.clear();

        addSelection(mod, paint, editing);


        return mod;
    }

    public Reservoir findReservoir(LocalPt currPt) {

    	// Converts into the shared scratch point, so the value holds only until the next method
    	// that writes it.
    	_mapPanel.scale().lp2wp(currPt, scratchWorldPt);
    	return findReservoir(scratchWorldPt);
    }

    /* (non-Javadoc)
	 * @see hec.watershed.client.StudySystemMapGlyph#findReservoir(hec.map.WorldPt)
	 */
    public Reservoir findReservoir(WorldPt pt) {
        // With no selected condition nothing is found, since the hit is checked against that
        // condition.
        Condition currCondition = displayMode.getSelectedCondition();
        if (currCondition == null)
            return null;

        // The reservoir's region is tried first; only when that misses is the point tested against
        // reservoir stream ranges on the reach under it.
        Reservoir pickedRes = study.findReservoir(pt);
        if (pickedRes == null) {
            StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
            // Verify that the pt is on a stream element.
	        if (glyph != null) {
		        StreamElement elem = glyph.findReach(_mapPanel.scale().wp2lp(pt), null);
		        if (elem != null) {
		            double streamCoord = elem.getLine().getCoordAtLocation(pt);
			        if (streamCoord != Double.NEGATIVE_INFINITY)	// pt on the stream element?
			        	pickedRes = study.findReservoir(elem.getIndex(), streamCoord);
		        }
	        }
        }
        // A reservoir outside the selected condition is reported as null.
        return currCondition.hasProject(pickedRes) ? pickedRes : null;
    }



    /**
     * Find a diversion at pt
     */
    public Diversion findDiversion(WorldPt pt, double tolerance) {


        if (study == null || pt == null)
            return null;

        // The study searches diversions near pt; the hit is kept only when the selected condition
        // holds it.
        Diversion div = study.findDiversion(pt, tolerance);

        Condition currCondition = displayMode.getSelectedCondition();
        if (currCondition == null)
            return null;
        return currCondition.hasProject(div) ? div : null;

    }

    /**
     * Get the selected condition.
     */
    public Condition getSelectedCondition() {
        return displayMode.getSelectedCondition();
    }

    /**
     *  Find the Levee
     */
    public Levee findLevee(WorldPt pt, double tolerance) {

        // Walks every levee and returns the first one whose line passes within tolerance of pt and
        // which the selected condition holds, in data list order.
        DataObject[] levees = leveeList.getObjects();
        WorldLine line = null;

        Condition currCondition = displayMode.getSelectedCondition();
        if (currCondition == null)
            return null;

        // check the lines
        for (int i = 0; i < levees.length; i++) {
            DataObject dObj = levees[i];
            if (dObj != null && dObj instanceof Levee) {
                Levee levee = (Levee)dObj;
                line = levee.getLine();
                // A levee with no stored line gets one built from its stream segments here, which
                // also stores that line on the levee.
                if (line == null)
                    line = getLeveeLine(null, null, levee);
                // A levee whose line cannot be built is skipped.
                if (line == null)
                    continue;

                // verify that it is near the point and in the condition
                if (line.nearPt(pt, tolerance) && currCondition.hasProject(levee))
                {
                    return levee;
                }
            }
        }


        return null;
    }


    /**
     *  Find the channel mod
     */
    public ChannelMod findChannelMod(WorldPt pt, double tolerance) {

        // Walks every channel modification and returns the first one, in list order, whose stretch
        // passes within tolerance and which the condition holds; with no alignment glyph or no
        // condition the result is null.
        StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
        if (glyph == null)
            return null;

        DataObject[] channelMods = channelModList.getObjects();
        WorldLine line = null;
        Condition currCondition = displayMode.getSelectedCondition();
        if (currCondition == null)
            return null;

        // check the lines
        for (int i = 0; i < channelMods.length; i++) {
            DataObject dObj = channelMods[i];
            if (dObj != null && dObj instanceof ChannelMod) {
                ChannelMod cMod = (ChannelMod)dObj;
                StreamElement elem = glyph.findReach(cMod.getStartStreamElementIndex());
                // A channel mod whose reach is missing is skipped.
                if (elem == null)
                    continue;
                double startStation = cMod.getStartStation();
                double endStation = cMod.getEndStation();
                double startCoord = elem.getCoordByStation(startStation);
                double endCoord = elem.getCoordByStation(endStation);
                // The same end-then-start coordinate order as drawChannelMod rebuilds the stretch
                // that is drawn.
                line = elem.getLineSegment(endCoord, startCoord);

                // verify that it is near the point and in the condition
                if (line.nearPt(pt, tolerance) && currCondition.hasProject(cMod))
                {
                    return cMod;
                }
            }
        }
        return null;
    }

    // drawing routines
    /**
     * Draw the Time series node.
     */
    public void drawTSNode(Graphics g, MapScale mapScale, WorldPt wp, String name, int labelPos) {

        int x = mapScale.e2x(wp.e);
        int y = mapScale.n2y(wp.n);

        // The label offset is 11 pixels beside the icon and 5 beside the fallback circle.
        int labelYOffset = 11;
        if (tsNodeIcon != null) {
	        g.drawImage(tsNodeIcon, x - 10, y - 10,_mapPanel);
	     } else {
        	g.setColor(Color.red);
	        g.fillOval(x - 4, y - 4, 8,8);
	        g.setColor(Color.blue);
    	    g.drawOval(x - 4, y - 4, 8,8);
    	    labelYOffset=5;
    	 }
        if (name != null
        		&& attributeSet.isAttributeShown("Names")) {
         	float itemLevel = glyphLevel + 0.3f;
			// Names are queued on the viewport as label items rather than drawn now, so the
			// viewport places them later by level.
			_mapPanel.viewport().addMapLabelItem(new MapLabelItem(name, x, y, labelPos, labelYOffset, itemLevel,
				g.getFont(), Color.blue, null, false, g));
        }
    }

    /**
     * Draw the Study Region.
     */
    public void drawRegion(Graphics g, MapScale mapScale, StudyRegion reg, Color fillColor, Color outlineColor) {

        if (reg == null)
            return;

        int size = 0;
        WorldRegion wRegn = reg.getRegion();

        if (reg instanceof ImpactArea) {
            // Draw the line to the index station
            WorldPt wp = ((ImpactArea) reg).getLabelPositionPoint();

            if (streamAlignment != null)
            {
                // For an impact area, a line runs from its label point to the location of its
                // index station on the stream, when the stream is found.
                StreamElement elem = streamAlignment.findReach(((ImpactArea) reg).getStreamId());

                if (elem != null)
                {
                    WorldPt stationWP = elem.getLocationByStation(((ImpactArea) reg).getIndexStation());
                    LocalPt startLP = mapScale.wp2lp(wp);
                    LocalPt endLP = mapScale.wp2lp(stationWP);
                    g.setColor(outlineColor);
                    g.drawLine(startLP.x, startLP.y, endLP.x, endLP.y);
                }
           }
        }
        size = wRegn.pts.size();
        // Makes sure the point buffers can hold every vertex before they are filled.
        checkXYArraySize(size);
        int i;
        int pointCount = 0;
        for (i = 0; i < size; i++) {
            WorldPt pt = (WorldPt)wRegn.pts.elementAt(i);
            if (pt == null) {
                // Vertices stop at the first null point, so the polygon uses only the points
                // before it.
                break;
            }
            xarray[i] = mapScale.e2x(pt.e);
            yarray[i] = mapScale.n2y(pt.n);
        }
        pointCount = i;

		Composite previousComposite = null;
		AlphaComposite comp = null;
        Graphics2D graphDevContext = null;
        if (g instanceof Graphics2D) {
        	graphDevContext = (Graphics2D)g;
        	previousComposite = graphDevContext.getComposite();
        	// On Graphics2D the fill uses 60 percent opacity so the map below shows through; the
        	// earlier composite is restored right after.
        	comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);
        }
        if (pointCount > 0) {
            g.setColor(fillColor);
            if (graphDevContext != null) {
            	graphDevContext.setComposite(comp);
            	graphDevContext.fillPolygon(xarray, yarray, pointCount);
            	if (previousComposite != null)
					graphDevContext.setComposite(previousComposite);
            } else {
            	// Without Graphics2D the fill is drawn in XOR mode and then normal paint mode is
            	// restored.
            	g.setXORMode(XOR_COLOR);
	            g.fillPolygon(xarray, yarray, pointCount);
	            g.setPaintMode();
            }
            g.setColor(outlineColor);
            g.drawPolygon(xarray, yarray, pointCount);
        }

        WorldPt WRegnP = reg.getReferencePt();
        int x = mapScale.e2x(WRegnP.e);
        int y = mapScale.n2y(WRegnP.n);
        // The anchor value 9 is passed as the label's offset to MapLabelItem.
        int labelPos = 9;
        g.setColor(outlineColor);
        if (reg instanceof StoragePool) {
            drawTSNode(g, mapScale, reg.getReferencePt(), reg.getName(), reg.getLabelPosition());
        }
        else if (reg instanceof ImpactArea) {
          if (impactAreaDisplayData.drawName
        		  && attributeSet.isAttributeShown("Names")) {
            WorldPt wp = ((ImpactArea) reg).getLabelPositionPoint();
            int nameX = mapScale.e2x(wp.e);
            int nameY = mapScale.n2y(wp.n);

             ImpactArea ia = (ImpactArea)reg;
           	 _mapPanel.viewport().addMapLabelItem(new MapLabelItem(ia.getName(), nameX, nameY,
					ia.getLabelPosition(), labelPos, -1f, impactAreaDisplayData.nameFont, Color.black, null, false, g));
          }
        } else {
        	drawLabel( g, reg.getName(),x+10, y+4, glyphLevel);
        }
   }

    /**
     * Draws a selected diversion as a yellow band, with black diamond handles at every line point
     * when requested, and a direction arrow at its downstream end.
     */
    public void drawSelectedDiversion(Graphics g, MapScale mapScale, Diversion div, boolean setXor, boolean drawHandles) {

        if (div == null)
            return;

        int pointCount = 0;
        double width = 0.0;
        WorldLine line = div.getLine();

		ComputationPoint childCompPt = div.getComputationPoint(true);
		ComputationPoint detailCompPt = div.getComputationPoint(false);
		Node upstreamNode = div.getUpstreamNode();
        Node downNode = div.getDownstreamNode();
        // Without an upstream node nothing is drawn.
        if (upstreamNode == null)
            return;
		// A diversion tied to a reservoir starts at reservoirOffset times the reservoir's segment
		// length above the segment's downstream coord along the upstream stream. For a segment
		// from coord 0.2 to 0.6 with offset 0.5 the start is at coord 0.4.
		if (div.getReservoirId() > -1) {
	        ClientWorkspace ws = ClientApp.Workspace();
			Reservoir reservoir = (Reservoir)ws.getDataListContainer()
		            .getDataList(Reservoir.class.getName()).getObject(div.getReservoirId());
			if (reservoir != null)
			{
				StreamSegment segment = reservoir.getStreamSegment(upstreamNode.getStreamIndex());
				if (segment != null)
				{
					double reservoirOffset = div.getReservoirOffset();
					double length = (segment.upstreamCoord - segment.downstreamCoord) * reservoirOffset;
					// Find the stream element
					StreamElement elem = streamAlignment.findReach(upstreamNode.getStreamIndex());
					if (elem != null)
					{
						WorldPt pt = elem.getLocationByCoord(segment.downstreamCoord + length);
						WorldPt p = line.getFirstPt();
						p.init(pt);
					}
				}
			}
		} else {
			WorldPt firstPt = line.getFirstPt();
			// upstreamNode is known to be non-null here.
			resolveEndpoint(firstPt, childCompPt, upstreamNode.getLocation());
		}

		// A connected downstream end is moved onto the detail computation point or the downstream
		// node the same way.
		if (downNode != null) {
			WorldPt lastPt = line.getLastPt();
			resolveEndpoint(lastPt, detailCompPt, downNode.getLocation());
		}

		if (line != null) {
	    // wide
	        width = diversionDisplayData.diversionWidth / 1.5;
	        pointCount = line.getLocalRegionArrays(mapScale, xarray, yarray, width);
	        if (setXor)
	            g.setXORMode(XOR_COLOR);
	        else
	            g.setColor(diversionDisplayData.fillColor);

	        if (pointCount > 0) {
	            g.setColor(Color.yellow);
	            g.fillPolygon(xarray, yarray, pointCount);
	            g.setColor(Color.yellow);
	            g.drawPolygon(xarray, yarray,pointCount);
	        }
	        int[] sx = new int[4];
	        int[] sy = new int[4];


	        if (drawHandles) {
	            WorldPt wp = null;
	            g.setColor(Color.black);
	            // Each handle is a diamond reaching half the diversion width from its point.
	            int a = diversionDisplayData.diversionWidth/2;
	            for (int ix = 0; ix < line.pts.size(); ix++)
	            {
	                wp = (WorldPt)line.pts.elementAt(ix);
	                LocalPt p = _mapPanel.scale().wp2lp(wp);
	                sx[0] = p.x - a;
	                sy[0] = p.y;
	                sx[1] = p.x;
	                sy[1] = p.y + a;
	                sx[2] = p.x + a;
	                sy[2] = p.y;
	                sx[3] = p.x;
	                sy[3] = p.y - a;
	                g.fillPolygon(sx, sy, 4);
	            }
	        }
		}


        WorldPt dir = new WorldPt();
        WorldPt otherCoord = new WorldPt();
        // The slope at coordinate 1.0 gives the direction at the end of the line, which points the
        // arrow.
        line.getSlopeAtCoord(1.0, otherCoord, dir);

         // The arrow is filled with the connected color when a downstream node exists, and yellow
         // otherwise since the diversion is selected.
         drawEndArrow(g, mapScale, line.getLastPt(), dir, true, downNode != null);


        if (setXor)
            g.setPaintMode();
    }

    public void drawStoragePool(Graphics g, MapScale mapScale, StoragePool pool) {
        // Storage pools share drawRegion with a blue fill and a black outline.
        drawRegion(g, mapScale, pool, Color.blue, Color.black);
    }

    public void drawCompPt(Graphics g, MapScale mapScale, ComputationPoint compPt) {

        if (compPt == null)
            return;

        // Uses symbol 1 at size 9 in black for both colors.
        drawCompPt(g, mapScale, compPt, 9, Color.black, Color.black, 1);

    }

    /**
     * Draws a computation point as a Symbol at its screen position and queues its name; points
     * with an invalid location that are not snapped to a stream are skipped with a console
     * message.
     */
    public void drawCompPt(Graphics g, MapScale mapScale, ComputationPoint compPt, int symbolSize, Color symbolColor, Color labelColor, int symbolNum) {

        // Half the symbol size, truncated, is used as the label's offset from the symbol.
        int a = (int) (symbolSize / 2.0);

        compPt.getProjects();
        WorldPt pt = null;
        displayMode.getSelectedCondition();

        pt = compPt.getReferencePt();
        // A snapped point is drawn even when its stored reference point is not valid, since its
        // position comes from the stream.
        if (pt == null || !(pt.isValid() || compPt.getSnapToStream())) {
            System.out.println("drawCompPt: null or invalid location for " + compPt.getName());
            return;
        }
        int x;
        int y;
        getCompPtScreenXY(compPt, screenPos, mapScale);
        x = screenPos[0];
        y = screenPos[1];
        if (compPt.getSnapToStream()) {
            Symbol.draw(g, x,y,symbolNum, labelColor, symbolColor, symbolSize);
        } else {
        	// Unsnapped points set light gray on the graphics before the symbol is drawn.
        	g.setColor(Color.lightGray);
            Symbol.draw(g, x,y,symbolNum, labelColor, symbolColor, symbolSize);
        }
        if (compPtDisplayData.drawName
        	&& attributeSet.isAttributeShown("Names")) {
        	float itemLevel = glyphLevel + 0.5f;
        	_mapPanel.viewport().addMapLabelItem(new MapLabelItem(compPt.getName(), x, y ,
					compPt.getLabelPosition(), a, itemLevel, compPtDisplayData.nameFont, Color.black, null, false, g));
        }

    }

    /**
     * Writes a point's screen position into screenXY: the reference point by default, or the
     * location of its stream station when it is snapped and its reach exists.
     */
    private void getCompPtScreenXY(ComputationPoint compPt, int[] screenXY, MapScale mapScale)
    {
	    WorldPt pt = compPt.getReferencePt();
	    screenXY[0] = mapScale.e2x(pt.e);
	    screenXY[1] = mapScale.n2y(pt.n);

        if (compPt.getSnapToStream()) {
            // Draw the computation point on the stream.
            int index = compPt.getStreamId();
            // search the stream alignment for a matching elem
            StreamElement elem = streamAlignment.findReach(index);
	        if (elem != null) {
	            pt = elem.getLocationByStation(compPt.getStreamStation());
	            screenXY[0] =  mapScale.e2x(pt.e);
	            screenXY[1] =  mapScale.n2y(pt.n);
            } else {
                // When the reach is missing, the reference point's position is kept and a message
                // is printed.
                System.out.println("getCompPtXY: no stream elem for id " + index);
            }
        }
    }


    /**
     * Draw the Impact Area.
     */
    public void drawArea(Graphics g, MapScale mapScale, ImpactArea iArea) {

        if (iArea == null)
            return;

        // The fill uses the area's own color and the outline is always red.
        drawRegion(g, mapScale, iArea, iArea.getColor(), Color.red);

    }


    /**
     * Draws the selected form of a node icon, with four black corner squares when handles are
     * wanted, and queues its name at level -1.
     */
    public void drawSelectedTSNode(Graphics g, MapScale mapScale, WorldPt wp, String name, boolean setXor, boolean drawHandles, int labelPos) {

        if (wp == null || !(wp.isValid() ))
            return;

        if (setXor)
            g.setXORMode(XOR_COLOR);

        int x = mapScale.e2x(wp.e);
        int y = mapScale.n2y(wp.n);
        int labelYOffset = 11;
        if (selectedTsNodeIcon != null) {
	        g.drawImage(selectedTsNodeIcon, x - 10, y - 10, _mapPanel);
	    } else {
        	g.setColor(Color.red);
	        g.fillOval(x - 4, y - 4, 8,8);
    	    g.setColor(Color.blue);
	        g.drawOval(x - 4, y - 4, 8,8);
    	    labelYOffset=5;
    	}

        if (drawHandles) {
            g.setColor(Color.black);
            // The squares span x-14 to x-10 and x+12 to x+16 (the same for y), so they frame the
            // icon from outside.
            g.fillRect(x - 14, y - 14, 4, 4);
            g.fillRect(x - 14, y + 12, 4, 4);
            g.fillRect(x + 12, y - 14, 4, 4);
            g.fillRect(x + 12, y + 12, 4, 4);
        }

	    // draw the name
	    g.setColor(Color.blue);
		if (name != null && attributeSet.isAttributeShown("Names")) {
			_mapPanel.viewport().addMapLabelItem(new MapLabelItem(name, x, y, labelPos, labelYOffset, -1f, g.getFont(), Color.blue, null, false, g));
	    }

        if (setXor)
            g.setPaintMode();
    }

    /**
     * Draws an other project's icon shifted by its icon position, a line to its computation point,
     * and its name.
     */
    public void drawOtherProject(Graphics g, MapScale mapScale, OtherProject otherProj) {

        if (otherProj == null)
            return;

        int a = 11;
        WorldPt wp = otherProj.getReferencePt();
        screenPos[0] = mapScale.e2x(wp.e);
        screenPos[1] = mapScale.n2y(wp.n);
        // The icon is shifted away from the reference point according to its icon position; x and
        // y are copied out before getCompPtScreenXY rewrites screenPos.
        getOtherProjectIconPosition(otherProj.getIconPosition(), screenPos);
        int x = screenPos[0];
        int y = screenPos[1];

         // Draw a line to the connecting computation point
        ComputationPoint compPt = otherProj.getComputationPoint();
        WorldPt pointOnSphere = null;

        if (compPt != null) {
            pointOnSphere = compPt.getReferencePt();
            // A linked computation point with an invalid location makes the whole project skip
            // drawing.
            if (pointOnSphere == null || !(pointOnSphere.isValid() ))
                return;
            getCompPtScreenXY(compPt, screenPos, mapScale);
            int endX = screenPos[0];
            int endY = screenPos[1];
            // The line leaves the icon 10 pixels right and down from its top-left corner.
            g.drawLine(x + 10, y + 10,endX,endY);
        }
        if (otherProjectIcon != null){
	        g.drawImage(otherProjectIcon, x, y,_mapPanel);
	    } else {
        	g.setColor(Color.red);
	        g.fillOval(x - 4, y - 4, 8,8);
    	    g.setColor(Color.blue);
	        g.drawOval(x - 4, y - 4, 8,8);
    	    a=5;
    	}
		float itemLevel = glyphLevel + 0.3f;
        if (otherProj.getName() != null && attributeSet.isAttributeShown("Names"))
			_mapPanel.viewport().addMapLabelItem(new MapLabelItem(otherProj.getName(),x, y, otherProj.getLabelPosition(), a,
					itemLevel, g.getFont(), Color.blue, null, false, g));
    }


    /**
     * Draws the selected icon at the same shifted position, with corner squares around it when
     * handles are wanted.
     */
    public void drawSelectedOtherProject(Graphics g, MapScale mapScale, OtherProject otherProj, boolean setXor, boolean drawHandles) {

        if (otherProj == null)
            return;

        WorldPt wp = otherProj.getReferencePt();
        if (wp == null || !(wp.isValid() ))
            return;

        if (setXor)
            g.setXORMode(XOR_COLOR);

        int x,  y;

        screenPos[0] = x = mapScale.e2x(wp.e);
        screenPos[1] = y = mapScale.n2y(wp.n);
        getOtherProjectIconPosition(otherProj.getIconPosition(), screenPos);
        int a = 11;
        x = screenPos[0];
        y = screenPos[1];
        if (selectedOtherProjectIcon != null) {
	        g.drawImage(selectedOtherProjectIcon, x, y, _mapPanel);
	    } else {
        	g.setColor(Color.red);
	        g.fillOval(x - 4, y - 4, 8,8);
    	    g.setColor(Color.blue);
	        g.drawOval(x - 4, y - 4, 8,8);
    	    a = 5;
	    }
        if (drawHandles) {
            g.setColor(Color.black);
            // The squares sit at x-4 and x+20 (the same for y), around an icon drawn from its
            // top-left corner.
            g.fillRect(x - 4, y - 4, 4, 4);
            g.fillRect(x - 4, y + 20, 4, 4);
            g.fillRect(x + 20, y - 4, 4, 4);
            g.fillRect(x + 20, y + 20, 4, 4);
        }

	    // draw the name
		if (otherProj.getName() != null && attributeSet.isAttributeShown("Names")) {
       		_mapPanel.viewport().addMapLabelItem(new MapLabelItem(otherProj.getName(), x, y, otherProj.getLabelPosition(), a, -1f,
				g.getFont(), Color.blue, null, false, g));
	    }

        if (setXor)
            g.setPaintMode();
    }
    /**
     * Moves startPosition by 15 pixels in the direction of iconAngles[iconPosition], plus a fixed
     * offset per position. For position 0 and a start of (100,100): cos 1 and sin 0, y offset
     * (int)(-15/1.4) = -10, x offset 15/2 = 7, giving (122,90).
     */
    public static void getOtherProjectIconPosition(int iconPosition, int[] startPosition)
	{
		int labelDistance = 15;
        double cosAngle = Math.cos(iconAngles[iconPosition]);
        double sinAngle = Math.sin(iconAngles[iconPosition]);
        int compoundYOffset = 0;
        // Positions 6 and 8 are not in this switch and keep a y offset of 0.
        switch (iconPosition) {
	        case (0):
	        case (4):
	        	compoundYOffset = (int)(-1 * labelDistance / 1.4);
	        break;
	        case (1):
	        case (3):
	        	compoundYOffset = -1 * labelDistance;
	        break;
	        case (2):
	        	compoundYOffset = (int)(-1 * labelDistance * 1.5);
	        break;
	        case (5):
	        case(7):
	        compoundYOffset = (int)(labelDistance/2.5);
	        break;
        }
        // Positions 3, 4, 5 and 8 keep the default x offset of -30.
        int compoundXOffset = -1 * labelDistance * 2;
        switch (iconPosition) {
        	case (2):
        	case (6):
        	compoundXOffset = (int)(-1 * labelDistance / 1.4);
        	break;
        	case (0):
        	case (1):
        	case (7):
        	compoundXOffset = labelDistance / 2;
        	break;
        }
	    // Adding 0.5 before the int cast rounds non-negative results; screen y subtracts the sine
	    // because panel y grows downward.
	    startPosition[0] = (int) (startPosition[0] + labelDistance * cosAngle + compoundXOffset + 0.5);
	    startPosition[1] = (int) (startPosition[1] - labelDistance * sinAngle + compoundYOffset + 0.5);
		return;
    }
    /**
     * Draws a selected computation point as a circle two pixels wider than the configured width,
     * filled for snapped points and yellow with an outline otherwise, with corner handles when
     * asked.
     */
    public void drawSelectedCompPt(Graphics g, MapScale mapScale, ComputationPoint compPt, boolean setXor, boolean drawHandles) {

        if (compPt == null)
            return;

        // For a width of 8, a is 10 and d is 5, so the circle spans x-5 to x+5.
        int a = compPtDisplayData.compPtWidth + 2;
        int d = (int) (a / 2.0);
        WorldPt wp = compPt.getReferencePt();
        if (wp == null || !(wp.isValid() ))
            return;

        int x = mapScale.e2x(wp.e);
        int y = mapScale.n2y(wp.n);
        if (compPt.getSnapToStream()) {

            // Draw the computation point on the stream.
            int index = compPt.getStreamId();
            // search the stream alignment for a matching elem
            StreamElement elem = streamAlignment.findReach(index);

            if (elem != null) {
                wp = elem.getLocationByStation(compPt.getStreamStation());
                x = mapScale.e2x(wp.e);
                y = mapScale.n2y(wp.n);
            }
            else {
                System.out.println("drawSelectedCompPt: no stream elem for id " + index);
            }
            g.setColor(compPtDisplayData.fillColor);
            g.fillOval(x - d, y - d, a, a);
        }
        else {
            // Draw an empty computation point.
            g.setColor(Color.yellow);
            g.fillOval(x - d, y - d, a, a);
            g.setColor(compPtDisplayData.outlineColor);
            g.drawOval(x - d, y - d, a, a);
        }
        if (compPtDisplayData.drawName
        		&& attributeSet.isAttributeShown("Names"))
         {
		 _mapPanel.viewport().addMapLabelItem(new MapLabelItem(compPt.getName(), x, y, compPt.getLabelPosition(),
					d, -1f, compPtDisplayData.nameFont, Color.black, null, false, g));
         }
        // XOR mode is switched on only after the circle and label are done, so only the handles
        // are drawn in XOR.
        if (setXor)
            g.setXORMode(XOR_COLOR);



        if (drawHandles) {

            g.setColor(Color.black);
            g.fillRect(x - d - 5, y - d - 5, 5, 5);
            g.fillRect(x - d - 5, y + d, 5, 5);
            g.fillRect(x + d, y - d - 5, 5, 5);
            g.fillRect(x + d, y + d, 5, 5);
        }
        if (setXor)
            g.setPaintMode();
    }

    /**
     * Draw a selected StoragePool.
     */
    public void drawSelectedStoragePool(Graphics g, MapScale mapScale, StoragePool stPool, boolean setXor, boolean drawHandles) {
        // Storage pools share the selected-region drawing with a blue outline.
        drawSelectedRegion(g, mapScale, stPool, setXor, drawHandles, Color.blue);
    }

    /**
     * Draw a selected impact area.
     */
    public void drawSelectedArea(Graphics g, MapScale mapScale, ImpactArea iArea, boolean setXor, boolean drawHandles) {
        // Use the current definition for the region
        int i, idx;

        // Builds the area's polygon in pixels, skipping null vertices, so i ends as the number of
        // usable points.
        i = 0;
        LocalPt lp = new LocalPt();
        int size = iArea.getRegion().pts.size();
        checkXYArraySize(size);
        for (idx = 0; idx < size; idx++) {
            WorldPt wp = (WorldPt)iArea.getRegion().pts.elementAt(idx);
            if (wp != null) {
                mapScale.wp2lp(wp, lp);
                xarray[i] = lp.x;
                yarray[i] = lp.y;
                i++;
            }
        }

        if (setXor)
            g.setXORMode(XOR_COLOR);

        g.setColor(Color.yellow);
        // The yellow fill may be in XOR mode, but the mode is reset before XOR is set again for
        // the outline and handles.
        g.fillPolygon(xarray, yarray, i);

        g.setPaintMode();

        if (setXor)
            g.setXORMode(XOR_COLOR);

        g.setColor(Color.red);
        g.drawPolygon(xarray, yarray, i);
        if (drawHandles) {
            for (idx = 0; idx < i; idx++) {
                // Each handle is a diamond three pixels from its vertex in each direction.
                handleX[0] = xarray[idx] - 3;
                handleY[0] = yarray[idx];
                handleX[1] = xarray[idx];
                handleY[1] = yarray[idx] + 3;
                handleX[2] = xarray[idx] + 3;
                handleY[2] = yarray[idx];
                handleX[3] = xarray[idx];
                handleY[3] = yarray[idx] - 3;
                g.fillPolygon(handleX, handleY, 4);
            }
        }

        // Draw the station
        WorldPt wp = iArea.getLabelPositionPoint();
        int x = mapScale.e2x(wp.e);
        int y = mapScale.n2y(wp.n);
        int labelPos = 9;
        if (streamAlignment != null)
        {
            StreamElement elem = streamAlignment.findReach(iArea.getStreamId());

            if (elem != null)
            {
                WorldPt stationWP = elem.getLocationByStation(iArea.getIndexStation());
                LocalPt startLP = mapScale.wp2lp(wp);
                LocalPt endLP = mapScale.wp2lp(stationWP);
                // draw a wider line to the index station
                g.setColor(Color.red.brighter());
                // The line to the index station is drawn one pixel wider than the current
                // BasicStroke, or 2 pixels for any other stroke, and the old stroke is restored
                // afterwards.
                Stroke stroke = null;
                if (g instanceof Graphics2D)
                {
               		Graphics2D gd = (Graphics2D)g;
                	stroke = gd.getStroke();
               		if (stroke instanceof BasicStroke) {
               			gd.setStroke(new BasicStroke(((BasicStroke)stroke).getLineWidth() + 1));
               		} else {
               			gd.setStroke(new BasicStroke(2f));
               		}
                 }

                g.drawLine(startLP.x, startLP.y, endLP.x, endLP.y);
                if (g instanceof Graphics2D)
                	((Graphics2D)g).setStroke(stroke);
            }
        }
		float itemLevel = glyphLevel + 0.3f;
        if (attributeSet.isAttributeShown("Names"))
			_mapPanel.viewport().addMapLabelItem(new MapLabelItem(iArea.getName(), x, y, iArea.getLabelPosition(), labelPos,
					itemLevel, g.getFont(), Color.black, null, false, g));
        if (setXor)
            g.setPaintMode();
    }

    /**
     * Draw a selected region
     */
    public void drawSelectedRegion(Graphics g, MapScale mapScale, StudyRegion region, boolean setXor, boolean drawHandles, Color color) {
        // Use the current definition for the region
        int i, idx;

        i = 0;
        LocalPt lp = new LocalPt();
        int size = region.getRegion().pts.size();
        // For an impact area, a line runs from its reference point to the index station on the
        // stream.
        if (region instanceof ImpactArea) {
            WorldPt worldPt = region.getReferencePt();


            if (streamAlignment != null)
            {
                StreamElement elem = streamAlignment.findReach(((ImpactArea) region).getStreamId());

                if (elem != null)
                {
                    WorldPt stationWP = elem.getLocationByStation(((ImpactArea) region).getIndexStation());
                    lp = mapScale.wp2lp(worldPt);
                    LocalPt endLP = mapScale.wp2lp(stationWP);
                    // draw line
                    g.setColor(color);
                    g.drawLine(lp.x, lp.y, endLP.x, endLP.y);
                }
           }
        }
        // At most 4000 vertices are used, whatever the region holds.
        for (idx = 0; idx < size && idx < 4000; idx++) {
            WorldPt wp = (WorldPt)region.getRegion().pts.elementAt(idx);
            if (wp != null) {
                mapScale.wp2lp(wp, lp);
                xarray[i] = lp.x;
                yarray[i] = lp.y;
                i++;
            }
        }

        if (setXor)
            g.setXORMode(XOR_COLOR);

        g.setColor(Color.yellow);
        g.fillPolygon(xarray, yarray, i);

        g.setPaintMode();

        if (setXor)
            g.setXORMode(XOR_COLOR);

        g.setColor(color);
        g.drawPolygon(xarray, yarray, i);
        if (drawHandles) {
            for (idx = 0; idx < i; idx++) {
                handleX[0] = xarray[idx] - 3;
                handleY[0] = yarray[idx];
                handleX[1] = xarray[idx];
                handleY[1] = yarray[idx] + 3;
                handleX[2] = xarray[idx] + 3;
                handleY[2] = yarray[idx];
                handleX[3] = xarray[idx];
                handleY[3] = yarray[idx] - 3;
                g.fillPolygon(handleX, handleY, 4);
            }
        }
        WorldPt wp = region.getReferencePt();
        int x = mapScale.e2x(wp.e);
        int y = mapScale.n2y(wp.n);

        // The impact area icon is drawn scaled to 16 by 16 pixels for every region type.
        if (impactAreaIcon != null)
        	g.drawImage(impactAreaIcon, x - 8, y - 8, 16, 16, _mapPanel);
		else {
        	g.setColor(color);
	        g.fillOval(x - 2, y - 2, 4,4);
            g.setColor(Color.blue);
	        g.drawOval(x - 2, y - 2, 4,4);
        }

        g.setColor(color);

        if (setXor)
            g.setPaintMode();

        // The selected node icon is drawn last and handles its own XOR and label.
        drawSelectedTSNode(g, mapScale, region.getReferencePt(), region.getName(), setXor, drawHandles,
          region.getLabelPosition());
    }

    /**
     * Draw a levee.
     */
    public void drawLevee(Graphics g, MapScale mapScale, Levee levee) {
        WorldLine line = null;

        if (levee == null)
            return;

        // A levee that follows the stream has its line rebuilt on every draw, so it tracks stream
        // edits.
        if (levee.getFollowsStream())
            getLeveeLine(g, mapScale, levee);

        line = levee.getLine();
        if (line == null) {
            System.out.println("drawLevee: no line for Levee " + levee.getName());
            return;
        }

        double width = leveeDisplayData.leveeWidth / 1.5;
        int pointCount = line.getLocalRegionArrays(mapScale, xarray, yarray, width);

        if (pointCount > 0) {
            g.setColor(leveeDisplayData.fillColor);
            g.fillPolygon(xarray, yarray, pointCount);

            // label
            if (leveeDisplayData.drawName) {
                Font origFont = g.getFont();
                g.setFont(leveeDisplayData.nameFont);
                if (attributeSet.isAttributeShown("Names"))
                	drawConformingString(g, mapScale, line, levee.getName(), .5, (int)width,
                		leveeDisplayData.nameFont, leveeDisplayData.fillColor, levee.getBank(), glyphLevel + 0.35f);
                g.setFont(origFont);
            }
        }
    }

    /**
     * Draw a selected levee.
     */
    public void drawSelectedLevee(Graphics g, MapScale mapScale, Levee levee, boolean setXor, boolean drawHandles) {

        if (levee == null)
            return;

        if (levee.getFollowsStream())
            getLeveeLine(g, mapScale, levee);

        WorldLine streamLine = levee.getLine();

        if (streamLine == null)
            return;

        int pointCount = 0;
        double width = 0.0;

        // wide region
        width = leveeDisplayData.leveeWidth / 1.5;
        pointCount = streamLine.getLocalRegionArrays(mapScale, xarray, yarray, width);

        // region
        if (pointCount > 0) {
            g.setPaintMode();
            g.setColor(Color.yellow);
            g.fillPolygon(xarray, yarray, pointCount);
            g.setColor(leveeDisplayData.outlineColor);
            g.drawPolygon(xarray, yarray, pointCount);
        }

        // handle for the points
        if (drawHandles) {

            // A levee that follows the stream returns here without handles, because its points
            // come from the stream.
            if (levee.getFollowsStream())
                return;

            int[] sx = new int[4];
            int[] sy = new int[4];
            g.setColor(leveeDisplayData.fillColor);
            int d = leveeDisplayData.leveeWidth / 2;
            int size = streamLine.pts.size();
            for (int i = 0; i< size; i++)
            {
                WorldPt wp = (WorldPt)streamLine.pts.elementAt(i);
                // Each vertex is copied into the scratch points before conversion.
                scratchWorldPt.init(wp);
                _mapPanel.scale().wp2lp(scratchWorldPt, scratchLocalPt);
                sx[0] = scratchLocalPt.x - d;
                sy[0] = scratchLocalPt.y;
                sx[1] = scratchLocalPt.x;
                sy[1] = scratchLocalPt.y + d;
                sx[2] = scratchLocalPt.x + d;
                sy[2] = scratchLocalPt.y;
                sx[3] = scratchLocalPt.x;
                sy[3] = scratchLocalPt.y - d;
                g.fillPolygon(sx, sy, 4);
            }
        }
    }

      /**
     * Draw a diversion.
     */
    public void drawDiversion(Graphics g, MapScale mapScale, Diversion div) {

        ComputationPoint childCompPt = div.getComputationPoint(true);
        ComputationPoint detailCompPt = div.getComputationPoint(false);
        Node upstreamNode = div.getUpstreamNode();
        Node downNode = div.getDownstreamNode();
        if (upstreamNode == null)
            return;

        WorldLine line = div.getLine();

        double width = diversionDisplayData.diversionWidth / 1.5;

        // Make the adjustment for an off line resevoir.
        if (div.getReservoirId() > -1) {
        	ClientWorkspace ws = ClientApp.Workspace();
			Reservoir reservoir = (Reservoir)ws.getDataListContainer()
		            .getDataList(Reservoir.class.getName()).getObject(div.getReservoirId());
			if (reservoir != null)
	        {
				StreamSegment segment = reservoir.getStreamSegment(upstreamNode.getStreamIndex());
	            if (segment != null)
	            {
	                double reservoirOffset = div.getReservoirOffset();
	                // The start lies the given fraction of the segment above its downstream
	                // coordinate; for a segment from 0.2 to 0.6 and an offset of 0.5 the start is
	                // at coordinate 0.4.
	                double length = (segment.upstreamCoord - segment.downstreamCoord) * reservoirOffset;
					// Find the stream element
	                StreamElement elem = streamAlignment.findReach(upstreamNode.getStreamIndex());
	                if (elem != null)
	                {
	                    WorldPt pt = elem.getLocationByCoord(segment.downstreamCoord + length);
	                    WorldPt p = line.getFirstPt();
	                    p.init(pt);
	                }
	            }
			}
        } else {
			WorldPt firstPt = line.getFirstPt();
			resolveEndpoint(firstPt, childCompPt, upstreamNode.getLocation());
		}

        if (downNode != null) {
			WorldPt lastPt = line.getLastPt();
			resolveEndpoint(lastPt, detailCompPt, downNode.getLocation());
		}
        int pointCount = line.getLocalRegionArrays(mapScale, xarray, yarray, width);

        if (pointCount > 0) {
            g.setPaintMode();
            g.setColor(diversionDisplayData.fillColor);
            g.fillPolygon(xarray, yarray, pointCount);

            // label
            if (diversionDisplayData.drawName && attributeSet.isAttributeShown("Names")) {
                Font origFont = g.getFont();
                g.setFont(diversionDisplayData.nameFont);
                 drawConformingString(g, mapScale, div.getLine(), div.getName(), 0.5, (int)width,
                 	diversionDisplayData.nameFont, diversionDisplayData.fillColor, 1, glyphLevel + 0.3f);
                g.setFont(origFont);
            }
        }

        upstreamNode.getLocation();

        WorldPt direction = new WorldPt();
        WorldPt otherDir = new WorldPt();
        line.getSlopeAtCoord(1.0, otherDir, direction);
        // The arrow color shows whether the diversion's downstream end is connected to a node.
        if (downNode != null)
            g.setColor(diversionDisplayData.conColor);
        else
			g.setColor(diversionDisplayData.disConColor);
        drawEndArrow(g, mapScale, line.getLastPt(), direction, false, downNode != null);
    }

    /**
     * Sets endpoint to the stream location of compPt's station when the reach is found and the
     * location is valid, otherwise to backupPt; with neither, endpoint keeps its value.
     */
    void resolveEndpoint(WorldPt endpoint, ComputationPoint compPt, WorldPt backupPt)	{
			if (compPt != null) {
        		StreamElement elem = streamAlignment.findReach(compPt.getStreamId());
				if (elem != null) {
					WorldPt adjustedPt = elem.getLocationByStation(compPt.getStreamStation());
					if (adjustedPt != null && adjustedPt.isValid()) {
						endpoint.init(adjustedPt);
						return;
					}
				}
			}
			if (backupPt != null)
				endpoint.init(backupPt);
	}
	/**
     * Draw a reservoir.
     */
    public void drawReservoir(Graphics g, MapScale mapScale, Reservoir reservoir) {


        StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
        if (glyph == null)
            return;

        int i = 0;
        int pointCount = 0;
        WorldRegion region = null;
        WorldPt referencePt = null;
        if (reservoir == null)
            return;

        region = reservoir.getRegion();
        int size = region.pts.size();
        for (i = 0; i < size; i++) {
            WorldPt pt = (WorldPt)region.pts.elementAt(i);
            if (pt == null)
                break;
            xarray[i] = mapScale.e2x(pt.e);
            yarray[i] = mapScale.n2y(pt.n);
        }
        pointCount = i;

        Node downstreamNode = reservoir.getDownstreamNode();
        if (downstreamNode != null) {
			WorldPt pt = downstreamNode.getLocation();
            // The downstream node's location is appended as one extra vertex after the region
            // points.
            xarray[pointCount] = mapScale.e2x(pt.e);
            yarray[pointCount] = mapScale.n2y(pt.n);
            pointCount++;
        }
        // The polygon is drawn only when the display data asks for it.
        if ((pointCount > 0)&& reservoirDisplayData.drawRPolygon) {
			Graphics2D graphDevContext = null;
			Composite previousComposite = null;
			AlphaComposite comp = null;
			if (g instanceof Graphics2D) {
				graphDevContext = (Graphics2D)g;
				previousComposite = graphDevContext.getComposite();
				comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);
		    }
            // region
            g.setColor(reservoirDisplayData.triangleFillColor);
            if (graphDevContext != null) {
            	graphDevContext.setComposite(comp);
            	graphDevContext.fillPolygon(xarray, yarray, pointCount);
            	if (previousComposite != null)
					graphDevContext.setComposite(previousComposite);
            	g.setColor(reservoirDisplayData.triangleOutlineColor);
            	g.drawPolygon(xarray, yarray, pointCount);
            } else {
            	g.setXORMode(XOR_COLOR);
	            g.fillPolygon(xarray, yarray, pointCount);
	            g.setPaintMode();
    	        g.setColor(reservoirDisplayData.triangleOutlineColor);
            	g.drawPolygon(xarray, yarray, pointCount);
            }
        }

        // draw the shape around the line (clip)
        Vector nodes = reservoir.getNodeVector();
        Vector dirs = reservoir.getNodeDirVector();
        int nodeCount = nodes.size();
        Node node1 = null;
        Node node2 = null;
        double station1 = -1.;
        double station2 = 1.;
        double streamWidth = reservoirDisplayData.reachWidth /  1.5;

        Vector streamSegmentVector = reservoir.getStreamSegmentVector();
        // When stream segments are stored, each one is drawn as a band between its two coordinates
        // on its reach.
        if (streamSegmentVector != null) {
            // there are stream segments to deal with
            int segmentCount = streamSegmentVector.size();
			for (int streamIndex = 0; streamIndex < segmentCount; streamIndex++) {

				StreamSegment segment = (StreamSegment)streamSegmentVector.elementAt(streamIndex);
				if (segment != null) {
					// find the stream Element

					StreamElement elem = glyph.findReach(segment.streamIndex);
					if (elem != null) {
						double downstreamCoord;
						// A station equal to negative infinity means the station is unset, so the
						// stored coordinate is used instead.
						if (segment.downstreamStation != Double.NEGATIVE_INFINITY)
							downstreamCoord = elem.getCoordByStation(segment.downstreamStation);
						else
							downstreamCoord = segment.downstreamCoord;
						double upstreamCoord;
						if (segment.upstreamStation != Double.NEGATIVE_INFINITY)
							upstreamCoord = elem.getCoordByStation(segment.upstreamStation);
						else
							upstreamCoord = segment.upstreamCoord;

						// A segment whose two ends meet has no length and is skipped.
						if (downstreamCoord != upstreamCoord) {
							WorldLine trimmedLine = elem.getLineSegment(downstreamCoord, upstreamCoord);
							pointCount = trimmedLine.getLocalRegionArrays(mapScale, xarray, yarray, streamWidth);

							if (pointCount > 0) {
								// region
								g.setPaintMode();
								g.setColor(reservoirDisplayData.reachFillColor);
								g.fillPolygon(xarray, yarray, pointCount);
								g.setColor(reservoirDisplayData.reachOutlineColor);
								g.drawPolygon(xarray, yarray, pointCount);
							}

						}
					}
				}
			}
        } else {
			// Without stored segments, the bands are found from the nodes: each node pairs with
			// the first other node on the same stream, in vector order.
			for (int nodeIndex1 = 0; nodeIndex1 < nodeCount; nodeIndex1++) {
				node1 = (Node) nodes.elementAt(nodeIndex1);

				if (node1 == null)
					continue;

				// on stream?
				StreamElement elem = glyph.findReach(node1.getStreamIndex());

				if (elem == null)
					continue;

				// coord of this node
				double coord = elem.getCoordByStation(node1.getStreamStation());
				// coord of the first other node on the same elem
				double maxCoord = Double.NEGATIVE_INFINITY;

				// Only the first other node on the same stream is taken, whatever its coordinate.
				for (int nodeIndex2 = 0; nodeIndex2 < nodeCount; nodeIndex2++) {
					if (nodeIndex1 == nodeIndex2)
						continue;
					node2 = (Node) nodes.elementAt(nodeIndex2);

					if (node2 == null)
						continue;
					if (node2.getStreamIndex() != node1.getStreamIndex())
						continue;
					maxCoord = elem.getCoordByStation(node2.getStreamStation());
					break;
				}

				// set the min and max station
				if (maxCoord == Double.NEGATIVE_INFINITY) {
					// did not find a max or a min.
					if (((Integer) dirs.elementAt(nodeIndex1)).intValue() == 1) {
						// up and no other node just a trim
						station1 = 0;
						station2 = coord;
					} else {
						station1 = coord;
						station2 = 1;
					}
				} else if (maxCoord >= coord)
					continue;
				else {
					station1 = maxCoord;
					station2 = coord;
				}

				WorldLine trimmedLine = elem.getLineSegment(station1, station2);
				pointCount = trimmedLine.getLocalRegionArrays(mapScale, xarray, yarray, streamWidth);

				if (pointCount > 0) {
					// region
					g.setPaintMode();
					g.setColor(reservoirDisplayData.reachFillColor);
					g.fillPolygon(xarray, yarray, pointCount);
					g.setColor(reservoirDisplayData.reachOutlineColor);
					g.drawPolygon(xarray, yarray, pointCount);
				}
			}
		}

        // draw the dam markers
        drawDamMarkers(g, reservoir, false, reservoirDisplayData.minDamWidth /  1.5, glyph, reservoirDisplayData.damColor);

        // label
        referencePt = reservoir.getReferencePt();
        int x = mapScale.e2x(referencePt.e);
        int y = mapScale.n2y(referencePt.n);
        // The small red dot at the reference point is drawn only when the impact area icon did not
        // load.
        if (impactAreaIcon == null) {
            g.setColor(Color.red);
		    g.fillOval(x - 2, y - 2, 4,4);
            g.setColor( Color.blue);
		    g.drawOval(x - 2, y - 2, 4,4);
        }
        if (reservoirDisplayData.drawName
        		&& attributeSet.isAttributeShown("Names")) {
            Font origFont = g.getFont();
            g.setFont(reservoirDisplayData.nameFont);
            g.setColor(reservoirDisplayData.triangleOutlineColor);

            // The name is anchored 10 pixels right and 4 down from the reference point at label
            // level 3.
            drawLabelAnchored(g, reservoir.getName(), x + 10, y + 4, 3f, reservoir.getLabelPosition());
            g.setFont(origFont);
        }

    }

    /**
     * Draw a selected reservoir.
     */
    public void drawSelectedReservoir(Graphics g, MapScale mapScale, Reservoir reservoir, boolean setXor, boolean drawHandles) {
         // The short form always fills the region.
         drawSelectedReservoir(g, mapScale,reservoir, setXor, drawHandles, true);
    }

    /**
     * Draws the selected look of a reservoir: a yellow polygon, blue outline, optional handles,
     * yellow bands over its stream stretches, filled dam markers and a red name.
     */
    public void drawSelectedReservoir(Graphics g, MapScale mapScale, Reservoir reservoir, boolean setXor, boolean drawHandles, boolean fillRegion) {


        StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
        if (glyph == null)
            return;


        int i = 0;
        int idx = 0;
        int pointCount = 0;
        Node downstreamNode = null;
        WorldPt referencePt = null;

        // At most 4000 region vertices are read, null ones skipped.
        for (idx = 0; idx < reservoir.getRegion().pts.size() && idx < 4000; idx++) {
            WorldPt wp = (WorldPt)reservoir.getRegion().pts.elementAt(idx);
            if (wp != null) {
                mapScale.wp2lp(wp, scratchLocalPt);
                xarray[i] = scratchLocalPt.x;
    			yarray[i] = scratchLocalPt.y;
                i++;
            }
        }
        pointCount = i;

		Graphics2D graphDevContext = null;
		Composite previousComposite = null;
		AlphaComposite comp = null;

  		downstreamNode = reservoir.getDownstreamNode();
        if (downstreamNode != null) {
			WorldPt pt = downstreamNode.getLocation();
            xarray[pointCount] = mapScale.e2x(pt.e);
            yarray[pointCount] = mapScale.n2y(pt.n);
            pointCount++;
        }
		if (fillRegion) {
	         // On Graphics2D the fill is 60 percent yellow whatever setXor says; elsewhere it uses
	         // XOR when requested.
	         if (g instanceof Graphics2D) {
				graphDevContext = (Graphics2D)g;
				previousComposite = graphDevContext.getComposite();
				comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);
				graphDevContext.setComposite(comp);
		        g.setColor(Color.yellow);
		        graphDevContext.fillPolygon(xarray, yarray, pointCount);
             	if (previousComposite != null)
					graphDevContext.setComposite(previousComposite);
		      } else {
	            if (setXor) {
    	        	g.setXORMode(XOR_COLOR);
            	}
		        g.setColor(Color.yellow);
        		g.fillPolygon(xarray, yarray, pointCount);
		        g.setPaintMode();
    	        if (setXor) {
        	    	g.setXORMode(XOR_COLOR);
            	}
    	    }
	    } else if (setXor) {
        	g.setXORMode(XOR_COLOR);
	    }
		g.setColor(Color.blue);
        g.drawPolygon(xarray, yarray, pointCount);

        if (drawHandles) {
            for (idx = 0; idx < pointCount; idx++) {
                handleX[0] = xarray[idx] - 3;
                handleY[0] = yarray[idx];
                handleX[1] = xarray[idx];
                handleY[1] = yarray[idx] + 3;
                handleX[2] = xarray[idx] + 3;
                handleY[2] = yarray[idx];
                handleX[3] = xarray[idx];
                handleY[3] = yarray[idx] - 3;
                g.fillPolygon(handleX, handleY, 4);
            }
        }

        StreamElement elem = null;
        Reservoir res = reservoir;
        Vector nodes = res.getNodeVector();
        Vector dirs = res.getNodeDirVector();
        Node node2 = null;
        double station1 = -1.;
        double station2 = 1.;
        // The band width here is fixed, not read from the display data.
        double streamWidth = 5.333333333333333;

        Vector streamSegmentVector = reservoir.getStreamSegmentVector();
        if (streamSegmentVector != null) {
            // there are stream segments to deal with
            int segmentCount = streamSegmentVector.size();
			for (int streamIndex1 = 0; streamIndex1 < segmentCount; streamIndex1++) {

				StreamSegment segment = (StreamSegment)streamSegmentVector.elementAt(streamIndex1);
				if (segment != null) {
					// find the stream Element

					elem = glyph.findReach(segment.streamIndex);
					if (elem != null) {
						double downstreamCoord;
						if (segment.downstreamStation != Double.NEGATIVE_INFINITY)
							downstreamCoord = elem.getCoordByStation(segment.downstreamStation);
						else
							downstreamCoord = segment.downstreamCoord;
						double upstreamCoord;
						if (segment.upstreamStation != Double.NEGATIVE_INFINITY)
							upstreamCoord = elem.getCoordByStation(segment.upstreamStation);
						else
							upstreamCoord = segment.upstreamCoord;

						if (downstreamCoord != upstreamCoord) {
							WorldLine trimmedLine = elem.getLineSegment(downstreamCoord, upstreamCoord);
							pointCount = trimmedLine.getLocalRegionArrays(mapScale, xarray, yarray, streamWidth);

							if (pointCount > 0) {
								// region
								g.setColor(Color.yellow);
								g.fillPolygon(xarray, yarray, pointCount);
								g.setColor(reservoirDisplayData.reachOutlineColor);
								g.drawPolygon(xarray, yarray, pointCount);
							}

						}
					}
				}
			}
        } else {
			// draw the shape around the line (clip)
			Color c = Color.blue.darker();
			for (int nodeIndex1 = 0; nodeIndex1 < nodes.size(); nodeIndex1++) {
				Node node1 = (Node) nodes.elementAt(nodeIndex1);

				if (node1 == null)
					continue;

				// on stream?
				elem = glyph.findReach(node1.getStreamIndex());
				if (elem == null)
					continue;

				if (elem == null)
					continue;

				// we need to stop traverse at the next node or the head if no more.
				double coord1 = node1.getStreamCoord();
				double coord2 = Double.NEGATIVE_INFINITY;

				for (int nodeIndex2 = 0; nodeIndex2 < nodes.size(); nodeIndex2++) {
					if (nodeIndex1 == nodeIndex2)
						continue;
					node2 = (Node) nodes.elementAt(nodeIndex2);
					if (node2 == null)
						continue;
					if (node2.getStreamIndex() != node1.getStreamIndex())
						continue;
					coord2 = node2.getStreamCoord();
					break;
				}

				if (coord2 == Double.NEGATIVE_INFINITY) {
					// did not find a max or a min.
					if (((Integer) dirs.elementAt(nodeIndex1)).intValue() == 1) {
						// up and no other node just a trim
						station1 = 0;
						station2 = coord1;
					} else {
						station1 = coord1;
						station2 = 1;
					}
				} else if (coord2 >= coord1)
					continue;
				else {
					station1 = coord2;
					station2 = coord1;
				}

				WorldLine trimmedLine = elem.getLineSegment(station1, station2);
				pointCount = trimmedLine.getLocalRegionArrays(mapScale, xarray, yarray, streamWidth);

				if (pointCount > 0) {
					// region
					g.setColor(Color.yellow);
					g.fillPolygon(xarray, yarray, pointCount);
					g.setColor(c);
					g.drawPolygon(xarray, yarray, pointCount);
				}
			}
		}

        // Passing filled as true draws circles at every node, including those with direction 1.
        drawDamMarkers(g, res, true, reservoirDisplayData.minDamWidth /  1.5, glyph, reservoirDisplayData.damColor);

        referencePt = reservoir.getReferencePt();
        int x = mapScale.e2x(referencePt.e);
        int y = mapScale.n2y(referencePt.n);

        // label and name
        if (drawHandles) {
            g.setColor(Color.yellow);
            g.fillOval(x - 3, y - 3, 6, 6);
            g.setColor(Color.blue);
            g.drawOval(x - 3, y - 3,6,6);
        }
        if (attributeSet.isAttributeShown("Names")) {
            Font origFont = g.getFont();
            g.setFont(reservoirDisplayData.nameFont);
            g.setColor(Color.red);

            // The selected name uses label level 6, above the unselected level 3.
            drawLabelAnchored(g, reservoir.getName(), x + 10, y + 4, 6f, reservoir.getLabelPosition());
            g.setFont(origFont);
        }
        if (setXor)
            g.setPaintMode();

    }

    /**
     * Draw the dam markers of a reservoir: circles for nodes with direction 1 (only when filled),
     * dam bars across the stream for the others.
     */
    private void drawDamMarkers(Graphics g, Reservoir reservoir, boolean filled, double markerWidth , StreamAlignmentGlyph glyphs, Color color) {

        WorldPt slopePt = new WorldPt();
        WorldPt dir = new WorldPt();

        // Iterate over all nodes and draw each correctly.
        Vector nodes = reservoir.getNodeVector();
        Vector dirs = reservoir.getNodeDirVector();
        for (int i = 0; i < nodes.size(); i++)
        {
            Node resNode = (Node)nodes.elementAt(i);
            Integer iDir = (Integer)dirs.elementAt(i);
            if (resNode != null) {
                StreamElement elem = streamAlignment.findReach(resNode.getStreamIndex());
                WorldPt resLoc;
                if (elem != null) {
                    resLoc = elem.getLocationByStation(resNode.getStreamStation());
                } else {
                    resLoc = resNode.getLocation();
                }
                LocalPt lp = _mapPanel.scale().wp2lp(resLoc);
                if (iDir.intValue() == 1) {
                    if (filled) {
                        g.fillOval(lp.x - 4, lp.y - 4, 8, 8);
                    }
                } else {
                    StreamElement glyphElem = glyphs.findReach(resNode.getStreamIndex());
                    if (glyphElem != null) {
                        WorldLine line = glyphElem.getLine();
                        if (line != null) {
                            double coord = resNode.getStreamCoord();
                            // An undefined stored coordinate is recomputed from the node's
                            // station.
                            if (RMAConst.isUndefinedValue(coord)) {
                                coord = elem.getCoordByStation(resNode.getStreamStation());
                            }
                            if (!RMAConst.isUndefinedValue(coord)) {
                                line.getSlopeAtCoord(coord, slopePt, dir);
                                Color origColor = g.getColor();
                                g.setColor(color);
                                // The bar runs across the flow: (dir.n, dir.e) is perpendicular to
                                // the on-screen flow direction, which has its north part flipped.
                                // For a marker width of 4 and flow due east, the corners are x±2
                                // and y±16, a bar 4 pixels wide and 32 tall.
                                xarray[0] = (int)(lp.x - dir.n * markerWidth * 2.0 + dir.e * markerWidth / 2.0 + 0.5);
                                xarray[1] = (int)(lp.x - dir.n * markerWidth * 2.0 - dir.e * markerWidth / 2.0 + 0.5);
                                xarray[2] = (int)(lp.x + dir.n * markerWidth * 2.0 - dir.e * markerWidth / 2.0 + 0.5);
                                xarray[3] = (int)(lp.x + dir.n * markerWidth * 2.0 + dir.e * markerWidth / 2.0 + 0.5);

                                yarray[0] = (int)(lp.y - dir.e * markerWidth * 2.0 - dir.n * markerWidth / 2.0 + 0.5);
                                yarray[1] = (int)(lp.y - dir.e * markerWidth * 2.0 + dir.n * markerWidth / 2.0 + 0.5);
                                yarray[2] = (int)(lp.y + dir.e * markerWidth * 2.0 + dir.n * markerWidth / 2.0 + 0.5);
                                yarray[3] = (int)(lp.y + dir.e * markerWidth * 2.0 - dir.n * markerWidth / 2.0 + 0.5);

                                g.fillPolygon(xarray, yarray, 4);
                                // The previous color is restored, so the circle below uses the
                                // caller's color.
                                g.setColor(origColor);
                                if (filled)
                                    g.fillOval(lp.x - 4, lp.y - 4, 8, 8);
                            }
                        }
                    }
                }
            }
        }
	}

   /**
     * Is this object currently selected.
     */
    public boolean isSelected(Object glyph)
    {
        if (glyph == null)
        {
          return false;
        }
        MapGlyph.Selection sel = null;
        for (int i = 0; i < selections.size(); i++) {
            sel = (MapGlyph.Selection)selections.get(i);
            if (sel.object != null && (sel.object == glyph || sel.object.equals(glyph)))
                return true;
        }
		return false;
    }

    /**
     * Draw Study.
     */
    public void draw(Graphics g, MapScale mapScale) {
        if (study == null || displayMode == null)
            return;

        // The level is read once per draw, so every label queued in this pass uses the same base.
        glyphLevel = _mapPanel.getGlyphLevel(this);

    // impact areas
        if (attributeSet.isAttributeShown("Impact Areas")) {
	        // Impact areas are drawn whether or not the condition holds them; the selected ones
	        // wait for the last pass.
	        Object[] objects = study.getImpactAreaList();
	        int length = objects.length;
	        for (int i = 0; _paintOk && (i < length); i++) {
	            ImpactArea currArea = (ImpactArea)objects[i];
	            if (currArea != null && !isSelected(currArea)) {
					drawArea(g, mapScale, currArea);
	            }
	        }
	    }

    // draw the model
        Condition currCondition = displayMode.getSelectedCondition();

        // Without a selected condition only impact areas are drawn.
        if (currCondition == null)
            return;
        Vector currProjects = currCondition.getProjects();

        Project proj = null;
        int size = currProjects.size();
        for (int i = 0; _paintOk && i < size; i++) {
            proj = (Project)currProjects.elementAt(i);
            if (proj != null) {
                // Project types not listed here are not drawn; other projects are drawn even when
                // selected, so they appear twice.
                if (proj instanceof ChannelMod) {
	                if (attributeSet.isAttributeShown("Channel Modifications"))
						drawChannelMod(g, mapScale, (ChannelMod)proj);
                } else if (proj instanceof StoragePool) {
                	if (attributeSet.isAttributeShown("Off Channel Storage"))
						drawStoragePool(g, mapScale, (StoragePool)proj);
                } else if (proj instanceof OtherProject) {
                	if (attributeSet.isAttributeShown("Other Projects"))
                		drawOtherProject(g, mapScale, (OtherProject)proj);
                } else if (proj instanceof Reservoir) {
					if (attributeSet.isAttributeShown("Reservoirs"))
						drawReservoir(g, mapScale, (Reservoir)proj);
                } else if (proj instanceof Diversion) {
	                if (attributeSet.isAttributeShown("Diversions"))
						drawDiversion(g, mapScale, (Diversion)proj);
                } else if (proj instanceof Levee) {
	                if (attributeSet.isAttributeShown("Levees"))
						drawLevee(g, mapScale, (Levee)proj);
				}
            }
        }


        // Draw the comp pt
        if (compPtList != null && attributeSet.isAttributeShown("Computation Points")) {
            // draw comp points layer by layer, the default layer last
            int compPtCount = compPtList.getObjects().length;
            int layerCount = compPtLayers.size();

            ComputationPointLayer defaultPointLayer = null;
            // The default layer is drawn last, with only those of its points that no other enabled
            // layer already drew.
            for (int i = 0; i < layerCount; i++) {
				ComputationPointLayer cpl = compPtLayers.get(i);
				if (cpl.isDefaultLayer()){
					defaultPointLayer = cpl;
				}
			}
            List remainingPoints = null;
            if (defaultPointLayer != null) {
                remainingPoints = defaultPointLayer.getCompPts();
            }
            for (int i = 0; i < layerCount; i++) {
                ComputationPointLayer cpl = compPtLayers.get(i);
                if (cpl == defaultPointLayer) {
                	continue;
                }
                int symbolSize = cpl.getSymbolSize();
                Color foregroundColor = cpl.getForegroundColor();
                Color backgroundColor = cpl.getBackgroundColor();
                int symbolNum = cpl.getSymbolNum();
                List compPts = cpl.getCompPts();

                int ptCount = compPts.size();
                for (int j = 0; _paintOk && j < ptCount; j++) {
                    ComputationPoint currCompPt = (ComputationPoint)compPts.get(j);

                    if (currCompPt != null) {
                        if (remainingPoints != null) {
                            // Removes the point from the list the default layer returned, so the
                            // default pass skips it.
                            remainingPoints.remove(currCompPt);
                        }
                        // A point listed in several non-default layers is drawn once per layer,
                        // each time with that layer's symbol.
                        drawCompPt(g, mapScale, currCompPt, symbolSize, foregroundColor, backgroundColor, symbolNum);
                    }
                }

            }

            if (defaultPointLayer != null) {
                int symbolSize = defaultPointLayer.getSymbolSize();
                Color backgroundColor = defaultPointLayer.getBackgroundColor();
                Color foregroundColor = defaultPointLayer.getForegroundColor();
                int symbolNum = defaultPointLayer.getSymbolNum();
                int ptCount = remainingPoints.size();
                for (int i = 0; _paintOk && i < ptCount; i++) {
                    ComputationPoint currCompPt = (ComputationPoint)remainingPoints.get(i);

                    if (currCompPt != null) {
                            drawCompPt(g, mapScale, currCompPt, symbolSize, foregroundColor, backgroundColor, symbolNum);
                       }
                }
            }
        }

    // draw any selected items
        int selSize = selections.size();
        MapGlyph.Selection sel = null;
        // Each selection is drawn with XOR off and with its editing flag as drawHandles, but only
        // while its type's layer attribute is shown.
        for (int i = 0; _paintOk && i < selSize; i++) {
            sel = (Selection)selections.get(i);
            if (sel.object != null) {
                if (sel.object instanceof ImpactArea) {
                	if (attributeSet.isAttributeShown("Impact Areas"))
						drawSelectedArea(g, mapScale, (ImpactArea)sel.object, false, sel.editing);
                } else if (sel.object instanceof ChannelMod) {
                	if (attributeSet.isAttributeShown("Channel Modifications"))
						drawSelectedChannelMod(g, mapScale, (ChannelMod)sel.object, false, sel.editing);
                } else if (sel.object instanceof StoragePool) {
                	if (attributeSet.isAttributeShown("Off Channel Storage"))
						drawSelectedStoragePool(g, mapScale, (StoragePool)sel.object, false, sel.editing);
                } else if (sel.object instanceof ComputationPoint){
                	if (attributeSet.isAttributeShown("Computation Points"))
						drawSelectedCompPt(g, mapScale, (ComputationPoint)sel.object, false, sel.editing);
                }
                else if (sel.object instanceof OtherProject) {
                	if (attributeSet.isAttributeShown("Other Projects"))
						drawSelectedOtherProject(g, mapScale, (OtherProject)sel.object, false, sel.editing);
                }
                else if (sel.object instanceof Reservoir) {
                	if (attributeSet.isAttributeShown("Reservoirs"))
						drawSelectedReservoir(g, mapScale, (Reservoir)sel.object, false, sel.editing);
                }
                else if (sel.object instanceof Diversion) {
                	if (attributeSet.isAttributeShown("Diversions") && attributeSet.isAttributeShown("Diversions"))
		                drawSelectedDiversion(g, mapScale, (Diversion)sel.object, false, sel.editing);
                }else if (sel.object instanceof Levee) {
                	if (attributeSet.isAttributeShown("Levees")) {
                		if (attributeSet.isAttributeShown("Levees"))
							drawSelectedLevee(g, mapScale, (Levee)sel.object, false, sel.editing);
	                }
                }
            }
        }

    }

    // find routines
    /**
     * Find the Other Project at pt.
     */
    public OtherProject findOtherProject(LocalPt pt)
    {
        OtherProject otherProject = null;
        if (study == null || pt == null)
            return null;

        WorldPt wp = _mapPanel.scale().lp2wp(pt);

        otherProject = findOtherProject(wp);
        return otherProject;
    }

    /**
     * Find the Other Project at wpself.
     */
    public OtherProject findOtherProject(WorldPt wpself)
    {

        if (study == null || wpself == null)
            return null;
        LocalPt lp = _mapPanel.scale().wp2lp(wpself);
        // The tolerance is twenty pixels measured at the projected point, in world units.
        double tolerance = (_mapPanel.scale().x2e(lp.x + 20) - _mapPanel.scale().x2e(lp.x));

        OtherProject otherProject = null;

        otherProject = study.findOtherProject(wpself, tolerance, true);

        Condition currCondition = displayMode.getSelectedCondition();
        if (currCondition == null)
            return null;
        // Also returns null when the display mode has no selected condition.
        return currCondition.hasProject(otherProject) ? otherProject : null;
    }

    /**
     * Find the computation point at pt.
     */
    public ComputationPoint findCompPt(LocalPt pt)
    {
        ComputationPoint compPt = null;
        if (study == null || pt == null)
            return null;

        // The eight-pixel tolerance is used both for hit tests and to stop createCompPt and
        // moveCompPoint near an existing point.
        double tolerance = (_mapPanel.scale().x2e(pt.x + 8) - _mapPanel.scale().x2e(pt.x));

        // get the computation point
        WorldPt wp = _mapPanel.scale().lp2wp(pt);

        compPt = study.findCompPt(wp, tolerance);
        return compPt;
    }

    /**
     * Find the computation point for a stream, station, coord
     */
    public ComputationPoint findCompPt(int streamIndex, double station, double streamCoord) {


        // get the ComputationPoint
        return study.findCompPt(streamIndex, station, streamCoord);
    }


    /**
     * Find the object at the pt.
     */
    public NamedType findObject(LocalPt pt) {

        NamedType namedType = null;
        if (study == null || pt == null)
            return null;

        WorldPt wp = _mapPanel.scale().lp2wp(pt);

        // Going through findObject(WorldPt) means this call also advances the hover cycle.
        namedType = findObject(wp);
        return namedType;
    }

    /**
     * Find the object near pt (world coordinates)
     */
    public NamedType findObject(WorldPt wp) {

        NamedType namedType = null;
        if (study == null || wp == null)
            return null;

        // Tolerance is five pixels in world units, measured at panel x 0.
        double tolerance = (_mapPanel.scale().x2e(5) - _mapPanel.scale().x2e(0));

        // we rotate through the choices if we click on the same pt over and over.

        if (previousPt.isValid()) {
			hoverRect.init(previousPt.e - tolerance, previousPt.n + tolerance, previousPt.e + tolerance,
				previousPt.n - tolerance);
			// is the current point still in the rect?
        	if (hoverRect.contains(wp)) {
        		hoverCount++;
        		hoverCount %= hoverCycleLength;
        	} else {
        		hoverCount = 0;
        	}
        }
		previousPt.init(wp);

        NamedType fallBackHoverObject = null;

        Condition currCondition = displayMode.getSelectedCondition();
        if (currCondition == null)
            return null;
        // Search for Object in rotation
        // now do the comp Pts
        if (attributeSet.isAttributeShown("Computation Points")) {
        	// A computation point is returned only on the first click; later clicks in the same
        	// box keep it as the fallback.
        	namedType = study.findCompPt(wp, tolerance);
	        if (namedType != null) {
	        	fallBackHoverObject = namedType;
	        	if (hoverCount == 0)
    	    	    return namedType;
        	}
	    }

      // now do the other Projects
        if (attributeSet.isAttributeShown("Other Projects")) {
        	namedType = findOtherProject(wp);
	        if (namedType != null && currCondition.hasProject((Project)namedType)) {
	        	fallBackHoverObject = namedType;
	        	// Other projects are returned while hoverCount is 0 or 1 and must be in the
	        	// condition.
	        	if (hoverCount <= 1)
        		    return namedType;
	        }
		}

       // now the impact areas
        if (attributeSet.isAttributeShown("Impact Areas")) {
	        // Impact areas are returned while hoverCount is at most 2. With a computation point
	        // over an impact area, clicks give the point, then the area, the area, then the area
	        // as the fallback, and after five clicks the point again.
	        namedType = (NamedType) study.findRegion(wp, tolerance, ImpactArea.class.getName());
	        if (namedType != null) {
	        	fallBackHoverObject = namedType;
	        	if (hoverCount <= 2)
		            return namedType;
	        }
		 }

        if (attributeSet.isAttributeShown("Off Channel Storage")) {

// check the offline storage
	        namedType = (NamedType) study.findRegion(wp, tolerance, StoragePool.class.getName());
	        if (namedType != null) {
	            if (currCondition == null)
    	            return namedType;
        	    else if (currCondition.hasProject((Project)namedType))
            	    return namedType;
        	}
		 }

        if (attributeSet.isAttributeShown("Channel Modifications")) {

// channel mods
	        namedType = findChannelMod(wp, tolerance);
    	    if (namedType != null) {
        	    if (currCondition == null)
            	    return namedType;
	            else if (currCondition.hasProject((Project)namedType))
    	            return namedType;
			}
        }

        if (attributeSet.isAttributeShown("Reservoirs")) {

	// Reservoirs
	// search the reservoir list for a regn that contains the point
	        namedType = findReservoir(wp);
	        if (namedType != null) {
	            if (currCondition == null)
    	            return namedType;
        	    else if (currCondition.hasProject((Project)namedType))
            	    return namedType;
	        }
		 }

        if (attributeSet.isAttributeShown("Diversions")) {

	// diversions
	        namedType = findDiversion(wp, tolerance);
    	    if (namedType != null) {
        	    if (currCondition == null)
            	    return namedType;
	            else if (currCondition.hasProject((Project)namedType))
    	            return namedType;
        	}
        }
        if (attributeSet.isAttributeShown("Levees")) {

        // levees
        	namedType = findLevee(wp, tolerance);
	        if (namedType != null) {
        		if (currCondition == null)
            		return namedType;
    	        else if (currCondition.hasProject((Project)namedType))
        		    return namedType;
        		else
	    		    namedType = null;
	        }
		 }

        // When nothing later matched, the last of the first three types to match is returned.
        if (namedType == null && fallBackHoverObject != null)
        	return fallBackHoverObject;
        return namedType;
    }

    // events
   /**
     * Double-click on an object.
     */
    public boolean objectDoubleClick(LocalPt pt, int button) {

        NamedType obj = findObject(pt);
        if (obj != null) {
            selections.clear();
            Selection sel = new Selection(this, obj, true);
            selections.add(sel);
            _mapPanel.paintMap();

            // need to out to the tool to make some calls
            return clientFrame.getCurrentMode().objectDoubleClick(obj, pt);
        }
        return false;
    }

    /**
     * Double-click on the model.
     */
    public void compPtDoubleClick(LocalPt pt, ComputationPoint compPt) {

        if (compPt == null)
            return;
    }

    /**
     * Selects obj through the matching typed method with paint on, so it is drawn at once in XOR;
     * a null obj clears the selection without repainting.
     */
    public void selectObject(NamedType obj)
    {
    	if (obj == null) {
    		selections.clear();
    		return;
    	}
       if (obj instanceof ChannelMod)
       		selectChannelMod((ChannelMod)obj, true, false);
       else if (obj instanceof ComputationPoint)
       		selectCompPt((ComputationPoint)obj, true, false);
       else if (obj instanceof Diversion)
       		selectDiversion((Diversion)obj, true, false);
       else if (obj instanceof ImpactArea)
       		selectImpactArea((ImpactArea)obj, true, false);
       else if (obj instanceof Levee)
       		selectLevee((Levee)obj, true, false);
       else if (obj instanceof OtherProject)
       		selectOtherProject((OtherProject)obj, true, false);
       else if (obj instanceof Reservoir)
       		selectReservoir((Reservoir)obj, true, false);
       else if (obj instanceof StoragePool)
       		selectStoragePool((StoragePool)obj, true, false);
    }

    /**
     * Select model event.
     */
    public NamedType objectSelect(LocalPt pt, int button) {

        NamedType obj = findObject(pt);
        if (obj != null) {
            selections.clear();
            Selection sel = new Selection(this, obj, false);
            selections.add(sel);
            _mapPanel.paintMap();
        } else
        	clearSelection();
        fireGlyphSelectionChanged(obj);
        return obj;
    }

    /**
     * Pop up model specific menu on model.
     */
    public boolean objectPopupMenu(LocalPt pt, int button) {

        NamedType obj = findObject(pt);
        if (obj != null) {
            selections.clear();
            Selection sel = new Selection(this, obj, false);
            selections.add(sel);
            _mapPanel.paintMap();
            // Waits for the repaint, so the selection shows before the mode opens its menu.
            _mapPanel.waitforPaintComplete();
            // need to out to the tool to make some calls
            clientFrame.getCurrentMode().objectPopupMenu(obj, pt);
            return true;
        }
        return false;
    }

    /**
     * One String with individual char orientations.  May conform to a polyline
     */
    @Deprecated
    public void drawConformingString(Graphics g, MapScale mapScale, WorldLine dampline, String text, double startCoord) {

		// startCoord is a fraction along dampline, so values outside 0 to 1 draw nothing.
		if (startCoord < 0 || startCoord > 1)
            return;

        // compute params to transition between "screen" units and "world" units
        double length = dampline.getLength();
        WorldPt start = (WorldPt)dampline.pts.elementAt(0);

        double startX = (double)mapScale.e2x(start.e);
        double stopX = (double)mapScale.e2x(start.e + length);
        // The pixel-per-world-unit ratio comes from the x distance of the line's first point and
        // that point moved east by the line length. For a length of 1000 that spans 200 pixels,
        // the ratio is 0.2 and x2nScale is 1/200.
        double n2xScale =  (stopX - startX) / length;
        double x2nScale = 1. / (stopX - startX);

        FontMetrics metrics = g.getFontMetrics();
        int fontHeight = metrics.getHeight();
        int fontAscent = metrics.getAscent();
        metrics.getMaxAdvance();
        int charCount = text.length();
        // With those numbers, a 12-pixel font and 10 characters, the text covers 0.6 in
        // coordinate, each step is 30 world units or 0.03 in coordinate, and tline lies 60 world
        // units from dampline.
        double strCoordWidth = (double)charCount * fontHeight * x2nScale;
        double coordAdjuster = (double)fontHeight / n2xScale / 2.;
        double lCoordAdjuster = ((double)fontHeight * x2nScale / 2.);
        double coordBandWidth = 2. * coordAdjuster;
        int bank = 1;

        // get the char orientations
        WorldLine tline = new WorldLine();

        // first the starting char
        double startCharCoord = startCoord - strCoordWidth / 2.;
        double endCharCoord = startCoord + strCoordWidth / 2.;

        WorldPt direction = new WorldPt();
        WorldPt otherCoord = new WorldPt();
        dampline.getSlopeAtCoord(startCoord, otherCoord, direction);
        WorldPt startPt = new WorldPt(otherCoord.e - (double)bank * coordBandWidth * direction.n, otherCoord.n + (double)bank * coordBandWidth * direction.e);
        tline.pts.addElement(startPt);

        // now generate the shape of the polygon for the string
        WorldPt lPt = startPt;
        WorldPt lDirection = direction;
        WorldPt nearPt = new WorldPt();
        WorldPt wFoot = null;


        double coordWorkingLeft = startCoord - lCoordAdjuster;
        // Each step moves the next point back along the current direction, then pulls it to the
        // band distance from its nearest point on dampline and takes the slope there.
        while (coordWorkingLeft >= startCharCoord) {
            wFoot = lPt;
            // step off west foot
            lPt = new WorldPt(wFoot.e - coordAdjuster * lDirection.e, wFoot.n
                    - coordAdjuster * lDirection.n);

            // normalize location
            double dist = dampline.getNearestLocation(lPt, nearPt);
            double xError = lPt.e - nearPt.e;
            double yError = lPt.n - nearPt.n;
            // force to conform to dampline
            lPt.init(nearPt.e + (xError * coordBandWidth / dist), nearPt.n + (yError * coordBandWidth / dist));
            tline.pts.insertElementAt(lPt, 0);
            double midCoord = dampline.getCoordAtLocation(nearPt);

            lDirection = new WorldPt();
            dampline.getSlopeAtCoord(midCoord, nearPt, lDirection);
            coordWorkingLeft -= lCoordAdjuster;
        }
      // now the east offsets
        WorldPt pt = startPt;
        double coordWorkingRight = startCoord + lCoordAdjuster;
        WorldPt rDirection = direction;
        WorldPt eFoot = pt;
     while (coordWorkingRight <= endCharCoord) {
            eFoot = pt;
            // step off east foot
            pt = new WorldPt(eFoot.e + coordAdjuster * rDirection.e, eFoot.n
                    + coordAdjuster * rDirection.n);

            // normalize location
            double dist = dampline.getNearestLocation(pt, nearPt);
            double xError = pt.e - nearPt.e;
            double yError = pt.n - nearPt.n;

            // force to conform to dampline
            pt.init(nearPt.e + (xError * coordBandWidth / dist), nearPt.n + (yError * coordBandWidth / dist));
            tline.pts.addElement(pt);
            double midCoord = dampline.getCoordAtLocation(nearPt);

            rDirection = new WorldPt();
            dampline.getSlopeAtCoord(midCoord, nearPt, rDirection);
            coordWorkingRight += lCoordAdjuster;
        }
        Color lColor = g.getColor();
        char[] charArray = new char[charCount + 1];
        text.getChars(0, charCount, charArray, 0);

		int rightReader = 1;
        // When tline runs westward, rightReader is -1 and placement starts from its end, so the
        // text reads left to right.
        if (tline.getFirstPt().e > tline.getLastPt().e)
	           rightReader = -1;
        // Draw the text along the line
        WorldPt slopePt = new WorldPt();
		WorldPt localDirection = new WorldPt();
        // windosor turns a pixel distance into a coordinate along tline.
        double windosor = 1.0 / (tline.getLength() * n2xScale);
        double workingCoord = 0.0;
        if (rightReader < 0)
            workingCoord = 1.0;
        for (int i = 0; i < charCount; i++) {

			tline.getSlopeAtCoord(workingCoord, slopePt, localDirection);
            xarray[i] = mapScale.e2x(slopePt.e);
            yarray[i] = mapScale.n2y(slopePt.n);
            int charWidth = metrics.charWidth(charArray[i]) + 1;
			// When the slope is steeper than the font's height-to-width ratio, the advance is the
			// ascent; a direction with no east part gives an infinite slope, so that branch is
			// taken.
			double slopeAngle = Math.abs(localDirection.n) / Math.abs(localDirection.e);

        	double equivFontAngle = (double)fontHeight/(double)charWidth;
 			if (slopeAngle >= equivFontAngle)
              workingCoord += rightReader * fontAscent * windosor ;
            else {
				 workingCoord += rightReader * (charWidth/ Math.abs(localDirection.e))
			           * windosor;
            }
         }

        // the top of the text
        double coordWorkingLeft2 = 0.5;

        // The final positions are set outward from coordinate 0.5: the first half of the
        // characters backwards from the middle and the rest forwards, replacing the positions
        // found above.
        tline.getSlopeAtCoord(coordWorkingLeft2, slopePt, localDirection);
        for (int rightI=charCount/2-1; rightI >= 0; rightI--) {
            int charWidth = metrics.charWidth(charArray[rightI]) + 1;
	        double slopeAngle = Math.abs(localDirection.n) / Math.abs(localDirection.e);

			double equivFontAngle = (double)fontHeight/(double)charWidth;
	        if (slopeAngle >= equivFontAngle)
				coordWorkingLeft2 -= rightReader * fontAscent * windosor ;
			else
		      coordWorkingLeft2 -= rightReader * (charWidth/ Math.abs(localDirection.e)) * windosor;
			tline.getSlopeAtCoord(coordWorkingLeft2, slopePt, localDirection);
			xarray[rightI] = mapScale.e2x(slopePt.e);
			yarray[rightI] = mapScale.n2y(slopePt.n);
        }
        double coordWorkingRight2 = 0.5;

        for (int i = charCount/2; i < charCount; i++) {
            tline.getSlopeAtCoord(coordWorkingRight2, slopePt, localDirection);
            xarray[i] = mapScale.e2x(slopePt.e);
            yarray[i] = mapScale.n2y(slopePt.n);
            int charWidth = metrics.charWidth(charArray[i]);
	        double slopeAngle = Math.abs(localDirection.n) / Math.abs(localDirection.e);

        	double equivFontAngle = (double)fontHeight/(double)charWidth;
	        if (slopeAngle >= equivFontAngle)
				coordWorkingRight2 += rightReader * fontAscent * windosor ;
			else
              coordWorkingRight2 += rightReader * (charWidth/ Math.abs(localDirection.e)) * windosor;
         }

        g.setColor(lColor);

        for (int i = 0; i < charCount; i++)
				g.drawChars(charArray, i, 1,
                xarray[i], yarray[i]);

    }

    // World Point operations
     /**
     * Move the location of a ComputationPoint.
     */
    public ComputationPoint moveCompPoint(ComputationPoint compPt, WorldPt wp, StreamElement elem, double station, double coord) {

        if (compPt == null)
            return null;

        // if there is a comp point nearby attempt to join the comp pts
        ComputationPoint joinCompPt = findCompPt(_mapPanel.scale().wp2lp(wp));
        if (joinCompPt != null && joinCompPt.getId() != compPt.getId()) {
            int option = JOptionPane.showConfirmDialog(_mapPanel, "Connect Computation Points " + compPt.getName() + " and " + joinCompPt.getName() + "?",
                "Connect?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Declining returns the point unchanged and not moved.
            if (option != JOptionPane.YES_OPTION) {
                return compPt;
            } else {
                // join, add the projects of compPt to joincmpt
                Vector projects = compPt.getProjects();
                compPt.setReferencePt(wp);
                compPt.setStreamId(joinCompPt.getStreamId());
                compPt.setStreamStation(joinCompPt.getStreamStation());
                compPt.setStreamCoord(joinCompPt.getStreamCoord());
                compPt.updateProjects();

                // On a merge, the moved point's projects are added to the other point, the moved
                // point is removed from its data list, and the other point is returned.
                for (int i = 0; i < projects.size(); i++) {
                    joinCompPt.addProject((DataObject)projects.get(i));
                }
                compPt.getDataList().removeObject(compPt.getId());
                compPt = joinCompPt;
                return compPt;
            }
        }

        // update all the reference locations
        compPt.setReferencePt(wp);
        // A null elem keeps the old stream id while the station and coordinate are still replaced.
        if (elem != null) {
            compPt.setStreamId(elem.getIndex());
        }
        compPt.setStreamStation(station);
        compPt.setStreamCoord(coord);
        compPt.updateProjects();
        return compPt;
    }

    public OtherProject moveOtherProject(OtherProject otherProj, WorldPt wp) {

        if (otherProj == null)
            return null;

        otherProj.setReferencePt(wp);
        // The linked computation point is updated for the new location.
        otherProj.updateComputationPoint();
        return otherProj;
    }

    /**
     * Queues an unanchored label with the graphics' current font and color, unless names are
     * hidden.
     */
    private void drawLabel(Graphics g, String name, int x, int y, float level) {
		if (!attributeSet.isAttributeShown("Names"))
			return;
		_mapPanel.viewport().addMapLabelItem(new MapLabelItem(name, x, y, level, g.getFont(), g.getColor(), null, g));
	}

	/**
	 * Queues a label anchored at the given position with a 5-pixel offset.
	 */
	private void drawLabelAnchored(Graphics g, String name, int x, int y, float level, int position) {
		if (!attributeSet.isAttributeShown("Names"))
			return;
		_mapPanel.viewport().addMapLabelItem(new MapLabelItem(name, x, y, position, 5, level,
			g.getFont(), g.getColor(), null, false, g));
	}

	public boolean otherProjectPopupMenu(LocalPt point) {
    	if (study == null || point == null)
			return false;
		// With paint false the hit replaces the selection and the map repaints before the menu
		// opens.
		OtherProject proj = selectOtherProject(point, false, false);
		if (proj == null) {
			return false;
		}
		return hec.client.ClientApp.frame().getCurrentMode().objectPopupMenu(proj, point);
	}


	public boolean reservoirPopupMenu(LocalPt point) {
    	if (study == null || point == null) {
			return false;
		}
		Reservoir res = selectReservoir(point, false, false);
		if (res == null) {
			return false;
		}
		return hec.client.ClientApp.frame().getCurrentMode().objectPopupMenu(res, point);
	}

    public boolean diversionPopupMenu(LocalPt point) {
    	if (study == null || point == null) {
			return false;
		}
		Diversion div = selectDiversion(point, false, false);
		if (div == null) {
			return false;
		}
		return hec.client.ClientApp.frame().getCurrentMode().objectPopupMenu(div, point);
	}

	public void connectDiversionElement(Diversion diversion, LocalPt wp)
	{
	}

	// need to paint pointing left or right
    public void drawEndArrow(Graphics g, MapScale mapScale, WorldPt start, WorldPt direction, boolean selected,
    		boolean connected)
    {
		// Builds a filled arrow whose tip sits at start and whose base lies 15 pixels back along
		// direction and 6 pixels to each side.
		double arrowLength = 15.;
		double arrowWidth = arrowLength * .4;
		int print = 1;
		WorldPt tempDir = new WorldPt(direction);
		// North is negated because panel y grows downward.
		tempDir.n = tempDir.n * -1;
		direction = tempDir;
		int baseX = mapScale.e2x(start.e);
		int baseY = mapScale.n2y(start.n);

		int dx = baseX;
		int dy = baseY;
		Polygon poly = new Polygon();
 		if (connected) {
          	g.setColor(diversionDisplayData.conColor);
		} else if (selected) {
	        g.setColor( Color.yellow);
	    }
		if (print > 0) {
			// For an eastward direction and a tip at pixel (100,50), the points are (85,56),
			// (100,50) and (85,44).
			poly.addPoint(dx + (int)(direction.n * arrowWidth * -1 - direction.e * arrowLength),
				dy + (int)(direction.e * arrowWidth - direction.n * arrowLength));
			poly.addPoint(dx, dy);
			poly.addPoint(dx + (int)(direction.n * arrowWidth - direction.e * arrowLength),
				dy + (int)(direction.e * arrowWidth * -1 - direction.n * arrowLength));
			//	If the direction arrow is out of view, don't draw it.
			if (!_mapPanel.getVisibleRect().intersects(poly.getBounds()))
				return;

	        g.fillPolygon(poly);

			if (connected && selected)
	          g.setColor( Color.black);
			else if (connected)
	    	      	g.setColor(Color.black);
			 else
	    	      	g.setColor(Color.black);
		    // The outline is black in every case.
		    g.drawPolygon(poly);
		} else {
			int x1 = baseX - (int)(direction.n * arrowWidth * -1 - direction.e * arrowLength);
			int y1 = baseY - (int)(direction.e * arrowWidth - direction.n * arrowLength);
			poly.addPoint(baseX, baseY );

    		poly.addPoint(x1, y1);

		 	poly.addPoint(baseX - (int)(direction.n * arrowWidth - direction.e * arrowLength),
		 		baseY - (int)(direction.e * arrowWidth * -1 - direction.n * arrowLength));
		 	g.setColor(Color.black);
    		g.drawPolygon(poly);
	        g.fillPolygon(poly);
		}
     }

    /**
     * Draw the Selected Model Item.
     */
    private void drawSelectedObject(Graphics g, MapScale mapScale, Object obj, boolean editing, boolean drawHandles) {

        if (obj == null)
            return;

        if (obj instanceof Diversion) {
            drawSelectedDiversion(g, mapScale, (Diversion)obj, editing, drawHandles);
        }
        else if (obj instanceof Reservoir) {
             drawSelectedReservoir(g, mapScale, (Reservoir)obj, editing, drawHandles);
        }
            else if (obj instanceof ImpactArea) {
            drawSelectedArea(g, mapScale, (ImpactArea)obj, editing, drawHandles);
        }
        else if (obj instanceof StoragePool) {
            drawSelectedStoragePool(g, mapScale, (StoragePool)obj, editing, drawHandles);
        }
        else if (obj instanceof ComputationPoint) {
            drawSelectedCompPt(g, mapScale, (ComputationPoint)obj, editing, drawHandles);
        }
        else if (obj instanceof OtherProject) {
            drawSelectedOtherProject(g, mapScale, (OtherProject)obj, editing, drawHandles);
        }
        else if (obj instanceof ChannelMod) {
            drawSelectedChannelMod(g, mapScale, (ChannelMod)obj, editing, drawHandles);
        }
        else if (obj instanceof Levee) {
            drawSelectedLevee(g, mapScale, (Levee)obj, editing, drawHandles);
        }
    }

     /**
     * Get the polyline for a levee.
     */
    public WorldLine getLeveeLine(Graphics g, MapScale mapScale, Levee levee) {
        if (levee == null)
            return null;

        StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
        if (glyph == null)
            return null;

        WorldLine line = null;
        StreamElement elem = null;
        List segList = levee.getStreamSegmentList();
        int listCount = segList.size();
        WorldLine segLine = null;

        int offset = levee.getAveOffset();
        int bank = levee.getBank();

        for (int i = 0; i < listCount; i++) {

            StreamSegmentIdentifier segment = (StreamSegmentIdentifier)segList.get(i);
            // find the stream Element

            elem = glyph.findReach(segment.streamId);
            if (elem == null)
                continue;


            // trim the line
            double x1 = elem.getCoordByStation(segment.startStation);
            double x2 = elem.getCoordByStation(segment.endStation);

            segLine = ((StreamPolyLine)elem.getLine()).getLineSegment(x1, x2);

            if (line == null)
                line = segLine;
            else
                line.add(segLine);

        }
        if (line == null) {
            System.out.println("getLeveeLine: null streamLine for" + levee.getName());
            return null;
        }

        // compute the new levee

        WorldLine newLeveeLine = line.createOffsetLine(0., 1., offset, bank);
        // Modified events are ignored while the line is set, so building a line for drawing does
        // not report the levee as changed.
        levee.setIgnoreModifiedEvents(true);
        levee.setLine(newLeveeLine);
        levee.setIgnoreModifiedEvents(false);
        return levee.getLine();
    }

    /**
     * Get the Upstream computation point for this type.
     */
    public ComputationPoint getUpstreamComputationPoint(ComputationPoint compPt, boolean allTypes) {
        DataObject[] objects = compPtList.getObjects();
        ComputationPoint retVal = null;
        double station = Double.MAX_VALUE;
        double srcStation = compPt.getStreamStation();
        int srcIndex = compPt.getStreamId();
        ComputationPoint currCompPt = null;
        for (int i = 0; i < objects.length; i++) {
            currCompPt = (ComputationPoint)objects[i];
            if (currCompPt.getStreamId() == srcIndex && currCompPt != compPt &&
                (allTypes || currCompPt.hasReservoirProject())) {
                if (currCompPt.getStreamStation() > srcStation &&
                    currCompPt.getStreamStation() < station) {
                    station = currCompPt.getStreamStation();
                    retVal = currCompPt;
                }
            }
        }
        return retVal;
    }

    /**
     * Get the downstream computation point for this type.
     */
    public ComputationPoint getDownstreamComputationPoint(ComputationPoint compPt, boolean allTypes) {
        DataObject[] objects = compPtList.getObjects();
        ComputationPoint retVal = null;
        double station = -1.;
        double srcStation = compPt.getStreamStation();
        int srcIndex = compPt.getStreamId();
        ComputationPoint currCompPt = null;
        for (int i = 0; i < objects.length; i++) {
            currCompPt = (ComputationPoint)objects[i];
            if (currCompPt.getStreamId() == srcIndex && currCompPt != compPt &&
                (allTypes || currCompPt.hasReservoirProject())) {
                if (currCompPt.getStreamStation() < srcStation &&
                    currCompPt.getStreamStation() > station) {
                    station = currCompPt.getStreamStation();
                    retVal = currCompPt;
                }
            }
        }
        return retVal;
    }

	// Model Interface
    public ModelDrawingAttributeSet getAttributeSet() {
		return attributeSet;
	}

	// ToolTip interface
	public String getToolTipText(WorldPt pt, MouseEvent event) {
    	if (study == null || pt == null) {
			return null;
		}
		// findObject is shared with clicking, so showing a tooltip also advances the hover cycle.
		NamedType obj = findObject(pt);
		if (obj == null)
			return null;
		// The text is the object's type followed by its name; types not listed give no tooltip.
		if (obj instanceof Reservoir) {
			return "Reservoir: "+((Reservoir)obj).getName();
		} else if (obj instanceof ComputationPoint) {
			return "Computation Point: "+((ComputationPoint)obj).getName();
		} else if (obj instanceof ImpactArea) {
			return "Impact Area: "+((ImpactArea)obj).getName();
		} else if (obj instanceof Diversion) {
			return "Diversion: "+((Diversion)obj).getName();
		} else if (obj instanceof Levee) {
			return "Levee: "+((Levee)obj).getName();
		} else if (obj instanceof ChannelMod) {
			return "Channel Modification: "+((ChannelMod)obj).getName();
		} else if (obj instanceof StoragePool) {
			return "Storage Pool: "+((StoragePool)obj).getName();
		} else if (obj instanceof OtherProject) {
			return "Project: "+((OtherProject)obj).getName();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see hec.watershed.client.StudySystemMapGlyph#updateReservoirDiversions(hec.watershed.model.Reservoir, int)
	 */
	public void updateReservoirDiversions(Reservoir reservoir, int streamIndex) {
		if (reservoir == null || streamIndex < 0)
			return;
		// see if the streamIndex belongs to the Reservoir

		Vector segments = reservoir.getStreamSegmentVector();
		if (segments == null)
			return;
		int i = 0;
		boolean found = false;
		StreamSegment currSegment = null;

		// Finds the reservoir's segment on streamIndex and returns when the reservoir does not
		// cover that stream.
		for (i = 0; i < segments.size(); i++) {
			currSegment = (StreamSegment)segments.get(i);
			if ( currSegment != null && currSegment.streamIndex == streamIndex) {
				found = true;
				break;
        	}
		}
		if (!found)
			return;


		DefaultDataList diversionList = (DefaultDataList)study.getDataList().getCommonDataListContainer().
	                                getCommonDataList(Diversion.class.getName());
		DataStruct[] diversions = diversionList.getObjectArray();
        Diversion currDiv = null;
         // Check for a diversion hanging off a reservoir

        for (i = 0; i < diversions.length; i++) {
   			currDiv = (Diversion)diversions[i];
            if (currDiv.getReservoirId() != reservoir.getId())
                continue;
            Node upstreamNode = currDiv.getUpstreamNode();
            if (upstreamNode == null || upstreamNode.getStreamIndex() != streamIndex)
                continue;
           	double reservoirStation = upstreamNode.getStreamStation();
           	if (reservoirStation < currSegment.downstreamStation ||
            	reservoirStation > currSegment.upstreamStation)
            	continue;
         }
	}
	/**
	 * True when the current mode already holds a write lock for this glyph; in a
	 * WatershedConfigMode it first asks to edit the configuration and then checks again.
	 */
	public boolean isWriteLocked()
	{
		ClientMode mode = ClientApp.frame().getCurrentMode();
		if (mode == null) {
			return false;
		}

        // If the user has entered a mode that supports the study system glyph directly, that mode should
        // manage its own write locking scheme.
        if (mode.hasWriteLock(this)) {
        	return true;
        }
        // assume that this is a shared system.  See if the mode is the WatershedConfigMode
        if (mode instanceof WatershedConfigMode) {
        	WatershedConfigMode wsMode = (WatershedConfigMode)mode;
        	wsMode.editConfiguration(true);

        	// did we get a lock?
        	if (wsMode.hasWriteLock(this))
	        	return true;
        }
		return false;

	}

	/**
	 * Shows a naming dialog and returns the name and description, with a third slot holding the
	 * chosen layer name for computation points; returns null on cancel or when the type's data
	 * list is missing.
	 */
	public  String[] getNewProjectName(String title, String targetTypeName)
	{
		NameDialog dialog;
		if (ComputationPoint.class.getName().equals(targetTypeName)) {
            // Computation points get a dialog that also lists the layers, with the first enabled
            // non-default layer preselected.
            dialog = new NewCompPtDialog((Frame) AppDaddy.getFrame(), true);
            CommonDataList cdl = study.getCommonDataListContainer().getCommonDataList(ComputationPointLayer.class.getName());
            ((NewCompPtDialog)dialog).setComputationPointLayers(cdl);
            for (int i = 0; i < compPtLayers.size(); i++) {
				ComputationPointLayer layer = compPtLayers.get(i);
				if (!layer.isDefaultLayer()) {
					((NewCompPtDialog)dialog).setSelectedComputationPointLayer(layer);
					break;
				}
			}
		} else {
        	dialog = new NameDialog((Frame) AppDaddy.getFrame(), true);
		}
		dialog.setName("");
        dialog.setDescription("");
		dialog.setTitle(title);
        if (targetTypeName != null)
        {
	        DefaultDataList nameList = (DefaultDataList) ClientApp.Workspace().getDataListContainer().getDataList(targetTypeName);
	        if (nameList == null) {
	        	System.out.println("getNewProjectName: Failed to get DataList for " + targetTypeName);
	            return null;
	        }
        	// The dialog receives the names already used for this type.
        	dialog.setExistingNames(nameList.getNamesVector());
        }
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return null;
        }

        String[] retval;
        if (dialog instanceof NewCompPtDialog) {
        	retval = new String[3];
        	ComputationPointLayer layer = ((NewCompPtDialog)dialog).getComputationPointLayout();
        	if (layer != null) {
	        	// The third slot stays null when no layer was chosen.
	        	retval[2] = layer.getName();
        	}
		} else {
        	retval= new String[2];
		}
		retval[0] = dialog.getName();
    	retval[1]= dialog.getDescription();
		return retval;

	}

    /**
     * Get the stream alignment.
     */
    public  StreamAlignmentGlyph getStreamAlignmentGlyph() {
		// Looked up on the panel by class name on every call, so it may be null when no stream
		// alignment is on the map.
		Object obj = _mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
		return (StreamAlignmentGlyph)obj;
    }
    /* (non-Javadoc)
     * @see hec.map.MapGlyph#init()
     */
    protected void init() {
		// The debug flag is read before the superclass setup runs.
		debugEnabled = Logger.canDebug("maps");
    	super.init();
    }
    /**
     * Turns a layer on once or off, then repaints; adding a layer that is already on returns
     * without a repaint.
     */
    public void setComputationLayerOn(ComputationPointLayer layer, boolean onState) {
		if (layer == null) {
			return;
		}
		if (onState) {
			if (compPtLayers.contains(layer)) {
				return;
			}
			compPtLayers.add(layer);
		} else {
			compPtLayers.remove(layer);
		}
		_mapPanel.paintMap();
	}
    public List<ComputationPointLayer> getComputationPointLayers() {
		// Returns the live list, so changes to it alter what draw paints.
		return compPtLayers;
	}


}
