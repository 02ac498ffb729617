/*
 * Shows and edits, for one subbasin, the radiation settings held by the meteorology manager: sky
 * cover, temperature exposure, twelve monthly values and the name of a temperature gage. The
 * constructor fetches the subbasin's shortwave radiation object, creates two listeners, and builds
 * the components from the model's current values. Model-to-screen updates read the model on the
 * calling thread and queue small tasks with SwingUtilities.invokeLater to set the text.
 * Screen-to-model writes go through applyFields, which detaches the radiation listener while it
 * writes and creates a new one afterward. The editor hooks respond only when the node type matches
 * MET_PARAMETERS.
 */
package hms.gui.cloud;

import hms.Hms;
import hms.NodeType;
import app.gui.BaseChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Acts as its own ActionListener for the gage chooser button, which is the only component
 * registered here and carries the action command "select_gage".
 */
public class SubbasinMetPanel extends ModelEditorPanel implements ActionListener {
     /**
      * Set once in the constructor and cleared by dispose; setControlsEnabled and getModelName
      * read it, so neither may run after dispose.
      */
     protected hms.model.met.MeteorologyManager metModel=null;
     /**
      * The cast in the constructor requires the subbasin's shortwave radiation to be a
      * BristowCampbellRadiation2; any other type throws ClassCastException before any component is
      * built.
      */
     protected hms.model.met.radiation.BristowCampbellRadiation2 radiation=null;
     /**
      * Holds the subbasin name read from the radiation object in initComponents; updateAll does
      * not change it.
      */
     protected JLabel nameLabel=null;
                     
     /**
      * Every text field is built in initComponents with the DECIMAL value format and starts empty
      * when the matching model value reports no value.
      */
     hms.gui.components.EditorTextField skyCoverField=null; 
     hms.gui.components.EditorTextField tempExposureField=null;
     /**
      * The twelve month fields map to getMonthlyValue(1) through getMonthlyValue(12) when loading,
      * and to vals[0] through vals[11] when applyFields writes them back.
      */
     hms.gui.components.EditorTextField janField=null;
     hms.gui.components.EditorTextField febField=null;
     hms.gui.components.EditorTextField marField=null;
     hms.gui.components.EditorTextField aprField=null;
     hms.gui.components.EditorTextField mayField=null;
     hms.gui.components.EditorTextField junField=null;
     hms.gui.components.EditorTextField julField=null;
     hms.gui.components.EditorTextField augField=null;
     hms.gui.components.EditorTextField sepField=null;
     hms.gui.components.EditorTextField octField=null;
     hms.gui.components.EditorTextField novField=null;
     hms.gui.components.EditorTextField decField=null;
     
     /**
      * After loadGages its first entry is the "none" resource string, followed by the temperature
      * gage names in sorted order.
      */
     hms.gui.components.EditorComboBox tempGageBox=null;
     JButton gageButton=null;

     /**
      * Built around the radiation object; applyFields drops and re-creates it around its writes,
      * and dispose drops it for good.
      */
     private TempGageRadiationListener radiationListener=null;
     /**
      * Built around the shared data store and only detached in dispose, so it stays attached
      * across applyFields calls.
      */
     private TempGageDataListener dataListener=null;
    
     /**
      * The order matters: radiation must be assigned before the listeners and initComponents,
      * because both use it, and initComponents needs metModel for setControlsEnabled.
      */
     public SubbasinMetPanel(hms.model.met.MeteorologyManager m, String subbasinName) {
         super();
         
         metModel = m;
         radiation = (hms.model.met.radiation.BristowCampbellRadiation2)metModel.getSubbasin(subbasinName).getShortWaveRadiation();
         
         radiationListener = new TempGageRadiationListener(this, this, radiation);
         dataListener = new TempGageDataListener(this, this, hms.model.data.DataManager.getDataStore());
         
         initComponents();
     }
     
     // ModelEditorPanel implementation
     @Override
     public boolean hasChanges(NodeType v) {
         // Other node types never report changes from this panel.
         if(v.matches(NodeType.MET_PARAMETERS)) {
             boolean isModified=false;
             
             // The chain stops at the first modified control; a single changed field, or a changed
             // gage selection, is enough to return true.
             if(skyCoverField.isModified()) 
                 isModified=true;
             else if(tempExposureField.isModified())
                 isModified=true;
             else if(janField.isModified())
                 isModified=true;
             else if(febField.isModified())
                 isModified=true;
             else if(marField.isModified())
                 isModified=true;
             else if(aprField.isModified())
                 isModified=true;
             else if(mayField.isModified())
                 isModified=true;
             else if(junField.isModified())
                 isModified=true;
             else if(julField.isModified())
                 isModified=true;
             else if(augField.isModified())
                 isModified=true;
             else if(sepField.isModified())
                 isModified=true;
             else if(octField.isModified())
                 isModified=true;
             else if(novField.isModified())
                 isModified=true;
             else if(decField.isModified())
                 isModified=true;
             else if(tempGageBox.isModified())
                 isModified=true;          
             
             return isModified;
         }
         else
             return false;
     }
    
