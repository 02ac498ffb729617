/*
 * Query results window that holds one report panel per shape glyph and switches between them with
 * a combo box over a card layout. Panels are created by setGlyphs and filled by addShapes. Both
 * find a panel in _glyphPanelMap by the glyph's toString(), while the card layout shows cards by
 * the glyph's getName(). The dialog listens to every panel table's selection and passes selected
 * rows to the visible panel's model for highlighting. Edit menu items clear the selected glyph's
 * rows, choose its query columns or remove it from the dialog.
 */
package hec.map.aishape;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.event.ReflectListener;
import rma.swing.list.RmaListModel;

public class ShapeQueryDialog extends RmaJDialog implements ListSelectionListener
{
   AiShapeGlyph _selectedGlyph;
   JComboBox _glyphSelectionList;
   RmaListModel _glyphSelectionModel;
   JPanel _glyphCardPanel;
   /**
    * Keyed by glyph toString(); each value is the ReportPanel shown for that glyph.
    */
   Map _glyphPanelMap;

   public ShapeQueryDialog(java.awt.Frame parent,boolean modal)
   {
      super(parent,modal);
      _glyphSelectionList=new JComboBox();
      _glyphSelectionModel=new RmaListModel(true);
      _glyphCardPanel=new JPanel(new CardLayout());
      _glyphPanelMap=new HashMap();
      createMenuBar();
      getContentPane().setLayout(new GridBagLayout());
      GridBagConstraints gbcontains=new GridBagConstraints();
      gbcontains.gridx=0;
      gbcontains.gridy=0;
      gbcontains.anchor=GridBagConstraints.NORTHWEST;
      gbcontains.fill=GridBagConstraints.HORIZONTAL;
      gbcontains.insets=RmaInsets.insets(5,5,5,5);
      gbcontains.weightx=1.0;
      gbcontains.weighty=0.0;
      getContentPane().add(_glyphSelectionList,gbcontains);
      _glyphSelectionList.setModel(_glyphSelectionModel);



      //add the card panel here
      gbcontains.gridx=0;
      gbcontains.gridy=1;
      gbcontains.anchor=GridBagConstraints.NORTHWEST;
      gbcontains.fill=GridBagConstraints.BOTH;
      gbcontains.insets=RmaInsets.insets(5,5,5,5);
      gbcontains.weightx=1.0;
      gbcontains.weighty=1.0;
      getContentPane().add(_glyphCardPanel,gbcontains);

      // pack() lays out the components, then the size is forced to 500 by 250 and the height is
      // recorded as the default.
      pack();
      Dimension size= new Dimension(500,250);
      this.setSize(size);
      this.setDefaultHeight(size.height);    
      SymWindow aSymWindow=new SymWindow(this);
      this.addWindowListener(aSymWindow);
      _glyphSelectionList.addItemListener(new ItemListener()
      {
         @Override
         public void itemStateChanged(ItemEvent e)
         {
            Object _glyphSelectionListGetSelectedItem=_glyphSelectionList.getSelectedItem();
            // Keeps _selectedGlyph in step with the combo box; clearForm and chooseColumns act on
            // it.
            _selectedGlyph=(AiShapeGlyph)_glyphSelectionListGetSelectedItem;
            if(_selectedGlyph != null)
               ((CardLayout)_glyphCardPanel.getLayout()).show(_glyphCardPanel,_selectedGlyph.getName());
         }
      });
   }
   private void createMenuBar() 
   {
      JMenuBar menuBar=new JMenuBar();

      JMenu fileMenu=new JMenu("File");
      fileMenu.setMnemonic('F');
      menuBar.add(fileMenu);

      JMenuItem exitItem=new JMenuItem("Exit",KeyEvent.VK_E);
      // Menu actions name their target methods as strings, so closeDialog, clearForm,
      // chooseColumns and removeGlyph must keep these names.
      exitItem.addActionListener(new ReflectListener(this,"closeDialog"));
      // Exit is reached with Ctrl+X; its mnemonic within the File menu is E.
      exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,ActionEvent.CTRL_MASK,false));
      fileMenu.add(exitItem);
      
      JMenu prefsMenu=new JMenu("Edit");
      prefsMenu.setMnemonic('E');
      menuBar.add(prefsMenu);

      JMenuItem clearElement=new JMenuItem("Clear");
      clearElement.addActionListener(new ReflectListener(ShapeQueryDialog.this,"clearForm"));
      prefsMenu.add(clearElement);    
      JMenuItem setColsMenu=new JMenuItem("Set Columns");
      setColsMenu.addActionListener(new ReflectListener(ShapeQueryDialog.this,"chooseColumns"));
      prefsMenu.add(setColsMenu);    
      JMenuItem removeGlyph=new JMenuItem("Remove Glyph");
      removeGlyph.addActionListener(new ReflectListener(ShapeQueryDialog.this,"removeGlyph"));
      prefsMenu.add(removeGlyph);            

      getRootPane().setMenuBar(menuBar);
   }   
   public void setGlyphs(AiShapeGlyph[] glyphs)
   {
      if(glyphs == null)
         return;
      // The first glyph is selected only when the combo box had none before, so adding glyphs
      // later does not change what is shown.
      boolean wasEmpty=(_glyphSelectionModel.size() == 0);
      ReportPanel curPanel=null;
      for(int i=0;i < glyphs.length;i++)
      {
         // Glyphs that already have a panel are skipped, so calling this again for the same glyph
         // keeps its rows.
         if(glyphs[i] == null || (_glyphPanelMap.get(glyphs[i].toString()) != null))
            continue;
         curPanel=new ReportPanel(this,glyphs[i]);
         _glyphPanelMap.put(glyphs[i].toString(),curPanel);
         _glyphSelectionModel.addElement(glyphs[i]);
         _glyphCardPanel.add(curPanel,glyphs[i].getName());
      }
      if(wasEmpty && _glyphSelectionModel.size() > 0)
         _glyphSelectionList.setSelectedIndex(0);
       setTitle(" Query Window");
   }
   public void addShapes(AiShapeGlyph glyph,List shapes)
   {
      if(glyph == null)
         return;
      // Shapes for a glyph without a panel are dropped; setGlyphs must be called for it first.
      ReportPanel theReport=(ReportPanel)_glyphPanelMap.get(glyph.toString());
      if(theReport == null)
         return;
      ShapeTableModel tableModel=theReport.getTableModel();
      tableModel.addShapes(shapes);
   }
   public void clearForm()
   {
      if(_selectedGlyph == null)
         return;
      ReportPanel theReport=(ReportPanel)_glyphPanelMap.get(_selectedGlyph.toString());
      if(theReport == null)
         return;
      ShapeTableModel tableModel=theReport.getTableModel();
      tableModel.clear();
   }
   public void valueChanged(ListSelectionEvent e)
   {
      // Every report table's selection model reports here, so the table is found as the visible
      // card rather than from the event.
      ListSelectionModel lsm=(ListSelectionModel)e.getSource();
      JTable curTable=null;
      int[] selected=getSelectedIndexes(lsm);
      Component curComponent=null;
      Component[] comps=_glyphCardPanel.getComponents();
      for(int i=0;i < comps.length;i++)
      {
         curComponent=comps[i];
         if(curComponent.isVisible())
         {
            curTable=((ReportPanel)curComponent).getTable();
            break;
         }
      }
      if(curTable == null)
         return;
      TableModel curModel=curTable.getModel();
      ShapeTableModel shapeModel=(ShapeTableModel)curModel;
      // An empty selection clears all highlights of the visible panel's model.
      if(selected == null || selected.length < 1)
      {
         shapeModel.clearHighlights();
      }
      else
      {  
         for(int i=0;i<selected.length;i++)
         {
            // Indexes beyond the model's rows are skipped.
            if((selected[i] >= 0) && (selected[i] < shapeModel.getRowCount()))
               shapeModel.rowSelected(selected[i]);
         }
      }

   }
   /**
    * Collects the selected indexes between the lowest and highest selected ones: with 2, 4 and 5
    * selected, the scratch array has 4 slots and [2, 4, 5] is returned; no selection gives an
    * empty array.
    */
   private int[] getSelectedIndexes(ListSelectionModel lsm)
   {
      int minIndex=lsm.getMinSelectionIndex();
      int maxIndex=lsm.getMaxSelectionIndex();
      if((minIndex == -1) || (maxIndex == -1))
         return new int[0];
      int[] selections=new int[maxIndex - minIndex + 1];
      int curSelIdx=0;
      for(int i=minIndex;i <= maxIndex;i++)
      {
         if(lsm.isSelectedIndex(i))
            selections[curSelIdx++]=i;
      }
      int[] ret=new int[curSelIdx];
      System.arraycopy(selections,0,ret,0,curSelIdx);
      return ret;
   }
   public void removeGlyph()
   {
      AiShapeGlyph theGlyph=(AiShapeGlyph)_glyphSelectionList.getSelectedItem();
      if(theGlyph == null)
         return;

      _glyphSelectionModel.removeElement(theGlyph);
      ReportPanel theReport=(ReportPanel)_glyphPanelMap.remove(theGlyph.toString());
      // The glyph is removed from the combo model, the map and the card panel, so a later
      // setGlyphs can add it again with a fresh panel.
      _glyphCardPanel.remove(theReport);
      if(_glyphSelectionModel.size() > 0)
         _glyphSelectionList.setSelectedIndex(0);
   }
   public void chooseColumns() 
   {
      if(_selectedGlyph == null)
         return;
      ReportPanel theReport=(ReportPanel)_glyphPanelMap.get(_selectedGlyph.toString());
      if(theReport == null)
         return;
      AiShapeGlyphDataRecord dataRecord=(AiShapeGlyphDataRecord)_selectedGlyph.getDataRecord();
      // Columns are refreshed only when chooseQueryFields returns true.
      if(dataRecord.chooseQueryFields(this,_selectedGlyph.getFieldDescriptors()))
         theReport.getTableModel().fireQueryFieldsChanged();
   }
   public void setVisible(boolean vis)
   {
      if(vis)
         this.setLocation(50,50);
      super.setVisible(vis);
      if(vis && (_glyphSelectionModel.size() > 0))
         _glyphSelectionList.setSelectedIndex(0);
   }
   /** Keeps the dialog's default width and sets its default height. */
   public void setDefaultHeight(int height)
   {
      setDefaultSize(getWidth(), height);
   }

   public boolean closeDialog()
   {
      setVisible(false);//hide me
      return true;
   }
   public void showShapeGeoInfoDialog(AiShapeObject shapeObject)
   {
      if(shapeObject==null)
         return;
      // Each call opens a new info dialog owned by this one.
      new ShapeGeoInfoDialog(this,shapeObject).setVisible(true);
   }
}
