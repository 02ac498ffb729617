/*
 * Runs the Data Visualization mode of the map client. It builds a control panel holding a
 * time-window button, start, end, current-time and time-zone labels, an update-plot-icons button,
 * an optional layer list and a script panel, and it dispatches button and menu clicks to the plot,
 * tabulate and graphical-edit actions. The time window itself is kept by the ClientMode base. The
 * setters here call the base, refresh the start and end labels through getTimeWindowString, and
 * save the choice in HecDssMapVueProperties. initiateTimers reads the same keys back when the mode
 * opens, so the format written and the parsing must stay in step.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.LayerSelectionList;
import hec.client.TimeWindowEditor;
import hec.client.ClientModeTimerListener;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.map.MapGlyph;
import hec.model.StreamAlignment;
import hec.model.TsNode;
import hec.properties.HecDssMapVueProperties;
import hec.script.ScriptJPanel;
import hec.script.ScriptableObject;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

public class DataVisualizationMode extends ClientMode implements
      ActionListener, ScriptableObject, ItemListener {

      JTextArea notesArea;
      JTextArea logArea;
      /**
       * Created in createModePanel and rewritten by every getTimeWindowString call, so the panel
       * must be built before anything refreshes the time window.
       */
      JLabel startLabel;
      JLabel endLabel;
      /**
       * Disabled while an icon update runs with disableMenu set, and enabled again when the update
       * returns.
       */
      JButton updatePlotIconsButton;

      /**
       * True from modeOpening until the end of modeClosing.
       */
      protected boolean _modeOpen = false;
      /**
       * Goes into the map's glyph manager list ahead of the location set whenever it is non-null;
       * resetWorkspace clears it only after the location set reopens.
       */
      StreamAlignment streamAlignment = null;

/**
 *  constructor
 */
   public DataVisualizationMode(HecClientFrame frame) {

      super(frame);

      createModeMenu();
      // Must run before the setDisplayTimeZone call below, because that call writes startLabel and
      // endLabel through getTimeWindowString.
      createModePanel();
      createModeToolbar();

      // Want to make this menu viewable.

      frame.setAsStoredTimeZoneMenuVisible(true);

      // Shows the client time zone, computes the offset from the JVM default zone and refreshes
      // the time-window labels; a null zone hides the time-zone label.
      setDisplayTimeZone(ClientApp.app().getClientTimeZone());

   }

/* This method is called by the mode constructor to create the menu.
 * The menuName is a property that is displayed with the menu name in the
 * drop down menu.  Subclasses should overwrite this method to create the
 * menu.
 */
   protected void createModeMenu( ) {
      setMenuName("Data Visualization");

   }

