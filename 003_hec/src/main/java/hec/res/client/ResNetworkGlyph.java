/*
 * Draws a reservoir network (reservoirs, reaches, junctions and diversions) on a map panel and
 * turns mouse actions into finding, selecting and creating its elements. The constructor reserves
 * the network with setLocked(3), and abort or close releases it with setLocked(1). If that
 * reservation fails, the network field stays null and every method that tests it does nothing. Hit
 * tests convert a pixel point to world coordinates and a few pixels to a world tolerance, then ask
 * the network or the panel's stream alignment glyph. Selections live in one Vector that draw
 * paints last, and the create methods prompt for a name in a modal dialog, call the network, then
 * repaint.
 */
package hec.res.client;

import hec.client.ClientApp;
import hec.gui.NameDialog;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.model.StreamSegment;
import hec.res.model.DiversionElement;
import hec.res.model.Element;
import hec.res.model.JunctionElement;
import hec.res.model.ReachElement;
import hec.res.model.ResAlt;
import hec.res.model.ResNetwork;
import hec.res.model.ResNode;
import hec.res.model.ReservoirElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
 * Relies on state inherited from MapGlyph: the panel _mapPanel, the _paintOk flag, and the
 * xarray/yarray point buffers. Every draw method fills xarray/yarray and then passes them to
 * fillPolygon or drawPolygon, so one draw must finish before another reuses the buffers.
 */
