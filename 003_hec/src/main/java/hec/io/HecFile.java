package hec.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A file the programs read and write, local or reached through a server.
 */
public interface HecFile
{
	String getPath();

	String getName();

	boolean exists();

	boolean canRead();

	long lastModified();

	BufferedReader getBufferedReader();

	BufferedWriter getBufferedWriter();

	DataInputStream getDataInputStream();

	DataOutputStream getDataOutputStream();

	EndianInputStream getEndianInputStream();

	EndianOutputStream getEndianOutputStream();

	/** length bytes from a position. */
	byte[] getByteArray(long position, int length);

	void writeFloat(long position, float value);

	/** Makes what was written through the file's writers permanent. */
	boolean save();

	void close();
}
