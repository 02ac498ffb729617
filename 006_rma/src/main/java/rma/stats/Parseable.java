package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/**
 * An object that writes itself as "Key:value" lines and reads itself back.
 */
public interface Parseable {

	/** writes data for this object to the stream */
	public void write(BufferedWriter bw);

	/** reads data for this object from the stream, up to its end line */
	public void read(BufferedReader br);
}
