package hms.gui.basin;

import hms.ErrorProcessor;
import hms.ResourceLoader;
import hms.util.TaskExecutor;
import hms.command.edit.ZoneRemovalTask;
import app.gui.GageDescriptionDialog;
import app.gui.NewZoneDialog;
import app.gui.RenameZoneDialog;
import hms.model.basin.Basin;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;
import hms.model.basin.ZoneSorter;
import hms.model.data.DataManager;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Non-modal dialog that lists the zones of one zone set and offers new, rename, delete and
 * description actions.
 */
public class ZoneListDialog
  extends JDialog
  implements ListSelectionListener
{
  /**
   * The zone listener is registered here, before the dialog is shown.
   */
  public ZoneListDialog(Dialog paramDialog, Basin paramBasin, ZoneSet paramZoneSet)
  {
    super(paramDialog, false);
    
    this.basin = paramBasin;
    this.zone = paramZoneSet;
    this.zoneListener = new ZoneListener(this, this, this.zone);
    // Window events reach processWindowEvent for activate and close.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }
  
  /**
   * Construction of the window contents is deferred to the event dispatch thread.
   */
  public void showDialog()
  {
    SwingUtilities.invokeLater(new ZoneDialogInitializer(this));
  }
  
  /**
   * The dialog is hidden and the model listener released before children close, so no event
   * reaches a half-closed dialog.
   */
  public void closeDialog()
  {
    setVisible(false);
    releaseListener();
    
    Window[] arrayOfWindow = getOwnedWindows();
    // Only the three known child dialog types are closed explicitly. Other owned windows go away
    // with dispose.
    for (int i = 0; i < arrayOfWindow.length; i++)
    {
      Window localWindow = arrayOfWindow[i];
      if ((localWindow instanceof NewZoneDialog)) {
        ((NewZoneDialog)localWindow).closeDialog();
      } else if ((localWindow instanceof RenameZoneDialog)) {
        ((RenameZoneDialog)localWindow).closeDialog();
      } else if ((localWindow instanceof GageDescriptionDialog)) {
        ((GageDescriptionDialog)localWindow).closeDialog();
      }
    }
    dispose();
  }
  
  /**
   * Safe to call repeatedly; the second call finds null and does nothing.
   */
  private void releaseListener()
  {
    if (this.zoneListener != null)
    {
      this.zoneListener.detach();
      this.zoneListener = null;
    }
  }
  
  /**
   * Requires buildLayout to have run, since zoneList is used directly.
   */
  public void setZone(ZoneSet paramZoneSet)
  {
    // Switching to an equal set is a no-op and keeps the current listener.
    if (this.zone.compareTo(paramZoneSet) == 0) {
      return;
    }
    // The old listener is detached before the field changes, so the previous set stops notifying
    // this dialog.
    releaseListener();
    this.zone = paramZoneSet;
    this.zoneListener = new ZoneListener(this, this, this.zone);
    
    updateTitle(this.zone.getName());
    
    this.zoneList.setModel(buildZoneModel());
  }
  
  /**
   * These setters queue work on the event thread, so they may be called from any thread.
   */
  protected void updateTitle(String paramString)
  {
    SwingUtilities.invokeLater(new ZoneTitleUpdater(this, paramString));
  }
  
  protected void applyTitle(String paramString)
  {
    SwingUtilities.invokeLater(new TitleApplier(this, paramString));
  }
  
  protected void applyHeading(String paramString)
  {
    SwingUtilities.invokeLater(new HeadingApplier(this, paramString));
  }
  
  protected void buildLayout()
  {
    DefaultListModel localDefaultListModel = buildZoneModel();
    this.zoneList = new JList(localDefaultListModel);
    // Mode 0 is single selection.
    this.zoneList.setSelectionMode(0);
    this.zoneList.setVisibleRowCount(12);
    this.zoneList.addListSelectionListener(this);
    this.zoneList.addMouseListener(this.mouseHandler);
    this.zoneList.addKeyListener(this.keyHandler);
    
    JScrollPane localJScrollPane = new JScrollPane(this.zoneList);
    // 20 shows the vertical bar as needed; 31 never shows a horizontal bar.
    localJScrollPane.setVerticalScrollBarPolicy(20);
    localJScrollPane.setHorizontalScrollBarPolicy(31);
    
    JPanel localJPanel1 = new JPanel();
    
    JButton localJButton1 = new JButton(ResourceLoader.getString("ZoneConfigZonesMD_New"));
    localJButton1.setToolTipText(ResourceLoader.getString("ZoneConfigZonesMD_New_TT"));
    localJButton1.addActionListener(new ZoneNewListener(this));
    // New stays disabled for the life of the dialog when project files cannot be saved.
    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      localJButton1.setEnabled(false);
    }
    this.renameButton = new JButton(ResourceLoader.getString("ZoneConfigZonesMD_Rename"));
    this.renameButton.setToolTipText(ResourceLoader.getString("ZoneConfigZonesMD_Rename_TT"));
    // Rename, delete and description start disabled until a row is selected.
    this.renameButton.setEnabled(false);
    this.renameButton.addActionListener(new ZoneRenameListener(this));
    
    this.deleteButton = new JButton(ResourceLoader.getString("ZoneConfigZonesMD_Delete"));
    this.deleteButton.setToolTipText(ResourceLoader.getString("ZoneConfigZonesMD_Delete_TT"));
    this.deleteButton.setEnabled(false);
    this.deleteButton.addActionListener(new ZoneDeleteListener(this));
    
    this.descriptionButton = new JButton(ResourceLoader.getString("ZoneConfigZonesMD_Description"));
    this.descriptionButton.setToolTipText(ResourceLoader.getString("ZoneConfigZonesMD_Description_TT"));
    this.descriptionButton.setEnabled(false);
    this.descriptionButton.addActionListener(new ZoneDescriptionListener(this));
    
    localJPanel1.setLayout(new GridBagLayout());
    GridBagConstraints localGridBagConstraints1 = new GridBagConstraints();
    // Centre anchor, horizontal fill. Buttons sit in even rows 0 to 6 of column 1, with 4-pixel
    // struts in odd rows.
    localGridBagConstraints1.anchor = 10;
    localGridBagConstraints1.fill = 2;
    localGridBagConstraints1.ipadx = 8;
    localGridBagConstraints1.gridheight = 7;
    localJPanel1.add(Box.createHorizontalStrut(8), localGridBagConstraints1);
    
    localGridBagConstraints1.gridheight = 1;
    localGridBagConstraints1.gridx = 1;
    localJPanel1.add(localJButton1, localGridBagConstraints1);
    
    localGridBagConstraints1.gridy = 1;
    localJPanel1.add(Box.createVerticalStrut(4), localGridBagConstraints1);
    
    localGridBagConstraints1.gridy = 2;
    localJPanel1.add(this.renameButton, localGridBagConstraints1);
    
    localGridBagConstraints1.gridy = 3;
    localJPanel1.add(Box.createVerticalStrut(4), localGridBagConstraints1);
    
    localGridBagConstraints1.gridy = 4;
    localJPanel1.add(this.deleteButton, localGridBagConstraints1);
    
    localGridBagConstraints1.gridy = 5;
    localJPanel1.add(Box.createVerticalStrut(4), localGridBagConstraints1);
    
    localGridBagConstraints1.gridy = 6;
    localJPanel1.add(this.descriptionButton, localGridBagConstraints1);
    
    localGridBagConstraints1.gridy = 7;
    localJPanel1.add(Box.createVerticalStrut(4), localGridBagConstraints1);
    
    // An 8-pixel strut spanning all seven rows pads column 2, matching column 0.
    localGridBagConstraints1.gridheight = 7;
    localGridBagConstraints1.gridx = 2;
    localGridBagConstraints1.gridy = 0;
    localJPanel1.add(Box.createHorizontalStrut(8), localGridBagConstraints1);
    
    JPanel localJPanel2 = new JPanel();
    localJPanel2.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(10, 10, 10, 10), BorderFactory.createTitledBorder(ResourceLoader.getString("ZoneConfigZonesMD_Current"))));
    
    localJPanel2.setLayout(new GridBagLayout());
    GridBagConstraints localGridBagConstraints2 = new GridBagConstraints();
    localGridBagConstraints2.gridx = 0;
    localGridBagConstraints2.gridy = 0;
    localGridBagConstraints2.gridwidth = 2;
    localGridBagConstraints2.gridheight = 2;
    // The list takes all spare space (weight 2, fill both); the button column has weight 0 and
    // anchors north.
    localGridBagConstraints2.weightx = 2.0D;
    localGridBagConstraints2.weighty = 2.0D;
    localGridBagConstraints2.insets = new Insets(4, 4, 4, 0);
    localGridBagConstraints2.anchor = 11;
    localGridBagConstraints2.fill = 1;
    localJPanel2.add(localJScrollPane, localGridBagConstraints2);
    
    GridBagConstraints localGridBagConstraints3 = new GridBagConstraints();
    localGridBagConstraints3.gridx = 2;
    localGridBagConstraints3.gridy = 0;
    localGridBagConstraints3.gridwidth = 1;
    localGridBagConstraints3.gridheight = 1;
    localGridBagConstraints3.weightx = 0.0D;
    localGridBagConstraints3.weighty = 0.0D;
    localGridBagConstraints3.insets = new Insets(4, 0, 0, 0);
    localGridBagConstraints3.anchor = 11;
    localGridBagConstraints3.fill = 0;
    localJPanel2.add(localJPanel1, localGridBagConstraints3);
    
    getContentPane().add(localJPanel2);
  }
  
  private DefaultListModel buildZoneModel()
  {
    DefaultListModel localDefaultListModel = new DefaultListModel();
    List localList = this.zone.getZones();
    // Collections.sort reorders the list getZones returned, so the display follows ZoneSorter
    // rather than storage order.
    Collections.sort(localList, new ZoneSorter());
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      Zone localZone = (Zone)localIterator.next();
      localDefaultListModel.addElement(localZone.getName());
    }
    return localDefaultListModel;
  }
  
  protected void openNewZoneDialog()
  {
    new NewZoneDialog(this, this.zone).showDialog();
  }
  
  protected void openRenameDialog()
  {
    String str = (String)this.zoneList.getSelectedValue();
    Zone localZone = this.zone.findZone(str);
    // Nothing opens when no zone matches the selected name.
    if (localZone != null) {
      new RenameZoneDialog(this, this.zone, localZone.getName()).showDialog();
    }
  }
  
  protected void deleteSelectedZone()
  {
    String str1 = (String)this.zoneList.getSelectedValue();
    // A confirmation is asked only when Tools > Options has confirm before delete on; otherwise deletion starts at once.
    if (DataManager.getModel().isConfirmBeforeDelete())
    {
      String str2 = ResourceLoader.getString("PE1_DeleteMessage_Zone");
      String str3 = MessageFormat.format(str2, new Object[] { str1 });
      // Option type 2 is OK/Cancel and message type 3 is a question. Only OK (0) deletes.
      if (JOptionPane.showConfirmDialog(this, str3, this.basin.name(), 2, 3) == 0)
      {
        ZoneRemovalTask localZoneRemovalTask = new ZoneRemovalTask(this.zone, str1);
        // Removal runs on a pooled thread; the list updates later through the zone listener.
        TaskExecutor.submitPooled(localZoneRemovalTask);
      }
    }
    else
    {
      ZoneRemovalTask localZoneRemovalTask = new ZoneRemovalTask(this.zone, str1);
      TaskExecutor.submitPooled(localZoneRemovalTask);
    }
  }
  
  protected void openDescriptionDialog()
  {
    String str = (String)this.zoneList.getSelectedValue();
    Zone localZone = this.zone.findZone(str);
    Object localObject = null;
    if (localZone != null) {
      try
      {
        String before = localZone.getDescription();
        new GageDescriptionDialog(this, localZone).showDialog();
        // The basin file holds the zone's description: a changed one is written at the next save.
        if (!java.util.Objects.equals(before, localZone.getDescription())) {
          this.basin.setModelDirty(true);
        }
      }
      catch (NullPointerException localNullPointerException) {}
    }
  }
  
  @Override
  public void processWindowEvent(WindowEvent paramWindowEvent)
  {
    // 205 is WINDOW_ACTIVATED: raise the dialog, then apply default handling.
    if (paramWindowEvent.getID() == 205)
    {
      toFront();
      super.processWindowEvent(paramWindowEvent);
    }
    else if (paramWindowEvent.getID() == 201)
    {
      closeDialog();
    }
    else
    {
      super.processWindowEvent(paramWindowEvent);
    }
  }
  
  @Override
  public void valueChanged(ListSelectionEvent paramListSelectionEvent)
  {
    // Intermediate drag events are ignored.
    if (!paramListSelectionEvent.getValueIsAdjusting())
    {
      // Every action is disabled first, then re-enabled only for a saveable project with a row
      // selected.
      this.renameButton.setEnabled(false);
      this.deleteButton.setEnabled(false);
      this.descriptionButton.setEnabled(false);
      if (ErrorProcessor.canProjectFilesBeSaved())
      {
        JList localJList = (JList)paramListSelectionEvent.getSource();
        int i = localJList.getSelectedIndex();
        if (i >= 0)
        {
          this.renameButton.setEnabled(true);
          this.deleteButton.setEnabled(true);
          this.descriptionButton.setEnabled(true);
        }
      }
    }
  }
  
  private int pendingCount = 0;
  JList zoneList;
  private JButton renameButton;
  private JButton deleteButton;
  private JButton descriptionButton;
  private Basin basin;
  ZoneSet zone;
  private ZoneMouseHandler mouseHandler = new ZoneMouseHandler(this);
  private ZoneKeyHandler keyHandler = new ZoneKeyHandler(this);
  private ZoneListener zoneListener;
}
