/*
 * Captures everything printed to System.out in a size-limited, rotating set of log files, and can
 * also echo it to the process's real standard output. A single shared instance is created lazily
 * by getOutputStream, whose no-argument form takes its settings from system properties. The
 * constructor deletes any existing first log file, installs the instance (wrapped in a
 * PrintStream) as System.out, and then opens the log. Each write first compares the current file's
 * length on disk with the limit; once the limit is exceeded, it closes that file and reopens the
 * next name in the cycle, empty. close releases both streams and clears the shared instance, so
 * the next getOutputStream builds a new one.
 */
package hec.io;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.rmi.RMISecurityException;

import rma.util.RMAIO;

public class HecSwappingOutputStream extends OutputStream {
  FileOutputStream logStream = null;
  FileOutputStream consoleStream = null;
  File logFile = null;
  protected String []_logFileNames;
  protected String _logFileName2;
  /**
   * Size limit in bytes. The 51200-byte default stays when a negative size is passed, and 0 turns
   * rotation off.
   */
  protected long _logFileSize = 50 * 1024;
  /**
   * Shared instance returned by both getOutputStream methods; close sets it back to null.
   */
  static HecSwappingOutputStream instance = null;
  boolean toConsole;
  
  /**
   * Index into _logFileNames of the file now open; it wraps to 0 after the last name.
   */
  protected int _currentLogFileName;

  /**
   * The arguments take effect only on the first call; once an instance exists they are ignored.
   * The settings message is printed before the constructor replaces System.out, so it goes to the
   * previous standard output.
   */
  public static HecSwappingOutputStream getOutputStream(String name,  int number, int size, boolean toConsole) throws IOException {
      try {
          if (instance == null){
              System.out.println("logfile name="+name+" number="+number+" size="+size+" toConsole="+toConsole);
              instance = new HecSwappingOutputStream(name, number, size, toConsole);
          }
      }catch(IOException e) {
          throw e;
      }
      return instance;
  }
      
  public static HecSwappingOutputStream getOutputStream() throws IOException {
      if (instance == null){
          // The defaults are /tmp/jre.out and two files of 51200 bytes each, with no echo.
          // Boolean.getBoolean is true only when logfile.print equals "true", ignoring case.
          // RMAIO.parseInt is given 2 and 50 * 1024 as fallbacks.
          String name = System.getProperty("logfile.name", "/tmp/jre.out");
          String nstr = System.getProperty("logfile.count","2");
          String sstr = System.getProperty("logfile.size", "51200");
          int number = RMAIO.parseInt(nstr,2);
          int size = RMAIO.parseInt(sstr, (50 * 1024));
          boolean toConsole = Boolean.getBoolean("logfile.print");
          return getOutputStream(name, number, size, toConsole);
      } else {
          return instance;
      }
  }
  
  
  
  private HecSwappingOutputStream() throws IOException {
      super();
  }
  
  /**
   * initialize runs before the FileOutputStream is created, so an existing file of this name is
   * deleted first and the log starts empty. Any exception here is only printed to System.err.
   */
  private HecSwappingOutputStream(String name,  int number, int size, boolean toConsole) throws IOException {
      try {
          logFile = new File(name);
          initialize(number, size, toConsole);
          logStream = new FileOutputStream(logFile);
      } catch (Exception e) {  
          System.err.println("HecSwappingOutputStream: error opening file "+name+ " error " + e);
      }
  }
  
  private void initialize(int number, int size, boolean toConsole) {
      try {
          // Writes straight to the process's standard output descriptor. System.out is about to
          // become this stream, so echoing through System.out would feed output back into write.
          consoleStream = new FileOutputStream(FileDescriptor.out);
      } catch(RMISecurityException se) {
          System.err.println("init:Caught RMISecurityException se " + se);
      } catch(Exception e) {
          System.err.println("init:Error Creating file for System.out"+e);
      }
      PrintStream swapper = new PrintStream(this);
      try {
          System.setOut(swapper);
          if (!logFile.canWrite()) {
              System.err.println("init(): Can't write to " + logFile.getAbsolutePath());
          }
      } catch (RMISecurityException se) {
          throw se;
      }
      try {        
          if (logFile.exists()) {
              logFile.delete();
          }
      } catch (RMISecurityException se) {
          throw se;
      }
      int logcount = 0;
      String name = null;
      try {
          setLogFileSize(size);
          name = logFile.getName();
          // A size of 0 means the log never fills, so only one file name is needed.
          logcount = (_logFileSize == 0)? 1:number;
      } catch (RMISecurityException se) {
          throw se;
      }
      initLogFileNames(name,logcount);
      this.toConsole = toConsole;
  }
  public String getLogFileName() {
      return _logFileNames[_currentLogFileName];
  }
  
