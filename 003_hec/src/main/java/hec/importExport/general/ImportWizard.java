/*
 * Lets the user pick a delimited text file and opens an ImportTableEditor on its split lines.
 * begin runs openDataFile, which remembers the last directory in Preferences, then notifies
 * observers with "fileSelected" and calls startWizard. startWizard reads every line, picks one
 * delimiter from the first five lines, splits each line, and builds the editor with the widest
 * line's token count. Observers added before the editor exists are queued in _observers and handed
 * to it when it is built. getData, getSelectedData, getMessage (when no read error is set) and
 * close all delegate to the editor, so they need startWizard to have created it.
 */
package hec.importExport.general;

import hec.util.ObservableClass;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

import rma.util.RMAIO;

/**
 * Starts the import of time series data from a delimited text file.
 *
 */
public class ImportWizard {


  /**
   * Stays null until startWizard finds a delimiter in a non-empty file.
   */
  protected ImportTableEditor   _importTableEditor;

  /**
   * Holds a file-read error. getMessage returns it in preference to the editor's message.
   */
  protected String          _message = "";
  protected ObservableClass     _observer;
  /**
   * Observers waiting for the editor. They are copied to the editor in startWizard but never
   * cleared from this list.
   */
  protected List<Observer> _observers = new Vector<Observer>();
  protected File _file;
  /**
   * Set by openDataFile and used later to place the editor window. It is null when no frame is
   * active.
   */
  private Frame ownerFrame = null;

    public ImportWizard() {

      System.out.println("Time series import wizard, developmental version 0.3");
      _observer = new ObservableClass();

    }


    public void begin() {
      File file = openDataFile();

      if (file != null) {
        // _file is stored before observers are notified, so an observer can call getFile while
        // handling "fileSelected".
        _file = file;
        ActionEvent evt = new ActionEvent(this, 0, "fileSelected");
        if (_observer != null) {
          _observer.notifyObservers(evt);
        }
        startWizard(file);
      }

    }

    public File openDataFile() {

        JFileChooser d = null;

       // open the dialog at the last directory used
        Preferences prefs =Preferences.userNodeForPackage(this.getClass());
        // With an empty stored directory, the chooser opens in its default location.
        String lastDirectory = prefs.get("importdirectory", "");

        if (lastDirectory.length()>0)
          d = new JFileChooser(lastDirectory);
        else
          d = new JFileChooser();

        d.setDialogTitle("Enter data file to import");
        d.setMultiSelectionEnabled(false);
        ownerFrame = findActiveFrame();
        if (d.showOpenDialog(ownerFrame) != JFileChooser.APPROVE_OPTION)
            return null;

        File file = d.getSelectedFile();

        if (file != null) {
            // Stores the chooser's current directory, not the selected file's parent, as the start
            // point for the next import.
            prefs.put("importdirectory", d.getCurrentDirectory().getAbsolutePath());
        }
        return file;
    }

    public File getFile() {
      return _file;
    }

    /**
     * Returns the first frame that is both visible and active, or null when there is none.
     */
    private Frame findActiveFrame() {
        Frame frames[] = Frame.getFrames();
        if(frames == null || frames.length == 0) return null;
        for(int i = 0; i < frames.length; i++) {
            if ((frames[i] != null) && (frames[i].isVisible()) && (frames[i].isActive()))
                return frames[i];
        }
        return null;
    }

