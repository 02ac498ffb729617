/*
 * Shows the command line of one GageInterp run and the process output in a dialog. run reads the
 * executable path from user preferences, builds and displays the argument array, then starts a
 * GageInterpThread, which calls launchProcess and enables Close once it returns. launchProcess
 * starts the process in the control file's folder, and two StreamReaderThreads queue its stdout
 * lines as info and its stderr lines as error messages in the shared _output list. renderOutput
 * writes that list to the output pane as runs of same-colored text. Helper classes in the package
 * reach the private members through the static accessors at the end.
 */
package hec.gageInterp;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextArea;

public class RunWindow extends RmaJDialog {
   // environment passed to the GageInterp process
   private static String[] _envArray = { "HOME=" + System.getProperty("user.home"),
        "USERNAME=" + System.getProperty("user.name") };

   /**
    * renderOutput groups messages by comparing color references with !=, so it relies on
    * addInfoMessage and addErrorMessage always passing these same two instances.
    */
   private Color _errorColor = Color.RED;
   private Color _textColor = UIManager.getColor("TextField.foreground");

   private RmaJTextArea _runParamsTxt;
   private JTextPane _outputTxt;
   private ButtonCmdPanel _cmdPanel;

   private AbstractGIFrame _parent;
   /**
    * Queued OutputMessages in arrival order; addMessage appends, also from the reader threads,
    * while renderOutput only reads the list and never clears it.
    */
   private java.util.List _output = new java.util.ArrayList();

   /**
    * Creates new RunWindow
    * 
    * @param parent
    *            the parent Frame
    */
   public RunWindow(AbstractGIFrame parent) {
      super(parent);
      _parent = parent;
      buildLayout();
      addListeners();
      // pack lays out the children first, then setSize replaces the packed size with a fixed 600
      // by 400 before centering on the parent.
      pack();
      setSize(600, 400);
      setLocationRelativeTo(getParent());
   }

   private void buildLayout() {
      setTitle("Run GageInterp");
      getContentPane().setLayout(new GridBagLayout());

      // create top part of split pane with the command line
      JPanel topPanel = new JPanel(new GridBagLayout());
      JLabel instructLbl = new JLabel("Command Line:");
      // One constraints object is reused for every cell, so each add below sets all its fields
      // again rather than inheriting them from the previous cell.
      GridBagConstraints gb = new GridBagConstraints();
      gb.gridx = 0;
      gb.gridy = 0;
      gb.weightx = 0.0D;
      gb.weighty = 0.0D;
      gb.anchor = GridBagConstraints.NORTHWEST;
      gb.fill = GridBagConstraints.NONE;
      gb.insets = RmaInsets.INSETS5505;
      topPanel.add(instructLbl, gb);

      _runParamsTxt = new RmaJTextArea(2, 50);
      _runParamsTxt.setEditable(false);
      gb.gridx = 0;
      gb.gridy = 1;
      gb.weightx = 1.0D;
      gb.weighty = 1.0D;
      gb.anchor = GridBagConstraints.NORTHWEST;
      gb.fill = GridBagConstraints.BOTH;
      gb.insets = RmaInsets.INSETS5505;
      topPanel.add(new JScrollPane(_runParamsTxt), gb);

      // create bottom part of split pane with the process output
      JPanel botPanel = new JPanel(new GridBagLayout());
      JLabel outputLbl = new JLabel("Output:");
      // Rows 2 and 3 sit in botPanel, a separate grid from topPanel, so only their order within
      // that panel matters.
      gb.gridx = 0;
      gb.gridy = 2;
      gb.weightx = 0.0D;
      gb.weighty = 0.0D;
      gb.anchor = GridBagConstraints.NORTHWEST;
      gb.fill = GridBagConstraints.NONE;
      gb.insets = RmaInsets.INSETS5505;
      botPanel.add(outputLbl, gb);

      _outputTxt = new JTextPane();
      // The output pane takes the command line area's background so both halves of the split pane
      // match.
      _outputTxt.setBackground(_runParamsTxt.getBackground());
      _outputTxt.setEditable(false);
      gb.gridx = 0;
      gb.gridy = 3;
      gb.weightx = 2.0D;
      gb.weighty = 1.0D;
      gb.anchor = GridBagConstraints.NORTHWEST;
      gb.fill = GridBagConstraints.BOTH;
      gb.insets = RmaInsets.INSETS5505;
      botPanel.add(new JScrollPane(_outputTxt), gb);

      JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, botPanel);
      gb.gridx = 0;
      gb.gridy = 0;
      gb.weightx = 1.0D;
      gb.weighty = 1.0D;
      gb.anchor = GridBagConstraints.NORTHWEST;
      gb.fill = GridBagConstraints.BOTH;
      gb.insets = RmaInsets.INSETS5505;
      getContentPane().add(splitPane, gb);

