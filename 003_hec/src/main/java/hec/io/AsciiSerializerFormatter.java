package hec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;

/**
 * Utility class to format the opening and closing curly braces in an
 * ascii serialized file so that they line up.
 */
public class AsciiSerializerFormatter {
	/**
	 * Paths from the command line; null entries are skipped by format().
	 */
	private String[] files;
	private boolean backup = false;

	/**
	 * Depth of nesting; indent always holds indentLevel*indentWidth spaces, e.g. level 2 with
	 * width 2 gives 4 spaces.
	 */
	private int indentLevel = 0;
	private String indent = "";
	int indentWidth = 2;

	public AsciiSerializerFormatter(String[] files, boolean backup) {
		this.files = files;
		this.backup = backup;
	}


	public AsciiSerializerFormatter() {
		// for calling format(String) without having to pass in files
	}

	/**
	 * Formats every file in turn. Without backup the result goes to System.out and the file is
	 * left alone; with backup the file is renamed to name.orig and the formatted text replaces it.
	 */
	public void format()
	{
		// Any failure on one file is reported and the loop moves on to the next.
		if (files == null || files.length == 0) {
			System.err.println("No files to format");
			return;
		}

		PrintStream outStream = null;
		if (!backup) {
			outStream = System.out;
		}


		BufferedReader bufReader = null;

		for (int x = 0; x < files.length; x++) {
			String fileName = files[x];

			File origFile = null;
			File formattedFile = null;
			if (fileName == null) {
				continue;
			}
			File file = new File(fileName);
			System.err.println("Processing file "+fileName);
			if (!file.exists()) {
				System.err.println("format: file "+fileName+" does not exist");
				continue;
			}

			File tempFile = null;

			if (backup) {
				formattedFile = file;
				tempFile = new File(fileName+".orig");
				// the renamed original is read and the formatted text is written to the original name
				origFile = tempFile;

				// The rename and the new file both need write access to the directory, so that is
				// checked before anything is moved.
				File dir = tempFile.getAbsoluteFile().getParentFile();
				if (!dir.canWrite()) {
					System.err.println("format: can't write to file "+dir.getPath());
					continue;
				}

				// Nothing is written until the rename succeeds, so a failed rename leaves the
				// original untouched.
				boolean success = file.renameTo(tempFile);
				if (!success) {
					System.err.println("format: failed to rename "+file+" to "+tempFile);
					continue;
				}

				try {
					// If this fails the original stays under the .orig name; only an IOException
					// while formatting renames it back.
					outStream = new PrintStream(new FileOutputStream(formattedFile));
				}
				catch (FileNotFoundException e) {
					System.err.println("format: file not found "+formattedFile);
					continue;
				}
			}
			else {
				origFile = file;
			}

			try {
				bufReader = new BufferedReader(new FileReader(origFile));
				indentLevel = 0;
				indent = "";
				formatLines(bufReader, outStream);
				bufReader.close();

				// System.out is shared across files and must stay open; only a per-file stream is
				// closed.
				if (outStream != System.out) {
					outStream.close();
					outStream = null;
				}
			}
			catch (IOException e) {
				System.out.println("format: IOException formatting file "+file+" error "+e);
				// Restores the original name; the partly written formatted file is overwritten or
				// left by the rename outcome.
				if (backup) {
					tempFile.renameTo(file);
				}
				continue;
			}
		}
	}


	/**
	 * Only lines whose very first character is a brace change the indent; input lines keep any
	 * leading whitespace they already have.
	 */
	private void formatLines(BufferedReader bufReader, PrintStream outStream)
		throws IOException
	{
		String nextLine;
		while ( (nextLine = bufReader.readLine()) != null) {


			// Closing brace is dedented before printing so it lines up with its opening brace.
			if (nextLine.indexOf('}') == 0) {
				decreaseIndent();
			}

			outStream.println(indent + nextLine);

			// the indent is increased only after the line is written
			// so that the opening brace stays at the outer level
			if (nextLine.indexOf('{') == 0) {
				increaseIndent();
			}
		}
	}

	/**
	 * Same rules as formatLines but returns the text; indent state carries over between calls on
	 * one instance.
	 */
	public String format(String str)
	{
		BufferedReader bufReader = new BufferedReader(new StringReader(str));

		// Sized to the input as a starting capacity; added indentation grows it as needed.
		StringBuffer buf = new StringBuffer(str.length());

		try {
			String nextLine;
			while ( (nextLine = bufReader.readLine()) != null) {


				if (nextLine.indexOf('}') == 0) {
					decreaseIndent();
				}

				buf.append(indent).append(nextLine).append("\n");

				// the indent is increased only after the line is written
				// so that the opening brace stays at the outer level
				if (nextLine.indexOf('{') == 0) {
					increaseIndent();
				}
			}
		}
		catch (IOException e) {
			// not reading from a file
		}

		return buf.toString();
	}


	private void increaseIndent()
	{
		indentLevel++;
		for (int x = 0; x < indentWidth; x++) {
			indent = indent + " ";
		}
	}

	/**
	 * An unmatched closing brace makes indentLevel negative and substring then throws
	 * StringIndexOutOfBoundsException.
	 */
	private void decreaseIndent()
	{
		indentLevel--;
		indent = indent.substring(0, indentLevel*indentWidth);
	}


	public static void printUsage()
	{
		System.err.println("usage: hec.io.AsciiSerializerFormatter [-R] file [file] [...]");
	}

	public static void main(String args[])
	{

		if (args == null || args.length < 1){
			printUsage();
			System.exit(1);
		}

		// Sized for every argument; slots left by -R stay null and are skipped in format().
		String[] formatFiles = new String[args.length];
		int fileCount = 0;
		boolean backup = false;
		for (int x = 0; x < args.length; x++) {
			// -R may appear anywhere and applies to all files.
			if (args[x].equalsIgnoreCase("-R")) {
				backup = true;
			}
			else {
				formatFiles[fileCount++] = args[x];
				System.err.println("Added file "+args[x]);
			}
		}


		AsciiSerializerFormatter formatter = new AsciiSerializerFormatter(formatFiles, backup);
		formatter.format();
		System.exit(0);
	}

}
