package com.ixnebex.script;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.script.JPythonScript;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import rma.lang.Modifiable;
import rma.util.RMAIO;

/**
* JythonScript class models a script written in the Jython language,
* an implementation of the Python language written in Java. The script
* text is stored in a file.
 */
public class JythonScript extends JPythonScript implements Modifiable
{
    private String _fileName;

	/** file modification flag **/
	private boolean _modified;


    /** Constructor.
     * @param fileName is the name of the file holding the script
     **/
    public JythonScript(String fileName)
	{
        _fileName = fileName;
    }
    public String getFileName() {
        return _fileName;
    }

    public String getToolTipText() {
        return RMAIO.getFileNameNoExtension(_fileName);
    }

	public void setScript(String script) {
        String oldScript = getScript();
        // Reads the current text first, which can load it from the file, so the comparison uses
        // what is on disk rather than a null.
        super.setScript(script);
        // we do not know if the string passed in is a copy of the current script string
        if(!script.equals(oldScript)) {
            setModified(true);
        }
	}

	/**
	 * Lazily loads the text from _fileName on first access; a missing file leaves the script null,
	 * and every call then tries the file again.
	 */
	public String getScript() {
        // first time this will read the file
        if(super.getScript() == null) {
            RmaFile rmaFile = FileManagerImpl.getFileManager().getFile(_fileName);
            readFile(rmaFile);
        }
		return super.getScript();
	}

    /**
     * Returns true when there is nothing to read, so true means "no IO error", not "text loaded";
     * the modified flag is cleared only after a full read.
     */
    private boolean readFile(RmaFile rmaFileIn) {
        if((rmaFileIn == null) || (rmaFileIn.exists() == false)) {
            return true;
        }
        // Sizes the buffer from the file length plus slack, for example a 2000 byte file gives
        // capacity 2100, so appends rarely regrow it.
        StringBuilder sb = new StringBuilder( (int)(rmaFileIn.length() + 100));
        BufferedReader reader = rmaFileIn.getBufferedReader();
        String line;
        try {
            while ((line=reader.readLine()) != null) {
                sb.append(line);
                // Each line is stored with a trailing "\n" whatever the file's own line endings,
                // so the text ends with a newline when the file has content.
                sb.append("\n");
            }
            _script = sb.toString();
            setModified(false);
        }
        catch (IOException e) {
            System.out.println("readFile:IO Error reading script file " +
              rmaFileIn.getAbsolutePath() + " Error:" + e);
            return false;
        }
        finally {
            if (reader != null) {
                try { reader.close(); }
                catch (IOException ignore) {  }
            }
        }
        return true;
    }

    /**
     * Writes the text held in the superclass as is, without the lazy load in getScript, so it must
     * have been set or loaded first.
     */
    public boolean saveScript() {
        RmaFile rmaFile = FileManagerImpl.getFileManager().getFile(_fileName);
        BufferedWriter writer = rmaFile.getBufferedWriter();
        if(writer == null) {
            return false;
        }
        try {
            String code = super.getScript();
            new StringBuffer(code.length() + 25);
            // StringTokenizer returns the newlines as tokens, so blank lines in the script are
            // written back as empty lines.
            StringTokenizer strtok = new StringTokenizer(code, "\n", true);
            while (strtok.hasMoreTokens()) {
                String token = strtok.nextToken();
                if ("\n".equals(token)) {
                    // newLine uses the platform line separator, so a saved file may differ byte for
                    // byte from what was read.
                    writer.newLine();
                } else {
                    writer.write(token);
                }
            }
            // The flag is cleared only after close has flushed the data without error.
            writer.close();
            setModified(false);
        }
        catch (IOException ioe) {
            System.out.println("saveScript:IO Error writing script file "
                    + rmaFile.getAbsolutePath() + " Error:" + ioe);
            return false;
        }
        finally {
            try {writer.close();} catch (IOException e) {	}
        }
        return true;
    }

	/** get file modification information **/
	public boolean isModified() {
		return _modified;
	}
	public void setModified(boolean flag) {
		_modified = flag;
	}

	public String toString()
	{
		return RMAIO.getFileNameNoExtension( _fileName );
	}
}
