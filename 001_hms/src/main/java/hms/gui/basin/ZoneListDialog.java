/*
 * Modeless dialog that lists the zone names of one zone set, sorted with ZoneSorter, with buttons
 * to create, rename, delete and describe a zone. The constructor only attaches a ZoneListener and
 * enables window events. showDialog posts ZoneDialogInitializer to the event thread, and that
 * calls buildLayout, so zoneList and the buttons are null until it has run. List selection drives
 * which buttons are enabled, and setZone swaps the observed zone set together with its listener.
 * closeDialog hides the window, detaches the listener, closes owned child dialogs and disposes the
 * window.
 */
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ZoneListDialog
  extends JDialog
  implements ListSelectionListener
{
  public ZoneListDialog(Dialog owner, Basin basin, ZoneSet zoneSet)
  {
    // The false argument makes the dialog modeless, so the owner stays usable while it is open.
    super(owner, false);
    
    this.basin = basin;
    this.zone = zoneSet;
    this.zoneListener = new ZoneListener(this, this, this.zone);
    // Window events reach processWindowEvent for activate and close.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }
  
  public void showDialog()
  {
    // Setup is deferred to the event thread; callers must not touch zoneList until it has run.
    SwingUtilities.invokeLater(new ZoneDialogInitializer(this));
  }
  
  /**
   * Order matters: the dialog is hidden and the listener detached before owned dialogs are closed,
   * so no zone events reach a dialog that is going away.
   */
  public void closeDialog()
  {
    setVisible(false);
    releaseListener();
    
    Window[] windows = getOwnedWindows();
    // Only new-zone, rename and description dialogs are closed explicitly; dispose below handles
    // any other owned window.
    for (int i = 0; i < windows.length; i++)
    {
      Window window = windows[i];
      if ((window instanceof NewZoneDialog)) {
        ((NewZoneDialog)window).closeDialog();
      } else if ((window instanceof RenameZoneDialog)) {
        ((RenameZoneDialog)window).closeDialog();
      } else if ((window instanceof GageDescriptionDialog)) {
        ((GageDescriptionDialog)window).closeDialog();
      }
    }
    dispose();
  }
  
  private void releaseListener()
  {
    // The null check lets this run twice, from setZone and then closeDialog, without detaching a
    // listener again.
    if (this.zoneListener != null)
    {
      this.zoneListener.detach();
      this.zoneListener = null;
    }
  }
  
  public void setZone(ZoneSet zoneSet)
  {
    // A zone set that compares equal (0) to the current one leaves the listener, title and list
    // unchanged.
    if (this.zone.compareTo(zoneSet) == 0) {
      return;
    }
    releaseListener();
    this.zone = zoneSet;
    this.zoneListener = new ZoneListener(this, this, this.zone);
    
    // The title update is posted to the event thread, but the model is replaced at once, so this
    // method expects to be called on that thread after buildLayout.
    updateTitle(this.zone.getName());
    
    this.zoneList.setModel(buildZoneModel());
  }
  
  protected void updateTitle(String name)
  {
    SwingUtilities.invokeLater(new ZoneTitleUpdater(this, name));
  }
  
  protected void applyTitle(String name)
  {
    SwingUtilities.invokeLater(new TitleApplier(this, name));
  }
  
  protected void applyHeading(String name)
  {
    SwingUtilities.invokeLater(new HeadingApplier(this, name));
  }
  
  protected void buildLayout()
  {
    // Each call creates a new list, so buildLayout is meant to run once per dialog.
    DefaultListModel model = buildZoneModel();
    this.zoneList = new JList(model);
    this.zoneList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.zoneList.setVisibleRowCount(12);
    this.zoneList.addListSelectionListener(this);
    this.zoneList.addMouseListener(this.mouseHandler);
    this.zoneList.addKeyListener(this.keyHandler);
    
    JScrollPane scrollPane = new JScrollPane(this.zoneList);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    
    JPanel buttonPanel = new JPanel();
    
    JButton newButton = new JButton(ResourceLoader.getString("ZoneConfigZonesMD_New"));
    newButton.setToolTipText(ResourceLoader.getString("ZoneConfigZonesMD_New_TT"));
    newButton.addActionListener(new ZoneNewListener(this));
    // Creating a zone is blocked from the start when project files cannot be saved.
    if (!ErrorProcessor.canProjectFilesBeSaved()) {
      newButton.setEnabled(false);
    }
    this.renameButton = new JButton(ResourceLoader.getString("ZoneConfigZonesMD_Rename"));
    this.renameButton.setToolTipText(ResourceLoader.getString("ZoneConfigZonesMD_Rename_TT"));
    // These three act on the selected zone, so they start disabled and are turned on in
    // valueChanged.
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
    
    buttonPanel.setLayout(new GridBagLayout());
    GridBagConstraints buttonConstraints = new GridBagConstraints();
    // Buttons sit in even rows 0 to 6 of column 1, with 4-pixel
    // struts in odd rows.
    buttonConstraints.anchor = GridBagConstraints.CENTER;
    buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
    buttonConstraints.ipadx = 8;
    // A strut spanning seven rows in column 0 gives the button column an 8-pixel left margin; its
    // twin in column 2 adds the right margin.
    buttonConstraints.gridheight = 7;
    buttonPanel.add(Box.createHorizontalStrut(8), buttonConstraints);
    
    buttonConstraints.gridheight = 1;
    buttonConstraints.gridx = 1;
    buttonPanel.add(newButton, buttonConstraints);
    
    buttonConstraints.gridy = 1;
    buttonPanel.add(Box.createVerticalStrut(4), buttonConstraints);
    
    buttonConstraints.gridy = 2;
    buttonPanel.add(this.renameButton, buttonConstraints);
    
    buttonConstraints.gridy = 3;
    buttonPanel.add(Box.createVerticalStrut(4), buttonConstraints);
    
    buttonConstraints.gridy = 4;
    buttonPanel.add(this.deleteButton, buttonConstraints);
    
    buttonConstraints.gridy = 5;
    buttonPanel.add(Box.createVerticalStrut(4), buttonConstraints);
    
    buttonConstraints.gridy = 6;
    buttonPanel.add(this.descriptionButton, buttonConstraints);
    
    buttonConstraints.gridy = 7;
    buttonPanel.add(Box.createVerticalStrut(4), buttonConstraints);
    
    buttonConstraints.gridheight = 7;
    buttonConstraints.gridx = 2;
    buttonConstraints.gridy = 0;
    buttonPanel.add(Box.createHorizontalStrut(8), buttonConstraints);
    
    JPanel listPanel = new JPanel();
    listPanel.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(10, 10, 10, 10), BorderFactory.createTitledBorder(ResourceLoader.getString("ZoneConfigZonesMD_Current"))));
    
    listPanel.setLayout(new GridBagLayout());
    GridBagConstraints listConstraints = new GridBagConstraints();
    listConstraints.gridx = 0;
    listConstraints.gridy = 0;
    listConstraints.gridwidth = 2;
    listConstraints.gridheight = 2;
    // The list has weight 2 and the button panel weight 0, so resizing grows only the list.
    listConstraints.weightx = 2.0D;
    listConstraints.weighty = 2.0D;
    listConstraints.insets = new Insets(4, 4, 4, 0);
    listConstraints.anchor = GridBagConstraints.NORTH;
    listConstraints.fill = GridBagConstraints.BOTH;
    listPanel.add(scrollPane, listConstraints);
    
    GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
    buttonPanelConstraints.gridx = 2;
    buttonPanelConstraints.gridy = 0;
    buttonPanelConstraints.gridwidth = 1;
    buttonPanelConstraints.gridheight = 1;
    buttonPanelConstraints.weightx = 0.0D;
    buttonPanelConstraints.weighty = 0.0D;
    buttonPanelConstraints.insets = new Insets(4, 0, 0, 0);
    buttonPanelConstraints.anchor = GridBagConstraints.NORTH;
    buttonPanelConstraints.fill = GridBagConstraints.NONE;
    listPanel.add(buttonPanel, buttonPanelConstraints);
    
    getContentPane().add(listPanel);
  }
  
  private DefaultListModel buildZoneModel()
  {
    DefaultListModel model = new DefaultListModel();
    List zones = this.zone.getZones();
    // The list returned by getZones is sorted in place before names are copied; an empty zone set
    // yields an empty model.
    Collections.sort(zones, new ZoneSorter());
    Iterator iterator = zones.iterator();
    while (iterator.hasNext())
    {
      Zone zone = (Zone)iterator.next();
      model.addElement(zone.getName());
    }
    return model;
  }
  
  protected void openNewZoneDialog()
  {
    new NewZoneDialog(this, this.zone).showDialog();
  }
  
  protected void openRenameDialog()
  {
    // With no selection the name is null; a null findZone result skips opening the dialog.
    String name = (String)this.zoneList.getSelectedValue();
    Zone zone = this.zone.findZone(name);
    if (zone != null) {
      new RenameZoneDialog(this, this.zone, zone.getName()).showDialog();
    }
  }
  
  protected void deleteSelectedZone()
  {
    String name = (String)this.zoneList.getSelectedValue();
    // A confirmation is asked only when Tools > Options has confirm before delete on; otherwise deletion starts at once.
    if (DataManager.getModel().isConfirmBeforeDelete())
    {
      String format = ResourceLoader.getString("PE1_DeleteMessage_Zone");
      String message = MessageFormat.format(format, new Object[] { name });
      // Only OK deletes.
      if (JOptionPane.showConfirmDialog(this, message, this.basin.name(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION)
      {
        // Removal runs as a pooled task, so it may finish after this method returns.
        ZoneRemovalTask task = new ZoneRemovalTask(this.zone, name);
        TaskExecutor.submitPooled(task);
      }
    }
    else
    {
      ZoneRemovalTask task = new ZoneRemovalTask(this.zone, name);
      TaskExecutor.submitPooled(task);
    }
  }
  
  protected void openDescriptionDialog()
  {
    String name = (String)this.zoneList.getSelectedValue();
    Zone zone = this.zone.findZone(name);
    if (zone != null) {
      try
      {
        String before = zone.getDescription();
        new GageDescriptionDialog(this, zone).showDialog();
        // The basin file holds the zone's description: a changed one is written at the next save.
        if (!java.util.Objects.equals(before, zone.getDescription())) {
          this.basin.setModelDirty(true);
        }
      }
      catch (NullPointerException npe) {}
    }
  }
  
  @Override
  public void processWindowEvent(WindowEvent e)
  {
    // Activation raises the dialog, then applies default handling.
    if (e.getID() == WindowEvent.WINDOW_ACTIVATED)
    {
      toFront();
      super.processWindowEvent(e);
    }
    else if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      // Closing goes to closeDialog without calling super, so the JDialog default close operation
      // is not applied.
      closeDialog();
    }
    else
    {
      super.processWindowEvent(e);
    }
  }
  
  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    // Events fired while the selection is still adjusting are ignored; only the final selection
    // changes the buttons.
    if (!e.getValueIsAdjusting())
    {
      // Buttons are reset first and re-enabled only when files can be saved and a row is selected.
      // A cleared selection gives index -1, so they stay off.
      this.renameButton.setEnabled(false);
      this.deleteButton.setEnabled(false);
      this.descriptionButton.setEnabled(false);
      if (ErrorProcessor.canProjectFilesBeSaved())
      {
        JList list = (JList)e.getSource();
        int i = list.getSelectedIndex();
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
  /**
   * Package-visible because ZoneDialogInitializer reads its name for the title.
   */
  ZoneSet zone;
  /**
   * The handlers are created with the dialog but attached only in buildLayout.
   */
  private ZoneMouseHandler mouseHandler = new ZoneMouseHandler(this);
  private ZoneKeyHandler keyHandler = new ZoneKeyHandler(this);
  private ZoneListener zoneListener;
}
