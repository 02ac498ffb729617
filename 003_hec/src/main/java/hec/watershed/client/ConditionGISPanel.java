package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.SelectionListDialog;
import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.watershed.model.Condition;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.lang.Modifiable;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

public class ConditionGISPanel extends AbstractEditorPanel
{
   public static final String	NO_LAYER_SELECTED	= "No Layer Selected";
   private RmaJList gisLayersList;
   private RmaJList selectedLayersList;
   private EditableJButton spinDownButton;
   private EditableJButton spinUpButton;
   private EditableJButton editButton;
   private JLabel currentLayerLabel;
   private Condition _condition;

   public ConditionGISPanel()
   {
      super();
      initComponents();
   }

   private void initComponents()
   {
      setLayout(new GridBagLayout());
      
      // JScrollPane to hold gis layers
      JPanel scrollPanel = new JPanel(new GridBagLayout());
      scrollPanel.setBorder(new TitledBorder("GIS Layers"));
      
      GridBagConstraints scrollPanelGBC = new GridBagConstraints();
      scrollPanelGBC.gridx = 0;
      scrollPanelGBC.gridy = 0;
      scrollPanelGBC.gridheight = 3;
      scrollPanelGBC.anchor = GridBagConstraints.NORTHWEST;
      scrollPanelGBC.fill = GridBagConstraints.BOTH;
      scrollPanelGBC.insets = RmaInsets.insets(5, 5, 0, 5);
      scrollPanelGBC.weightx = 2;
      add(scrollPanel, scrollPanelGBC);
      
      // a vector of choices for the various gis layers
      Vector<String> gisLayers = new Vector<String>();
      gisLayers.addElement("Land Use Layer");
      gisLayers.addElement("Census Layer");
      gisLayers.addElement("Terrain Layer");
      gisLayers.addElement("Inundation Layer");
      gisLayersList = new RmaJList(new RmaListModel(false, gisLayers))
      {
        // The tool tip is looked up by row index, so the description order in ConditionPanel must
        // match the order of the layer names added above.
        public String getToolTipText(MouseEvent evt)
        {
          // intercept the event, get the coordinates
          int index = locationToIndex(evt.getPoint());

          // return its description as the tool tip
          return ConditionPanel.getLayerDescription(index);
        } 
      };
      gisLayersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      GridBagConstraints gisLayersListGBC = new GridBagConstraints();
      gisLayersListGBC.gridx = 0;
      gisLayersListGBC.gridy = 0;
      gisLayersListGBC.weightx = 1;
      gisLayersListGBC.weighty = 1;
      gisLayersListGBC.anchor = GridBagConstraints.NORTHWEST;
      gisLayersListGBC.fill = GridBagConstraints.BOTH;
      gisLayersListGBC.insets = RmaInsets.insets(0, 0, 0, 0);
      scrollPanel.add(new JScrollPane(gisLayersList), gisLayersListGBC);
     
      // JScrollPane to hold layer files
      selectedLayersList = new RmaJList(new RmaListModel(false))
      {
        // Shows the map's path as the tool tip; locationToIndex gives -1 over an empty list, which
        // getElementAt may not accept.
        public String getToolTipText(MouseEvent evt)
        {
          // intercept the event, get the coordinates
          int index = locationToIndex(evt.getPoint());

          // get the item at this location
          MapIdentifier item = (MapIdentifier) getModel().getElementAt(index);

          String ttText = null;

          if(item != null)
          {
            // return its val as the tool tip
            ttText = item.getPath();
          }
          return ttText;
        }
      };
      selectedLayersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      GridBagConstraints layersListGBC = new GridBagConstraints();
      layersListGBC.gridx = 1;
      layersListGBC.gridy = 0;
      layersListGBC.weightx = 2;
      layersListGBC.weighty = 6;
      layersListGBC.gridheight = 2;
      layersListGBC.anchor = GridBagConstraints.NORTHWEST;
      layersListGBC.fill = GridBagConstraints.BOTH;
      layersListGBC.insets = RmaInsets.insets(15, 5, 0, 5);
      currentLayerLabel = new JLabel(NO_LAYER_SELECTED, JLabel.CENTER);
      JScrollPane pane = new JScrollPane(selectedLayersList);
      pane.setColumnHeaderView(currentLayerLabel);
      add(pane, layersListGBC);
      
      // panel to hold the spin down and up buttons
      JPanel spinButtonsPanel = new JPanel(new GridBagLayout());
      GridBagConstraints spinButtonsGBC = new GridBagConstraints();
      spinButtonsGBC.gridx = 2;
      spinButtonsGBC.gridy = 1;
      spinButtonsGBC.anchor = GridBagConstraints.EAST;
      spinButtonsGBC.fill = GridBagConstraints.NONE;
      spinButtonsGBC.insets = RmaInsets.insets(5, 5, 0, 5);
      add(spinButtonsPanel, spinButtonsGBC);

      // spin up button
      spinUpButton = new EditableJButton(RmaImage.getImageIcon("images/spinUp2.gif"));
      spinUpButton.setEnabled(false);
      spinUpButton.setMargin(RmaInsets.insets(0,0,0,0));
      GridBagConstraints spinUpButtonGBC = new GridBagConstraints();
      spinUpButtonGBC.gridx = 0;
      spinUpButtonGBC.gridy = 0;
      spinUpButtonGBC.anchor = GridBagConstraints.CENTER;
      spinUpButtonGBC.fill = GridBagConstraints.NONE;
      spinUpButtonGBC.insets = RmaInsets.insets(5, 5, 0, 5);
      spinButtonsPanel.add(spinUpButton, spinUpButtonGBC);

      // spin down button
      spinDownButton = new EditableJButton(RmaImage.getImageIcon("images/spinDown2.gif"));
      spinDownButton.setMargin(RmaInsets.insets(0,0,0,0));
      spinDownButton.setEnabled(false);
      GridBagConstraints spinDownButtonGBC = new GridBagConstraints();
      spinDownButtonGBC.gridx = 0;
      spinDownButtonGBC.gridy = 1;
      spinDownButtonGBC.anchor = GridBagConstraints.CENTER;
      spinDownButtonGBC.fill = GridBagConstraints.NONE;
      spinDownButtonGBC.insets = RmaInsets.insets(5, 5, 0, 5);
      spinButtonsPanel.add(spinDownButton, spinDownButtonGBC);

      // edit button
      editButton = new EditableJButton("Edit List...");
      editButton.setEnabled(false);
      GridBagConstraints editButtonGBC = new GridBagConstraints();
      editButtonGBC.gridx = 1;
      editButtonGBC.gridy = 2;
      editButtonGBC.weighty = 1;
      editButtonGBC.anchor = GridBagConstraints.SOUTH;
      editButtonGBC.fill = GridBagConstraints.NONE;
      editButtonGBC.insets = RmaInsets.insets(5, 5, 5, 5);
      add(editButton, editButtonGBC);
      editButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          editList();
          return;
        }
      });

      // Selecting the first layer before the listener is attached means no save or refresh runs
      // here; the label is set to the first layer directly.
      gisLayersList.setSelectedIndex(0);
      currentLayerLabel.setText(gisLayersList.getSelectedValue().toString());
      gisLayersList.addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent ev)
        {
          if(!ev.getValueIsAdjusting())
          {
            // The label still names the layer whose entries the right-hand list holds, so it is
            // read before being overwritten to know which type to save back.
            String curGisLayer = currentLayerLabel.getText();
            int ix = gisLayersList.getSelectedIndex();

            if(ix >= 0)
            {
              Object item = gisLayersList.getModel().getElementAt(ix);
              String gisLayer = (item == null) ? null : item.toString();

              if(gisLayer != null)
              {
                if(!gisLayer.equals(curGisLayer))
                {
                  // Order matters: the old layer's list must be saved under its own name before
                  // refreshSelectedLayers clears the model and reloads it for the newly selected
                  // layer.
                  saveSelectedLayers(curGisLayer);
                  refreshSelectedLayers();
                }
                currentLayerLabel.setText(gisLayer);
                selectedLayersList.clearSelection(); // in order to match
                              // whatever is selected with the proper layer
              } 
              else
              {
                currentLayerLabel.setText(NO_LAYER_SELECTED);
                selectedLayersList.clearSelection();
              }
            }
          }
          return;
        }
      });
      // spin buttons listener
      selectedLayersList.getSelectionModel().addListSelectionListener(
          new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent evt)
        {
          if(!evt.getValueIsAdjusting())
          {
            int ix = selectedLayersList.getSelectedIndex();
            boolean hasItems = ix >= 0;
            // Up is allowed only below the first row and down only above the last, so the move
            // never leaves the list bounds.
            spinUpButton.setEnabled(hasItems && ix > 0);
            spinDownButton.setEnabled(hasItems
                && ix < selectedLayersList.getModel().getSize() - 1);
          }
        }
      });
      // for spin buttons
      ActionListener spinButtonsListener = new ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          int ix = selectedLayersList.getSelectedIndex();

          if(ix < 0)
          {
            return;
          }

          RmaListModel model = (RmaListModel) selectedLayersList.getModel();
          Object selectedValue = selectedLayersList.getSelectedValue();

          if(ev.getSource() == spinUpButton && ix > 0)
          {
            // Remove then insert at the neighbouring index swaps the entry with its neighbour;
            // selecting the new index moves the highlight with it and re-runs the enable check.
            model.removeElementAt(ix);
            model.insertElementAt(selectedValue, ix - 1);
            selectedLayersList.setSelectedIndex(ix - 1);
          }
          else if(ev.getSource() == spinDownButton && ix < model.getSize() - 1)
          {
            model.removeElementAt(ix);
            model.insertElementAt(selectedValue, ix + 1);
            selectedLayersList.setSelectedIndex(ix + 1);
          }
          // set modified
          setModified(true);

          return;
        }
      };

      spinDownButton.addActionListener(spinButtonsListener);
      spinUpButton.addActionListener(spinButtonsListener);
   }
      

   /** marks the editor window the panel is in as modified (or not) */
   public void setModified(boolean modified)
   {
      Window window = SwingUtilities.windowForComponent(this);
      if(window instanceof Modifiable)
         ((Modifiable) window).setModified(modified);
   }

   @Override
   public void fillPanel(NamedType item)
   {
      // Anything other than a Condition is ignored and the previous condition, if any, stays
      // loaded.
      if(item instanceof Condition == false)
      {
         return;
      }
      
      _condition = (Condition) item;
      
      refreshSelectedLayers();
   }

   @Override
   public boolean savePanel(NamedType item)
   {
      saveSelectedLayers(currentLayerLabel.getText());
      return true;
   }
   
   ////////////////////////////////////////////////////////////////////  editList
   protected void editList()
   {
      if(_condition == null)
         return;

      Object selValue = gisLayersList.getSelectedValue();

      if(selValue == null)
        return;

      String type = selValue.toString();

      // the layer paths saved for this type
      Vector<String> layers = _condition.getGISLayers(type);
      
      // the currently selected map identifiers
      Vector<MapIdentifier> selectedMaps = new Vector<MapIdentifier>(layers.size());
                      
      // get map identifiers available for type
      Vector<MapIdentifier> mapIdentifiers = getGlyphIdentifiers();
      
      // all possible map identifiers
      Vector<MapIdentifier> possibleMaps = new Vector<MapIdentifier>(mapIdentifiers.size());

      Class elevClass = null;
      
      // set up the possible map identifiers in the possible maps vector
      for(int j = 0; j < mapIdentifiers.size(); ++j)
      {
         // get the map identifier
         MapIdentifier mi = mapIdentifiers.elementAt(j);
         
         if(mi == null)
            continue;
         
         // get the class of the ID
         Class idClass = null;
         
         try
         {
            idClass = Class.forName(mi.getClassName());
         }
         catch(Exception e) {}
         
         // if didn't find the class, something is wrong, skip this one
         if(idClass == null)
            continue;
         // if raster map, add it
         if(type.equals("Land Use Layer") || type.equals("Census Layer"))
         {
            if(idClass.getName().equals("hec.watershed.map.raster.dbf.RasterDbfMap"))
            {
               possibleMaps.add(mi);
               continue;
            }
         }
         // if an inundation group
         if(type.equals("Inundation Layer"))
         {
            if(idClass.getName().equals("hec.map.inundation.InundationGroup"))
            {
               possibleMaps.add(mi);
               continue;
            }
         }
         // if terrain,
         if(type.equals("Terrain Layer"))
         {
            // get the elevation class
            if(elevClass == null)
            {
               try
               {
                  elevClass = Class.forName("hec.map.ElevationMap");
               }
               catch(Exception e){}

               // If the elevation interface cannot be loaded, no map can match terrain; the skip
               // is repeated for each map because elevClass stays null.
               if(elevClass == null)
               {
                  continue;
               }
            }
            // get all interfaces implemented by the class
            Class[] interfaces = idClass.getInterfaces();

            // for all interfaces
            boolean addIt = false;

            for(int i = 0; i < interfaces.length; ++i)
            {
               // if its interface matches the elevation interface,
               // then we'll add it to our possible list
               if(interfaces[i].equals(elevClass))
               {
                  addIt = true;

                  break;
               }
            }

            // if match found, add the id as a possible glyph
            if(addIt)
            {
               possibleMaps.add(mi);
            }

            // Terrain is the last type checked, so every map that reaches this point has already
            // been either added or rejected.
            continue;
         }
      }
      // get the actual glyph identifiers for all the layers
      for(int i = 0; i < layers.size(); ++i)
      {
         // get the layer path
         String next = layers.elementAt(i).toString();
         
         for(int j = 0; j < possibleMaps.size(); ++j)
         {
            // get the next map
            MapIdentifier nextID = possibleMaps.elementAt(j);
            
            if(nextID == null)
               continue;
            
            String nextname = nextID.getPath();

            // Saved layer paths are relative to the workspace, so a full map path is made relative
            // before comparing; a saved path that was stored full will not match here.
            if(ClientApp.app().Workspace().isFullPath(nextname))
            {
              nextname = ClientApp.app().Workspace().getRelativePath(nextname);
            }
            
            // if file names match, this is a valid current map
            if(nextname.equals(next))
            {
               // Maps are added in saved-layer order, so the dialog's preselected list keeps the
               // order the user set; a path matching several maps adds each of them.
               selectedMaps.addElement(nextID);
            }
         }
      }
      // Assumes the panel sits inside a JDialog; any other window type makes this cast throw.
      JDialog parent = (JDialog) SwingUtilities.windowForComponent(this);
      SelectionListDialog dlg = new SelectionListDialog(parent, true);
      // Land use and census layers use selection type 1 in the dialog; the other types keep the
      // dialog's default.
      if(type.equals("Land Use Layer") || type.equals("Census Layer"))
      {
         dlg.setSelectionType(1);
      }
      dlg.setMoveUpDownVisible(true);
      dlg.setTitle("Select " + type + "s");
      dlg.setData(possibleMaps, selectedMaps);
      dlg.setAvailableListLabel("Available Layers");
      dlg.setSelectedListLabel("Selected Layers");
      dlg.setDescVisible(false);
      dlg.setVisible(true);
      
      // A cancelled dialog leaves both the list and the condition unchanged.
      if(dlg.isCanceled())
         return;
     
      Vector<MapIdentifier> chosenMaps = dlg.getSelectedObjectsVector();
      Vector<String> newLayers = new Vector<String>(chosenMaps.size());
      RmaListModel model = (RmaListModel)selectedLayersList.getModel();
      model.clear();
      
      for(int i = 0; i < chosenMaps.size(); ++i)
      {
         MapIdentifier id = chosenMaps.elementAt(i);
         
         if(id == null)
            continue;
         
         String fname = id.getPath();
         
         if(ClientApp.app().Workspace().isFullPath(fname))
         {
           fname = ClientApp.app().Workspace().getRelativePath(fname);
         }
         
         newLayers.addElement(fname);
         model.addElement(id);
      }
      
      // The condition is updated at once, not only in savePanel.
      _condition.setGISLayers(type, newLayers);
      
      // set modified
      setModified(true);
   }
   
   ////////////////////////////////////////////////////////////  saveSelectedLayers
   private void saveSelectedLayers(String type)
   {
      if(_condition == null)
         return;
      
      // the layer paths saved for this type
      Vector<String> layers = _condition.getGISLayers(type);
     
      // the current items
      Vector<MapIdentifier> cur = ((RmaListModel)selectedLayersList.getModel()).getVector();
      int numItems = cur.size();
      
      // nothing saved and nothing listed, nothing to do
      if(layers.size() == 0 && numItems == 0)
         return;

      Vector<String> newLayers = new Vector<String>(numItems);

      for(int i = 0; i < numItems; ++i)
      {
         MapIdentifier id = cur.elementAt(i);
         
         if(id == null)
            continue;
         
         String fname = id.getPath();
         
         if(ClientApp.app().Workspace().isFullPath(fname))
         {
           fname = ClientApp.app().Workspace().getRelativePath(fname);
         }
         
         newLayers.addElement(fname);
      }
      
      // The list is stored in its displayed order, so reordering with the spin buttons is kept.
      _condition.setGISLayers(type, newLayers);      
   }
 
   ////////////////////////////////////////////////////////////  refreshSelectedLayers
   private void refreshSelectedLayers()
   {
      // The list is emptied first so it never shows entries from another layer or condition, even
      // when the method returns early.
      RmaListModel model = (RmaListModel)selectedLayersList.getModel();
      model.clear();

      if(_condition == null)
         return;

      Object selValue = gisLayersList.getSelectedValue();
    
      if(selValue == null)
      {
         return;
      }
     
      String type = selValue.toString();
     
      // the layer paths saved for this type
      Vector<String> layers = _condition.getGISLayers(type);
     
      if(layers == null)
         return;

      // get map identifiers available for type
      Vector<MapIdentifier> ids = getGlyphIdentifiers();
      
      boolean haveMap = false;
      Class elevClass = null;
      
      for(int j = 0; j < ids.size(); ++j)
      {
         // get the map identifier
         MapIdentifier mi = ids.elementAt(j);

         if(mi == null)
            continue;
         
         // get the class of the ID
         Class idClass = null;

         try
         {
            idClass = Class.forName(mi.getClassName());
         }
         catch(Exception e) {}

         // if didn't find the class, something is wrong, skip this one
         if(idClass == null)
            continue;

         // if raster map, there is a map for this type
         if(type.equals("Land Use Layer") || type.equals("Census Layer"))
         {
            if(idClass.getName().equals("hec.watershed.map.raster.dbf.RasterDbfMap"))
            {
               haveMap = true;
               break;
            }
         }
         // if an inundation group
         if(type.equals("Inundation Layer"))
         {
            if(idClass.getName().equals("hec.map.inundation.InundationGroup"))
            {
               haveMap = true;
               break;
            }
         }
         // if terrain
         if(type.equals("Terrain Layer"))
         {
            // get the elevation class
            if(elevClass == null)
            {
              try
              {
                elevClass = Class.forName("hec.map.ElevationMap");
              }
              catch(Exception e){}
              if(elevClass == null)
              {
                continue;
              }
            }
            // get all interfaces implemented by the class
            Class interfaces[] = idClass.getInterfaces();

            // for all interfaces
            boolean addIt = false;

            for(int i = 0; i < interfaces.length; ++i)
            {
               // if its interface matches the elevation interface,
               // then there is a map for this type
               if(interfaces[i].equals(elevClass))
               {
                  addIt = true;

                  break;
               }
            }
            // if match found, there is a map for this type
            if(addIt)
            {
               haveMap = true;
               break;
            }
         }               
      }
      // enable edit button?
      if(haveMap)
         editButton.setEnabled(true);
      else
         editButton.setEnabled(false);
      
      // find the actual glyph identifiers for all the layers
      final int numLayers = layers.size();
      final int numPossibles = ids.size();

      for(int i = 0; i < numLayers; ++i)
      {
         // get the layer path
         String next = layers.elementAt(i).toString();
         
         if(next == null)
            continue;

         // Unlike editList, the saved path is also made relative here, so a layer saved with a
         // full path still finds its map.
         if(ClientApp.app().Workspace().isFullPath(next))
         {
           next = ClientApp.app().Workspace().getRelativePath(next);
         }
         for(int j = 0; j < numPossibles; ++j)
         {
            // get the next map
            MapIdentifier nextID = ids.elementAt(j);
            
            if(nextID == null)
               continue;

            String nextname = nextID.getPath();

            if(ClientApp.app().Workspace().isFullPath(nextname))
            {
              nextname = ClientApp.app().Workspace().getRelativePath(nextname);
            }
            // if they match, add to selected layers
            if(nextname.equals(next))
            {
               model.addElement(nextID);
            }
         }
      }
      return;
   }

   ////////////////////////////////////////////////////////////  getGlyphIdentifiers()
   private Vector<MapIdentifier> getGlyphIdentifiers()
   {
      List<MapGlyph> list = ClientApp.app().frame().getMapPanel().glyphList();
      final int numGlyphs = list.size();
      Vector<MapIdentifier> v = new Vector<MapIdentifier>(numGlyphs);
      
      for(int i = 0; i < numGlyphs; ++i)
      {
         // get the glyph
         MapGlyph mg = list.get(i);
         
         if(mg == null)
            continue;
         
         // Assumes every glyph has a map; glyphs themselves may be null and are skipped, which
         // keeps the vector free of null glyphs but not of null identifiers.
         v.addElement(mg.getMap().getMapIdentifier());
      }
      
      return v;
   }
   
   ///////////////////////////////////////////////////////////  getTabname()
   @Override
   public String getTabname()
   {
      return "GIS";
   }
   
}
