package hec.io.dbf;

import hec.io.EndianInputStream;

import java.io.IOException;

/**
 * Reads the header of a DBF file on this machine.
 */
public class DbfUtil {

	/**
	 * @return the file's header, or null when it cannot be read
	 */
	public static DBFHeader readHeader(DbfFile file) {
		EndianInputStream in = file.getEndianInputStream();
		if (in == null)
			return null;
		DBFHeader header = new AbstractDBFHeader() {
			static final long serialVersionUID = 1L;
		};
		try {
			return header.readHeader(in) ? header : null;
		}
		finally {
			try {
				in.close();
			}
			catch (IOException e) {
				// the header is read either way
			}
		}
	}
}