  @Override
  public void close() throws IOException {
      logStream.close();
      consoleStream.close();
      instance = null;
  }
  private boolean isLogFull() {
      try {
          try {
              // A zero limit means unlimited. The test is strictly greater-than and runs before
              // each write, so a file can pass the limit by one write. With 51200, a 51200-byte
              // file still takes writes, and at 51201 the next write swaps.
              if (_logFileSize == 0) {
                  return false;
              }
              if (logFile.length() > _logFileSize ) {
                  System.err.println("logFileSize is "+logFile.length() +" Max is "+_logFileSize);
                  return true;
              } else { 
                  return false;
              }
          } catch (RMISecurityException se) {
              throw se;
          }
      } catch (RMISecurityException se) {
          throw se;
      }
  }
  
  private void swapLogFile() throws IOException {
      try {
          // The current stream is closed first. The next name in the cycle is then deleted and
          // reopened empty, so with two files the log alternates and each swap discards the older
          // file's contents.
          logStream.close();
          advanceLogFileIndex();
          String fname = getLogFileName();
          try {
              logFile = new File(fname);
              if (logFile.exists()) {
                  logFile.delete();
              }
          } catch (Exception e) {
              throw e;
          }
          logStream = new FileOutputStream(logFile);
      } catch(Exception e) {
          System.err.println("swap():Error swapping to other logfile "+e);
      }
  }
  private void advanceLogFileIndex() {
      // Cyclic step: with three names, index 2 advances to 0.
      _currentLogFileName = (_currentLogFileName +1 ) % _logFileNames.length;
  }
  
  @Override
  public void write(byte []barray) throws IOException {
      try {
          if (isLogFull()) {
              swapLogFile();
          }
      } catch(IOException e) {
          throw e;
      }
      try {
          logStream.write(barray);
          if (toConsole) {
              consoleStream.write(barray);
          }
      } catch (IOException e) {
          throw e;
      }
  }
  @Override
  public void write(byte []barray, int off, int len) throws IOException {
      try {
          if (isLogFull()) {
              swapLogFile();
          }
      } catch(IOException e) {
          throw e;
      }
      try {
          logStream.write(barray, off, len);
          // Of the three write overloads, only this one flushes the log after writing.
          logStream.flush();
          if (toConsole) {
              consoleStream.write(barray, off, len);
          }
      } catch (IOException e) {
          throw e;
      }
  }
  @Override
  public void write(int b) throws IOException {
      try {
          if (isLogFull()) {
              swapLogFile();
          }
      } catch(IOException e) {
          throw e;
      }
      try {
          logStream.write(b);
          if (toConsole) {
              consoleStream.write(b);
          }
      } catch (IOException e) {
          throw e;
      }
  }
  
  private void initLogFileNames(String name, int number) {
      if (number < 1)
          number = 1;
      
      // name is the last path element of the log file, and extra files append their index to it.
      // jre.out with a count of 3 gives jre.out, jre.out1 and jre.out2. A count below 1 is raised
      // to 1.
      _logFileNames = new String[number]; 
      _logFileNames[0] = name;
      try {
          for(int i = 1; i < _logFileNames.length; i++) {
              _logFileNames[i] = name+i;
          }
      } catch(RMISecurityException se) {
          throw se;
      }
      _currentLogFileName = 0;
  }
  
  private void setLogFileSize(int sz) {
      try {
          // Negative sizes are ignored, leaving the current value.
          if (sz > -1)
              _logFileSize = sz;
      } catch(RMISecurityException se) {
          throw se;
      }
  }
}
