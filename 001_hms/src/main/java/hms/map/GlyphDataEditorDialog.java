/*
 * Edits the drawing style of one shape map's glyph data record through property panels picked by
 * the map's shape type. setData2 keeps the given record and works on a clone. refreshPanels
 * installs that clone as the map's record and binds each panel to it, and saveAllPanels asks each
 * panel to save its data. writeGlyphDataFile serializes the map's installed record to a .gdr file
 * beside the map, and dispatchClose asks the controller to repaint.
 */
package hms.map;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.ui.AiShapeLineSymbolPanel;
import hec.map.aishape.ui.AiShapePointLabelsPanel;
import hec.map.aishape.ui.AiShapePointSymbolPanel;
import hec.map.aishape.ui.AiShapePolygonBorderPanel;
import hec.map.aishape.ui.AiShapePolygonSymbolPanel;
import hec.map.aishape.ui.AiShapePropertiesPanel;

import hms.util.NameUtil;

import java.awt.Dialog;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public  class  GlyphDataEditorDialog
  extends JDialog 
{
  protected AiShapeGlyphDataRecord workingRecord;
  protected AiShapeGlyphDataRecord originalRecord;
  protected AiShapeMap map;
  protected BasinMapFrame controller;
  protected JTabbedPane tabbedPane;
  List propertyPanels;

  public GlyphDataEditorDialog(Dialog owner, BasinMapFrame controller_)
  {
    super(owner);
    controller = controller_;
    this.setLocationRelativeTo(owner);    
  }
  
  /**
   * Stores the record to edit, a working copy of it and the map it belongs to.
   * 
   * @param workingGlyphRecord_ The glyph data record to edit.
   * @param map_ The map the record belongs to.
   */
  public void setData2(AiShapeGlyphDataRecord workingGlyphRecord_, AiShapeMap map_)
  {
    originalRecord = workingGlyphRecord_;
    // Edits go to this clone; the map keeps the original record until refreshPanels installs the
    // clone.
    workingRecord = (AiShapeGlyphDataRecord)workingGlyphRecord_.clone();
    map = map_;
  }
  
  public void showDialogLater()
  {
    SwingUtilities.invokeLater(new ShowDialogTask(this) );  
  }

  
  /**
   * Type codes 1 and 8 get point panels, 3 and 13 get line panels, and 5 and 15 get polygon
   * panels, each with a labels panel; any other type gives an empty list.
   */
  final List createPropertiesPanels()
  {
    List panels = new ArrayList();
    
    int type = map.getType();
    
    // shapefile shape type codes
    if(type == 1 || type == 8)
    {
      panels.add(new AiShapePointSymbolPanel());
      panels.add(new AiShapePointLabelsPanel());
    }
    else if(type == 3 || type == 13)
    {
      panels.add(new AiShapeLineSymbolPanel());
      panels.add(new AiShapePointLabelsPanel());
    }
    else if(type == 5 || type == 15)
    {
      panels.add(new AiShapePolygonSymbolPanel());
      panels.add(new AiShapePolygonBorderPanel());
      panels.add(new AiShapePointLabelsPanel());
    }
    return panels;
  }

  final void dispatchClose()
  {
    controller.scheduleRepaint();
  }

  final void saveAllPanels()
  {
    // Allows for panels not yet assigned; refreshPanels has no such check and needs propertyPanels
    // set.
    if(propertyPanels == null)
      return;
    
    for(int i = 0; i < propertyPanels.size(); ++i)
    {
      AiShapePropertiesPanel curPanel = (AiShapePropertiesPanel)propertyPanels.get(i);
      curPanel.saveData();
    }
  }

  final void refreshPanels()
  {
    // Installs the working copy as the map's record and makes it originalRecord, so the panels
    // bind to the installed record and later refreshes install the same edited record.
    map.getMapIdentifier().setGlyphDataRecord(workingRecord);
    originalRecord = workingRecord;
    for(int i = 0; i < propertyPanels.size(); ++i)
    {
      AiShapePropertiesPanel curPanel = (AiShapePropertiesPanel)propertyPanels.get(i);
      curPanel.setData(originalRecord, map);
    }
  }
  

  
  /**
   * The file path is the map path's directory plus the map file name with its extension replaced
   * by .gdr. Nothing is written when that directory is not writable, and an IOException is dropped
   * without notice. What is written is the record installed on the map identifier, which is the
   * working copy once refreshPanels has run.
   */
  final void writeGlyphDataFile()
  {
    String mapPath = map.getMapIdentifier().getPath();
    String mapName = NameUtil.getFileName(mapPath);
    String mapWithoutExtension = NameUtil.removeExtension(mapName);
    mapWithoutExtension = NameUtil.addExtension(mapWithoutExtension, ".gdr");
    String directoryPath = NameUtil.getParentPath(mapPath);
    mapPath = NameUtil.buildPath(directoryPath, mapWithoutExtension);
    
    File glyphDataFile = new File(mapPath);
    File directory = new File(directoryPath);
    if(directory.canWrite())
    {
      try
      {
        FileWriter out =  new FileWriter (glyphDataFile);
        BufferedWriter bw = new BufferedWriter(out);
        AiShapeGlyphDataRecord rec = (AiShapeGlyphDataRecord)map.getMapIdentifier().getGlyphDataRecord();
        rec.serialize(bw);
        bw.close();
      }
      catch(IOException fne)
      {
      }  
    }      
  }
  
  public void hideDialog()
  {
    this.setVisible(false);
    this.dispose();
  }  
}
