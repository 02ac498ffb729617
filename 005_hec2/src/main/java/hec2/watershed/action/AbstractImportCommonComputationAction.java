/*
 * Lets the user import common computation points from point shapefiles into the current study
 * project. actionPerformed gathers the project's point-type shape layers and picks the last one in
 * project order as the default. It then requires both a study-system glyph and a stream alignment
 * glyph on the active map window before opening ImportCCPSDialog with the project's
 * ComputationPointManager. When the dialog reports that the import has finished, the map is
 * repainted.
 */
package hec2.watershed.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.map.aishape.SelectShapeFile;
import com.ixnebex.model.Project;

import hec.map.MapObject;
import hec.map.MapPanel;
import hec.map.aishape.AiShapeMap;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.ComputationPoint;

import hec2.editors.ImportCCPSDialog;
import hec2.watershed.model.ComputationPointManager;
import hec2.watershed.model.StudyProject;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Imports common computation points from point shapefile layers.
 * Requires a StudySystemMapGlyph and a StreamAlignmentGlyph on the active map.
 */
@SuppressWarnings("serial")
abstract public class AbstractImportCommonComputationAction extends BrowserAction {

    public AbstractImportCommonComputationAction(String methodName)
    {
        super("", null, methodName);
    }

    public void actionPerformed(ActionEvent e)
    {
        BrowserFrame frame = Browser.getBrowserFrame();
        
        Project p = null;
        if ( (p = frame.getCurrentProject()) == null)
            return;

        AiShapeMap shapeMap = null;
        List<MapObject> shapeMaps = p.getMaps();
        List<ShapeSource> shapeSources = new ArrayList<ShapeSource>();
        // Walks the project's maps from last to first, so index 0 of shapeSources is the last
        // point layer in the project's list; that one becomes the default selection.
        for(int index = shapeMaps.size()-1; index >= 0; --index)
        {
            Object item = shapeMaps.get(index);
            if(item instanceof AiShapeMap && item instanceof ShapeSource)
            {
                shapeMap = (AiShapeMap)item;
                // shape types 1 and 8 are the point layer types
                if(shapeMap.getType() == 1 || shapeMap.getType() == 8)
                {
                    shapeSources.add((ShapeSource)shapeMap);
                }
            }
        }
        ShapeSource selectedSource = null;
        // An empty list still opens the dialog, just with no preselected layer.
        if(shapeSources.size() > 0)
        {
            selectedSource = shapeSources.get(0);
        }
        
        MapSchematic ms = frame.getActiveMapWindow();
        MapPanel mapPanel = ms == null ? null : ms.getMapPanel();
        
        StudySystemMapGlyph studyGlyph = null;
        StreamAlignmentGlyph streamGlyph = null;
        // With no active map window the list is empty, so studyGlyph stays null and the first
        // warning below ends the action.
        List managerGlyphVector = mapPanel == null ? new ArrayList() : mapPanel.managerGlyphList();
        // Scanned backwards, so when several glyphs of one type exist the one with the lowest
        // index wins; e.g. stream glyphs at 1 and 3 leave index 1.
        for(int index = managerGlyphVector.size()-1; index >= 0; --index) {
            Object item = managerGlyphVector.get(index);
            if(item instanceof StreamAlignmentGlyph) {
                streamGlyph = (StreamAlignmentGlyph)item;
            }
            if(item instanceof StudySystemMapGlyph) {
                studyGlyph = (StudySystemMapGlyph)item;
            }
        }
        if(studyGlyph == null) {
            //TODO need to localize
            JOptionPane.showMessageDialog(Browser.getBrowserFrame(), "There are no visible point shapefile layers, cannot import.");
            return;
        }
        if(streamGlyph == null) {
            //TODO need to localize
            JOptionPane.showMessageDialog(Browser.getBrowserFrame(), "Unable to locate Stream Alignment Glyph, cannot import.");
            return;
        }
        
        // The current project must be a StudyProject, or this cast throws ClassCastException.
        StudyProject prj = (StudyProject)Project.getCurrentProject();
        ComputationPointManager ccpMgr = (ComputationPointManager)prj.getCommonDataList(ComputationPoint.class.getName());
        
        ImportCCPSDialog importCcpsDialog = new ImportCCPSDialog( Browser.getBrowserFrame(), true, shapeSources,
                selectedSource, streamGlyph, ccpMgr,new SelectShapeFile(new int[]{1,8}));
        importCcpsDialog.setLocationRelativeTo(Browser.getBrowserFrame());
        importCcpsDialog.addImportCCPFinishedListener(new ImportCCPSDialog.ImportCCPFinshedListener(){
            public void finished() {
                // Redraws the map after an import so the new points appear; with no map panel
                // there is nothing to repaint.
                if(mapPanel != null) {
                    mapPanel.paintMap();
                }
            }
        });
        importCcpsDialog.setVisible(true);

    }

}