      // now lay out button bar
      _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
      gb.gridx = 0;
      // Row 10 only has to be below the split pane's row 0; the empty rows between take no space
      // in a GridBagLayout.
      gb.gridy = 10;
      gb.weightx = 1.0D;
      gb.weighty = 0.0D;
      gb.anchor = GridBagConstraints.SOUTHWEST;
      gb.fill = GridBagConstraints.HORIZONTAL;
      gb.insets = RmaInsets.INSETS5505;
      getContentPane().add(_cmdPanel, gb);
      // Close starts disabled; GageInterpThread enables it after launchProcess returns.
      _cmdPanel.setButtonEnable(ButtonCmdPanel.CLOSE_BUTTON, false);
   }

   // add the button listener
   protected void addListeners() {
      _cmdPanel.addCmdPanelListener(new RunWindowButtonListener(this));
   }

   // show the command line and start GageInterp on a background thread
   public boolean run(String controlFilePath, GIRunOptions options) {
      this.setVisible(true);
      // The executable path is stored under GageInterpExe in the user preference node for the
      // parent frame's package; no stored value yields null.
      Preferences prefs = Preferences.userNodeForPackage(_parent.getClass());
      String geExe = prefs.get("GageInterpExe", null);
      try {
         // Build the commands
         if (geExe == null) {
            // These failures are queued and rendered at once, and false is returned without
            // starting a thread.
            addErrorMessage("No GageInterp Executable defined");
            renderOutput();
            return false;
         }
         if (controlFilePath == null) {
            addErrorMessage("No GageInterp File found");
            renderOutput();
            return false;
         }
         String[] args = buildCommand(geExe, controlFilePath, options);
         displayCommand(args);

         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

         Thread st = new GageInterpThread(this, "GageInterpThread", args, controlFilePath);
         // Priority 3 is below Thread.NORM_PRIORITY (5), so the waiting thread yields to the event
         // thread.
         st.setPriority(3);
         st.start();
         // true means only that the run was started; the exit code is seen only inside
         // launchProcess.
         return true;

      } finally {

      }

   }

   /**
    * Builds the argument array for Runtime.exec. Example: executable /opt/gi, control path
    * /data/x.ctl, all dates, times and DSS input empty, output type 1 with file out.dss and debug
    * level 2 give /opt/gi, CONTROL="/data/x.ctl", DSSOUT=out.dss.
    */
   private String[] buildCommand(String GageInterpEXE, String filePath, GIRunOptions options) {

      java.util.List commandList = new ArrayList();
      // The executable goes unquoted: Runtime.exec with an array passes each argument whole.
      commandList.add(GageInterpEXE);
      // The double quotes become part of the argument text itself, so the process receives them
      // literally.
      commandList.add("CONTROL=\"" + filePath + "\"");
      // Each option getter must return a non-null string, since length() is called on it; an empty
      // string leaves that argument out.
      String sdate = options.getStartDate();
      if (sdate.length() > 0) {
         commandList.add("SDATE=" + sdate);
      }
      String stime = options.getStartTime();
      if (stime.length() > 0) {
         commandList.add("STIME=" + stime);
      }
      String edate = options.getEndDate();
      if (edate.length() > 0) {
         commandList.add("EDATE=" + edate);
      }
      String etime = options.getEndTime();
      if (etime.length() > 0) {
         commandList.add("ETIME=" + etime);
      }
      String dssin = options.getDssInFile();
      if (dssin.length() > 0) {
         commandList.add("DSSIN=" + dssin);
      }
      // Output type 1 adds DSSOUT, 2 adds CWMSDIR, and any other value adds neither.
      switch (options.getOutDssType()) {
      case 1:
         commandList.add("DSSOUT=" + options.getDssOutFile());
         break;
      case 2:
         commandList.add("CWMSDIR=" + options.getCwmsDirectory());
         break;

      }
      int debugLevel = options.getDebugLevel();
      // A debug level of 2 adds no argument; any other level, such as 0, adds VERBOSE=0.
      if (debugLevel != 2) {
         commandList.add("VERBOSE=" + debugLevel);
      }

      String[] command = new String[commandList.size()];
      commandList.toArray(command);
      return command;
   }

   private void displayCommand(String[] args) {
      // The shown text is the arguments joined by single spaces with a trailing space; only the
      // control path carries quotes.
      StringBuffer buf = new StringBuffer(1024);
      for (int i = 0; i < args.length; i++) {
         buf.append(args[i]);
         buf.append(" ");
      }
      _runParamsTxt.setText(buf.toString());
   }

   /**
    * Returns true only when the process ends with exit code 0; both failure paths return false.
    */
   private boolean launchProcess(String[] args, String cntlPathName) {
      // The control file's folder becomes the working directory; a bare file name has no parent,
      // so null is passed and exec uses this process's current directory.
      File dssDir = new File(cntlPathName).getParentFile();

      Process p = null;
      try {
         try {
            // Passing _envArray gives the child exactly those two variables instead of inheriting
            // this process's environment.
            p = Runtime.getRuntime().exec(args, _envArray, dssDir);
         } catch (IOException e) {
            System.out.println("IOException " + e);
            addErrorMessage(e.getMessage());
            e.printStackTrace();
            // The exec failure is queued as an error and a RunWindowCloseTask is posted to the
            // event thread, as on a normal finish.
            SwingUtilities.invokeLater(new RunWindowCloseTask(this));
            return false;
         }
         BufferedReader output = new BufferedReader(new InputStreamReader(p.getInputStream()));
         // Each reader thread starts itself in its constructor, so both pipes are drained while
         // waitFor blocks and a full pipe buffer cannot stall the child.
         StreamReaderThread outputThread = new StreamReaderThread(this, output, false);
         BufferedReader error = new BufferedReader(new InputStreamReader(p.getErrorStream()));
         StreamReaderThread errorThread = new StreamReaderThread(this, error, true);

         try {
            int exitCode = p.waitFor();
            // Every line the readers take from the ended process is in before it is rendered.
            outputThread.join();
            errorThread.join();
            System.out.println("run:exitCode=" + exitCode);
            SwingUtilities.invokeLater(new RunWindowCloseTask(this));
            return exitCode == 0;
         } catch (InterruptedException ie) {
            System.out.println("InterruptedException " + ie);
            ie.printStackTrace();
            // On interruption no close task is posted and the run counts as failed.
            return false;
         } finally {
            if (null != outputThread) {
               // Closing a reader also sets that thread's reader reference to null, which its loop
               // checks before each line.
               outputThread.close();
            }
            if (null != errorThread) {
               errorThread.close();
            }
         }

      } finally {

      }
   }

   private void addInfoMessage(String text) {
      // Only queues the line; nothing appears in the pane until renderOutput runs.
      addMessage(text, _textColor);
   }

   private void addErrorMessage(String text) {
      addMessage(text, _errorColor);
   }

   /**
    * Writes every queued message, one per line, in one insert per run of same color. Expects at
    * least one queued message, because it reads element 0 first; the early exits in run queue one
    * before calling it. Example: info a, info b, error c gives a and b in the text color, then c
    * in red.
    */
   private void renderOutput() {
      // all this to group identically formated messages together
      StringBuffer paraBuf = new StringBuffer(1024);
      SimpleAttributeSet attr = new SimpleAttributeSet();
      // Each run uses the text field font one point larger, with its messages' color as
      // foreground.
      Font txtFld = (Font) UIManager.get("TextField.font");
      StyleConstants.setFontFamily(attr, txtFld.getFamily());
      StyleConstants.setFontSize(attr, txtFld.getSize() + 1);
      OutputMessage msg = (OutputMessage) _output.get(0);
      Color clr = msg.color;
      StyleConstants.setForeground(attr, clr);
      for (int i = 0; i < _output.size(); i++) {
         msg = (OutputMessage) _output.get(i);
         // A run ends when the color reference changes or the buffer already holds at least 1024
         // characters; the check comes before appending, so one run can pass 1024 by a whole
         // message.
         if (msg.color != clr || paraBuf.length() >= 1024) {
            appendToOutput(paraBuf.substring(0), attr);
            paraBuf.setLength(0);
            attr = new SimpleAttributeSet();
            StyleConstants.setFontFamily(attr, txtFld.getFamily());
            StyleConstants.setFontSize(attr, txtFld.getSize() + 1);
            clr = msg.color;
            StyleConstants.setForeground(attr, clr);
         }
         paraBuf.append(msg.text);
         paraBuf.append("\n");
      }
      // Flushes the last run, which always holds at least one message.
      appendToOutput(paraBuf.substring(0), attr);
   }

   private void appendToOutput(String text, SimpleAttributeSet attr) {
      Document doc = _outputTxt.getDocument();
      try {
         // Inserting at the document length always appends after the text already shown.
         doc.insertString(doc.getLength(), text, attr);
      } catch (BadLocationException ex) {
         System.out.println(text); // shouldn't happen anyway
      }
   }

   protected void addMessage(String message, Color color) {
      // Called from the reader threads as well as from the event thread.
      _output.add(new OutputMessage(this, message, color));
   }

   /**
    * Sets the font on the caller's attr itself. A null or empty message becomes one newline, any
    * other gets a newline added if missing, then a single leading backspace is dropped, so a
    * backspace followed by done becomes done plus a newline.
    */
   protected void displayMessage(String message, SimpleAttributeSet attr) {
      Font txtFld = (Font) UIManager.get("TextField.font");
      StyleConstants.setFontFamily(attr, txtFld.getFamily());
      StyleConstants.setFontSize(attr, txtFld.getSize() + 1);
      if (null == message || message.length() == 0) {
         message = "\n";
      } else if (message.charAt(message.length() - 1) != '\n') {
         message += "\n";
      }
      if (message.charAt(0) == '\b') { // strip a leading backspace
         message = message.substring(1);
      }
      Runnable appendText = new AppendTextRunnable(this, message, attr);
      // Document changes go through the event thread: run directly when already there, otherwise
      // queued with invokeLater in call order.
      if (SwingUtilities.isEventDispatchThread()) {
         appendText.run();
      } else {
         SwingUtilities.invokeLater(appendText);
      }
   }

   // accessors used by the helper classes of this window
   static boolean launchProcessOf(RunWindow window, String[] args, String cntlPathName) {
      return window.launchProcess(args, cntlPathName);
   }

   static ButtonCmdPanel cmdPanelOf(RunWindow window) {
      return window._cmdPanel;
   }

   static void renderOutputOf(RunWindow window) {
      window.renderOutput();
   }

   static JTextPane outputTextOf(RunWindow window) {
      return window._outputTxt;
   }

   static void staticAddError(RunWindow window, String text) {
      window.addErrorMessage(text);
   }

   static void staticAddInfo(RunWindow window, String text) {
      window.addInfoMessage(text);
   }
}