/**
 *  Method to create data visualization panel
 */
   protected void createModePanel() {
      JLabel label = new JLabel("Data Visualization");

      // The title label is placed directly through _controlGridBag and _controlPanel rather than
      // through addControlPanelComponent like the rows after it.
      label.setIcon(_unlockIcon);
      label.setOpaque(true);
      label.setBackground(new Color(0, 128, 128));
      label.setForeground(Color.white);
      label.setFont(new Font("Dialog", Font.BOLD, 14));
      label.setHorizontalAlignment(SwingConstants.CENTER);

      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      gridBagConstraints.gridx = 0;
      // A RELATIVE gridy puts each component just below the one
      // added before it.
      gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
      gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
      gridBagConstraints.weighty = 0;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.gridheight = 1;
      // A gridwidth of 2 spans two columns, while the rows below use REMAINDER to take the rest of
      // their row.
      gridBagConstraints.gridwidth = 2;

      _controlGridBag.setConstraints(label, gridBagConstraints);
      _controlPanel.add(label);
      // Hidden right after it is added, so the title is present in the panel but not shown.
      label.setVisible(false);

      JButton button = new JButton("Time Window");
      button.addActionListener(this);
      // actionPerformed matches on this name, so it must stay equal to the string tested there.
      button.setName("TimeWindow");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
      // The 12-pixel top inset sets this button further from the row above than the 4 or 5 pixels
      // used elsewhere.
      gridBagConstraints.insets = new java.awt.Insets(12, 0, 0, 0);
      gridBagConstraints.weighty = 0;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.gridheight = 1;
      addControlPanelComponent(button,gridBagConstraints);

      startLabel = new JLabel("Start:");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
      gridBagConstraints.insets = new java.awt.Insets(5, 4, 0, 0);
      gridBagConstraints.weighty = 0;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.gridheight = 1;
      addControlPanelComponent(startLabel, gridBagConstraints);

      // The two spaces after the colon match the text getTimeWindowString writes later.
      endLabel = new JLabel("End:  ");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
      gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
      gridBagConstraints.weighty = 0;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.gridheight = 1;
      addControlPanelComponent(endLabel, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
      gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
      gridBagConstraints.weighty = 0;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.gridheight = 1;
      // _currentLabel is inherited; it is placed here between the end label and the time-zone
      // label.
      addControlPanelComponent(_currentLabel, gridBagConstraints);

      // Fills the current-time label once now, before the one-second timer is started in
      // modeOpening.
      updateCurrentTime();

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
      gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
      gridBagConstraints.weighty = 0;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.gridheight = 1;
      // The text and visibility of this inherited label are set later by setDisplayTimeZone.
      addControlPanelComponent(_timeZoneLabel, gridBagConstraints);

      JSeparator seperator = new JSeparator();
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
      gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
      gridBagConstraints.weighty = 0;
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.gridwidth = 2;
      addControlPanelComponent(seperator, gridBagConstraints);

      updatePlotIconsButton = new JButton("Update Plot Icons");
      updatePlotIconsButton.addActionListener(this);
      // actionPerformed matches on this name, so it must stay equal to the string tested there.
      updatePlotIconsButton.setName("UpdatePlotIcons");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
      gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
      gridBagConstraints.weighty = 0;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.gridheight = 1;
      addControlPanelComponent(updatePlotIconsButton,gridBagConstraints);

      // Boolean.getBoolean reads a JVM system property, so the layer list appears only when the
      // JVM is started with icon.list.enable set to true.
      if (Boolean.getBoolean("icon.list.enable")) {
         HecClientFrame frame = getFrame();
         if (frame != null) {
            LayerSelectionList list = new LayerSelectionList(frame);
            // The same list object is handed to the frame as its icon toolbar and is also added to
            // the control panel below.
            frame.setIconToolBar(list);

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
            gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
            // With weighty 2.0 here and 1.0 on the script panel, the two rows split extra vertical
            // height 2 to 1, so the list gets two thirds of it.
            gridBagConstraints.weighty = 2.0;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
            gridBagConstraints.gridheight = 1;
            addControlPanelComponent(list, gridBagConstraints);
         }
      }


      ScriptJPanel sp = createScriptPanel();
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0 );
      gridBagConstraints.gridheight = 1;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      sp.setBorderWhenActive(new TitledBorder("Scripts"));
      // The script panel's scroll pane is added, not the panel itself.
      addControlPanelComponent(sp.getScrollPane(),gridBagConstraints);

   }

