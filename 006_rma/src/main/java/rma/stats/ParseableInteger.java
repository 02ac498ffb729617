package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;

import rma.util.RMAIO;

/**
 * Wraps an int so that it can be written and read through the Parseable text format.
 */
public class ParseableInteger implements Parseable {

	int value;

	public ParseableInteger(int value) {
		this.value = value;
	}

	/** accessor for value */
	public int getValue() {
		return value;
	}

	/** mutator for value */
	public void setValue(int value) {
		this.value = value;
	}

	// Implementation of Parseable
	/** writes data for this class to stream */
	public void write(BufferedWriter bw) {
		// The header names the runtime class, presumably so a reader can tell which type to build;
		// read itself does not consume this line.
		RMAIO.fout(bw, "Begin:" + this.getClass().getName());
		RMAIO.fout(bw, "Value:" + getValue());
		RMAIO.fout(bw, "End");
	}

	/** reads in data for this class from stream */
	public void read(BufferedReader br) {
		try {
			String line = br.readLine();
			while (line != null) {
				if (line.length() == 0) // blank line
					line = br.readLine(); // read next line
				else {
					String type = RMAIO.getType(line, ":");
					String param = RMAIO.getParam(line, ":");
					// A plain "End" line ends the block; a missing Value line leaves the current
					// value unchanged.
					if (type.equals("End")) // end of data for this object
						{
						return;
					} else if (type.equals("Value")) {
						setValue(Integer.parseInt(param));
					}
					line = br.readLine(); // read next line
				}
			}
		} catch (Exception e) {
			// Every exception, including a NumberFormatException from a bad Value, is only printed
			// and the current value is kept.
			System.out.println("Failed to read ParseableInteger Data. " + e);
		}
	}

}