     // ModelEditorPanel implementation
     @Override
     public void refresh(NodeType v) {
         // Reloads every control from the model only for MET_PARAMETERS; the actual text changes
         // land later on the Swing event thread.
         if(v.matches(NodeType.MET_PARAMETERS))
             updateAll();
     }

     // ModelEditorPanel implementation
     @Override
     public boolean canClose(NodeType v) {
         // Closing writes the panel back to the model, so a rejected value returns false and keeps
         // the panel open; values that were accepted have already been stored.
         if(v.matches(NodeType.MET_PARAMETERS)) {
            return applyFields();
         }
         else
             return true;
     }        
     
     // ModelEditorPanel implementation
     @Override
     public void dispose() {
         // Listeners are detached before the model references are cleared, and each reference is
         // set to null so a second dispose call skips the detach.
         if(dataListener!=null) {
             dataListener.detach();
             dataListener=null;
         }
         
         if(radiationListener!=null) {
             radiationListener.detach();
             radiationListener=null;
         }
         
         metModel = null;
         radiation = null;         
         
         // Set last, after the listeners are gone and the model references cleared.
         disposed = true;
     }    
     
     /**
      * Only valid before dispose, since it dereferences metModel.
      */
     public String getModelName() {
         return metModel.name();
     }        
     