/* This method is called by the mode constructor to create the plug-ins
 * allowed by the mode.
 */
   protected void createModeToolbar() {
      setMapTools(createModeToolbar(false, true, true, true, 2, 0));
   }



   /**
    * Buttons are told apart by their setName value and menu items by their label text. For each
    * menu pair, the first flag is true for the plain item and false for its All variant; the
    * second flag of tabulate_Action is true only for the Excel items, so Excel All calls
    * tabulate_Action(false, true).
    */
   public void actionPerformed(ActionEvent ae) {
      Object o = ae.getSource();
      if (o instanceof JButton) {
         JButton button = (JButton)o;
         // Prints each clicked button's name to standard output.
         System.out.println(button.getName());
         if (button.getName().equals("TimeWindow")) {
            buttonTime_Action(ae);
         }
         else if (button.getName().equals("UpdatePlotIcons")) {
            updatePlotIcons();
         }
      }

      // JMenuItem and JButton are separate branches under AbstractButton, so at most one of the
      // two blocks runs for any event.
      if (o instanceof JMenuItem) {
         JMenuItem menu = (JMenuItem)o;

         if (menu.getLabel().equals("Plot")) {
            plot_Action(true);
         }
         else if (menu.getLabel().equals("Plot All")) {
            plot_Action(false);
         }
         else if (menu.getLabel().equals("Tabulate")) {
            tabulate_Action(true, false);
         }
         else if (menu.getLabel().equals("Tabulate All")) {
             tabulate_Action(false, false);
         }
         else if (menu.getLabel().equals("Excel")) {
            tabulate_Action(true, true);
         }
         else if (menu.getLabel().equals("Excel All")) {
            tabulate_Action(false, true);
         }
         else if (menu.getLabel().equals("Graphical Edit")) {
            graphicalEdit(true);
         }
         else if (menu.getLabel().equals("Graphical Edit All")) {
             graphicalEdit(false);
         }
      }

   }

   public void itemStateChanged(ItemEvent e) {
      try {
         Object o = e.getSource();
         if (o instanceof Choice) {
            ((Choice)o).getSelectedIndex();
         }
      }
      catch (Exception ex) {
      }
   }


   /**
    * Opens the location set when none is loaded, marks the mode open, starts a 1000 ms timer
    * driving ClientModeTimerListener, and then runs the base opening.
    */
   public void modeOpening() {
      if (_tsLocationSet == null) {
         openTsLocationSet(true);
      }
      _modeOpen = true;
      // The null check stops a second opening from starting a second timer; modeClosing sets the
      // field to null, so the next opening creates a new one.
      if (_updateCurrentTimeTimer == null) {
         ClientModeTimerListener listener =new ClientModeTimerListener(this);
         _updateCurrentTimeTimer = new javax.swing.Timer(1000, listener);
         _updateCurrentTimeTimer.start();
      }
      super.modeOpening();
      // Checked again after the base opening, so saved time settings are restored only when a
      // location set is loaded.
      if (_tsLocationSet != null) {
         initiateTimers();
      }
   }

   /**
    * Stops the icon-update thread and the clock timer and sets both to null before the base
    * closing, so a later modeOpening starts them again; _modeOpen becomes false last.
    */
   public void modeClosing() {
      if (_updatePlotIconThread != null) {
         _updatePlotIconThread.quit();
         _updatePlotIconThread = null;
      }

      if (_updateCurrentTimeTimer != null) {
          _updateCurrentTimeTimer.stop();
          _updateCurrentTimeTimer = null;
      }

      super.modeClosing();
      _modeOpen = false;
   }

   public boolean hasWriteLock(MapGlyph glyph) {
      boolean hasLock = false;
      // In this mode a DmgTSLocationGlyph never reports a write lock; any other glyph uses the
      // base rule.
      if (glyph instanceof DmgTSLocationGlyph) {
         hasLock = false;
      }
      else {
         hasLock = super.hasWriteLock(glyph);
      }
      return hasLock;
   }

   public boolean showTimeSeriesIcons() {
      return true;
   }

   /**
    * Loads a TimeWindowEditor from the base's current state: the specific times only when the
    * start is defined, the relative lookback only when it is positive, and selection type 0 for
    * relative or 1 for specific. Map managers and labels are refreshed after setVisible returns.
    */
   protected void buttonTime_Action(ActionEvent ae) {
      TimeWindowEditor twe = new TimeWindowEditor(this, _frame);
      if (_startTime.isDefined()) {
         twe.setTimes(_startTime, _endTime);
      }
      if (_lookbackTime > 0) {
         twe.setRelativeTime(_lookbackTime, _lookbackInterval, _iconUpdateInterval);
      }
      if (_useRelativeTime) {
         twe.setSelectionType(0);
      }
      else {
         twe.setSelectionType(1);
      }
      twe.setVisible(true);
      updateManagerMaps();
   }

   /**
    * Saves the relative window as an amount and a unit: lookbackTime 6 with lookbackInterval 0
    * stores "6 hours", and any nonzero interval stores "6 days". A lookback of 0 leaves
    * relativeTime unchanged, but iconUpdateInterval is saved on every call.
    */
   public void setLookbackTime(int lookbackTime, int lookbackInterval, int iconUpdateInterval){
      super.setLookbackTime(lookbackTime, lookbackInterval, iconUpdateInterval);
      // Called for its label refresh; the returned string is not used.
      getTimeWindowString();
      if (lookbackTime > 0) {
         String interval = " hours";
         if (lookbackInterval != 0) {
            interval = " days";
         }
         new HecDssMapVueProperties().setProp("relativeTime", lookbackTime + interval);
      }
      new HecDssMapVueProperties().setProp("iconUpdateInterval",
                                    new Integer(iconUpdateInterval).toString());
   }

   /**
    * Saves start and end, each formatted with dateAndTime style 104 and joined by one space, under
    * specificTime; initiateTimers passes this string to HecTime.getTimeWindow. When the start is
    * undefined, the saved value is left unchanged.
    */
   public void setTimeWindow(HecTime startTime, HecTime endTime){
      super.setTimeWindow(startTime, endTime);
      getTimeWindowString();
      if (startTime.isDefined()) {
         String time = startTime.dateAndTime(104) + " " + endTime.dateAndTime(104);
         new HecDssMapVueProperties().setProp("specificTime", time);
      }
   }

   /**
    * Saves "relative" or "specific"; initiateTimers treats any saved value containing "spec" as
    * specific.
    */
   public void setUseRelativeTime(boolean useRelativeTime){
      super.setUseRelativeTime(useRelativeTime);
      String sel = "relative";
      if (!useRelativeTime) {
         sel = "specific";
      }
      new HecDssMapVueProperties().setProp("selectedTime", sel);
   }

   public void updatePlotIcons(boolean wait, boolean disableMenu,
                                  boolean redrawGlyphs,
                                  TsNode selectedNode){
      // The button is greyed out only when disableMenu is set, and it is enabled again after the
      // base update returns.
      if (disableMenu && updatePlotIconsButton != null) {
         updatePlotIconsButton.setEnabled(false);
      }
      super.updatePlotIcons(wait, disableMenu, redrawGlyphs, selectedNode);
      updatePlotIconsButton.setEnabled(true);
   }

   public void updateWorkspace() {
      super.updateWorkspace();
      // Rebuilds the map managers after the base update so the map shows the current location set.
      updateManagerMaps();
   }

   /**
    * Does nothing when there is no workspace. Otherwise it drops the location set before the base
    * reset, refreshes the labels, and reopens the set with false; streamAlignment is cleared only
    * when that reopen returns true.
    */
   public void resetWorkspace() {
      if (ClientApp.app().Workspace() == null) {
         return;
      }

      _tsLocationSet = null;
      super.resetWorkspace();
      getTimeWindowString();

      if (openTsLocationSet(false) == false) {
          return;
      }

      streamAlignment = null;
   }

   public void updateManagerMaps() {
      getTimeWindowString();
      // The manager list is rebuilt from scratch on each call, with the stream alignment first and
      // then the location set, skipping whichever is null; when both are null an empty vector is
      // passed before the repaint.
      Vector glyphManagers = new Vector();
      if (streamAlignment != null) {
         glyphManagers.addElement(streamAlignment);
      }
      if (_tsLocationSet != null) {
         glyphManagers.addElement(_tsLocationSet);
      }

      _frame.getMapPanel().resetManagerMaps(glyphManagers);
      _frame.getMapPanel().paintMap();

   }

   /**
    * Asks the base for the current window. When it has one, returns start and end in dateAndTime
    * style 104 joined by a semicolon; otherwise returns null. The labels are rewritten in both
    * cases in style 7, from whatever the two HecTime objects hold.
    */
   public String getTimeWindowString() {
      String timeWindow = null;
      HecTime startTime = new HecTime(), endTime = new HecTime();
      if (getTimeWindow(startTime, endTime)) {
         timeWindow = startTime.dateAndTime(104) + ";" + endTime.dateAndTime(104);
      }
      startLabel.setText("Start: " + startTime.dateAndTime(7));
      endLabel.setText("End:  " + endTime.dateAndTime(7));
      return timeWindow;
   }


   /**
    * Restores the settings saved by the setters above. It calls the super setters directly so the
    * overrides do not write the same properties back. The steps run in this order: lookback,
    * specific window, the relative or specific choice, then an icon update.
    */
   public void initiateTimers() {
      HecDssMapVueProperties props = new HecDssMapVueProperties();
      String time = props.getProp("relativeTime");
      String specTime = props.getProp("specificTime");
      String sel = props.getProp("selectedTime");
      String iconUpdateInterval = props.getProp("iconUpdateInterval");
      int updateInterval = 0;
      // A missing or non-numeric interval leaves updateInterval at 0.
      if (iconUpdateInterval != null) {
         try {
            updateInterval = new Integer(iconUpdateInterval).intValue();
         }
         catch (Exception e) {}
      }
      if (time != null) {
         // For example, "6 days" gives index 1, amount 6 and unit 1, and "12 hours" gives amount
         // 12 and unit 0. A value with no space, or with a space as its first character, is
         // skipped, and an amount that is not positive does not set the lookback.
         int index = time.indexOf(" ");
         if (index > 0) {
            try {
               int amount = 0;
               try {
                  amount = new Integer(time.substring(0,index)).intValue();
               }
               catch (Exception e) {}
               // 0 = hours, 1 = days
               int unit = 0;
               // Any occurrence of "days" after the first character selects days; every other
               // value counts as hours.
               index = time.indexOf("days");
               if (index > 0) {
                  unit = 1;
               }
               if (amount > 0) {
                  super.setLookbackTime(amount, unit, updateInterval);
               }
            }
            catch (Exception ex) {
               throw ex;
            }
         }
      }
      // generate specific time
      try {
         // Values of 10 characters or fewer are skipped; otherwise the window is applied only when
         // getTimeWindow returns 0.
         if (specTime != null && specTime.length() > 10) {
            HecTime startTime = new HecTime(), endTime = new HecTime();
            int iret = HecTime.getTimeWindow(specTime, startTime, endTime);
            if (iret == 0) {
               super.setTimeWindow(startTime, endTime) ;
            }
         }
      }
      catch (Exception ex) {
         throw ex;
      }

      try {
         if (sel != null) {
            // Any value containing "spec" selects the specific window and any other non-null value
            // selects relative; a null value keeps the base's current choice.
            int idx = sel.indexOf("spec");
            if (idx >= 0) {
               super.setUseRelativeTime(false);
            }
            else {
               super.setUseRelativeTime(true);
            }
         }
      }
      catch (Exception ex) {
         throw ex;
      }
      // Runs after all three settings are applied, so the update uses the restored window.
      updatePlotIcons();
   }


   public void setClientTimeZone(java.util.TimeZone tz) {
      super.setClientTimeZone(tz);
      // The base receives the zone first, then the labels and offset are refreshed for it.
      setDisplayTimeZone(tz);
   }

   protected void setDisplayTimeZone(java.util.TimeZone tz) {

      if (tz != null) {
         _timeZoneLabel.setText("Time Zone:  " + HecTimeArray.getZoneDisplayString(tz));
         _timeZoneLabel.setVisible(true);
      }
      else {
         _timeZoneLabel.setText("");
         _timeZoneLabel.setVisible(false);
         // With the JVM default zone used as the fallback, the offset computed below comes out as
         // 0.
         tz = java.util.TimeZone.getDefault();
      }

      // The offset is taken at the current instant, so daylight saving in either zone is included:
      // a JVM default at UTC-5 and a display zone at UTC-8 give (-18,000,000 - -28,800,000) / 1000
      // = 10,800 seconds.
      Date dd = new Date();
      HecTime tt = new HecTime();
      tt.setCurrent();

      // Get the local seconds offset to the user setted timezone
      _secondsZoneOffsetDifference = (java.util.TimeZone.getDefault().getOffset(dd.getTime()) -
                                      tz.getOffset(dd.getTime()))
                                      / 1000;

      // Refreshes the labels and then fires timeWindowChanged, so both happen on every zone
      // change, including the one made during construction.
      getTimeWindowString();
      timeWindowChanged();

   }

}
