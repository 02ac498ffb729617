/*
 * A non-modal dialog that collects progress, status, warning and error messages by appending them
 * to its text area, and that can reload the area from a log file. Every print method funnels into
 * printMessage, which edits the document only on the Swing event thread. readFile replaces the
 * text with the file given to setLogFile, and hiding the dialog clears the text.
 */
package hec.io;

import hec.client.RmiTextFileReaderJDialog;
import hec.model.UserInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import rma.util.RMAIO;

public class ConsoleWindow	extends RmiTextFileReaderJDialog
						implements UserInterface
{
	

    public ConsoleWindow()
    {
		super((JFrame)null,false); //Non Modal
		setTitle("Console Output");
		_readFile = true;
		setHTTPText(false);
		buildFormatMenu();
		setSystemClosable(false);
	}

	private File _logFile = null;
	
	
	public void printMessage(String message)
	{
		// Swing documents are edited on the event thread. Calls from other threads are queued with
		// invokeLater, so their text appears later but in call order.
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				Document doc = jTA_text.getDocument();
				doc.insertString(doc.getLength(), message, null);
			} catch (BadLocationException e) {
				System.out.println(e);
			}
		}
		else {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					try {
						Document doc = jTA_text.getDocument();
						doc.insertString(doc.getLength(), message, null);
					} catch (BadLocationException e) {
						System.out.println(e);
					}					
				}
			});
		}
	}
	
	/**
	 * Always false, so a caller polling for cancellation never stops.
	 */
	public boolean isCanceled()
	{
		return false;
	}
	
	/**
	 * Completion and progress reports are ignored; only text messages are shown.
	 */
	public void computeComplete(){
	
	}
	
	public void setProgress(int progress){
	}
	
	
	public void printErrorMessage(String message)
	{
		printMessage(message);
	}
	
	public void printWarningMessage(String warning)
	{
		printMessage(warning);
	}
	
	public void printStatus(String status)
	{
		printMessage(status);
	}
	
	public void setToolTipText(String txt)
	{
		jTA_text.setToolTipText(txt);
		jTxtFileName.setText(RMAIO.getParam(txt,"="));
	}
	
	/**
	 * Read the contents of the log file into the TextArea, replacing its text
	 */
	public void readFile()
	{
		if (_logFile == null)
			return;
			
		// The caret is saved before the text is replaced so that it can be put back afterwards.
		int pos = jTA_text.getCaretPosition();

		jTA_text.setText("");
		
		BufferedReader bufreader;
		try {
			bufreader = new BufferedReader(new FileReader(_logFile));
		} catch (FileNotFoundException fnfe) {
			System.out.println("readFile: FileNotFoundException "+fnfe);
			fnfe.printStackTrace();
			return;
		}
		
		try {
			jTA_text.read(bufreader,_logFile.getAbsolutePath());
		} catch(IOException ioe) {
			System.out.println("readFile: IOException "+ioe);
		}
		
		try {
			bufreader.close();
		} catch (IOException ioe) {
			// not a big deal
		}

		// Position 0 needs no restore, and a position past the end of the new text would be
		// invalid, so both are skipped. For example, a saved caret of 500 is kept only if the
		// reloaded text has more than 500 characters.
		if (pos > 0 && pos < jTA_text.getText().length()) {
			try {
				// attempt to re-set the caret to its previous location
				jTA_text.setCaretPosition(pos);
			} catch (Exception e) {
				System.out.println("readFile:failed to set caret position to "+pos+" Error:"+e);
			}
		}
	}

	/**
	 * Set the log file to read while the jTA_text object is visible
	 */
	public void setLogFile(File logFile)
	{
		_logFile = logFile;
	}
	  
	/**
	*  Shows or hide the dialog.
	* @param   b if true then show the dialog
	*                    otherwise hide the dialog.
	*/
	public void setVisible(boolean b)
	{
		super.setVisible(b);

		if (b) {
			int len = jTA_text.getDocument().getLength();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					jTA_text.requestFocus();
				}
			});
			
		} else {
			// Hiding discards the shown text, so the dialog reopens empty unless readFile or
			// printMessage refills it.
			jTA_text.setText("");
		}		
	}
}
