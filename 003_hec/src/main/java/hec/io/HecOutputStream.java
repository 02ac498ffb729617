/*
 * Writes each output to a file and to the process's standard output descriptor, and also passes
 * the text to a user interface when one is set. Each write flushes both streams right away. A
 * failure on the file stream is thrown to the caller before stdout is touched, while failures on
 * stdout are swallowed. setFileName swaps the target file, closing the current one first.
 */
package hec.io;

import hec.model.UserInterface;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RMISecurityException;

/**
 * Specialized OutputStream for HEC Routines that does not depend on
 * System.out for writing to. 
 * Output goes to a file, the standard output descriptor and, if set,
 * a user interface.
 *
*/
public class HecOutputStream extends OutputStream {
  
  FileOutputStream fileStream = null;
  /**
   * Opened on FileDescriptor.out itself, so output reaches the console even if System.out has been
   * reassigned.
   */
  FileOutputStream stdoutStream = null;
  UserInterface userInterface = null;
  
  /**
   * Every public constructor runs this to open the stdout stream; an RMISecurityException here is
   * printed and stdoutStream stays null.
   */
  private HecOutputStream() throws IOException {
    super();
    try {
      stdoutStream = new FileOutputStream(FileDescriptor.out);
    } 
    catch (RMISecurityException se) {
      System.out.println("Caught RMISecurityException se " + se);
    }
  }
  
  public HecOutputStream(String fileName) throws IOException {
    this();
    fileStream = new FileOutputStream(fileName);
  }
  
  public HecOutputStream(String fileName, boolean append) throws IOException {
    this();
    fileStream = new FileOutputStream(fileName, append);
  }
  
  public HecOutputStream(File file) throws IOException {
    this();
    fileStream = new FileOutputStream(file);
  }
  
  public HecOutputStream(File file, boolean append) throws IOException {
    this();
    fileStream = new FileOutputStream(file, append);
  }
  
  @Override
  public void close() throws IOException {
    fileStream.close();
    stdoutStream.close();
  }
  
  /**
   * Closes the current file quietly, then opens the new name, replacing its contents; if opening
   * fails, fileStream is set to null.
   */
  public void setFileName(String fileName) {
    try {
      if (fileStream!=null) {
        try { fileStream.close(); } catch (IOException e) {}
      }
    } catch (RMISecurityException e) {
      throw e;
    }
    try {
      fileStream = new FileOutputStream(fileName);
    } catch (IOException e) {
      System.out.println("HecOutputStream.setFileName: IOException creating" +
                         " new FileOutputStream(" + fileName + ")");
      fileStream = null;
    }
  }
  
  public void setUserInterface(UserInterface uInterface) {
    userInterface = uInterface;
  }
  
  @Override
  public void write(byte[] b) throws IOException {
    try {
      fileStream.write(b);
      fileStream.flush();
      if (userInterface!=null)
        userInterface.printMessage(new String(b));
    } catch (IOException e) {
      throw e;
    }
    // stdout is written after the file and the user interface, and its IOExceptions are ignored so
    // console trouble never fails the write.
    try {
      stdoutStream.write(b);
      stdoutStream.flush();
    } catch (IOException e) {}
  }
  
  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    try {
      fileStream.write(b, off, len);
      fileStream.flush();
      if (userInterface!=null)
        userInterface.printMessage(new String(b, off, len));
    } catch (IOException e) {
      throw e;
    }
    try {
      stdoutStream.write(b, off, len);
      stdoutStream.flush();
    } catch (IOException e) {}
  }
  
  @Override
  public void write(int b) throws IOException {
    try {
      fileStream.write(b);
      fileStream.flush();
      if (userInterface!=null)
        userInterface.printMessage(String.valueOf(b));
    } catch (IOException e) {
      throw e;
    }
    try {
      stdoutStream.write(b);
      stdoutStream.flush();
    } catch (IOException e) {}
  }
  
}
