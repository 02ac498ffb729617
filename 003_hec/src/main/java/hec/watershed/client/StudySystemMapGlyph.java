/*
 * Declares the operations a study map glyph offers for the kinds of study object: drawing one as
 * selected, finding one at a point, selecting one, popup menus for some kinds, and creating some
 * kinds. Points come as LocalPt in most methods, with WorldPt and a tolerance in some finds, and
 * each select method takes either the object itself or a local point, some both. Several methods
 * pass raw List or Vector values, so element types are left to callers and implementations.
 */
package hec.watershed.client;

import hec.event.GlyphSelectionListener;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.model.Node;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Diversion;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StoragePool;

import java.awt.Graphics;
import java.util.List;
import java.util.Vector;

/**
 * The map glyph that draws a study's system (reservoirs, diversions, levees, channel mods,
 * computation points, impact areas, storage areas, other projects): drawing the selected object,
 * finding and selecting objects at a map point, their popup menus, creating new objects, the
 * listeners told of the selection, and its computation point layers.
 */
public interface StudySystemMapGlyph
{
    /**
     * Listeners can only be added; no removal is declared here.
     */
    void addGlyphSelectionListener(GlyphSelectionListener listener);

    void clearSelection();

    void selectObject(NamedType obj);

    /**
     * The list is raw, so callers cast its elements.
     */
    List getComputationPointLayers();

    /**
     * In the drawSelected methods the fourth argument is xor for most kinds but selected for
     * impact areas and other projects; the trailing flags choose handles, points or the polygon.
     */
    void drawSelectedReservoir(Graphics g, MapScale scale, Reservoir res, boolean xor, boolean showHandles, boolean showPolygon);

    void drawSelectedDiversion(Graphics g, MapScale scale, Diversion div, boolean xor, boolean showHandles);

    void drawSelectedChannelMod(Graphics g, MapScale scale, ChannelMod chanMod, boolean xor, boolean showSelectedPoints);

    void drawSelectedCompPt(Graphics g, MapScale scale, ComputationPoint compPt, boolean xor, boolean showHandles);

    void drawSelectedStoragePool(Graphics g, MapScale scale, StoragePool pool, boolean xor, boolean showPoints);

    void drawSelectedArea(Graphics g, MapScale scale, ImpactArea area, boolean selected, boolean showControlPoints);

    void drawSelectedLevee(Graphics g, MapScale scale, Levee levee, boolean xor, boolean showHandles);

    void drawSelectedOtherProject(Graphics g, MapScale scale, OtherProject otherProject, boolean selected, boolean showHandles);

    /**
     * Each popup method takes only a local point and returns a boolean.
     */
    boolean compPtPopupMenu(LocalPt lp);

    ComputationPoint selectCompPt(LocalPt lp, boolean xor, boolean showPoints);

    ComputationPoint findCompPt(LocalPt lp);

    /**
     * Locates a computation point by stream index, station and stream coordinate rather than by a
     * map point.
     */
    ComputationPoint findCompPt(int streamIndex, double station, double streamCoord);

    boolean offChannelPopupMenu(LocalPt lp);

    StoragePool selectStoragePool(StoragePool pool, boolean xor, boolean showPoints);

    StoragePool selectStoragePool(LocalPt lp, boolean xor, boolean showPoints);

    boolean channelModPopupMenu(LocalPt lp);

    ChannelMod selectChannelMod(LocalPt lp, boolean xor, boolean showPoints);

    ChannelMod selectChannelMod(ChannelMod channelMod, boolean xor, boolean showPoints);

    /**
     * Finds by world point within a tolerance, as findDiversion does, while findReservoir accepts
     * either point type.
     */
    ChannelMod findChannelMod(WorldPt wp, double tolerance);

    boolean impactAreaPopupMenu(LocalPt lp);

    boolean leveePopupMenu(LocalPt lp);

    Reservoir selectReservoir(Reservoir res, boolean xor, boolean showHandles);

    Reservoir findReservoir(LocalPt lp);

    Reservoir findReservoir(WorldPt wp);

    /**
     * Here the second flag is getStation, where the other select methods take xor or isExtRef.
     */
    Diversion selectDiversion(Diversion div, boolean getStation, boolean showPoints);

    Diversion selectDiversion(LocalPt lp, boolean getStation, boolean showPoints);

    Diversion findDiversion(WorldPt wp, double tolerance);

    OtherProject findOtherProject(LocalPt lp);

    void selectImpactArea(ImpactArea area, boolean isExtRef, boolean showHandles);

    Levee selectLevee(Levee levee, boolean isExtRef, boolean showHandles);

    Levee selectLevee(LocalPt lp, boolean isExtRef, boolean showHandles);

    OtherProject selectOtherProject(OtherProject proj, boolean isExtRef, boolean showHandles);

    OtherProject selectOtherProject(LocalPt lp, boolean isExtRef, boolean showHandles);

    ImpactArea findImpactArea(LocalPt lp);

    StoragePool findStoragePool(LocalPt lp);

    /** a node on the stream nearest the point, for a diversion from the node given */
    Node createDiversionNode(LocalPt lp, Node fromNode);

    /**
     * The four vectors are raw, so their element types are set by the implementation.
     */
    Reservoir createReservoir(Vector pts, Vector fromNodes, Vector fromDirs, Vector fromStreams);

    Levee createLevee(Vector defaultPts, int bank);

    ComputationPoint createCompPt(LocalPt lp);
}