     /** Setup the components for this panel */
     public void initComponents() {

         // The bold font keeps the panel font's family and size and only changes the style.
         Font panelFont = this.getFont();
         Font boldFont = new Font(panelFont.getName(), Font.BOLD, panelFont.getSize());
         String labelText="";

         labelText = hms.ResourceLoader.getString("Met_Subbasin_Name_L");
         JLabel nameLabel_l = new JLabel(labelText);
         nameLabel_l.setHorizontalTextPosition(SwingConstants.RIGHT);
         nameLabel_l.setToolTipText(hms.ResourceLoader.getString("Met_Subbasin_Name_TT"));
         nameLabel_l.setFont(boldFont);     

         nameLabel = new JLabel(radiation.getSubbasinName());
         nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
         nameLabel.setFont(boldFont);
         
         // Placeholder buttons are never shown; with the two name components first, the panel
         // receives 48 components, exactly rowCount 16 times colCount 3, so adding or removing a
         // row means changing both rowCount and the placeholders.
         JButton tempButton1 = new JButton();
         tempButton1.setVisible(false);
         
         labelText = hms.ResourceLoader.getString("BrisCamp_Sky_L");
         hms.gui.components.EditorLabel skyCover_l = new hms.gui.components.EditorLabel(labelText, true);
         skyCover_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_Sky_TT"));
         // A value with no data gives an empty field instead of its string form, so an empty field
         // means "no value" both when loading and when applyFields writes it back.
         if(radiation.getSkyCover().hasValue()) {
             skyCoverField = new hms.gui.components.EditorTextField(radiation.getSkyCover().toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             skyCoverField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }

         JButton tempButton2 = new JButton();
         tempButton2.setVisible(false);
         
         labelText = hms.ResourceLoader.getString("BrisCamp_TempExp_L");
         hms.gui.components.EditorLabel tempExposure_l = new hms.gui.components.EditorLabel(labelText, true);        
         tempExposure_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_TempExp_TT"));
         if(radiation.getTempExposure().hasValue()) {
             tempExposureField = new hms.gui.components.EditorTextField(radiation.getTempExposure().toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             tempExposureField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }

         JButton tempButton3 = new JButton();
         tempButton3.setVisible(false);
         
         // Each month label adds that month's units in parentheses; the tooltip uses the same
         // resource key as the label text.
         labelText = hms.ResourceLoader.getString("BrisCamp_Jan_L")+
                     " ("+radiation.getMonthlyValue(1).getUnits()+")";
         hms.gui.components.EditorLabel jan_l = new hms.gui.components.EditorLabel(labelText, true);        
         jan_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_Jan_L"));
         if(radiation.getMonthlyValue(1).hasValue()) {
             janField = new hms.gui.components.EditorTextField(radiation.getMonthlyValue(1).toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             janField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }          
         
         JButton tempButton4 = new JButton();
         tempButton4.setVisible(false);

         labelText = hms.ResourceLoader.getString("BrisCamp_Feb_L")+
                     " ("+radiation.getMonthlyValue(2).getUnits()+")";
         hms.gui.components.EditorLabel feb_l = new hms.gui.components.EditorLabel(labelText, true);        
         feb_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_Feb_L"));
         if(radiation.getMonthlyValue(2).hasValue()) {
             febField = new hms.gui.components.EditorTextField(radiation.getMonthlyValue(2).toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             febField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }      

         JButton tempButton5 = new JButton();
         tempButton5.setVisible(false);
         
         labelText = hms.ResourceLoader.getString("BrisCamp_Mar_L")+
                     " ("+radiation.getMonthlyValue(3).getUnits()+")";
         hms.gui.components.EditorLabel mar_l = new hms.gui.components.EditorLabel(labelText, true);        
         mar_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_Mar_L"));
         if(radiation.getMonthlyValue(3).hasValue()) {
             marField = new hms.gui.components.EditorTextField(radiation.getMonthlyValue(3).toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             marField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }      

         JButton tempButton6 = new JButton();
         tempButton6.setVisible(false);
         labelText = hms.ResourceLoader.getString("BrisCamp_Apr_L")+
                     " ("+radiation.getMonthlyValue(4).getUnits()+")";
         hms.gui.components.EditorLabel apr_l = new hms.gui.components.EditorLabel(labelText, true);        
         apr_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_Apr_L"));
         if(radiation.getMonthlyValue(4).hasValue()) {
             aprField = new hms.gui.components.EditorTextField(radiation.getMonthlyValue(4).toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             aprField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }      

         JButton tempButton7 = new JButton();
         tempButton7.setVisible(false);
         
         labelText = hms.ResourceLoader.getString("BrisCamp_May_L")+
                     " ("+radiation.getMonthlyValue(5).getUnits()+")";
         hms.gui.components.EditorLabel may_l = new hms.gui.components.EditorLabel(labelText, true);        
         may_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_May_L"));
         if(radiation.getMonthlyValue(5).hasValue()) {
             mayField = new hms.gui.components.EditorTextField(radiation.getMonthlyValue(5).toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             mayField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }      

         JButton tempButton8 = new JButton();
         tempButton8.setVisible(false);
         
         labelText = hms.ResourceLoader.getString("BrisCamp_Jun_L")+
                     " ("+radiation.getMonthlyValue(6).getUnits()+")";
         hms.gui.components.EditorLabel jun_l = new hms.gui.components.EditorLabel(labelText, true);        
         jun_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_Jun_L"));
         if(radiation.getMonthlyValue(6).hasValue()) {
             junField = new hms.gui.components.EditorTextField(radiation.getMonthlyValue(6).toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             junField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }                

         JButton tempButton9 = new JButton();    
         tempButton9.setVisible(false);     
         
         labelText = hms.ResourceLoader.getString("BrisCamp_Jul_L")+
                     " ("+radiation.getMonthlyValue(7).getUnits()+")";
         hms.gui.components.EditorLabel jul_l = new hms.gui.components.EditorLabel(labelText, true);        
         jul_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_Jul_L"));
         if(radiation.getMonthlyValue(7).hasValue()) {
             julField = new hms.gui.components.EditorTextField(radiation.getMonthlyValue(7).toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             julField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }    

         JButton tempButton10 = new JButton();
         tempButton10.setVisible(false);
         
         labelText = hms.ResourceLoader.getString("BrisCamp_Aug_L")+
                     " ("+radiation.getMonthlyValue(8).getUnits()+")";
         hms.gui.components.EditorLabel aug_l = new hms.gui.components.EditorLabel(labelText, true);        
         aug_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_Aug_L"));
         if(radiation.getMonthlyValue(8).hasValue()) {
             augField = new hms.gui.components.EditorTextField(radiation.getMonthlyValue(8).toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             augField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }               

         JButton tempButton11 = new JButton();    
         tempButton11.setVisible(false);     
         
         labelText = hms.ResourceLoader.getString("BrisCamp_Sep_L")+
                     " ("+radiation.getMonthlyValue(9).getUnits()+")";
         hms.gui.components.EditorLabel sep_l = new hms.gui.components.EditorLabel(labelText, true);        
         sep_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_Sep_L"));
         if(radiation.getMonthlyValue(9).hasValue()) {
             sepField = new hms.gui.components.EditorTextField(radiation.getMonthlyValue(9).toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             sepField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }       

         JButton tempButton12 = new JButton();   
         tempButton12.setVisible(false);      
         
         labelText = hms.ResourceLoader.getString("BrisCamp_Oct_L")+
                     " ("+radiation.getMonthlyValue(10).getUnits()+")";
         hms.gui.components.EditorLabel oct_l = new hms.gui.components.EditorLabel(labelText, true);        
         oct_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_Oct_L"));
         if(radiation.getMonthlyValue(10).hasValue()) {
             octField = new hms.gui.components.EditorTextField(radiation.getMonthlyValue(10).toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             octField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }        

         JButton tempButton13 = new JButton();    
         tempButton13.setVisible(false);             
         
         labelText = hms.ResourceLoader.getString("BrisCamp_Nov_L")+
                     " ("+radiation.getMonthlyValue(11).getUnits()+")";
         hms.gui.components.EditorLabel nov_l = new hms.gui.components.EditorLabel(labelText, true);        
         nov_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_Nov_L"));
         if(radiation.getMonthlyValue(11).hasValue()) {
             novField = new hms.gui.components.EditorTextField(radiation.getMonthlyValue(11).toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             novField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }    

         JButton tempButton14 = new JButton();      
         tempButton14.setVisible(false);  
         
         labelText = hms.ResourceLoader.getString("BrisCamp_Dec_L")+
                     " ("+radiation.getMonthlyValue(12).getUnits()+")";
         hms.gui.components.EditorLabel dec_l = new hms.gui.components.EditorLabel(labelText, true);        
         dec_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_Dec_L"));
         if(radiation.getMonthlyValue(12).hasValue()) {
             decField = new hms.gui.components.EditorTextField(radiation.getMonthlyValue(12).toString(),hms.model.data.ValueFormat.DECIMAL.getId());
         }
         else {
             decField = new hms.gui.components.EditorTextField("",hms.model.data.ValueFormat.DECIMAL.getId());
         }

         JButton tempButton15 = new JButton();      
         tempButton15.setVisible(false); 
         
         labelText = hms.ResourceLoader.getString("BrisCamp_TempGage_L");
         hms.gui.components.EditorLabel tempGage_l = new hms.gui.components.EditorLabel(labelText, true);        
         tempGage_l.setToolTipText(hms.ResourceLoader.getString("BrisCamp_TempGage_TT"));
         // The combo box starts with no entries; loadGages gives it its model a few lines below.
         tempGageBox = new hms.gui.components.EditorComboBox(hms.model.data.ValueFormat.TEXT.getId());
         gageButton =
            new JButton(hms.ResourceLoader.getString("DIALOG_GageChooser"));         
         
         // Set the size of the button based on the height of the list
         int maxList = (int)tempGageBox.getMaximumSize().getHeight();
         int minList = (int)tempGageBox.getMinimumSize().getHeight();
         int prefList = (int)tempGageBox.getPreferredSize().getHeight();
         // Set up button to be a square
         int maxButton = maxList;
         int minButton = minList;
         int prefButton = prefList;
         gageButton.setMaximumSize(new Dimension(maxButton,maxButton));
         gageButton.setMinimumSize(new Dimension(minButton,minButton));
         gageButton.setPreferredSize(new Dimension(prefButton,prefButton));
         int cHeight = (int)tempGageBox.getSize().getHeight();
         gageButton.setSize(cHeight,cHeight);

         gageButton.setToolTipText(hms.ResourceLoader.getString("BrisCamp_TempGage_Button"));
         gageButton.setActionCommand("select_gage");
         gageButton.addActionListener(this);
         
         // loadGages must run before syncGageSelection, because selecting the model's gage name
         // only works once that name is in the combo box list.
         loadGages();
         syncGageSelection(true);

         // Set up the layout manager
         hms.gui.components.PanelLayout blpl=null;
         // Sixteen rows: the subbasin name, sky cover, temperature exposure, twelve months, and
         // the gage row; three columns of label, value and button.
         int colCount=3, rowCount=16;
         
         blpl = new hms.gui.components.PanelLayout(rowCount,colCount,hms.gui.components.PanelLayout.ALIGN_LEFT,
         hms.gui.components.PanelLayout.ALIGN_CENTER,3,0);
         
         // Set column widths and alignment
         blpl.setColumnWidth(0,0.75);
         // Column widths are given as fractions, with the third column the widest.
         blpl.setColumnWidth(1,0.5);
         blpl.setColumnWidth(2,1.0);
         blpl.setColumnAlignment(0, hms.gui.components.PanelLayout.ALIGN_RIGHT );
         blpl.setColumnAlignment(1, hms.gui.components.PanelLayout.ALIGN_FILL );
         blpl.setColumnAlignment(2, hms.gui.components.PanelLayout.ALIGN_LEFT );

         // Set rows alignment
         blpl.setRowAlignment(0,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(1,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(2,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(3,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(4,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(5,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(6,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(7,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(8,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(9,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(10,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(11,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(12,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(13,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(14,hms.gui.components.PanelLayout.ALIGN_CENTER);
         blpl.setRowAlignment(15,hms.gui.components.PanelLayout.ALIGN_CENTER);
         
         // Margins surround the whole grid, with the first value larger than the other three.
         blpl.setMargins(12,4,4,4);
         
        // Indent column 2 components
        blpl.setIndentedColumn(2);
        blpl.setIndent(4);
        blpl.setRowPadding(0,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(1,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(2,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(3,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(4,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(5,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(6,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(7,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(8,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(9,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(10,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(11,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(12,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(13,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(14,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setRowPadding(15,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setColumnPadding(0,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        blpl.setCellPadding(0,0,hms.gui.components.PanelLayout.DEFAULT_PADDING);
        // Only the middle column has a nonzero weight, so it is the one that takes extra width
        // when the panel grows.
        blpl.setColumnWeight(0,0.0);
        
        blpl.setColumnWeight(1,1.0);
        blpl.setColumnWeight(2,0.0);

        // The layout is installed before any component is added, so each add call goes through the
        // configured grid.
        this.setLayout(blpl);

        this.add(nameLabel_l);
        this.add(nameLabel);
        
        this.add(tempButton1);
        this.add(skyCover_l);
        this.add(skyCoverField);

        this.add(tempButton2);
        this.add(tempExposure_l);
        this.add(tempExposureField);
        
        this.add(tempButton3);
        this.add(jan_l);
        this.add(janField);
        
        this.add(tempButton4);
        this.add(feb_l);
        this.add(febField);
        
        this.add(tempButton5);
        this.add(mar_l);
        this.add(marField);    
        
        this.add(tempButton6);
        this.add(apr_l);
        this.add(aprField);
        
        this.add(tempButton7);
        this.add(may_l);
        this.add(mayField);
        
        this.add(tempButton8);
        this.add(jun_l);
        this.add(junField);
        
        this.add(tempButton9);
        this.add(jul_l);
        this.add(julField);
        
        this.add(tempButton10);
        this.add(aug_l);
        this.add(augField);    
        
        this.add(tempButton11);
        this.add(sep_l);
        this.add(sepField);  

        this.add(tempButton12);
        this.add(oct_l);
        this.add(octField);
        
        this.add(tempButton13);
        this.add(nov_l);
        this.add(novField);
        
        this.add(tempButton14);
        this.add(dec_l);
        this.add(decField);
        
        this.add(tempButton15);
        this.add(tempGage_l);
        this.add(tempGageBox);        
        this.add(gageButton);         
         
        // Runs after every control exists, because it enables or disables all of them and reads
        // the gage list size.
        setControlsEnabled(true);
        
     }
     
     /**
      * With true, enablement depends on whether the meteorology manager permits saving; with
      * false, nothing is changed here and the work is handed to a TempGageControlsToggle task on
      * the Swing event thread.
      */
     public void setControlsEnabled(boolean enabled) {
         if(enabled) {
             if(metModel.savePermitted()) {
                 skyCoverField.setEnabled(true);
                 tempExposureField.setEnabled(true);
                 janField.setEnabled(true);
                 febField.setEnabled(true);
                 marField.setEnabled(true);
                 aprField.setEnabled(true);
                 mayField.setEnabled(true);
                 junField.setEnabled(true);
                 julField.setEnabled(true);
                 augField.setEnabled(true);
                 sepField.setEnabled(true);
                 octField.setEnabled(true);
                 novField.setEnabled(true);
                 decField.setEnabled(true);
                 
                 // The list always holds "none" at index 0 after loadGages, so a size below 2
                 // means no real gage; for example ["none"] disables the box and button, while
                 // ["none", "G1"] enables both.
                 if(tempGageBox.getModel().getSize() < 2) {
                     tempGageBox.setEnabled(false);
                     gageButton.setEnabled(false);
                 }
                 else {
                     tempGageBox.setEnabled(true);   
                     gageButton.setEnabled(true);
                 }
             }
             else {
                 skyCoverField.setEnabled(false);
                 tempExposureField.setEnabled(false);
                 janField.setEnabled(false);
                 febField.setEnabled(false);
                 marField.setEnabled(false);
                 aprField.setEnabled(false);
                 mayField.setEnabled(false);
                 junField.setEnabled(false);
                 julField.setEnabled(false);
                 augField.setEnabled(false);
                 sepField.setEnabled(false);
                 octField.setEnabled(false);
                 novField.setEnabled(false);
                 decField.setEnabled(false);   
                 tempGageBox.setEnabled(false);            
                 gageButton.setEnabled(false);
             }
         }
         else {
            SwingUtilities.invokeLater(
                new TempGageControlsToggle(this));
         }
     }

     /**
      * Each update call queues its own task, and the event thread runs them in the order they were
      * queued, with the gage selection last.
      */
     public void updateAll() {
         updateSkyCover();
         updateTempExposure();
         updateJan();
         updateFeb();
         updateMar();
         updateApr();
         updateMay();
         updateJun();
         updateJul();
         updateAug();
         updateSep();
         updateOct();
         updateNov();
         updateDec();
         // Passing false makes the selection happen on the event thread like the text updates
         // above.
         syncGageSelection(false);
     }
        
     /**
      * Reads the model on the calling thread and only passes the finished string to the queued
      * task, so the task never touches the model.
      */
     final void updateSkyCover() {
         String val="";
         
         if(radiation.getSkyCover().hasValue()) {
            val=radiation.getSkyCover().toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread   
         SwingUtilities.invokeLater(
            new SetSkyCoverTextTask(this, val));         
     }
     
     /**
      * Same pattern as updateSkyCover: an absent value becomes an empty string before it is
      * queued.
      */
     final void updateTempExposure() {
         String val="";
         
         if(radiation.getTempExposure().hasValue()) {
            val=radiation.getTempExposure().toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread
         SwingUtilities.invokeLater(
            new SetTempExposureTextTask(this, val));         
     }
     
     /**
      * Month index 1 is January; each monthly update below uses the next index up through 12 for
      * December.
      */
     final void updateJan() {
         String val="";
         
         if(radiation.getMonthlyValue(1).hasValue()) {
            val=radiation.getMonthlyValue(1).toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread         
         SwingUtilities.invokeLater(
            new SetJanTextTask(this, val));         
     }     

     /**
      * Index 2, February; the value is read now and written to the field later on the event
      * thread.
      */
     final void updateFeb() {
         String val="";
         
         if(radiation.getMonthlyValue(2).hasValue()) {
            val=radiation.getMonthlyValue(2).toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread            
         SwingUtilities.invokeLater(
            new SetFebTextTask(this, val));         
     }  

     /**
      * Index 3, March.
      */
     final void updateMar() {
         String val="";
         
         if(radiation.getMonthlyValue(3).hasValue()) {
            val=radiation.getMonthlyValue(3).toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread         
         SwingUtilities.invokeLater(
            new SetMarTextTask(this, val));         
     }  
     
     /**
      * Index 4, April.
      */
     final void updateApr() {
         String val="";
         
         if(radiation.getMonthlyValue(4).hasValue()) {
            val=radiation.getMonthlyValue(4).toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread         
         SwingUtilities.invokeLater(
            new SetAprTextTask(this, val));         
     }  
     
     /**
      * Index 5, May.
      */
     final void updateMay() {
         String val="";
         
         if(radiation.getMonthlyValue(5).hasValue()) {
            val=radiation.getMonthlyValue(5).toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread         
         SwingUtilities.invokeLater(
            new SetMayTextTask(this, val));         
     }  
     
     /**
      * Index 6, June.
      */
     final void updateJun() {
         String val="";
         
         if(radiation.getMonthlyValue(6).hasValue()) {
            val=radiation.getMonthlyValue(6).toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread          
         SwingUtilities.invokeLater(
            new SetJunTextTask(this, val));         
     } 
     
     /**
      * Index 7, July.
      */
     final void updateJul() {
         String val="";
         
         if(radiation.getMonthlyValue(7).hasValue()) {
            val=radiation.getMonthlyValue(7).toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread          
         SwingUtilities.invokeLater(
            new SetJulTextTask(this, val));         
     }  
     
     /**
      * Index 8, August.
      */
     final void updateAug() {
         String val="";
         
         if(radiation.getMonthlyValue(8).hasValue()) {
            val=radiation.getMonthlyValue(8).toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread          
         SwingUtilities.invokeLater(
            new SetAugTextTask(this, val));         
     }  
     
     /**
      * Index 9, September.
      */
     final void updateSep() {
         String val="";
         
         if(radiation.getMonthlyValue(9).hasValue()) {
            val=radiation.getMonthlyValue(9).toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread          
         SwingUtilities.invokeLater(
            new SetSepTextTask(this, val));         
     } 
     
     /**
      * Index 10, October.
      */
     final void updateOct() {
         String val="";
         
         if(radiation.getMonthlyValue(10).hasValue()) {
            val=radiation.getMonthlyValue(10).toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread         
         SwingUtilities.invokeLater(
            new SetOctTextTask(this, val));         
     } 
     
     /**
      * Index 11, November.
      */
     final void updateNov() {
         String val="";
         
         if(radiation.getMonthlyValue(11).hasValue()) {
            val=radiation.getMonthlyValue(11).toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread           
         SwingUtilities.invokeLater(
            new SetNovTextTask(this, val));         
     } 
     
     /**
      * Index 12, December.
      */
     final void updateDec() {
         String val="";
         
         if(radiation.getMonthlyValue(12).hasValue()) {
            val=radiation.getMonthlyValue(12).toString();
         }
         else {
            val="";
         }
            
         // Properly dispatch events to the Swing event thread           
         SwingUtilities.invokeLater(
            new SetDecTextTask(this, val));         
     } 
 
     /**
     * Load the current gages for display in the
     * panel.
     */
    protected void loadGages() {

        try {
            // Only temperature gages are requested; each list element is cast to TimeSeriesGage,
            // so another type in the list would throw ClassCastException, which the
            // NullPointerException handler below does not catch.
            List gages = hms.model.data.DataManager.getInstance().getGages(
                TimeSeriesGageType.TEMPERATURE_GAGE);
            
            Vector<String> gageNames = new Vector<String>();
            TimeSeriesGage currentGage;
            
            int gageCount=gages.size();
            for(int i=0; i<gageCount; i++) {
                currentGage = (TimeSeriesGage) gages.get(i);
                gageNames.add(currentGage.getGageName());
            }
            
            // Sorting happens before "none" is inserted, so "none" stays at index 0 whatever order
            // the comparator gives; the chooser in actionPerformed relies on that by starting at
            // index 1.
            Collections.sort(gageNames,hms.model.data.DataSettings.nameComparator());
             gageNames.add(0,hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
            // A new DefaultComboBoxModel built from a non-empty Vector selects its first element,
            // so right after this line "none" is selected until syncGageSelection picks the
            // model's gage.
            tempGageBox.setModel(new DefaultComboBoxModel<String>(gageNames));
            
            // Re-runs enablement because the list size that controls the gage box and button may
            // have changed.
            setControlsEnabled(true);
        }
        catch(NullPointerException npe) {
            // Leave the gage list unchanged
        }
    }    
    
    /**
     * Make sure the displayed selection matches the gage that
     * is currently in the model.
     */
    protected void syncGageSelection(boolean invokeNow) {
        // The true branch runs on the calling thread and is used while building the panel; the
        // false branch reads the name now and leaves the selection to a SelectTempGageTask on the
        // event thread.
        if(invokeNow) {
            String tempName = radiation.getTempGageName();

            if(tempName != null && tempName.length()>0) {
                // As a safety measure, make sure the
                // temperature gage is in the list and if so,
                // allow it.  If not, then reset to "none".
                tempGageBox.setSelectedItem(tempName);
                // The selection and the initial item are always set to the same value, both here
                // and in the "none" cases below.
                tempGageBox.setInitialItem(tempName);
                // If the name is not in the list,
                // then the selection does not match the name.
                if(!tempName.equals(tempGageBox.getSelectedItem())) {
                    // Example: the model names gage "G9" but the list holds only "none" and "G1";
                    // the box keeps its earlier selection, the comparison fails, and both values
                    // fall back to "none".
                    tempGageBox.setSelectedItem(hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
                    tempGageBox.setInitialItem(hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
                }
            }
            else {
                // Empty name = "none"
                tempGageBox.setSelectedItem(hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
                // A null or zero-length name is treated the same as no gage, matching applyFields,
                // which stores "" when "none" is selected.
                tempGageBox.setInitialItem(hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
            }
        }
        else {
            // The name is read before queueing, so the task uses the model's value as of this
            // call.
            String tempName = radiation.getTempGageName();
            // Properly dispatch events to the Swing event thread            
            SwingUtilities.invokeLater(
                new SelectTempGageTask(this, tempName));
        }
    }
    
     /**
      * Hands the work to a RefreshTempGageListTask on the Swing event thread instead of acting
      * directly.
      */
     protected void repaintPanel() {
         // Properly dispatch events to the Swing event thread         
         SwingUtilities.invokeLater(
            new RefreshTempGageListTask(this));           
     }

     /**
      * Writes every control into the radiation object and returns false if any setter reports a
      * nonzero error; all setters still run, so a bad sky cover leaves the months and gage written
      * anyway.
      */
     public boolean applyFields() {
         boolean retVal=true;
         
         // The radiation listener is removed before the writes below and a new one is built
         // afterward, so the writes made here happen with no radiation listener attached.
         if(radiationListener!=null) {
            radiationListener.detach();
            radiationListener=null;
         }
    
         // Each setter takes the raw field text and returns an int, where 0 counts as success and
         // any other value fails the whole apply.
         int skyCoverError=radiation.setSkyCover(skyCoverField.getText());
         int tempExposureError=radiation.setTempExposure(tempExposureField.getText());
         
         // The twelve month texts go in as one array in calendar order, index 0 for January
         // through index 11 for December, and give a single combined error code.
         String[] vals = new String[12];
         vals[0] = janField.getText();
         vals[1] = febField.getText();
         vals[2] = marField.getText();
         vals[3] = aprField.getText();
         vals[4] = mayField.getText();
         vals[5] = junField.getText();
         vals[6] = julField.getText();
         vals[7] = augField.getText();
         vals[8] = sepField.getText();
         vals[9] = octField.getText();
         vals[10] = novField.getText();
         vals[11] = decField.getText();
         
         int monthlyError = radiation.setMonthlyValues(vals);

         // The "none" entry is turned into an empty gage name, so loading and saving agree on how
         // "no gage" is stored.
         String selectedGage = (String)tempGageBox.getSelectedItem();
         if(selectedGage.compareTo(hms.ResourceLoader.getString("BrisCamp_TempGage_None"))==0) {
             radiation.setTempGageName("");
         }
         else {
             radiation.setTempGageName(selectedGage);
         }
            
        // Re-attach the listener to the radiation model
        radiationListener = new TempGageRadiationListener(this, this,
            radiation);
        
        // Example: errors 0, 3 and 0 from sky cover, temperature exposure and months give false,
        // which makes canClose keep the panel open.
        if(skyCoverError!=0 || tempExposureError!=0 || monthlyError!=0) { retVal=false; }
        
        return retVal;
     }
     
       @Override
       public void actionPerformed(ActionEvent e) {
        // Any other action command is ignored.
        if(e.getActionCommand().compareTo("select_gage") == 0) {

            // The catalog maps gage name to description and is ordered with the same name
            // comparator used to sort the combo box list.
            TreeMap<String, String> tempCatalog = new TreeMap<String,String>(hms.model.data.DataSettings.nameComparator());
            TimeSeriesGage tempGage=null;
            // Start with 1 so that the "none" option is not placed in the catalogue.
            for(int i=1; i<tempGageBox.getModel().getSize(); i++) {
                // Each name came from the temperature gage list built by loadGages, and each one
                // is looked up again to get its description.
                tempGage = hms.model.data.DataManager.findGage(
                (String)tempGageBox.getModel().getElementAt(i),
                TimeSeriesGageType.TEMPERATURE_GAGE);
                tempCatalog.put(tempGage.getGageName(), tempGage.getDescription());
            }
            
            // Determine whether this was opened in the Explorer frame
            // or the main program frame to handle modality.
            Component parentRef = this.getParent().getParent().getParent().getParent();                                
            // Stays null when the ancestor matches neither case, and then no dialog is shown.
            BaseChooserDialog nd=null;
            
            if(parentRef instanceof ExplorerPanel) {
                // Modal in the static main frame.
                nd =
                    new BaseChooserDialog(Hms.hmsFrame(), 
                    BaseChooserDialog.SINGLE_SELECTION,
                    tempGageBox, tempCatalog);            
            }
            else if (parentRef instanceof JPanel) {
                // Modal in the editor pane
                Frame tempFrame = (Frame)parentRef.getParent().getParent().getParent();
                // The cast assumes the ancestor three levels above parentRef is a Frame; any other
                // type throws ClassCastException.
                nd =
                    new BaseChooserDialog(tempFrame, 
                    BaseChooserDialog.SINGLE_SELECTION,
                    tempGageBox, tempCatalog);                
            }

            // The dialog is given the combo box itself along with the catalog, in single-selection
            // mode.
            if(nd!=null) {
                nd.display();
            }
        }
    }     
}