    public void startWizard(File file) {

        Vector v1 = readFile(file);

        // A file that is empty or could not be read at all produces no editor. In the read-error
        // case, _message holds the cause.
        if (v1.size() == 0)
            return;

        // look for the delimiter in the first few lines
        int maxLines = v1.size();
        // Only the first five lines are checked for a delimiter. A delimiter that first appears on
        // line six or later is never found.
        if(maxLines > 5)
            maxLines = 5;
        boolean hasTab = false;
        boolean hasComma = false;
        boolean hasSemicolon = false;
        boolean hasSpace = false;
        String delimiter=null;

        for (int i = 0; i < maxLines; i++) {
            // Character codes 9, 44, 59 and 32 are tab, comma, semicolon and space. They are tried
            // in that order, and the first one found anywhere in the sampled lines wins. A file
            // with both tabs and commas is therefore split on tabs.
            if (((String) v1.elementAt(i)).indexOf(9) < 0)
                continue;
            hasTab = true;
            delimiter="\t";
            break;
        }

        if (!hasTab) {
            for (int i = 0; i < maxLines; i++) {
                if (((String) v1.elementAt(i)).indexOf(44) < 0)
                    continue;
                hasComma = true;
                delimiter=",";
                break;
            }

            if (!hasComma) {
                for (int i = 0; i < maxLines; i++) {
                    if (((String) v1.elementAt(i)).indexOf(59) < 0)
                        continue;
                    hasSemicolon = true;
                    delimiter=";";
                    break;
                }

                if(!hasSemicolon){
                    for (int i = 0; i < maxLines; i++){
                        if(((String)v1.elementAt(i)).indexOf(32) < 0)
                            continue;
                        hasSpace = true;
                        delimiter=" ";
                        break;
                    }
                }
            }
        }


        Vector lines = new Vector();

        int maxTokens = 0;

        // When no candidate character appears, nothing is shown and no message is set.
        if (delimiter!=null) {

            // StringTokenizer treats a run of spaces as one separator and returns no empty tokens.
            // "1   2.5" gives two tokens, each of them trimmed.
            if(hasSpace) {

                for (int i = 0; i < v1.size(); i++) {
                    StringTokenizer tok = new StringTokenizer((String) v1.elementAt(i), delimiter);
                    String[] tokens = new String[tok.countTokens()];
                    int iTok = 0;
                    while (tok.hasMoreElements()) {
                        tokens[iTok] = tok.nextToken().trim();
                        iTok++;
                    }

                    lines.add(tokens);

                    if (tokens.length > maxTokens)
                        maxTokens = tokens.length;
                }
            }
            else{

                for (int i = 0; i < v1.size(); i++) {

                   String line = (String) v1.elementAt(i);
                   // With split, adjacent delimiters give empty tokens but trailing ones are
                   // dropped. "a,,b," gives "a", "", "b". Quotes are stripped only after
                   // splitting, so a quoted field containing the delimiter becomes two tokens.
                   String[] tokens = line.split(delimiter);

                    // strip surrounding quotes
                    for(int j =0; j < tokens.length; j++){
                        // One leading and one trailing quote are removed independently. "\"5\""
                        // becomes "5", and a lone "\"" becomes an empty string.
                        if(tokens[j].startsWith("\""))
                            tokens[j] = tokens[j].substring(1);
                       if(tokens[j].endsWith("\""))
                           tokens[j] = tokens[j].substring(0,tokens[j].length()-1);

                    }
                    lines.add(tokens);

                    // maxTokens becomes the editor's column count. Shorter lines keep their
                    // shorter token arrays.
                    if (tokens.length > maxTokens)
                        maxTokens = tokens.length;
                }
            }

            String fileName = RMAIO.getFileFromPath(file.getAbsolutePath());
            _importTableEditor = new ImportTableEditor(fileName);

            // The editor is initialized with the parsed lines before it is sized, placed and
            // shown.
            _importTableEditor.initialize(maxTokens, lines);
            _importTableEditor.setSize(800, 600);

           if(ownerFrame!=null)
                _importTableEditor.setLocationRelativeTo(ownerFrame);
           else
             _importTableEditor.setLocation(100, 100);

            if (_observers.size() > 0) {
                for (int i = 0; i < _observers.size(); i++) {
                    _importTableEditor.addObserver(_observers.get(i));
                }
            }

            // The listener keeps this wizard so ShowEditorTask can reach _importTableEditor
            // through it.
            _importTableEditor.addWindowListener(new WindowOpenedListener(this));
            _importTableEditor.setVisible(true);
        }

    }


  /**
   * getSelectedData
   */
  public Vector getSelectedData() {
    return  _importTableEditor.getSelectedData();
  }


  /**
   * getData
   */
  public Vector getData() {
    return  _importTableEditor.getData();
  }


  /**
   * getMessage
   */
  public String getMessage() {
    if (_message.length()>0)
      return _message;

    return  _importTableEditor.getMessage();
  }



  /**
   * readFile
   */
  public Vector readFile(File f) {

    Vector vRet = new Vector();
    BufferedReader br = null;
    String inbuf = null;


    try {

        // FileReader decodes the file with the platform default charset.
        br = new BufferedReader(new FileReader(f));

        while ((inbuf = br.readLine()) != null) {
            vRet.add(inbuf);
        }

        br.close();


    } catch (Exception e) {
       // The message records the absolute path and the exception text, and any lines already read
       // are kept.
       String msg = "Unable to load file " + f.getAbsolutePath() + "\n"
                   + e.toString();
       _message = msg;
    } finally {
      // On success the reader has already been closed. Closing it a second time here has no
      // further effect.
      if (br != null) {
        try {
          br.close();
        } catch (Exception e) {
        }
      }
    }

    // On a read error the lines read so far are returned, possibly none, and the message is set.
    return vRet;
  }

  /**
   * addObserver
   */
  public void addObserver(Observer observer) {
    // The observer is registered both for this wizard's "fileSelected" event and on the editor, or
    // queued if the editor does not exist yet.
    if (_observer!=null)
      _observer.addObserver(observer);

    if (_importTableEditor != null) {

      _importTableEditor.addObserver(observer);
    }
    else {
      // add to the list for availability for the new editor instance
      _observers.add( observer);
    }
  }


  /**
   * removeObserver
   */
  public void removeObserver(Observer observer) {
    if (_observer!=null)
      _observer.deleteObserver(observer);

    if (_importTableEditor != null) {
      _importTableEditor.removeObserver(observer);
    }

    // The observer is always removed from the queue as well, since the queue keeps entries after
    // they are handed to the editor.
    _observers.remove(observer);
  }

   /**
   * close
   */
  public void close(){
    // Fails if called before startWizard has created the editor.
    _importTableEditor.close();

   if(_observer!=null)
      _observer.deleteObservers();
  }



  /**
   * main
   */
  public static void main(String args[]) {
    // The look and feel and fonts are set only when there are no arguments. If the look and feel
    // class cannot be loaded, the exception is swallowed and the defaults remain.
    if (args==null || args.length==0) {

          try {

            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

           Font f = new Font("dialog", Font.PLAIN, 12);
           UIManager.put("TextField.font", f);
           UIManager.put("TextArea.font", f);
           UIManager.put("TextPane.font", f);
           UIManager.put("Table.font", f);
           UIManager.put("Menu.font", f);
           UIManager.put("MenuItem.font", f);

        } catch (Exception e) {


        }
    }


    new ImportWizard().begin();
  }

}
