package hec.io;

import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.lang.UserId;
import hec.model.Manager;

import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Scans a workspace file line by line and routes every line that starts with a search word to the
 * manager as an error, warning or plain message. All work happens in the constructor; any failure
 * is printed and ends it early.
 */
public class FileLineExtract
{

  //------------------------------------------------------------------------------------------------
  //
  // Private variables
  //
  //------------------------------------------------------------------------------------------------
  private Identifier _identifier;
  private Identifier _workspaceFile;
  private   String   _word;
  private   String   _text;
  private   RmiFileManager _fileManager;
  private   List     _list;
  private   SearchMessage _text1;
  private   int      translationType;




  /**
   * Type codes compared against SearchMessage.getType(); a type outside 0..2 matches a line but
   * reports nothing.
   */
  private static int ERROR_TYPE = 0;
  private static int WARNING_TYPE = 1;
  private static int MESSAGE_TYPE = 2;


  //------------------------------------------------------------------------------------------------
  //
  // Constructors
  //
  //------------------------------------------------------------------------------------------------

  /***********************************************************************************************
   * File Line Extract Constructor
   **********************************************************************************************/
  public FileLineExtract(String wkspPath, Manager manager, List searchList)
  {
    try {
      // Without a file manager nothing else can run, so an RMI failure here returns before any
      // field but this one is set.
      _fileManager = ((RmiWorkspace)manager.getWorkspace().getRemote()).getFileManager();
    }
    catch (RemoteException e) {
      System.out.println("RMI Error getting file manager " + wkspPath +
                         " Error:" + e);
      return;
    }


    // Identify the file in the current workspace
    _identifier = new Identifier(wkspPath);


    // Attempt to open this file
    try {
        // A null result from openFile is taken to mean the file does not exist, so a new one is
        // created rather than failing.
        _workspaceFile = _fileManager.openFile(UserId.getUserId(), _identifier);

        // If we were unable to open it, then it may not exist. create it.
        if (_workspaceFile == null) {
            _workspaceFile = _fileManager.newFile(UserId.getUserId(), _identifier);
        }

    // Catch any errors
    }
    catch (RemoteException e) {
      System.out.println("RMI Error opening file " + _identifier.getPath() +
                         " Error:" + e);
      return;
    }

    // Attempt to read it
    BufferedReader br = null;
    // The finally below closes the reader on every exit path, including the early returns inside
    // this block.
    try {
      HecFile hecFile = _workspaceFile.getFile();
      if (hecFile == null) {
        System.out.println(hecFile);
        System.out.println("Failed to get file for " + _identifier.getPath());
        return;
      }
      br = hecFile.getBufferedReader();

      // The text in the line that was read
      String textInLine;

      // Read through the file
      while((textInLine = br.readLine()) != null) {
        // Every search entry is tested against every line, so a line matching several words is
        // reported once per match, in list order.
        for(int i = 0; i < searchList.size(); i++) {
          _word = ((SearchMessage)searchList.get(i)). getWord();
          translationType = ((SearchMessage)searchList.get(i)).getType();

          // If this is a line that we need to capture the text from
          if(textInLine.startsWith(_word)) {
            // data errors
            if(translationType == ERROR_TYPE)
              manager.printErrorMessage(textInLine);
            // data warnings
            else if(translationType == WARNING_TYPE)
              manager.printWarningMessage(textInLine);
            // messages
            else if(translationType == MESSAGE_TYPE)
              manager.printMessage(textInLine);
          }
        }
      }
    }
    catch (IOException e) {
      System.out.println("IOError reading file " + _identifier.getPath() +
                         " Error:" + e);
      return;
    }

    // Close the file and release resources
    finally {
      // A failure while closing is ignored so it cannot replace an earlier IOException or mask a
      // normal return.
      try {
        if (br != null) {
          br.close();
        }
      }
      catch (IOException e) {
      }
    }
  }
}