public class ResNetworkGlyph extends MapGlyph
                     implements java.awt.event.ActionListener {
  /**
   * Stays null when the constructor's reservation fails; most public methods test it before using
   * the network.
   */
  ResNetwork          network = null;
  /**
   * Display settings (colors, widths, fonts, name flags) start from shared static getters and can
   * be replaced through the setters below. Every draw method reads them at paint time, so a
   * replacement shows on the next repaint.
   */
  ResNetworkDPJunctionData junctionData = ResNetworkDPJunctionData.getJunctionData();
  ResNetworkDPReachData reachData = ResNetworkDPReachData.getReachData();
  ResNetworkDPReservoirData  reservoirData = ResNetworkDPReservoirData.getReservoirData();
  ResNetworkDPDiversionData  diversionData = ResNetworkDPDiversionData.getDiversionData();
  /**
   * Holds MapGlyph.Selection entries in selection order. An entry's editing flag makes the
   * selected-draw methods add handles, and repeats are screened with contains, i.e. with
   * Selection's equals.
   */
  Vector              selections = new Vector();  // Vector of Selection's
  /**
   * Alternative passed to ReachElement.isActive when drawReach picks a reach's outline color; null
   * until setAlternative is called.
   */
  ResAlt              alternative = null;
  /**
   * Z-order of this glyph on its panel, refreshed at the start of every draw and added to the
   * fractional levels given to map labels.
   */
  transient int       glyphLevel = 0;
  /**
   * These images are loaded at most once and shared by all instances; drawReservoir and
   * drawReachDeprecated draw a fallback dot only while the matching image is null.
   */
  static java.awt.Image     reservoirImage = null;
  static java.awt.Image     reachImage = null;
  static java.awt.Image     modelUpImage = null;
  /**
   * Stays null when the current mode has no attribute set; isShown then reports false and setShown
   * does nothing.
   */
  ResDrawingAttributeSet attributeSet = null;
  protected MapGlyph _parentGlyph;
  /**
   * Static scratch arrays for the four-corner diamond handles in drawSelectedReservoir, shared by
   * all instances.
   */
  static int[] xPoints = new int[4];
  static int[] yPoints = new int[4];

  /**
   * Reserves the network before keeping it. When setLocked(3) refuses, a message is shown and the
   * constructor returns early, so network and attributeSet both stay null, and the glyph then
   * finds nothing and draws nothing.
   */
  public ResNetworkGlyph(MapPanel mp, ResNetwork n) {
    super(mp, n);

    if(!n.setLocked(3)) {
      javax.swing.JOptionPane.showMessageDialog(mp,
          "Unable to display RSS System Schematic.\nCurrently being edited.");
      return;
    }

    // The network is stored only after the reservation succeeded, so a non-null network always
    // means this glyph holds the reservation that abort releases.
    network = n;

    // Images are static, loaded only once.
    if(reservoirImage == null)
      reservoirImage = rma.swing.RmaImage.loadURLImage(mp, "Images/fia3.gif");

    if(reachImage == null)
      reachImage = rma.swing.RmaImage.loadURLImage(mp, "Images/fia3.gif");

    if(modelUpImage == null)
      modelUpImage = rma.swing.RmaImage.loadURLImage(mp, "Images/modelup.gif");

    ClientApp.app();
    // The attribute set comes from the current mode's "ResPRM" model entry. It decides whether the
    // glyph is shown at all and which element kinds are drawn and hit-tested.
    ModeDrawingAttributeSet mda = ModeDrawingAttributeSet.getModeAttributeSet(
                    ClientApp.frame().getCurrentMode().toString());
    if(mda == null)
      return;
    // The cast assumes the mode registers a ResDrawingAttributeSet under "ResPRM".
    attributeSet = (ResDrawingAttributeSet)mda.
                    getModelAttributeSet("ResPRM");
  }

  /** Release the network's object reservation. */
  public void abort() {
    // setLocked(1) is the release counterpart of the constructor's setLocked(3); it is skipped
    // when the reservation never succeeded.
    if(network != null) {
      network.setLocked(1);
    }
  }

  /** Releases the network's reservation when the glyph is closed. */
  public void close() {
    abort();
  }

  /** Returns region/line object associated with this glyph, or null.
      Use a tolerance of 5 screen pixels. */
  public NamedType findObject(LocalPt lp) {
    // Converts the pixel point to world coordinates and delegates, so both overloads share one
    // tolerance and search order.
    if(network == null || lp == null)
      return null;
    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    return findObject(wp);
  }

  /** Returns region/line object associated with this glyph, or null.
      Use a tolerance of 5 screen pixels. */
  public NamedType findObject(WorldPt wp) {
    if(network == null || wp == null)
      return null;
    // World width of 5 pixels, measured between pixels 0 and 5. For example, at 2 world units per
    // pixel the tolerance is 10.
    double tolerance =
            _mapPanel.scale().x2e(5) -
            _mapPanel.scale().x2e(0);
    Element element = null;

    // Kinds are tried in a fixed order and the first hit wins: junctions, reaches, reservoirs,
    // diversions. A junction lying on a reach is returned instead of the reach. Kinds hidden in
    // the attribute set are skipped, so hidden elements cannot be picked.
    if(attributeSet.isAttributeShown("Junctions"))
      element = network.findJunction(wp, tolerance);
    if(element == null && attributeSet.isAttributeShown("Reaches"))
      element = findReach(wp, tolerance);
    // Reservoirs are matched by stream position or region, without the pixel tolerance.
    if(element == null && attributeSet.isAttributeShown("Reservoirs"))
      element = findReservoir(wp);
    if(element == null && attributeSet.isAttributeShown("Diversions"))
      element = findDiversion(wp, tolerance);

    return element;
  }

  /**
   * Right-click handling. If the object under the point is not yet selected, it becomes the only
   * selection. If it is already selected, the whole multi-selection is kept and handed to the
   * mode's popup as an array. Returns false when nothing is under the point.
   */
  public boolean objectPopupMenu(LocalPt lp, int mouseModifiers) {
    NamedType obj = findObject(lp);
    if(obj != null) {
      MapGlyph.Selection selection = new MapGlyph.Selection(this, obj, false);
      if(!selections.contains(selection)) {
        clearSelection();
        selections.addElement(selection);
      }
      // The map is repainted, and the call waits for that paint to finish before the mode opens
      // its popup, so the updated highlight is drawn first.
      _mapPanel.paintMap();
      _mapPanel.waitforPaintComplete();
      ClientApp.app();
      hec.client.ClientMode mode = ClientApp.frame().getCurrentMode();
      if(selections.size() == 1)
        return mode.objectPopupMenu(obj, lp);
      else
        return mode.objectPopupMenu(getSelections(), lp);
    }

    return false;
  }

  /**
   * Click selection. A new hit is added to the current selection without replacing it, a repeated
   * hit with shift deselects it, and a click on empty space clears everything. Returns the hit
   * object or null.
   */
  public NamedType objectSelect(LocalPt lp, int mouseModifiers) {
    NamedType obj = findObject(lp);
    if(obj != null) {
      MapGlyph.Selection selection = new MapGlyph.Selection(this, obj, false);
      boolean alreadySelected = selections.contains(selection);
      if(!alreadySelected) {
        selections.addElement(selection);
        _mapPanel.paintMap();
      }
      // Deselect on shift, unless the modifier with mask 4 is also down.
      else if(alreadySelected && isShiftDown(mouseModifiers) &&
                          (mouseModifiers & 4) == 0) {
        selections.remove(selection);
        _mapPanel.paintMap();
      }
    }
    else
      clearSelection();

    return obj;
  }

  /**
   * Makes the hit object the sole selection, repaints, then lets the current mode handle the
   * double-click. Returns true only when something was hit.
   */
  public boolean objectDoubleClick(LocalPt lp, int mouseModifiers) {
    NamedType obj = findObject(lp);
    if(obj != null) {
      selections.removeAllElements();
      MapGlyph.Selection selection = new MapGlyph.Selection(this, obj, false);
      selections.addElement(selection);
      _mapPanel.paintMap();

      ClientApp.app();
      hec.client.ClientMode mode = ClientApp.frame().getCurrentMode();
      mode.objectDoubleClick(obj, lp);
      return true;
    }
    return false;
  }

  /**
   * Junction-only popup: hit-tests junctions alone, ignoring the attribute set's visibility flags,
   * and on a hit replaces the selection with that junction before opening the mode popup. The
   * reach, reservoir and diversion variants below repeat these steps with their own finder.
   */
  public boolean junctionPopupMenu(LocalPt lp) {
    if(network == null || lp == null)
      return false;

    // Tolerance is 5 pixels measured from the click's own x; for a click at x = 100 it is x2e(105)
    // - x2e(100).
    double tolerance =
          _mapPanel.scale().x2e(lp.x +
          5) - _mapPanel.scale().x2e(lp.x);
    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    JunctionElement junctionElement = network.findJunction(wp, tolerance);

    if(junctionElement != null) {
      selections.removeAllElements();
      MapGlyph.Selection selection = new MapGlyph.Selection(this, junctionElement, false);
      selections.addElement(selection);
      _mapPanel.paintMap();

      _mapPanel.waitforPaintComplete();
      ClientApp.app();
      hec.client.ClientMode mode = ClientApp.frame().getCurrentMode();
      mode.objectPopupMenu(junctionElement, lp);
      return true;
    }

    return false;
  }

  public boolean reachPopupMenu(LocalPt lp) {
    if(network == null || lp == null)
      return false;

    double tolerance =
          _mapPanel.scale().x2e(lp.x +
          5) - _mapPanel.scale().x2e(lp.x);
    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    ReachElement reachElement = findReach(wp, tolerance);

    if(reachElement != null) {
      selections.removeAllElements();
      MapGlyph.Selection selection = new MapGlyph.Selection(this, reachElement, false);
      selections.addElement(selection);
      _mapPanel.paintMap();

      _mapPanel.waitforPaintComplete();
      ClientApp.app();
      hec.client.ClientMode mode = ClientApp.frame().getCurrentMode();
      mode.objectPopupMenu(reachElement, lp);
      return true;
    }

    return false;
  }

  public boolean reservoirPopupMenu(LocalPt lp) {
    if(network == null || lp == null)
      return false;

    double tolerance =
          _mapPanel.scale().x2e(lp.x +
          5) - _mapPanel.scale().x2e(lp.x);
    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    // Reservoirs are looked up without a pixel tolerance; see findReservoir(WorldPt).
    ReservoirElement reservoirElement = findReservoir(wp);

    if(reservoirElement != null) {
      selections.removeAllElements();
      MapGlyph.Selection selection = new MapGlyph.Selection(this, reservoirElement, false);
      selections.addElement(selection);
      _mapPanel.paintMap();

      _mapPanel.waitforPaintComplete();
      ClientApp.app();
      hec.client.ClientMode mode = ClientApp.frame().getCurrentMode();
      mode.objectPopupMenu(reservoirElement, lp);
      return true;
    }

    return false;
  }

  public boolean diversionPopupMenu(LocalPt lp) {
    if(network == null || lp == null)
      return false;

    double tolerance =
          _mapPanel.scale().x2e(lp.x +
          5) - _mapPanel.scale().x2e(lp.x);
    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    DiversionElement diversionElement = findDiversion(wp, tolerance);

    if(diversionElement != null) {
      selections.removeAllElements();
      MapGlyph.Selection selection = new MapGlyph.Selection(this, diversionElement, false);
      selections.addElement(selection);
      _mapPanel.paintMap();

      _mapPanel.waitforPaintComplete();
      ClientApp.app();
      hec.client.ClientMode mode = ClientApp.frame().getCurrentMode();
      mode.objectPopupMenu(diversionElement, lp);
      return true;
    }

    return false;
  }

  public void actionPerformed(java.awt.event.ActionEvent evt) {
    Object source = evt.getSource();
    String s;

    if(source instanceof java.awt.MenuItem) {
      s = ((java.awt.MenuItem)source).getName();
    }
  }

  /**
   * A glyph without an attribute set counts as hidden.
   */
  public boolean isShown() {
    if(attributeSet == null)
      return false;
    return attributeSet.isShown();
  }

  /** Shows or hides the network through its attribute set. */
  public void setShown(boolean b) {
    if(attributeSet == null)
      return;
    attributeSet.setShown(b);
  }

  public void setAlternative(ResAlt alt) {
    alternative = alt;
  }

  public ResAlt getAlternative() {
    return alternative;
  }

  /** Deselect all objects this glyph displays on the map. */
  public void clearSelection() {
    // Always repaints, even when the selection was already empty.
    selections.removeAllElements();
    _mapPanel.paintMap();
  }

  /** Deselect the given object on the map. */
  public void clearSelection(Object obj) {
    // Matches by identity (==), not equals, and removes only the first matching entry. The map is
    // repainted only when something was removed.
    boolean b = false;

    for(int i=0; i < selections.size(); i++) {
      MapGlyph.Selection selection = (MapGlyph.Selection)selections.elementAt(i);
      if(selection != null && selection.object == obj) {
        selections.removeElement(selection);
        b = true;
        break;
      }
    }

    if(b == true) {
      _mapPanel.paintMap();
    }
  }

  /**
   * Name-based variant. Every selected object must be a NamedType, and objName must be non-null
   * because equals is called on it. Only the first entry with that name is removed.
   */
  public void clearSelection(String objName) {
    boolean b = false;

    for(int i=0; i < selections.size(); i++) {
      MapGlyph.Selection selection = (MapGlyph.Selection)selections.elementAt(i);
      if(selection != null && objName.equals(((NamedType)selection.object).getName())) {
        selections.removeElement(selection);
        b = true;
        break;
      }
    }

    if(b == true) {
      _mapPanel.paintMap();
    }
  }

  /**
   * Uses a fixed 5-pixel tolerance measured from pixel 0; callers with their own tolerance use the
   * overload below.
   */
  public JunctionElement findJunction(WorldPt wp) {
    double tolerance =
            _mapPanel.scale().x2e(5) -
            _mapPanel.scale().x2e(0);
    return network.findJunction(wp, tolerance);
  }

  public JunctionElement findJunction(WorldPt wp, double tolerance) {
    return network.findJunction(wp, tolerance);
  }

  public ReservoirElement findReservoir(LocalPt lp) {
    return findReservoir(_mapPanel.scale().lp2wp(lp));
  }

  /**
   * When the alignment glyph finds a stream under the point and the point has a coordinate on that
   * stream, the stream-index and coordinate lookup is returned as is, even if it is null. Region
   * lookup by point is used only when there is no alignment glyph, no stream, or no valid
   * coordinate.
   */
  public ReservoirElement findReservoir(WorldPt wp) {
    StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();

    // Look up the reservoir by its position on a stream first, then by region.
    if(glyph != null) {
      StreamElement streamElement = glyph.findReach(wp);
      if(streamElement != null) {
        double streamCoord = streamElement.getLine().getCoordAtLocation(wp);
        // NEGATIVE_INFINITY is treated throughout this class as "no coordinate on the line"; such
        // a point falls through to the region lookup.
        if(streamCoord != Double.NEGATIVE_INFINITY)
          return network.findReservoir(streamElement.getIndex(), streamCoord);
      }
    }

    return network.findReservoir(wp);
  }

  /**
   * A null name returns null without querying the network.
   */
  public ReservoirElement findReservoir(String reservoirName) {
    if(reservoirName == null) return null;
    return network.findReservoir(reservoirName);
  }

  /** Set the vector of selection objects. */
  public void setSelection(Object obj, boolean b) {
    // Replaces the selection with one entry; b becomes the entry's editing flag, which the
    // selected-draw methods use to add handles.
    Selection selection = new Selection(this, obj, b);
    selections.removeAllElements();
    selections.addElement(selection);
    _mapPanel.paintMap();
  }

  /** Append an object (junction, reservoir or reach) to the vector of
      selection objects. */
  public void addSelection(Object obj, boolean b) {
    // Repaints even when the object was already selected.
    Selection selection = new Selection(this, obj, b);
    if(!selections.contains(selection))
      selections.addElement(selection);
    _mapPanel.paintMap();
  }

  /** Get the array of selection objects. */
  public NamedType[] getSelections() {
    int n = selections.size();
    if(n == 0)
      return new NamedType[0];
    NamedType[] objs = new NamedType[selections.size()];
    for(int i=0; i < n; i++)
      objs[i] = (NamedType)((Selection)selections.get(i)).object;
    return objs;
  }

  /**
   * Without multiSelect, the selection is cleared first, before the null checks, and the whole map
   * is repainted. With multiSelect, a hit is only added and drawn straight onto the viewport
   * graphics, without a full repaint, and a miss leaves both the selection and the screen
   * untouched. Returns the hit or null.
   */
  public ReservoirElement selectReservoir(LocalPt lp, boolean multiSelect,
                                          boolean b) {
    if(!multiSelect)
      selections.removeAllElements();

    if(network == null || lp == null)
      return null;

    ReservoirElement elem = findReservoir(_mapPanel.scale().lp2wp(lp));
    if(elem != null) {
      Selection resSelection = new Selection(this, elem, b);
      if(!selections.contains(resSelection))
        selections.addElement(resSelection);

      if(multiSelect) {
        // The viewport graphics is disposed right after the highlight is drawn on it, so no draw
        // method may keep it.
        Graphics g = _mapPanel.viewport().getGraphics();
        drawSelectedReservoir(g, _mapPanel.scale(), elem, false, b);
        g.dispose();
      }
      else
        _mapPanel.paintMap();
    }

    else {
      if(!multiSelect)
        _mapPanel.paintMap();
    }

    return elem;
  }

  /**
   * Same flow as the point variant, with the reservoir found by name instead of position.
   */
  public ReservoirElement selectReservoir(String reservoirName, boolean multiSelect,
                                          boolean b) {
    if(!multiSelect)
      selections.removeAllElements();

    if(network == null || reservoirName == null)
      return null;

    ReservoirElement elem = findReservoir(reservoirName);
    if(elem != null) {
      Selection resSelection = new Selection(this, elem, b);
      if(!selections.contains(resSelection))
        selections.addElement(resSelection);

      if(multiSelect) {
        Graphics g = _mapPanel.viewport().getGraphics();
        drawSelectedReservoir(g, _mapPanel.scale(), elem, false, b);
        g.dispose();
      }
      else
        _mapPanel.paintMap();
    }

    else {
      if(!multiSelect)
        _mapPanel.paintMap();
    }

    return elem;
  }

  /** Returns selected junction or null. Whether multiple objects are
      selected or not is determined by the multiSelect argument. */
  public JunctionElement selectJunction(LocalPt lp, boolean multiSelect,
                                        boolean b) {
    // Same clear-then-find flow as selectReservoir, but junctions are matched within a 5-pixel
    // tolerance measured at the click.
    if(!multiSelect)
      selections.removeAllElements();

    if(network == null || lp == null)
      return null;

    double tolerance =
          _mapPanel.scale().x2e(lp.x + 5) -
          _mapPanel.scale().x2e(lp.x);
    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    JunctionElement elem = network.findJunction(wp, tolerance);
    if(elem != null) {
      Selection juncSelection = new Selection(this, elem, b);
      if(!selections.contains(juncSelection))
        selections.addElement(juncSelection);

      if(multiSelect) {  // Use drawSelected[obj] to avoid repainting via a Map panel drawing event.
        Graphics g = _mapPanel.viewport().getGraphics();
        drawSelectedJunction(g, _mapPanel.scale(), elem, false, b);
        g.dispose();
      }
      else
        _mapPanel.paintMap();
    }

    else {
      if(!multiSelect)
        _mapPanel.paintMap();
    }

    return elem;
  }

  /** Prompts for a name and creates a new reservoir from the given downstream
      nodes, directions and stream segments. */
  public void createReservoir(Vector worldPts, Vector downstreamNodes, Vector downstreamDirs,
                              Vector segments) {
    // Nothing is created when worldPts is null or empty. Only its first element is read, as a
    // LocalPt, to size the 5-pixel tolerance handed to the network.
    if(network == null || worldPts == null)
      return;

    if(worldPts.size() < 1)
      return;

    // The region starts empty and is filled only after the network has created the reservoir,
    // because the default shape is built around the reservoir's downstream node.
    WorldRegion wr = new WorldRegion();
    LocalPt lp = (LocalPt)worldPts.elementAt(0);
    double tolerance =
          _mapPanel.scale().x2e(lp.x + 5) -
          _mapPanel.scale().x2e(lp.x);

    ReservoirElement resElement = null;
    String name;
    String description;

    ClientApp.app();
    NameDialog nameDlg =
      new NameDialog(ClientApp.frame(), true);
    // Type code 1 is used for both the name length limit and the default name in this dialog. A
    // zero limit leaves the dialog's own name field document in place.
    int nameLength = getNameLengthLimit(1);
    if(nameLength != 0) {
      rma.swing.text.DssPathnamePartDocument doc = new rma.swing.text.DssPathnamePartDocument();
      doc.setLength(nameLength);
      nameDlg.setNameFieldDocument(doc);
    }
    nameDlg.setName(network.getNextDefaultName(1));
    nameDlg.setDescription("");
    nameDlg.setTitle("Name New Reservoir");

    // Existing reservoir names are passed to the dialog so that the user is told about them.
    Vector rnames = new Vector();
    String names[] = network.getReservoirNames();
    if(names != null && names.length > 0) {
      for(int i=0; i < names.length; i++)
        rnames.add(names[i]);
    }
    nameDlg.setExistingNames(rnames);

    nameDlg.setVisible(true);
    if(!nameDlg.isCanceled()) {
      name = nameDlg.getName();
      description = nameDlg.getDescription();
      resElement = network.createReservoir(
              wr,
              downstreamNodes,
              downstreamDirs,
              tolerance,
              name,
              description);
      // Gives the reservoir the caller's segment list; drawReservoir prefers segments over node
      // stations when it draws the reservoir's reaches.
      resElement.setStreamSegmentVector(segments);
      WorldPt tmpPt = resElement.getDownstreamNode().getLocation();
      lp = _mapPanel.scale().wp2lp(tmpPt);

      // The default region shape is a 30 pixel wide triangle
      // next to the downstream node.
      double e, n;
      // Example: with the downstream node at pixel (200, 100), the vertices are (215, 100), (200,
      // 80) and (185, 100), so the base is 30 pixels and the height 20. drawReservoir adds the
      // node itself as a closing vertex, and it lies on the base midpoint.
      e = _mapPanel.scale().x2e(lp.x+15);
      n = _mapPanel.scale().y2n(lp.y);
      wr.pts.addElement(new WorldPt(e, n));
      e = _mapPanel.scale().x2e(lp.x);
      n = _mapPanel.scale().y2n(lp.y-20);
      wr.pts.addElement(new WorldPt(e, n));
      e = _mapPanel.scale().x2e(lp.x-15);
      n = _mapPanel.scale().y2n(lp.y);
      wr.pts.addElement(new WorldPt(e, n));
      resElement.setRegion(wr);
    }

    if(resElement != null)
      _mapPanel.paintMap();
    else
      _mapPanel.paintMap();
  }

  /** Draws the given reservoir to the given graphics port. */
  public void drawReservoir(java.awt.Graphics g, MapScale scale,
                            ReservoirElement elem) {
    // Without the stream alignment glyph nothing is drawn at all, not even the region.
    StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
    if(glyph == null) return;

    LocalPt pt1 = null;
    if(elem == null)
      return;

    // Draw region (lake/sea).
    WorldRegion wr = elem.getRegion();
    WorldPt wp;
    int i;

    // Region vertices are converted to pixels in the shared xarray/yarray up to the first null
    // vertex. The downstream node is then appended as the closing vertex, so i counts the region
    // points plus one.
    for(i=0; i < wr.pts.size(); i++) {
      wp = (WorldPt)wr.pts.elementAt(i);
      if(wp == null) break;
      xarray[i] = scale.e2x(wp.e);
      yarray[i] = scale.n2y(wp.n);
    }

    // Extend polygon to downstream node.
    ResNode downstreamNode = elem.getDownstreamNode();
    if(downstreamNode != null) {
      wp = downstreamNode.getLocation();
      xarray[i] = scale.e2x(wp.e);
      yarray[i] = scale.n2y(wp.n);
      i++;
    }

    if(i > 0) {
      g.setPaintMode();
      g.setColor(reservoirData.fillColor);
      g.fillPolygon(xarray, yarray, i);

      g.setColor(reservoirData.outlineColor);
      g.drawPolygon(xarray, yarray, i);
    }

    // Draw reaches if defined; i.e. use the streamCoords from the node list or
    // the stream segment list.
    Vector downstreamNodes = elem.getNodeVector();
    Vector downstreamNodeDirs = elem.getNodeDirVector();
    int ndnodes = downstreamNodes.size();
    // Reservoir reaches are two thirds of the configured reach width; a reach width of 6 gives 4.
    double width = reachData.reachWidth / 1.5;
    StreamElement streamElement = null;

    Vector segments = elem.getStreamSegmentVector();
    // Two ways to find the reservoir's reaches: stream segments when the reservoir has them,
    // otherwise the stations of its node list.
    if(segments != null) {  // This is the preferred method.
      int st, nsegments = segments.size();
      StreamSegment segment;
      for(st=0; st < nsegments; st++) {
        segment = (StreamSegment)segments.elementAt(st);
        if(segment == null)
          continue;
        streamElement = glyph.findReach(segment.streamIndex);
        if(streamElement == null)
          continue;

        // Create WorldLine vector between the segment station/coord numbers.
        // Draw polygon on screen.
        double startCoord, stopCoord;
        // A station, when one is present, is converted to a line coordinate; otherwise the stored
        // coordinate is used. NEGATIVE_INFINITY marks an absent station.
        if(segment.downstreamStation != Double.NEGATIVE_INFINITY)
          startCoord = streamElement.getCoordByStation(segment.downstreamStation);
        else
          startCoord = segment.downstreamCoord;
        if(segment.upstreamStation != Double.NEGATIVE_INFINITY)
          stopCoord = streamElement.getCoordByStation(segment.upstreamStation);
        else
          stopCoord = segment.upstreamCoord;
        // Zero-length segments are skipped. The reaches are filled and outlined darker than the
        // region so that they stand out from it.
        if(startCoord != stopCoord) {
          WorldLine wl = streamElement.getLineSegment(startCoord, stopCoord);
          i = wl.getLocalRegionArrays(scale, xarray, yarray, width);

          if(i > 0) {
            g.setPaintMode();
            g.setColor(reservoirData.fillColor.darker());
            g.fillPolygon(xarray, yarray, i);

            g.setColor(reservoirData.outlineColor.darker());
            g.drawPolygon(xarray, yarray, i);
          }
        }
      }
    } // End draw reaches using segment info
    else {  // Use node stations to draw reaches.
      ResNode targetNode;
      double sc, coord1;
      // Each node is paired with the first other node on the same stream, and each pair is drawn
      // once, from the lower coordinate to the higher. For nodes at 0.3 and 0.7, node 0.3 is
      // skipped because 0.7 >= 0.3, and node 0.7 draws the segment from 0.3 to 0.7.
      for(int k=0; k < ndnodes; k++) {
        targetNode = (ResNode)downstreamNodes.elementAt(k);
        if(targetNode == null)
          continue;
        streamElement = glyph.findReach(targetNode.getStreamIndex());
        if(streamElement == null)
          continue;
        double coord2 = targetNode.getStreamCoord();
        coord1 = Double.NEGATIVE_INFINITY;
        int stopIndex;
        for(stopIndex=0; stopIndex < ndnodes; stopIndex++) {
          if(k == stopIndex) continue;
          ResNode tmpNode = (ResNode)downstreamNodes.elementAt(stopIndex);
          if(tmpNode == null) continue;
          if(tmpNode.getStreamIndex() != targetNode.getStreamIndex()) continue;
          coord1 = tmpNode.getStreamCoord();
          break;
        }

        // A node alone on its stream runs to a line end chosen by its direction. Direction 1 draws
        // from coordinate 0 to the node; any other value swaps the ends and draws from the node to
        // 1.0.
        if(coord1 == Double.NEGATIVE_INFINITY) {  // Create first reach segment.
          if(elem.getNodeDir(k) == 1) {
            coord1 = 0.0;
          }
          else {
            sc = coord2;
            coord2 = 1.0;
            coord1 = sc;
          }
        }
        else if(coord1 >= coord2) continue;

        // Draw segment on network.
        WorldLine wl = streamElement.getLineSegment(coord1, coord2);
        i = wl.getLocalRegionArrays(scale, xarray, yarray, width);

        if(i > 0) {
          g.setPaintMode();
          g.setColor(reservoirData.fillColor.darker());
          g.fillPolygon(xarray, yarray, i);

          g.setColor(reservoirData.outlineColor.darker());
          g.drawPolygon(xarray, yarray, i);
        }
      }
    }  // End draw reach section

    WorldPt deCtr = new WorldPt();
    WorldPt deVec = new WorldPt();
    // Each dam element gets a gray bar at its downstream node, oriented by the stream's direction
    // there. With direction (e = 1, n = 0) and width 4, the corners are at x ± 2 and y ± 8, a bar
    // 4 by 16 pixels.
    Vector tmpVec = elem.getElementsByClass(hec.res.model.ReservoirDamElement.class, null);
    for(int x=0; x < tmpVec.size() ; x++) {
      Element elmnt = (Element)tmpVec.elementAt(x);
      downstreamNode = elmnt.getDownstreamNode();
      if(downstreamNode == null)
        continue;
      pt1 = _mapPanel.scale().wp2lp(downstreamNode.getLocation());
      streamElement = glyph.findReach(downstreamNode.getStreamIndex());
      if(streamElement == null) continue;
      streamElement.getLine().getSlopeAtCoord(downstreamNode.getStreamCoord(),
                                              deCtr, deVec);
      // The previous color is restored after each bar so the name label below is not affected.
      Color tc = g.getColor();
      g.setColor(java.awt.Color.gray);

      xarray[0] = (int)(pt1.x - deVec.n*width*2 + deVec.e*width/2 + 0.5);
      xarray[1] = (int)(pt1.x - deVec.n*width*2 - deVec.e*width/2 + 0.5);
      xarray[2] = (int)(pt1.x + deVec.n*width*2 - deVec.e*width/2 + 0.5);
      xarray[3] = (int)(pt1.x + deVec.n*width*2 + deVec.e*width/2 + 0.5);
      yarray[0] = (int)(pt1.y - deVec.e*width*2 - deVec.n*width/2 + 0.5);
      yarray[1] = (int)(pt1.y - deVec.e*width*2 + deVec.n*width/2 + 0.5);
      yarray[2] = (int)(pt1.y + deVec.e*width*2 + deVec.n*width/2 + 0.5);
      yarray[3] = (int)(pt1.y + deVec.e*width*2 - deVec.n*width/2 + 0.5);

      g.fillPolygon(xarray, yarray, 4);
      g.setColor(tc);
    }

    // Draw name and dot.
    WorldPt tmpPt =elem.getReferencePt();
    int x = scale.e2x(tmpPt.e);
    int y = scale.n2y(tmpPt.n);

    // Only while the static reservoir image is null, a red dot outlined in blue marks the
    // reference point. The name is always queued as a map label 10 pixels right and 4 down, at
    // level glyphLevel + 0.1, and drawn later with the other labels.
    if(reservoirImage == null) {
      g.setColor(java.awt.Color.red);
      g.fillOval(x-2, y-2, 4, 4);

      g.setColor(java.awt.Color.blue);
      g.drawOval(x-2, y-2, 4, 4);
    }
    // To support scaling.
    _mapPanel.viewport().addMapLabelItem(new hec.map.MapLabelItem(
            elem.getName(),
            x+10,
            y+4,
            glyphLevel+.1f,
            reservoirData.nameFont,
            reservoirData.outlineColor,
            null, g));
  }

  /** Draws the given reservoir as selected to the given graphics port. */
  public void drawSelectedReservoir(Graphics g, MapScale scale,
                                    ReservoirElement elem, boolean xorMode,
                                    boolean b) {
    // Repeats drawReservoir's geometry in highlight colors: region, reservoir reaches and dam bars
    // are filled yellow. Unlike drawReservoir, null region vertices are skipped instead of ending
    // the copy, and at most 4000 are read. In xorMode the region fill and outline use XOR against
    // white, and paint mode is restored on both exits.
    LocalPt    pt1 = null;
    LocalPt    tempPt = new LocalPt();

    // Draw region (lake/sea).
    int nPointsInRegion = 0;
    for(int i=0; i < elem.getRegion().pts.size() && i<4000; i++) {
      WorldPt tmpPt = (WorldPt)elem.getRegion().pts.elementAt(i);
      if(tmpPt == null)
        continue;
      scale.wp2lp(tmpPt, tempPt);
      xarray[nPointsInRegion] = tempPt.x;
      yarray[nPointsInRegion] = tempPt.y;
      nPointsInRegion++;
    }
    // Extend polygon to downstream node.
    ResNode downstreamNode = elem.getDownstreamNode();
    if(downstreamNode != null) {
      WorldPt wp = downstreamNode.getLocation();
      xarray[nPointsInRegion] = scale.e2x(wp.e);
      yarray[nPointsInRegion] = scale.n2y(wp.n);
      ++nPointsInRegion;
    }
    if(xorMode)
      g.setXORMode(new Color(255, 255,255));
    g.setColor(Color.yellow);
    g.fillPolygon(xarray, yarray, nPointsInRegion);

    g.setPaintMode();
    if(xorMode)
      g.setXORMode(new Color(255, 255,255));
    g.setColor(Color.blue);
    g.drawPolygon(xarray, yarray, nPointsInRegion);
    // With b set, each polygon vertex, the downstream node included, gets a diamond with corners 3
    // pixels left, below, right and above it, built in the static xPoints/yPoints.
    if(b & true) {
      for(int i=0; i < nPointsInRegion; i++) {
        xPoints[0] = xarray[i] - 3;
        yPoints[0] = yarray[i];
        xPoints[1] = xarray[i];
        yPoints[1] = yarray[i] + 3;
        xPoints[2] = xarray[i] + 3;
        yPoints[2] = yarray[i];
        xPoints[3] = xarray[i];
        yPoints[3] = yarray[i] - 3;
        g.fillPolygon(xPoints, yPoints, 4);
      }
    }

    ReservoirElement re = elem;
    Vector nodes = re.getNodeVector();
    Vector tmp = re.getNodeDirVector();
    int nv = nodes.size();
    double width = reachData.reachWidth / 1.5;

    StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
    // Without the alignment glyph only the region is highlighted; paint mode is restored before
    // this early return.
    if(glyph == null) {
      if(xorMode) g.setPaintMode();
      return;
    }
    Vector segments = re.getStreamSegmentVector();
    if(segments != null) {  // This is the preferred method.
      int st, nsegments = segments.size();
      StreamElement streamElement = null;
      StreamSegment segment;
      for(st=0; st < nsegments; st++) {
        segment = (StreamSegment)segments.elementAt(st);
        if(segment == null)
          continue;
        streamElement = glyph.findReach(segment.streamIndex);
        if(streamElement == null)
          continue;

        // Create WorldLine vector between the segment station/coord numbers.
        // Draw polygon on screen.
        double startCoord, stopCoord;
        if(segment.downstreamStation != Double.NEGATIVE_INFINITY)
          startCoord = streamElement.getCoordByStation(segment.downstreamStation);
        else
          startCoord = segment.downstreamCoord;
        if(segment.upstreamStation != Double.NEGATIVE_INFINITY)
          stopCoord = streamElement.getCoordByStation(segment.upstreamStation);
        else
          stopCoord = segment.upstreamCoord;
        if(startCoord != stopCoord) {
          WorldLine wl = streamElement.getLineSegment(startCoord, stopCoord);
          nv = wl.getLocalRegionArrays(scale, xarray, yarray, width);

          if(nv > 0) {
            g.setColor(Color.yellow);
            g.fillPolygon(xarray, yarray, nv);

            g.setColor(reservoirData.outlineColor.darker());
            g.drawPolygon(xarray, yarray, nv);
          }
        }
      }
    } // End draw reaches using segment info
    else {  // Use node stations to draw reaches.
      for(int i=0; i < nodes.size(); i++) {
        ResNode tmp1 = (ResNode)nodes.elementAt(i);
        if(tmp1 == null)
          continue;
        // Here the stream comes from the node itself rather than from the alignment glyph.
        StreamElement tmpWS = tmp1.getStream();
        if(tmpWS == null)
          continue;
        double coord2 = tmp1.getStreamCoord();
        double coord1 = Double.NEGATIVE_INFINITY;
        int stopIndex;
        for(stopIndex=0; stopIndex < nodes.size(); stopIndex++) {
          if(i == stopIndex) continue;
          ResNode tmpNode = (ResNode)nodes.elementAt(stopIndex);
          if(tmpNode == null) continue;
          if(tmpNode.getStreamIndex() != tmp1.getStreamIndex()) continue;
          coord1 = tmpNode.getStreamCoord();
          break;
        }

        // Unlike drawReservoir, a node alone on its stream always runs from coordinate 0, whatever
        // its direction.
        if(coord1 == Double.NEGATIVE_INFINITY)  // Create first reach segment.
          coord1 = 0.0;
        if(coord1 >= coord2) continue;

        // Draw segment on network.
        WorldLine wl = tmpWS.getLineSegment(coord1, coord2);
        nv = wl.getLocalRegionArrays(scale, xarray, yarray, width);

        if(nv > 0) {
          g.setColor(Color.yellow);
          g.fillPolygon(xarray, yarray, nv);

          g.setColor(reservoirData.outlineColor.darker());
          g.drawPolygon(xarray, yarray, nv);
        }
      }
    }  // End draw reach section

    WorldPt deCtr = new WorldPt();
    WorldPt deVec = new WorldPt();
    Vector tmpVec = re.getElementsByClass(hec.res.model.ReservoirDamElement.class, null);
    for(int x=0; x < tmpVec.size() ; x++) {
      Element elmnt = (Element)tmpVec.elementAt(x);
      ResNode dNode = elmnt.getDownstreamNode();
      if(dNode == null)
        continue;
      pt1 = _mapPanel.scale().wp2lp(dNode.getLocation());
      StreamElement tmpWS = glyph.findReach(dNode.getStreamIndex());
      if(tmpWS == null) continue;
      tmpWS.getLine().getSlopeAtCoord(dNode.getStreamCoord(), deCtr, deVec);
      Color tc = g.getColor();
      g.setColor(Color.yellow);
      xarray[0] = (int)(pt1.x - deVec.n*width*2 + deVec.e*width/2 + 0.5);
      xarray[1] = (int)(pt1.x - deVec.n*width*2 - deVec.e*width/2 + 0.5);
      xarray[2] = (int)(pt1.x + deVec.n*width*2 - deVec.e*width/2 + 0.5);
      xarray[3] = (int)(pt1.x + deVec.n*width*2 + deVec.e*width/2 + 0.5);
      yarray[0] = (int)(pt1.y - deVec.e*width*2 - deVec.n*width/2 + 0.5);
      yarray[1] = (int)(pt1.y - deVec.e*width*2 + deVec.n*width/2 + 0.5);
      yarray[2] = (int)(pt1.y + deVec.e*width*2 + deVec.n*width/2 + 0.5);
      yarray[3] = (int)(pt1.y + deVec.e*width*2 - deVec.n*width/2 + 0.5);
      g.fillPolygon(xarray, yarray, 4);
      g.setColor(Color.blue);
      g.drawPolygon(xarray, yarray, 4);
      g.setColor(tc);
    }

    if(xorMode) g.setPaintMode();
  }

  /** Draws the network's elements and the current selections. */
  public void draw(Graphics g, MapScale scale) {

    // Painting is layered: reservoirs and reaches first, then junctions over them, then
    // diversions, then the selections, with one pass over the network's elements per layer. Each
    // loop tests the inherited _paintOk flag, so clearing it stops the paint between elements. A
    // kind is drawn only while its attribute is shown, and that also applies to its selections.
    if(network == null)
      return;

    // 'glyphLevel' is the glyph's z order level.
    // Use it to determine where to draw certain map label items,
    // such as node name, since the map label items get drawn all at once later.
    glyphLevel = _mapPanel.getGlyphLevel(this);

    // glyphLevel is refreshed just above, before any element queues a label.
    Vector objects = network.getElementVector();
    Element element = null;

    // Draw reservoirs and reaches.
    for(int i=0; _paintOk && i < objects.size(); i++) {
      element = (Element)objects.elementAt(i);
      if(element == null)
        continue;
      if(element instanceof ReservoirElement) {
        if(attributeSet.isAttributeShown("Reservoirs"))
          drawReservoir(g, scale, (ReservoirElement)element);
        continue;
      }
      if(element instanceof ReachElement) {
        if(attributeSet.isAttributeShown("Reaches"))
          drawReach(g, scale, (ReachElement)element);
        continue;
      }
    }

    // Draw junctions.
    for(int i=0; _paintOk && i < objects.size(); i++) {
      element = (Element)objects.elementAt(i);
      if(element == null)
        continue;
      if(element instanceof JunctionElement) {
        if(attributeSet.isAttributeShown("Junctions"))
          drawJunction(g, scale, (JunctionElement)element);
      }
    }

    // Draw diversions.
    for(int i=0; _paintOk && i < objects.size(); i++) {
      element = (Element)objects.elementAt(i);
      if(element == null)
        continue;
      if(element instanceof DiversionElement) {
        if(attributeSet.isAttributeShown("Diversions"))
          drawDiversion(g, scale, (DiversionElement)element);
      }
    }

    // Selections are drawn last so highlights cover the plain drawing; each selection's editing
    // flag turns on its handles.
    for(int i=0; _paintOk && i < selections.size(); i++) {
      MapGlyph.Selection selection = (MapGlyph.Selection)selections.elementAt(i);
      // Draw selections (outlined fat regions, lines)
      if(selection.object == null)
        continue;

      if(selection.object instanceof ReservoirElement) {
        ReservoirElement re = (ReservoirElement)selection.object;
        if(attributeSet.isAttributeShown("Reservoirs"))
          drawSelectedReservoir(g, scale, re, false, selection.editing);
      }
      else if(selection.object instanceof ReachElement) {
        if(attributeSet.isAttributeShown("Reaches"))
          drawSelectedReach(g, scale, (ReachElement)selection.object, false,
                                    selection.editing);
      }
      else if(selection.object instanceof JunctionElement) {
        if(attributeSet.isAttributeShown("Junctions"))
          drawSelectedJunction(g, scale, (JunctionElement)selection.object, false,
                                       selection.editing);
      }
      else if(selection.object instanceof DiversionElement) {
        if(attributeSet.isAttributeShown("Diversions"))
          drawSelectedDiversion(g, scale, (DiversionElement)selection.object,
                                false, selection.editing);
      }
    }
  }

  /**
   * Draws a junction as a filled circle junctionWidth pixels across, centered on its reference
   * point; a junction without a valid reference point is skipped. Example: width 10 gives radius
   * 5.
   */
  public void drawJunction(Graphics g, MapScale scale,
                           JunctionElement elem) {
    if(elem == null)
      return;

    int junctionWidth = junctionData.junctionWidth;
    int junctionRadius = (int)(junctionData.junctionWidth/2.);
    WorldPt tmpPt = elem.getReferencePt();
    if(tmpPt == null || !tmpPt.isValid())
      return;

    int x = scale.e2x(tmpPt.e);
    int y = scale.n2y(tmpPt.n);

    // Draw a larger white circle behind junctions that have local flows.
    int inactiveIconWidth = (int)(junctionRadius * 1.5);
    // With radius 5, inactiveIconWidth is 7, so a junction with local flows gets a white circle 14
    // pixels across behind it. The name label is offset by 10 pixels (7 + 3) at level glyphLevel +
    // 0.3.
    int inactiveIconRadius2 = inactiveIconWidth * 2;
    Vector floVector = elem.getLocalFlowVector();
    if(floVector.size() > 0) {
      g.setColor(java.awt.Color.white);
      g.fillOval(x-inactiveIconWidth, y-inactiveIconWidth, inactiveIconRadius2,
                 inactiveIconRadius2);
      g.setColor(junctionData.outlineColor);
      g.drawOval(x-inactiveIconWidth, y-inactiveIconWidth, inactiveIconRadius2,
                 inactiveIconRadius2);
    }

    g.setColor(junctionData.fillColor);
    g.fillOval(x-junctionRadius, y-junctionRadius, junctionWidth, junctionWidth);
    g.setColor(junctionData.outlineColor);
    g.drawOval(x-junctionRadius, y-junctionRadius, junctionWidth, junctionWidth);
    if(junctionData.drawName == true) {
      _mapPanel.viewport().addMapLabelItem(new hec.map.MapLabelItem(
              elem.getName(),
              x,
              y,
              elem.getLabelPosition(),
              (inactiveIconWidth+3),
              glyphLevel + .3f,
              junctionData.nameFont,
              junctionData.fillColor,
              null,
              g));
    }
  }

  /**
   * Yellow circle with the normal outline. XOR mode is switched on only after the circle, so it
   * affects only the editing handles.
   */
  public void drawSelectedJunction(Graphics g, MapScale scale,
                                   JunctionElement elem, boolean xorMode, boolean b) {
    if(elem == null)
      return;

    int junctionWidth = junctionData.junctionWidth;
    int junctionRadius = (int)(junctionData.junctionWidth / 2.0);
    WorldPt tmpPt = elem.getReferencePt();
    if(tmpPt == null || !tmpPt.isValid())
      return;

    int x = scale.e2x(tmpPt.e);
    int y = scale.n2y(tmpPt.n);

    g.setColor(Color.yellow);
    g.fillOval(x-junctionRadius, y-junctionRadius, junctionWidth, junctionWidth);

    g.setColor(junctionData.outlineColor);
    g.drawOval(x-junctionRadius, y-junctionRadius, junctionWidth, junctionWidth);

    if(xorMode)
      g.setXORMode(new Color(255, 255, 255));

    if(b) {
      g.setColor(java.awt.Color.black);

      // Four 5-pixel black squares sit just outside the circle's bounding box. With radius 5 at
      // (100, 100) their corners are (90, 90), (90, 105), (105, 90) and (105, 105).
      g.fillRect(x-junctionRadius-5, y-junctionRadius-5, 5, 5);
      g.fillRect(x-junctionRadius-5, y+junctionRadius, 5, 5);
      g.fillRect(x+junctionRadius, y-junctionRadius-5, 5, 5);
      g.fillRect(x+junctionRadius, y+junctionRadius, 5, 5);
    }

    if(xorMode)
      g.setPaintMode();
  }

  /**
   * Same flow as selectJunction, applied to reaches; it also writes the point and both flags to
   * standard output.
   */
  public ReachElement selectReach(LocalPt lp, boolean multiSelect, boolean b) {
    double tolerance = _mapPanel.scale().x2e(lp.x + 5) -
                        _mapPanel.scale().x2e(lp.x);
    System.out.println("selectReach: pt=" + lp + " add=" + multiSelect +
                       " editing=" + b);

    if(!multiSelect)
      selections.removeAllElements();

    if(network == null || lp == null)
      return null;

    ReachElement elem = findReach(_mapPanel.scale().lp2wp(lp), tolerance);
    if(elem != null) {
      Selection reachSelection = new Selection(this, elem, b);
      if(!selections.contains(reachSelection))
        selections.addElement(reachSelection);

      if(multiSelect) {  // Use drawSelected[obj] to avoid repainting via a Map panel drawing event.
        Graphics g = _mapPanel.viewport().getGraphics();
        drawSelectedReach(g, _mapPanel.scale(), elem, false, b);
        g.dispose();
      }
      else
        _mapPanel.paintMap();
    }

    else {
      if(!multiSelect)
        _mapPanel.paintMap();
    }

    return elem;
  }

  /**
   * 5-pixel tolerance measured at the point's own x, the same rule as the popup and select
   * methods.
   */
  public ReachElement findReach(LocalPt lp) {
    double tolerance = _mapPanel.scale().x2e(lp.x + 5) -
                        _mapPanel.scale().x2e(lp.x);
    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    ReachElement elem = network.findReach(wp, tolerance);
    return elem;
  }

  /**
   * Fixed 5-pixel tolerance measured from pixel 0, the same rule as findObject(WorldPt).
   */
  public ReachElement findReach(WorldPt wp) {
    double tolerance =
            _mapPanel.scale().x2e(5) -
            _mapPanel.scale().x2e(0);
    return network.findReach(wp, tolerance);
  }

  public ReachElement findReach(WorldPt wp, double tolerance) {
    return network.findReach(wp, tolerance);
  }

  /** Given a reach and graphics port, draw reach to the current image. */
  public void drawReach(Graphics g, MapScale scale,
                        ReachElement elem) {
    // Without the alignment glyph no reach is drawn.
    StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
    if(glyph == null) return;

    if(elem == null)
      return;
    double fromCoord, toCoord;
    WorldLine wl = null;
    ResNode upNode = elem.getUpstreamNode();
    ResNode dNode = elem.getDownstreamNode();

    // A reach missing either end node is reported to standard output and skipped.
    if(upNode == null || dNode == null) {
      System.out.println("\nWarning, error in reach " + elem.getName() + " connectivity!\n");
      return ;
    }

    StreamElement streamElement = null;
    if(glyph != null)
      streamElement = glyph.findReach(upNode.getStreamIndex());
    // The stream is looked up by the upstream node's index. When it is not found, the reach is
    // drawn as a straight two-point line between the node locations, and it gets no name label.
    if(streamElement != null) {
      double upSta = upNode.getStreamStation();
      double dSta = dNode.getStreamStation();
      // Equal stations at both ends mean zero length, so the reach is reported and skipped.
      if(upSta == dSta) {
        System.out.println("ResNetworkGlyph.drawReach: Warning, reach" + elem.getName() + " has zero length!");
        return;
      }
      fromCoord = upNode.getStreamCoord();
      toCoord = dNode.getStreamCoord();

      // The segment is requested with the downstream coordinate first, then the upstream one.
      wl = streamElement.getLineSegment(toCoord, fromCoord);
    }
    else {  // Create generic line of nodes.
      wl = new WorldLine();
      wl.pts.addElement(upNode.getLocation());
      wl.pts.addElement(dNode.getLocation());
    }

    // Reaches are half the configured width, narrower than reservoir reaches at two thirds: a
    // width of 6 gives 3 here and 4 there.
    double width = reachData.reachWidth / 2.;
    int nvertices = wl.getLocalRegionArrays(scale, xarray, yarray, width);
    if(nvertices > 0) {
      g.setPaintMode();
      g.setColor(reachData.fillColor);
      g.fillPolygon(xarray, yarray, nvertices);

      // The outline color shows whether the reach is active in the current alternative.
      if(elem.isActive(alternative) == true)
        g.setColor(reachData.outlineColor);
      else
        g.setColor(reachData.inactiveOutlineColor);
      g.drawPolygon(xarray, yarray, nvertices);
    }

    g.setColor(reachData.fillColor);
    WorldPt deCtr = new WorldPt();
    WorldPt deVec = new WorldPt();
    // A direction arrow is drawn at coordinate 0.5 of the drawn line, in the fill color.
    wl.getSlopeAtCoord(.5, deCtr, deVec);
    drawArrow(g, scale, deCtr, deVec);

    int x, y;
    WorldPt tmpPt = upNode.getLocation();
    WorldPt tmpPt2 = dNode.getLocation();
    x = scale.e2x(tmpPt.e);
    y = scale.n2y(tmpPt.n);

    // Both end nodes get a 4-pixel red dot with an outline.
    g.setColor(java.awt.Color.red);
    g.fillOval(x-2, y-2, 4, 4);

    g.setColor(reachData.outlineColor);
    g.drawOval(x-2, y-2, 4, 4);

    x = scale.e2x(tmpPt2.e);
    y = scale.n2y(tmpPt2.n);

    g.setColor(java.awt.Color.red);
    g.fillOval(x-2, y-2, 4, 4);
    g.setColor(reachData.outlineColor);
    g.drawOval(x-2, y-2, 4, 4);

    // Draw reach name at midpoint.
    if(reachData.drawReachName == true && streamElement != null) {
      // The name goes at the mean of the two end coordinates (0.2 and 0.6 give 0.4), along the
      // stream's line at level glyphLevel + 0.4. The previous font is restored afterwards.
      double midCoord = (upNode.getStreamCoord() + dNode.getStreamCoord()) / 2.0;
      g.setColor(reachData.fillColor);
      Font oldFont = g.getFont();
      g.setFont(reachData.nameFont);
      drawConformingString(g, scale, streamElement.getLine(),
                       elem.getName(),midCoord, (int)width, g.getFont(),
                       reachData.outlineColor, SwingConstants.TOP, glyphLevel + .4f);
      g.setFont(oldFont);
    }
  }

  /** Given a reach and graphics port, draw reach to the current image. */
  public void drawReachDeprecated(Graphics g, MapScale scale,
                        ReachElement elem) {
    // Draws a reach from its own line with fixed colors and writes its name as a plain string at
    // the reference point, not along a stream.
    if(elem == null)
      return;

    WorldLine wl = elem.getLine();

    int x, y;
    int nvertices = wl.getLocalRegionArrays(scale, xarray, yarray);
    if(nvertices > 0) {
      g.setPaintMode();
      g.setColor(new java.awt.Color(0, 128, 255));
      g.fillPolygon(xarray, yarray, nvertices);

      g.setColor(java.awt.Color.blue);
      g.drawPolygon(xarray, yarray, nvertices);
    }

    WorldPt tmpPt = elem.getReferencePt();
    x = scale.e2x(tmpPt.e);
    y = scale.n2y(tmpPt.n);
    if(reachImage == null) {
      g.setColor(reachData.fillColor);
      g.fillOval(x-2, y-2, 4, 4);

      g.setColor(java.awt.Color.blue);
      g.drawOval(x-2, y-2, 4, 4);
    }
    g.setColor(reachData.fillColor);
    g.drawString(elem.getName(), x+10, y+4);
  }

  /** Given a reach and graphics port, draw the selected reach to the current image. */
  public void drawSelectedReach(Graphics g, MapScale scale,
                                ReachElement re, boolean xorMode, boolean b) {
    // Uses the same line choice as drawReach, but keeps drawing when the alignment glyph is
    // missing, falling back to the straight line. It fills yellow with the three-argument
    // getLocalRegionArrays, and outlines blue when isActive() without an alternative is true,
    // otherwise in the inactive color.
    StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();

    if(re == null)
      return;
    double fromCoord, toCoord;
    WorldLine wl = null;
    ResNode upNode = re.getUpstreamNode();
    ResNode dNode = re.getDownstreamNode();

    if(upNode == null || dNode == null) {
      System.out.println("\nWarning, error in reach " + re.getName() + " connectivity!\n");
      return ;
    }

    StreamElement streamElement = null;
    if(glyph != null)
      streamElement = glyph.findReach(upNode.getStreamIndex());
    if(streamElement != null) {
      double upSta = upNode.getStreamStation();
      double dSta = dNode.getStreamStation();
      if(upSta == dSta) {
        System.out.println("ResNetworkGlyph.drawReach: Warning, reach" + re.getName() + " has zero length!");
        return;
      }
      fromCoord = upNode.getStreamCoord();
      toCoord = dNode.getStreamCoord();

      wl = streamElement.getLineSegment(toCoord, fromCoord);
    }
    else {  // Create generic line of nodes.
      wl = new WorldLine();
      wl.pts.addElement(upNode.getLocation());
      wl.pts.addElement(dNode.getLocation());
    }

    int nvertices = wl.getLocalRegionArrays(scale, xarray, yarray);
    g.setColor(Color.yellow);
    g.fillPolygon(xarray, yarray, nvertices);

    g.setPaintMode();
    if(xorMode)
      g.setXORMode(new Color(255, 255,255));
    if(re.isActive() == true)
      g.setColor(Color.blue);
    else
      g.setColor(reachData.inactiveOutlineColor);
    g.drawPolygon(xarray, yarray, nvertices);

    // With b set, both end nodes get a 6-pixel black dot as editing handles.
    if(b & true) {
      int x, y;
      WorldPt tmpPt = upNode.getLocation();
      WorldPt tmpPt2 = dNode.getLocation();
      x = scale.e2x(tmpPt.e);
      y = scale.n2y(tmpPt.n);

      g.setColor(java.awt.Color.black);
      g.fillOval(x-3, y-3, 6, 6);
      g.drawOval(x-3, y-3, 6, 6);

      x = scale.e2x(tmpPt2.e);
      y = scale.n2y(tmpPt2.n);

      g.setColor(java.awt.Color.black);
      g.fillOval(x-3, y-3, 6, 6);
      g.drawOval(x-3, y-3, 6, 6);
    }
    if(xorMode)
      g.setPaintMode();
  }

  /** Deletes a node from the network. */
  public void getDeleteNode(ResNode node) {
    // Removes the node through the network, without repainting.
    network.deleteNode(node);
  }

  /** Convenience method, create node and set stream station start coord. */
  public ResNode createReachNode(LocalPt lp, StreamElement streamElement,
                                 ResNode downstreamNode) {
    // Returns null whenever no node may be placed at the point. A node is created only when the
    // point maps onto the required stream and respects the downstream node, and, away from
    // junctions, is not on a reservoir or an existing reach.
    if(lp == null)
      return null;

    StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
    if(glyph == null) return null;

    StreamElement tmpWS;
    tmpWS = glyph.findReach(lp, streamElement);
    // Ensure the reach is the same as the given stream element, if any.
    if(tmpWS == null)
      return null;
    if(streamElement != null && tmpWS != streamElement)
      return null;

    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    double streamCrd = tmpWS.getLine().getCoordAtLocation(wp);
    // A point with no coordinate on the stream line gives no node.
    if(streamCrd == Double.NEGATIVE_INFINITY) {
      return null;
    }

    // A given downstream node must lie at a larger stream coordinate than the new node. With the
    // downstream node at 0.6, a click at 0.7 returns null and a click at 0.4 goes on.
    if(downstreamNode != null && downstreamNode.getStreamCoord() <= streamCrd)
      return null;

    ResNode resNode;
    // The junction capture radius is half the junction's drawn width, converted to world units at
    // the click.
    double tolerance = _mapPanel.scale().x2e(lp.x + (int)(junctionData.junctionWidth/2.)) -
                       _mapPanel.scale().x2e(lp.x);
    JunctionElement jelem = network.findJunction(wp, tolerance);
    if(jelem != null) {
      // When no downstream node is given yet, a junction's own downstream node is reused, unless
      // that node already has a downstream element, in which case no node is made. In all other
      // junction cases the point snaps to the junction's reference point.
      if(downstreamNode == null) {
        resNode = jelem.getDownstreamNode();
        if(resNode != null) {
          if(resNode.getDownstreamElement() != null)
            return null;
          return resNode;
        }
      }

      wp = jelem.getReferencePt();
      streamCrd = tmpWS.getLine().getCoordAtLocation(wp);
    }

    ReservoirElement resElement = null;
    // Away from junctions, a click on a reservoir or on an existing reach at that coordinate gives
    // no node, so a reach cannot start inside either.
    if(jelem == null) {
      resElement = findReservoir(wp);
      if(resElement != null)
        return null;
    }

    if(jelem == null && resElement == null &&
       network.findReach(tmpWS.getIndex(), streamCrd) != null)
      return null;

    // The node is placed on the line at the final coordinate, not at the raw click, and records
    // the stream index, name, coordinate and station.
    resNode = network.createNode(tmpWS.getLocationByCoord(streamCrd));
    resNode.setStreamIndex(tmpWS.getIndex());
    resNode.setStreamName(tmpWS.getName());
    resNode.setStreamCoord(streamCrd);
    resNode.setStreamStation(tmpWS.getStationByCoord(streamCrd));

    return resNode;
  }

  /**
   * Returns j when there is no current candidate or when j is strictly closer to the node; on a
   * tie the current candidate is kept.
   */
  private JunctionElement nearerJunction(ResNode node, JunctionElement j,
      JunctionElement testJunc) {
    if(testJunc == null)
      return j;

    WorldPt nodePt = node.getLocation();
    if(nodePt.distToPoint(j.getReferencePt()) < nodePt.distToPoint(testJunc.getReferencePt()))
      return j;
    else
      return testJunc;
  }

  /**
   * Gives the upstream and downstream nodes of a new reach a junction each. Existing junctions
   * whose reference point lies near a node are attached to it, and a missing end is created after
   * a name prompt. The created flags tell createReach which nodes and junctions to remove if the
   * reach is abandoned.
   */
  JunctionPair findJunctionPair(ResNode upNode, ResNode dnNode) {
    // Search for proximal nodes and create a junction, if required.
    JunctionPair jp = new JunctionPair(this);

    LocalPt lp = _mapPanel.scale().wp2lp(upNode.getLocation());
    double tolerance = _mapPanel.scale().x2e(lp.x + (int)(junctionData.junctionWidth/2.)) -
                       _mapPanel.scale().x2e(lp.x);

    // Square search areas around each node, sized by half the junction's drawn width in world
    // units.
    WorldRect nodeRect = new WorldRect(upNode.getLocation(), tolerance);
    WorldRect nodeRect2= new WorldRect(dnNode.getLocation(), tolerance);

    Vector objects = network.getElementVector();
    JunctionElement j = null;
    for(int z=0; z < objects.size(); z++) {
      Element element = (Element)objects.elementAt(z);
      if(element == null)
        continue;

      if(element instanceof JunctionElement) {
        j = (JunctionElement)element;
        // The check against the other end's current pick keeps one junction from being chosen for
        // both ends.
        if(j != jp.downJunction && nodeRect.contains(j.getReferencePt())) {  // Is in tolerance range.
          jp.upJunction = nearerJunction(upNode, j, jp.upJunction);

          // Clean up existing downstream node.
          ResNode expendable = jp.upJunction.getDownstreamNode();
          // The junction's previous downstream node is disposed only when it has no downstream
          // element; then upNode is added to the junction with 0.
          if(expendable != null && expendable.getDownstreamElement() == null)
            expendable.dispose();
          jp.upJunction.addNode(upNode, 0);
        }
        else if(j != jp.upJunction && nodeRect2.contains(j.getReferencePt())) {
          jp.downJunction = nearerJunction(dnNode, j, jp.downJunction);
          jp.downJunction.addNode(dnNode, 1);

          // Move the junction's downstream node onto this stream, if it is a place holder node.
          ResNode expendable = jp.downJunction.getDownstreamNode();
          if(expendable != null) {
            // A place holder is a downstream node on a different stream with a coordinate below
            // 0.01, for example 0.005 on stream 2 while dnNode is on stream 5. It is moved by
            // copying dnNode's stream, index, name, station and coordinate.
            if(expendable.getStreamIndex() != dnNode.getStreamIndex() &&
               expendable.getStreamCoord() < .01) {
              expendable.setStream(dnNode.getStream());
              expendable.setStreamIndex(dnNode.getStreamIndex());
              expendable.setStreamName(dnNode.getStreamName());
              expendable.setStreamStation(dnNode.getStreamStation());
              expendable.setStreamCoord(dnNode.getStreamCoord());
            }
          }
        }
      }
    }

    // Cancelling the upstream prompt sets upJunctionCreated, and also downJunctionCreated when no
    // downstream junction was found, while upJunction stays null. createReach reads these flags to
    // delete the nodes.
    if(jp.upJunction == null) {
      jp.upJunction = promptNewJunction();
      if(jp.upJunction == null) {
        jp.upJunctionCreated = true;
        if(jp.downJunction == null)
          jp.downJunctionCreated = true;
        return jp;
      }
      jp.upJunction.addNode(upNode, 0);
      jp.upJunctionCreated = true;
    }

    if(jp.downJunction == null) {
      jp.downJunction = promptNewJunction();
      if(jp.downJunction == null) {
        jp.downJunctionCreated = true;
        return jp;
      }
      jp.downJunction.addNode(dnNode, 1);
      jp.downJunctionCreated = true;

      // Give the new downstream junction a place holder node at the same location.
      ResNode pseudoUpNode = network.createNode(dnNode.getLocation());
      pseudoUpNode.setStreamIndex(dnNode.getStreamIndex());
      pseudoUpNode.setStreamName(dnNode.getStreamName());
      pseudoUpNode.setStreamCoord(dnNode.getStreamCoord());
      pseudoUpNode.setStreamStation(dnNode.getStreamStation());
      jp.downJunction.addNode(pseudoUpNode, 0);
    }

    return jp;
  }

  /**
   * Returns null when the dialog is cancelled or when newJunctionElement returns null. The dialog
   * is owned by the AppDaddy frame, and its name field uses a DssPathnamePartDocument without a
   * length set.
   */
  JunctionElement promptNewJunction() {
    JunctionElement elem = null;
    // Prompt for a name.

    NameDialog nameDlg =
      new NameDialog((javax.swing.JFrame)hec.appInterface.AppDaddy.getFrame(), true);
    rma.swing.text.DssPathnamePartDocument doc = new rma.swing.text.DssPathnamePartDocument();
    nameDlg.setNameFieldDocument(doc);

    nameDlg.setName(network.getNextDefaultName(2));
    nameDlg.setDescription("");
    nameDlg.setTitle("Name New Junction");
    nameDlg.setVisible(true);
    if(!nameDlg.isCanceled()) {
      String name = nameDlg.getName();
      String description = nameDlg.getDescription();
      elem = network.newJunctionElement(name);
      if(elem != null)
        elem.setDescription(description);
    }
    return elem;
  }

  /** Prompts for a name and creates a reach between the given nodes. */
  public void createReach(ResNode upNode, ResNode dNode, LocalPt lp) {
    // Attaches both nodes to junctions first, then prompts for the reach name; cancelling either
    // step removes what this call created.
    if(network == null || upNode == null || dNode == null)
      return;

    String name;
    String description;
    JunctionPair jp = findJunctionPair(upNode, dNode);
    // Example: the user cancels the new upstream junction prompt, so upJunction is null and
    // upJunctionCreated is true. upNode is then deleted, and no junction delete follows because
    // there is none.
    if(jp.upJunction == null || jp.downJunction == null) {  // Failed to create reach.
      if(jp.upJunctionCreated) {
        network.deleteNode(upNode);
        if(jp.upJunction != null)
          network.deleteJunction(jp.upJunction.getName());
      }
      if(jp.downJunctionCreated) {
        network.deleteNode(dNode);
        if(jp.downJunction != null)
          network.deleteJunction(jp.downJunction.getName());
      }
      return;
    }
    ReachElement reachElement = null;

    // Prompt for a reach name and connect with reach.
    ClientApp.app();
    NameDialog nameDlg =
      new NameDialog(ClientApp.frame(), true);
    nameDlg.setName(network.getNextDefaultName(0));
    nameDlg.setDescription("");
    nameDlg.setTitle("Name New Reach");

    // Inform the user of existing reach names.
    Vector rnames = new Vector();
    String names[] = network.getReachNames();
    if(names != null && names.length > 0) {
      for(int i=0; i < names.length; i++)
        rnames.add(names[i]);
    }
    nameDlg.setExistingNames(rnames);

    nameDlg.setVisible(true);
    // Cancelling the reach name removes only the nodes and junctions this call created; junctions
    // found by findJunctionPair are left as they are.
    if(nameDlg.isCanceled()) {
      if(jp.upJunctionCreated) {  // New upstream junction
        network.deleteNode(upNode);
        network.deleteJunction(jp.upJunction.getName());
      }
      if(jp.downJunctionCreated) {  // New downstream junction
        network.deleteNode(dNode);
        network.deleteJunction(jp.downJunction.getName());
      }
      return;
    }

    name = nameDlg.getName();
    // A null reach from the network ends the call without a repaint.
    reachElement = network.createReach(jp.upJunction, jp.downJunction, upNode, dNode, name);
    if(reachElement == null)
      return;
    description = nameDlg.getDescription();
    reachElement.setDescription(description);

    _mapPanel.paintMap();
  }

  /**
   * Delegates by stream index; wsElement must be non-null.
   */
  public ResNode findDownstreamNode(StreamElement wsElement,
                                    double desiredStreamCoord) {
    return network.findDownstreamNode(wsElement.getIndex(), desiredStreamCoord);
  }

  public ResNode findUpstreamNode(StreamElement wsElement,
                                    double desiredStreamCoord) {
    return network.findUpstreamNode(wsElement.getIndex(), desiredStreamCoord);
  }

  ///// Draw stuff ...

  public void drawArrow(Graphics g, MapScale scale, WorldPt deCtr, WorldPt deVec) {
    // Draws a direction mark centered at deCtr: a 20-pixel bar across the direction deVec, offset
    // 10 pixels from the center, with a two-stroke head at one end. Traced with deVec (e = 1, n =
    // 0) and the center at (x, y), the bar runs from (x - 10, y + 10) to (x + 10, y + 10).
    double length = 10, width = 20;
    double nwidth = 5, hwidth = 3;
    int direction = 1;  // 1 for forward, or -1 for reverse
    int headSide = -1;  // Positive puts the head at the line's end, otherwise at its start.

    // The copy has its n component negated and is used for every pixel offset below; deVec itself
    // is left unchanged.
    WorldPt tempWP = new WorldPt(deVec);
    tempWP.n = -tempWP.n;

    int x2 = 0, y2 = 0, x3 = 0, y3 = 0, tx, ty;

    int x1 = scale.e2x(deCtr.e);
    int y1 = scale.n2y(deCtr.n);
    tx = (int)(-direction*tempWP.n*length - tempWP.e*width/2.);
    ty = (int)(direction*tempWP.e*length - tempWP.n*width/2.);
    x2 = x1 + tx;
    y2 = y1 + ty;

    tx = (int)(-direction*tempWP.n*length + tempWP.e*width/2.);
    ty = (int)(direction*tempWP.e*length + tempWP.n*width/2.);
    x3 = x1 + tx;
    y3 = y1 + ty;

    g.drawLine(x2, y2, x3, y3);
    if(headSide > 0) {
      tx = (int)(-tempWP.n*hwidth - tempWP.e*nwidth);
      ty = (int)(tempWP.e*hwidth - tempWP.n*nwidth);
      g.drawLine(x3+tx, y3+ty, x3, y3);

      tx = (int)(tempWP.n*hwidth - tempWP.e*nwidth);
      ty = (int)(-tempWP.e*hwidth - tempWP.n*nwidth);
      g.drawLine(x3+tx, y3+ty, x3, y3);
    }
    else {
      // In the same trace, the head strokes run from (x - 10, y + 10) to (x - 5, y + 7) and to (x
      // - 5, y + 13).
      tx = (int)(-tempWP.n*hwidth - tempWP.e*nwidth);
      ty = (int)(tempWP.e*hwidth - tempWP.n*nwidth);
      g.drawLine(x2, y2, x2 - tx, y2 - ty);

      tx = (int)(tempWP.n*hwidth - tempWP.e*nwidth);
      ty = (int)(-tempWP.e*hwidth - tempWP.n*nwidth);
      g.drawLine(x2, y2, x2 - tx, y2 - ty);
    }
  }

  /**
   * Fills a triangle whose tip is at deCtr, pointing along deVec. Traced with diversionWidth 4 and
   * deVec (1, 0), the length is 10 and the corners are (x - 10, y + 4), the tip (x, y), and (x -
   * 10, y - 4).
   */
  public void drawEndArrow(Graphics g, MapScale scale, WorldPt deCtr, WorldPt deVec,
                        boolean selected, boolean connectedToNetwork) {
    double length = diversionData.diversionWidth * 2.5;
    double width = diversionData.diversionWidth;
    int direction = 1;  // 1 for forward, or -1 for reverse

    WorldPt tempWP = new WorldPt(deVec);
    tempWP.n = -tempWP.n;

    int x2 = 0, y2 = 0, x3 = 0, y3 = 0;

    int cx = scale.e2x(deCtr.e);
    int cy = scale.n2y(deCtr.n);
    x3 = x2 = cx;  // Draw arrow at very end of line.
    y3 = y2 = cy;

    Polygon polygon = new Polygon();

    // The fill is conColor when connected, yellow when only selected, and otherwise whatever color
    // the caller set. The outline is outlineColor when connected and disConColor when not.
    if(connectedToNetwork) {
        g.setColor(diversionData.conColor);
      }
    else
      if(selected) g.setColor(java.awt.Color.yellow);

    // Method below draws forward facing arrow at end of line.
    if(direction > 0) {
      x2 += (int)(-tempWP.n*width - tempWP.e*length);
      y2 += (int)(tempWP.e*width - tempWP.n*length);
      polygon.addPoint(x2,y2);
      polygon.addPoint(x3,y3);
      x2 = x3 + (int)(+tempWP.n*width - tempWP.e*length);
      y2 = y3 + (int)(-tempWP.e*width - tempWP.n*length);
      polygon.addPoint(x2,y2);
      g.fillPolygon(polygon);
      if(connectedToNetwork && selected)
        g.setColor(diversionData.outlineColor);
      else {
        if(connectedToNetwork)
          g.setColor(diversionData.outlineColor);
        else
          g.setColor(diversionData.disConColor);
      }
      g.drawPolygon(polygon);
    }
    else {  // Draw reverse facing arrow at first point of line.
      x3 = x2 - (int)(-tempWP.n*width - tempWP.e*length);
      y3 = y2 - (int)(tempWP.e*width - tempWP.n*length);
      polygon.addPoint(x2,y2);
      polygon.addPoint(x3,y3);
      x2 -= (int)(tempWP.n*width - tempWP.e*length);
      y2 -= (int)(-tempWP.e*width - tempWP.n*length);
      polygon.addPoint(x2,y2);
      g.setColor(java.awt.Color.black);
      g.drawPolygon(polygon);
      g.fillPolygon(polygon);
    }
  }

  /**
   * Like createReachNode, but no stream is required and no downstream coordinate is checked: any
   * stream under the point is used. At a junction, its downstream node is reused (unless it
   * already has a downstream element) only when a downstream node list is given; otherwise the
   * point snaps to the junction. The stream name is not set on the new node.
   */
  public ResNode createReservoirNode(LocalPt lp, StreamElement streamElement,
                                     Vector downstreamNodes) {
    if(lp == null)
      return null;

    StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
    if(glyph == null) return null;

    StreamElement tmpWS;
    tmpWS = glyph.findReach(lp, null);
    if(tmpWS == null)
      return null;
    if(downstreamNodes != null) {
      for(int i=0; i < downstreamNodes.size(); i++) {
        ResNode tmp1 = (ResNode)downstreamNodes.elementAt(i);
        if(tmp1 == null) continue;
      }
    }

    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    double streamCrd = tmpWS.getLine().getCoordAtLocation(wp);
    if(streamCrd == Double.NEGATIVE_INFINITY) {
      return null;
    }

    ResNode resNode;
    double tolerance = _mapPanel.scale().x2e(lp.x + (int)(junctionData.junctionWidth/2.)) -
                       _mapPanel.scale().x2e(lp.x);
    JunctionElement jelem = network.findJunction(wp, tolerance);
    if(jelem != null) {
      if(downstreamNodes != null) {
        resNode = jelem.getDownstreamNode();
        if(resNode != null) {
          if(resNode.getDownstreamElement() != null)
            return null;
          return resNode;
        }
      }

      wp = jelem.getReferencePt();
      streamCrd = tmpWS.getLine().getCoordAtLocation(wp);
    }

    ReservoirElement resElement = null;
    if(jelem == null) {
      resElement = findReservoir(wp);
      if(resElement != null)
        return null;
    }

    if(jelem == null && resElement == null &&
       network.findReach(tmpWS.getIndex(), streamCrd) != null)
      return null;

    resNode = network.createNode(tmpWS.getLocationByCoord(streamCrd));
    resNode.setStreamIndex(tmpWS.getIndex());
    resNode.setStreamCoord(streamCrd);
    resNode.setStreamStation(tmpWS.getStationByCoord(streamCrd));

    return resNode;
  }

  /**
   * Lays a string along a line one character at a time, offset to one side and centered on
   * streamCoord, which must be between 0 and 1 or nothing is drawn. Characters are placed on
   * subAlign, a helper polyline built parallel to align, and each gets a box in the viewport's
   * background color before it is drawn in the current color.
   */
  public void drawConformingString(Graphics g, MapScale scale, WorldLine align,
                                   String string, double streamCoord) {
    int x, y;
    int maxFontAdvance;
    double streamBias;

    if(streamCoord < 0. || streamCoord > 1) {
      return;
    }
    streamBias = align.getLength();
    WorldPt wp1 = (WorldPt)align.pts.elementAt(0);
    // cxu is the number of pixels the line's length covers horizontally, so hPixelsPerUnit
    // converts world units to pixels and unitsPerHPixel converts pixels to line coordinate.
    // Example: a length of 1000 covering 500 pixels gives 0.5 and 0.002.
    double e = scale.e2x(wp1.e+streamBias);
    double cxu = e - scale.e2x(wp1.e);
    double hPixelsPerUnit = cxu / streamBias;
    double unitsPerHPixel = 1 / cxu;

    FontMetrics metrics = g.getFontMetrics();
    int nfontHeight = metrics.getHeight();
    int fontAscent = metrics.getAscent();
    int fontDescent = metrics.getDescent();
    maxFontAdvance = metrics.getMaxAdvance();
    int nchars;

    // Draw all characters in a given string onto the given string instance.
    nchars = string.length();

    // The string length is estimated as one font height per character. With height 12 and 5
    // characters in the example above: 60 pixels, flb = 0.12, cs2u = 12 world units, cs2d = 0.012
    // in coordinate, and an offset streamXInt of 24 world units; the label spans 0.44 to 0.56 for
    // streamCoord 0.5.
    double fontLength = (double)(nchars * nfontHeight);
    double fontWidth = (double)nfontHeight;
    double flb = fontLength * unitsPerHPixel;  // Length of string in streamAlignment coords.
    double cs2u = fontWidth/hPixelsPerUnit/2;
    double cs2d = fontWidth*unitsPerHPixel/2;
    double streamXInt = 2*cs2u, minStreamCoord = streamCoord-flb/2;
    double maxStreamCoord = streamCoord+flb/2;
    int direction = 1;  // Side of the line the label is offset to.
    WorldPt swpt1, wpt0, wpt2, deVec2, wpt0Vec;
    WorldPt wp0 = new WorldPt();
    WorldPt eDeVec = new WorldPt();
    int i;
    WorldLine subAlign = new WorldLine();

    align.getSlopeAtCoord(streamCoord, wp0, eDeVec);
    // The start point is the center point moved streamXInt sideways, along the line direction (e,
    // n) turned a quarter turn.
    swpt1 = new WorldPt(wp0.e-direction*streamXInt*eDeVec.n, wp0.n+direction*streamXInt*eDeVec.e);
    subAlign.pts.addElement(swpt1);
    wpt2 = swpt1;
    deVec2 = eDeVec;
    WorldPt nearPt = new WorldPt();  // Nearest point on the alignment.

    // Draw points lesser than centroid point.
    double stepWorldUnits, de, dn;
    // Steps backward in cs2d coordinate increments down to minStreamCoord. Each new point goes
    // cs2u along the previous direction and is then pushed back out to streamXInt from the nearest
    // line point, using getNearestLocation's return value as the length of (de, dn). Points are
    // inserted at the front so subAlign stays ordered along the line.
    for(double xu = streamCoord - cs2d; xu>=minStreamCoord; xu -= cs2d) {
      wpt0 = wpt2;
      wpt0Vec = deVec2;

      wpt2 = new WorldPt(wpt0.e-wpt0Vec.e*cs2u, wpt0.n-wpt0Vec.n*cs2u);

      // Move the point to the offset distance from the nearest alignment point.
      stepWorldUnits = align.getNearestLocation(wpt2, nearPt);
      de = wpt2.e - nearPt.e;
      dn = wpt2.n - nearPt.n;
      wpt2.init(nearPt.e + de*streamXInt/stepWorldUnits, nearPt.n + dn*streamXInt/stepWorldUnits);
      subAlign.pts.insertElementAt(wpt2, 0);

      streamBias = align.getCoordAtLocation(nearPt);
      deVec2 = new WorldPt();
      align.getSlopeAtCoord(streamBias, nearPt, deVec2);
    }

    wpt2 = swpt1;
    deVec2 = eDeVec;
    // Draw points greater than centroid point.
    for(double xu = streamCoord + cs2d; xu<=maxStreamCoord; xu += cs2d) {
      // Same stepping forward up to maxStreamCoord, appending points at the end.
      wpt0 = wpt2;
      wpt0Vec = deVec2;

      wpt2 = new WorldPt(wpt0.e+wpt0Vec.e*cs2u, wpt0.n+wpt0Vec.n*cs2u);

      // Move the point to the offset distance from the nearest alignment point.
      stepWorldUnits = align.getNearestLocation(wpt2, nearPt);
      de = wpt2.e - nearPt.e;
      dn = wpt2.n - nearPt.n;
      wpt2.init(nearPt.e + de*streamXInt/stepWorldUnits, nearPt.n + dn*streamXInt/stepWorldUnits);
      subAlign.pts.addElement(wpt2);

      streamBias = align.getCoordAtLocation(nearPt);
      deVec2 = new WorldPt();
      align.getSlopeAtCoord(streamBias, nearPt, deVec2);
    }

    Color outlineColor = _mapPanel.viewport().getBackground();
    Color tc = g.getColor();

    char[] c2 = new char[nchars+1];
    string.getChars(0, nchars, c2, 0);

    // If subAlign runs toward smaller e, si becomes -1 and placement starts at coordinate 1 and
    // moves backward, so characters advance the other way along the helper line.
    int si = 1;
    if(subAlign.getFirstPt().e > subAlign.getLastPt().e) si *= -1;

    WorldPt lp2 = new WorldPt(), deVec3 = new WorldPt();
    // streamStart converts pixels to subAlign coordinate; a 120-pixel subAlign gives 1/120 per
    // pixel.
    double streamStart = 1 / (subAlign.getLength() * hPixelsPerUnit);
    double xu = 0.;
    if(si < 0) xu=1.;  // Set to decending each character

    // Get line (x,y) points for each character.
    for(i=0; i < nchars; i++) {
      subAlign.getSlopeAtCoord(xu, lp2, deVec3);
      x = scale.e2x(lp2.e);
      y = scale.n2y(lp2.n);
      xarray[i] = x;  // Save x,y.
      yarray[i] = y;

      int width = metrics.charWidth(c2[i]) + 1;
      // This step rule recurs in the loops below. When the slope |n/e| is at least the font height
      // over the character width, the step is the font ascent; otherwise it is the width divided
      // by |e|, so the horizontal advance matches the character width for a unit direction.
      // Example: height 12 and width 8 give a threshold of 1.5, and with e = 0.8 the step is 10
      // pixels.
      if(Math.abs(deVec3.n/deVec3.e) >= nfontHeight/(double)width) {
        xu += si * fontAscent * streamStart;
      }
      else {
        stepWorldUnits = si * width / Math.abs(deVec3.e);
        xu += stepWorldUnits * streamStart;
      }
    }

    // Now start traversing the characters from the center back to the left.
    xu = .5;

    // Position characters to the left of the center of the line point.
    subAlign.getSlopeAtCoord(xu, lp2, deVec3);
    // Characters left of the center are placed outward from coordinate 0.5, each step taken before
    // the position is read. With 5 characters, index 1 sits one step left of the center and index
    // 0 two steps left.
    for(i=(nchars/2-1); i>= 0; i--) {
      int width = metrics.charWidth(c2[i]) + 1;
      if(Math.abs(deVec3.n/deVec3.e) >= nfontHeight/(double)width) {
        xu -= si * fontAscent * streamStart;
      }
      else {
        stepWorldUnits = si * width / Math.abs(deVec3.e);
        xu -= stepWorldUnits * streamStart;
      }
      subAlign.getSlopeAtCoord(xu, lp2, deVec3);
      x = scale.e2x(lp2.e);
      y = scale.n2y(lp2.n);
      xarray[i] = x;
      yarray[i] = y;
    }

    // Position characters to the right of the center of
    // the line point.
    xu = 0.5;
    // The right half starts with character nchars/2 exactly at coordinate 0.5 and steps after each
    // placement; with 5 characters that is indices 2, 3 and 4. This loop uses the bare character
    // width, without the +1 padding.
    for(i=(nchars/2); i<nchars; i++) {
      subAlign.getSlopeAtCoord(xu, lp2, deVec3);
      x = scale.e2x(lp2.e);
      y = scale.n2y(lp2.n);
      xarray[i] = x;
      yarray[i] = y;

      int width = metrics.charWidth(c2[i]);
      if(Math.abs(deVec3.n/deVec3.e) >= nfontHeight/(double)width) {
        xu += si * fontAscent * streamStart;
      }
      else {
        stepWorldUnits = si * width / Math.abs(deVec3.e);
        xu += stepWorldUnits * streamStart;
      }
    }

    // Background boxes one character width plus 1 wide and one font height tall, starting an
    // ascent above each baseline point, clear a band under the text before the characters are
    // drawn.
    g.setColor(outlineColor);
    for(i=0; i < nchars; i++) {
      int width = metrics.charWidth(c2[i]) + 1;
      g.fillRect(xarray[i], yarray[i]-fontAscent, width, nfontHeight);
    }

    g.setColor(tc);
    for(i=0; i < nchars; i++) {
      g.drawChars(c2, i, 1, xarray[i], yarray[i]);
    }
  }

  /** Sets a reach data object */
  public void setReachData(ResNetworkDPReachData rrdd) {
    reachData = rrdd;
  }

  /** Sets a junction data object */
  public void setJunctionData(ResNetworkDPJunctionData rjdd) {
    junctionData = rjdd;
  }

  /** Sets a reservoir data object */
  public void setReservoirData(ResNetworkDPReservoirData rrdd) {
    reservoirData = rrdd;
  }

  /** Sets a diversion data object */
  public void setDiversionData(ResNetworkDPDiversionData rrdd) {
    diversionData = rrdd;
  }

  /** Gets a reach data object */
  public ResNetworkDPReachData getReachData() {
    return reachData;
  }

  /** Gets a junction data object */
  public ResNetworkDPJunctionData getJunctionData() {
    return junctionData;
  }

  /** Gets a reservoir data object */
  public ResNetworkDPReservoirData getReservoirData() {
    return reservoirData;
  }

  /** Gets a diversion data object */
  public ResNetworkDPDiversionData getDiversionData() {
    return diversionData;
  }

  /**
   * Moves a junction to a new stream station. If another junction lies within 8 pixels of the
   * target and the user confirms, the moved junction is merged into it with addJunction, and the
   * target becomes the only selection, with editing on, and is returned instead. Callers must
   * continue with the return value.
   */
  public JunctionElement moveJunction(JunctionElement element,
                                      WorldPt desiredSysCoords,
                                      StreamElement streamElement,
                                      double streamCoord,
                                      double streamStation) {
    if(network == null || element == null)
      return element;

    LocalPt lp = _mapPanel.scale().wp2lp(desiredSysCoords);
    // World width of 8 pixels at the target; at 2 world units per pixel that is 16.
    double tolerance = _mapPanel.scale().x2e(lp.x+8) -
                       _mapPanel.scale().x2e(lp.x);

    JunctionElement elementMatch =
        network.findJunction(desiredSysCoords, tolerance);

    if(elementMatch != null && elementMatch != element) {  // Ask whether to connect the junctions.
      if(javax.swing.JOptionPane.showConfirmDialog(
        ClientApp.frame(),
          "Connect Junctions " + element.getName() + " and " + elementMatch.getName() + "?",
          "Connect?",
          javax.swing.JOptionPane.YES_NO_OPTION,
          javax.swing.JOptionPane.QUESTION_MESSAGE) ==
          javax.swing.JOptionPane.YES_OPTION) {

        selections.removeAllElements();
        Selection selection = new Selection(this, elementMatch, true);
        selections.addElement(selection);

        element.setStreamStation(streamElement, streamStation);
        elementMatch.addJunction(element);
        elementMatch.setStreamStation(streamElement, streamStation);
        element = elementMatch;
      }
    }
    else
      element.setStreamStation(streamElement, streamStation);

    // Update any re-aligned reservoirs.
    Vector elements = element.getConnectedElements();
    // Whichever junction survives, every reservoir connected to it recomputes its segments so its
    // reaches follow the moved station.
    int nelements = elements.size();
    for(int i=0; i < nelements; i++) {
      Element elmnt = (Element)elements.elementAt(i);
      if(elmnt instanceof ReservoirElement) {
        ReservoirElement resElement = (ReservoirElement)elmnt;
        resElement.updateSegments();
      }
    }

    return element;
  }

  public void createJunction(LocalPt lp, StreamElement streamElement) {
    if(lp == null)
      return;

    StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
    if(glyph == null) return;

    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    // The clicked point is snapped onto the stream by converting it to a station and back.
    // streamElement must be non-null because it is used without a check.
    double streamStation = streamElement.getStationByLocation(wp);
    wp = streamElement.getLocationByStation(streamStation);
    // The node is created before the dialog and is removed if the dialog is cancelled.
    ResNode resNode = network.createNode(wp);
    resNode.setStreamIndex(streamElement.getIndex());

    double coord = streamElement.getLine().getCoordAtLocation(wp);
    resNode.setStreamCoord(coord);
    resNode.setStreamStation(streamElement.getStationByCoord(coord));

    String name = null;
    ClientApp.app();
    NameDialog nameDlg =
      new NameDialog(ClientApp.frame(), true);
    // Type code 2 selects the name length limit and the default name for junctions.
    int nameLength = getNameLengthLimit(2);
    if(nameLength != 0) {
      rma.swing.text.DssPathnamePartDocument doc = new rma.swing.text.DssPathnamePartDocument();
      doc.setLength(nameLength);
      nameDlg.setNameFieldDocument(doc);
    }
    nameDlg.setName(network.getNextDefaultName(2));
    nameDlg.setDescription("");
    nameDlg.setTitle("Name New Junction");

    nameDlg.setVisible(true);
    if(!nameDlg.isCanceled()) {
      name = nameDlg.getName();
      String description = nameDlg.getDescription();
      network.createJunction(null, resNode, 0.0, name, description);
    }
    else
      network.deleteNode(resNode);
  }

  public void connectDiversionElement(DiversionElement element, LocalPt desiredLP) {
  }

  /**
   * Prompts for a name, creates a diversion between the two nodes along worldPts, and sets its
   * inflow type. The map is repainted whether or not the dialog was cancelled. The name length
   * limit and default name use type code 3, and nothing happens when worldPts is null or empty.
   */
  public void createDiversion(ResNode resNode, ResNode resNode2, Vector worldPts,
                              int div_OR_dem) {
    if(network == null || worldPts == null)
      return;

    if(worldPts.size() < 1)
      return;

    String name;
    String description;

    ClientApp.app();
    NameDialog nameDlg =
      new NameDialog(ClientApp.frame(), true);
    int nameLength = getNameLengthLimit(3);
    if(nameLength != 0) {
      rma.swing.text.DssPathnamePartDocument doc = new rma.swing.text.DssPathnamePartDocument();
      doc.setLength(nameLength);
      nameDlg.setNameFieldDocument(doc);
    }
    nameDlg.setName(network.getNextDefaultName(3));
    nameDlg.setDescription("");
    nameDlg.setTitle("Name New Diversion");

    nameDlg.setVisible(true);
    if(!nameDlg.isCanceled()) {
      name = nameDlg.getName();
      description = nameDlg.getDescription();

      // setInflowType is called directly on the network's return value, so this path expects
      // createDiversion to return an element.
      network.createDiversion(resNode, resNode2, worldPts,
         0.0,
         name,
         description).setInflowType(div_OR_dem);
    }
    _mapPanel.paintMap();
  }

  /**
   * Same dialog and creation steps as the four-argument form, with inflowType set on the new
   * diversion.
   */
  public void createDiversion(ResNode resNode, ResNode resNode2, Vector worldPts,
                              int inflowType, ReservoirElement srcReservoir) {
    if(network == null || worldPts == null)
      return;

    if(worldPts.size() < 1)
      return;

    String name;
    String description;

    ClientApp.app();
    NameDialog nameDlg =
      new NameDialog(ClientApp.frame(), true);
    int nameLength = getNameLengthLimit(3);
    if(nameLength != 0) {
      rma.swing.text.DssPathnamePartDocument doc = new rma.swing.text.DssPathnamePartDocument();
      doc.setLength(nameLength);
      nameDlg.setNameFieldDocument(doc);
    }
    nameDlg.setName(network.getNextDefaultName(3));
    nameDlg.setDescription("");
    nameDlg.setTitle("Name New Diversion");

    nameDlg.setVisible(true);
    if(!nameDlg.isCanceled()) {
      name = nameDlg.getName();
      description = nameDlg.getDescription();

      network.createDiversion(resNode, resNode2, worldPts,
         0.0,
         name,
         description).setInflowType(inflowType);
    }
    _mapPanel.paintMap();
  }

  /** Returns the name length limit for new elements of the given type,
      or 0 for no limit. Subclasses may override this. */
  public int getNameLengthLimit(int whichType) {
    return 0;
  }

  /**
   * The tolerance is in world units; pass a pixel width converted with the map scale, as
   * selectDiversion does.
   */
  public DiversionElement findDiversion(WorldPt wp, double tolerance) {
    return network.findDiversion(wp, tolerance);
  }

  /**
   * Returns the first entry in selection order, or null when nothing is selected.
   */
  public NamedType getSelectedObject() {
    if((selections != null) && (!selections.isEmpty()))
        return (NamedType) ((MapGlyph.Selection) selections.firstElement()).object;
    return null;
  }

  /**
   * Same flow as selectJunction, using findDiversion with a 5-pixel tolerance.
   */
  public DiversionElement selectDiversion(LocalPt lp, boolean multiSelect, boolean b) {
    if(!multiSelect)
      selections.removeAllElements();

    if(network == null || lp == null)
      return null;

    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    double tolerance = _mapPanel.scale().x2e(lp.x + 5) -
                       _mapPanel.scale().x2e(lp.x);
    DiversionElement elem = findDiversion(wp, tolerance);
    if(elem != null) {
      Selection diversionSelection = new Selection(this, elem, b);
      if(!selections.contains(diversionSelection))
        selections.addElement(diversionSelection);

      if(multiSelect) {
        Graphics g = _mapPanel.viewport().getGraphics();
        drawSelectedDiversion(g, _mapPanel.scale(), elem, false, b);
        g.dispose();
      }
      else
        _mapPanel.paintMap();
    }

    else {
      if(!multiSelect)
        _mapPanel.paintMap();
    }

    return elem;
  }

  /**
   * Draws nothing without an upstream node. The line's end points are set to the node locations,
   * the band is filled and outlined in yellow at two thirds of the diversion width, and the end
   * arrow is drawn as selected, colored as connected when a downstream node exists.
   */
  public void drawSelectedDiversion(Graphics g, MapScale scale, DiversionElement
      element, boolean xorMode, boolean b) {

    if(element == null)
      return;

    WorldLine line = null;
    line = element.getLine();

    ResNode upNode = element.getUpstreamNode();
    ResNode dNode = element.getDownstreamNode();

    if(upNode == null) return;  // Upnode always required.

    if(line != null) {
      double width = diversionData.diversionWidth / 1.5;
      if(upNode != null) line.getFirstPt().init(upNode.getLocation());
      if(dNode != null) line.getLastPt().init(dNode.getLocation());

      int nvertices = line.getLocalRegionArrays(scale, xarray, yarray, width);
      if(xorMode)
        g.setXORMode(new Color(255, 255,255));
      else
        g.setColor(element.getLineColor());
      if(nvertices > 0) {
        g.setColor(Color.yellow);
        g.fillPolygon(xarray, yarray, nvertices);

        g.setColor(Color.yellow);
        g.drawPolygon(xarray, yarray, nvertices);

        // Add the name label.
        if(diversionData.drawName == true) {
          Font oldFont = g.getFont();
          drawConformingString(g, scale, element.getLine(),
                       element.getName(),.5, (int)width, diversionData.nameFont,
                       diversionData.fillColor, SwingConstants.TOP, glyphLevel + .35f);
        }
      }
      int[] xPoints = new int[4];
      int[] yPoints = new int[4];
      if(b & true) {
        g.setColor(java.awt.Color.black);
        // With b set, each line point gets a black diamond of this radius; a diversion width of 6
        // gives 4, a diamond 8 pixels across.
        int rad = (int)(diversionData.diversionWidth / 1.5);
        LocalPt lpt;
        WorldPt wpt;
        for(int i=0; i < line.pts.size(); i++) {
          wpt = (WorldPt)line.pts.elementAt(i);
          lpt = _mapPanel.scale().wp2lp(wpt);
          xPoints[0] = lpt.x - rad;
          yPoints[0] = lpt.y;
          xPoints[1] = lpt.x;
          yPoints[1] = lpt.y + rad;
          xPoints[2] = lpt.x + rad;
          yPoints[2] = lpt.y;
          xPoints[3] = lpt.x;
          yPoints[3] = lpt.y - rad;
          g.fillPolygon(xPoints, yPoints, 4);
        }
      }
    }
    WorldPt deCtr = new WorldPt();
    WorldPt deVec = new WorldPt();
    if(line != null) {
      line.getSlopeAtCoord(1., deCtr, deVec);
      drawEndArrow(g, scale, line.getLastPt(), deVec, true, dNode!=null);
    }
    if(xorMode)
      g.setPaintMode();
  }

  /**
   * Skips a diversion whose line or either end point is missing, reporting it to standard output.
   * Only the fill is drawn, without an outline.
   */
  public void drawDiversion(Graphics g, MapScale scale, DiversionElement element) {
    ResNode upNode = element.getUpstreamNode();
    ResNode dNode = element.getDownstreamNode();
    WorldLine line = element.getLine();

    if(line == null) {
      System.out.println("drawDiversion: no world line for diversion " + element.getName());
      return;
    }

    if(line.getFirstPt() == null || line.getLastPt() == null) {
      System.out.println("drawDiversion: invalid world line for diversion " + element.getName());
      return;
    }

    double width = diversionData.diversionWidth / 1.5;
    // init is called on the end points so the drawn ends sit on whichever nodes exist.
    if(upNode != null)
      line.getFirstPt().init(upNode.getLocation());
    if(dNode != null)
      line.getLastPt().init(dNode.getLocation());

    int nvertices = line.getLocalRegionArrays(scale, xarray, yarray, width);
    if(nvertices > 0) {
      g.setPaintMode();
      g.setColor(diversionData.fillColor);
      g.fillPolygon(xarray, yarray, nvertices);

      if(diversionData.drawName == true) {
        Font oldFont = g.getFont();
        drawConformingString(g, scale, element.getLine(),
                       element.getName(),.5, (int)width, diversionData.nameFont,
                       diversionData.fillColor, SwingConstants.TOP, glyphLevel + .35f);
      }
    }

    WorldPt tmpPt = (upNode != null) ? upNode.getLocation() : null;
    WorldPt wp = new WorldPt(), deVec = new WorldPt();
    line.getSlopeAtCoord(1., wp, deVec);
    // The color set here is the fill drawEndArrow keeps for an unselected, unconnected arrow,
    // since that case sets no color of its own.
    if(dNode != null)
      g.setColor(diversionData.conColor);
    else {
      g.setColor(diversionData.disConColor);
    }
    drawEndArrow(g, scale, line.getLastPt(), deVec, false, dNode!=null);
  }

  /**
   * Creates a diversion end only at a junction that already has a downstream node. The new node
   * copies that node's location and stream data and is added to the junction with 0 when
   * downstreamNode is null, else with 1. A point off every stream, with no coordinate, or away
   * from such a junction gives null.
   */
  public ResNode createDiversionNode(LocalPt lp, ResNode downstreamNode) {
    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    StreamElement streamElement = null;
    StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
    if(glyph != null)
      streamElement = glyph.findReach(lp, null);
    if(streamElement == null)
      return null;

    double streamCrd = streamElement.getLine().getCoordAtLocation(wp);
    if(streamCrd == Double.NEGATIVE_INFINITY)
      return null;

    ResNode resNode = null;
    double tolerance = _mapPanel.scale().x2e(lp.x + (int)(junctionData.junctionWidth/2.)) -
                       _mapPanel.scale().x2e(lp.x);
    JunctionElement jelem = network.findJunction(wp, tolerance);
    if(jelem != null) {
      resNode = jelem.getDownstreamNode();
      if(resNode != null) {
        ResNode newNode = network.createNode(wp);
        newNode.setLocation(resNode.getLocation());
        newNode.setStreamStation(resNode.getStreamStation());
        newNode.setStream(resNode.getStream());
        newNode.setStreamIndex(resNode.getStreamIndex());
        newNode.setStreamCoord(resNode.getStreamCoord());
        if(downstreamNode == null)
          jelem.addNode(newNode, 0);
        else
          jelem.addNode(newNode, 1);

        return newNode;
      }

      wp = jelem.getReferencePt();
      streamCrd = streamElement.getLine().getCoordAtLocation(wp);
    }

    return null;
  }

  /**
   * Creates the outlet node of a diversion, or returns null when no place fits.
   */
  public ResNode createDivOutletNode(LocalPt lp, ResNode downstreamNode) {
    WorldPt wp = _mapPanel.scale().lp2wp(lp);
    ReservoirElement resElement = null;

    StreamAlignmentGlyph glyph = getStreamAlignmentGlyph();
    if(glyph == null) return null;

    StreamElement tmpWS;
    tmpWS = glyph.findReach(lp, null);
    if(tmpWS == null)
      return null;

    double streamCrd = tmpWS.getLine().getCoordAtLocation(wp);
    if(streamCrd == Double.NEGATIVE_INFINITY) {
      return null;
    }

    ResNode resNode = null;
    double tolerance = _mapPanel.scale().x2e(lp.x + (int)(junctionData.junctionWidth/2.)) -
                       _mapPanel.scale().x2e(lp.x);
    // Without downstreamNode the point must lie in a reservoir, and a new node at the click with
    // the stream's index, coordinate and station is added to it with 0. With downstreamNode, a
    // junction that has a downstream node gets a copy of that node, added with 1.
    if(downstreamNode == null)
      resElement = findReservoir(wp);
    else {
      JunctionElement jelem = network.findJunction(wp, tolerance);
      if(jelem != null) {
        resNode = jelem.getDownstreamNode();
        if(resNode != null) {
          ResNode newNode = network.createNode(wp);
          newNode.setLocation(resNode.getLocation());
          newNode.setStreamStation(resNode.getStreamStation());
          newNode.setStream(resNode.getStream());
          newNode.setStreamIndex(resNode.getStreamIndex());
          newNode.setStreamCoord(resNode.getStreamCoord());
          jelem.addNode(newNode, 1);
          return newNode;
        }

        wp = jelem.getReferencePt();
        streamCrd = tmpWS.getLine().getCoordAtLocation(wp);
      }
    }

    if(resElement != null) {
      resNode = network.createNode(wp);
      resNode.setStreamIndex(tmpWS.getIndex());
      resNode.setStreamCoord(streamCrd);
      resNode.setStreamStation(tmpWS.getStationByCoord(streamCrd));

      resElement.addNode(resNode, 0);
      return resNode;
    }

    return null;
  }

  public ModelDrawingAttributeSet getAttributeSet() {
    return attributeSet;
  }

  /** Derived method, used to implement custom objects. */
  public String getToolTipText(WorldPt wp, java.awt.event.MouseEvent evt) {
    if(network == null || wp == null)
      return null;

    NamedType obj = findObject(wp);
    if(obj == null)
      return null;

    // Reach tooltips are HTML with a second line for active status, inactive shown in red; an
    // unknown kind gives no tooltip.
    if(obj instanceof ReservoirElement)
      return "Reservoir: " + obj.getName();
    else if(obj instanceof ReachElement) {
      return "<html>Reach: " + obj.getName() +
             "<br>Status: " + (((Element)obj).isActive() ? " Active" : " <font=+0 color=red>Inactive</font>") +
             "</html>";
    }
    else if(obj instanceof JunctionElement)
      return "Junction: " + obj.getName();
    else if(obj instanceof DiversionElement)
      return "Diversion: " + obj.getName();
    else
      return null;
  }

  /** Convenience method, returns the stream alignment glyph
      that is presently displayed in the current map panel,
      or null if not found. */
  protected StreamAlignmentGlyph getStreamAlignmentGlyph() {
    // Looked up by class name on every call, so the result follows whatever alignment glyph the
    // panel holds at that moment.
    return (StreamAlignmentGlyph)_mapPanel.findGlyphOfClass(
           StreamAlignmentGlyph.class.getName());
  }

  public void setParentGlyph(MapGlyph g) {
    _parentGlyph = g;
  }

}
