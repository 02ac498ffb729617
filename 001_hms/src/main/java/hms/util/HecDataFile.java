package hms.util;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.FileLock;
import hec.io.HecFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

/**
 *  Extended File object that provides methods to read and write from
 *  within the File.  Extends the File object and implements the HecFile interface.
 */

public class HecDataFile extends File implements HecFile {


	public  HecDataFile(String filename)  {
		super(filename);
	}

	public byte[]  getByteArray()    {
		try (FileInputStream fis = new FileInputStream(this)) {
			// available() on a new stream is taken as the file length. The whole file is held in
			// memory.
			byte[] fileData = new byte[fis.available()];
			fis.read(fileData);
			fis.close();
			return fileData;
		}
		catch (FileNotFoundException clientException) {
			System.out.println("File Not Found: " + getPath());
			System.out.println(clientException.getMessage());
			clientException.printStackTrace();
		}
		catch (IOException clientException) {
			System.out.println("File IO Exception: " + getPath());
			System.out.println(clientException.getMessage());
			clientException.printStackTrace();
		}
		// Every I/O failure is printed and yields null.
		return null;
	}

	public byte[] getByteArray(long startingPos, int length)    {
		try (FileInputStream fis = new FileInputStream(this)) {

			long fileLength = fis.available();
			// The length is cut to the bytes after startingPos. For example, a 100-byte file read
			// from 90 for 32 bytes gives 10 bytes.
			if (fileLength < startingPos + length)
				length = (int) Math.max(0, fileLength - startingPos);

			byte[] fileData = new byte[length];
			fis.skip(startingPos);
			fis.read(fileData);
			fis.close();
			return fileData;
		}
		catch (FileNotFoundException clientException) {
			System.out.println("File Not Found: " + getPath());
			System.out.println(clientException.getMessage());
			clientException.printStackTrace();
		}
		catch (IOException clientException) {
			System.out.println("File IO Exception: " + getPath());
			System.out.println(clientException.getMessage());
			clientException.printStackTrace();
		}
		return null;
	}

	/**
	 * Replaces the file contents (append false); true on success, false after printing the cause.
	 */
	public boolean setByteArray(byte[] bytes)    {
		try (FileOutputStream fos = new FileOutputStream(this, false)) {
			fos.write(bytes);
			fos.close();
			return true;
		} catch (Exception ex) {
			System.out.println(ex);
			// After a failure, the printout tells a missing or non-regular file apart from a
			// read-only one.
			if (!isFile())
				System.out.println("File : \"" + getPath() + "\". is not a File");
			else if (!canWrite())
				System.out.println("File : \"" + getPath() + "\" is *READ-ONLY*.");
			else {
				ex.printStackTrace();
			}
		}
		return false;
	}


	public boolean appendByteArray(byte[] bytes)    {
		try (RandomAccessFile raf = new RandomAccessFile(this, "rw")) {
			// Seeking to the current length makes the write an append.
			raf.seek(raf.length());
			raf.write(bytes);
			raf.close();
			return true;
		} catch (Exception ex) {
			System.out.println(ex);
			if (!isFile())
				System.out.println("File : \"" + getPath() + "\". is not a File");
			else if (!canWrite())
				System.out.println("File : \"" + getPath() + "\" is *READ-ONLY*.");
			else {
				ex.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Overwrites bytes at position. A position past the end extends the file. Failures are only
	 * printed.
	 */
	public void writeBytes(long position, byte[] bytes)    {
		try (RandomAccessFile raf = new RandomAccessFile(this, "rw")) {
			raf.seek(position);
			raf.write(bytes);
			raf.close();
		} catch (Exception ex) {
			System.out.println(ex);
			if (!isFile())
				System.out.println("File : \"" + getPath() + "\". is not a File");
			else if (!canWrite())
				System.out.println("File : \"" + getPath() + "\" is *READ-ONLY*.");
			ex.printStackTrace();
		}
	}



	/**
 *  Gets a BufferedWriter that can be used to do String transfer to the file.
 *
 * @return    The bufferedWriter value
 */
	public BufferedWriter getBufferedWriter()    {
		BufferedWriter out = null;
		try {
			// This file is both the owner and the write target. Existing contents are replaced.
			FlushingFileWriter fw = new FlushingFileWriter(this, this);
			out = new BufferedWriter(fw);
		}
		catch (Exception ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
		return out;
	}


	/**
 *  Gets a BufferedWriter that can be used to do String transfer to the file.  Allows user to
 *  append text to the end of the file, rather than prior to closing the file
 *
 * @return    The bufferedAppender value
 */
	public BufferedWriter getAppendedBufferedWriter()    {
		BufferedWriter out = null;
		try {
			// Opened by path with append true, so text goes after the existing contents.
			FlushingAppendFileWriter fw = new FlushingAppendFileWriter(this, this.getPath(), true);
			out = new BufferedWriter(fw);
		}
		catch (Exception ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
		return out;
	}


	/**
 *  Gets a Data oriented stream to write native primitives to a file
 *
 * @return    The dataOutputStream value
 */
	public DataOutputStream getDataOutputStream()    {
		DataOutputStream out = null;
		try {
			FileOutputStream fos = new FileOutputStream(this);
			out = new DataOutputStream(fos);
		}
		catch (Exception ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
		return out;
	}


	/**
 *  Gets a Appendded Data oriented stream to write native primitives to a file
 *
 * @return    The appendedOutputStream value
 */
	public DataOutputStream getAppendedDataOutputStream()    {
		DataOutputStream out = null;
		try {
			// Appends to the file instead of truncating it.
			FileOutputStream fos = new FileOutputStream(this.getPath(), true);
			out = new DataOutputStream(fos);
		}
		catch (Exception ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
		return out;
	}


	/**
 *  Gets a Data oriented stream to read native primitives from the first 32768 bytes of a file
 *
 * @return    The dataInputStream value
 */
	public DataInputStream getDataInputStream()    {
		DataInputStream in = null;
		try {
			// Only the first 32768 bytes are read; a shorter file gives a shorter stream. Any
			// failure returns null.
			byte[] fileData = getByteArray(0, 32768);
			ByteArrayInputStream bais = new ByteArrayInputStream(fileData);
			in = new DataInputStream(bais);
		}
		catch (Exception ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
		return in;
	}


	/**
 *  Gets a Object oriented stream to write objects to the file
 *
 * @return    The objectOutputStream value
 */
	public ObjectOutputStream getObjectOutputStream()    {
		ObjectOutputStream out = null;
		try {
			FileOutputStream fos = new FileOutputStream(this);
			out = new ObjectOutputStream(fos);
		}
		catch (Exception ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
		return out;
	}


	/**
 *  Gets a Object oriented stream to read objects from a file
 *
 * @return    The objectInputStream value
 */
	public ObjectInputStream getObjectInputStream()    {
		ObjectInputStream in = null;
		try {
			FileInputStream fis = new FileInputStream(this);
			in = new ObjectInputStream(fis);
		}
		catch (Exception ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
		return in;
	}


	/**
 *  Not supported for this file type
 *
 * @return    always null
 */
	public ByteArrayOutputStream getByteArrayOutputStream()    {

		return null;
	}


	/**
 *  Not supported for this file type
 *
 * @return    always null
 */
	public ByteArrayInputStream getByteArrayInputStream()    {

		return null;
	}


	/**
 *  Gets a EndianInputStream for a file
 *
 * @return    The endianInputStream value
 */
	public EndianInputStream getEndianInputStream()    {
		EndianInputStream is = null;
		try {
			FileInputStream fis = new FileInputStream(this);
			is = new EndianInputStream(fis);
		}
		catch (Exception ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
		return is;
	}


	/**
 *  Gets a EndianOutputStream for a file
 *
 * @return    The endianOutputStream value
 */
	public EndianOutputStream getEndianOutputStream()    {
		EndianOutputStream os = null;
		try {
			FileOutputStream fos = new FileOutputStream(this);
			os = new EndianOutputStream(fos);
		}
		catch (Exception ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
		return os;

	}


	/**
	 * Nothing is buffered here, so save does nothing and reports success.
	 */
	public boolean save()    {
		return true;

	}


	public BufferedReader getBufferedReader()    {
		BufferedReader input = null;
		try {
			FileReader fr = new FileReader(this);
			input = new BufferedReader(fr);
		}
		catch (Exception ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
		return input;
	}


	public void notify(String mesg)    {


	}


	public void close()    {


	}


	/**
	 * The CRC32 covers the whole file as read by getByteArray().
	 */
	public long getCheckSum()    {
		CRC32 crc32 = new CRC32();
		byte[] allbytes = getByteArray();
		crc32.update(allbytes);
		return crc32.getValue();
	}


	public boolean isNetworked()    {
		return false;

	}


	/**
	 * No lock is taken; lock and unlock always report success.
	 */
	public boolean lockFile(FileLock lock)    {
		return true;

	}


	public boolean unlockFile(FileLock lock)    {
		return true;

	}


	public void setUseCompression(boolean useCompression)    {


	}


	public boolean getUsingCompression()    {
		return false;

	}


	public void writeFloat(long position, float value)    {
		try (RandomAccessFile raf = new RandomAccessFile(this, "rw")) {
			raf.seek(position);
			raf.writeFloat(value);
			raf.close();
		} catch (Exception ex) {
			// Failures are printed with the file name only, and the caller is not told.
			System.out.println(getName() + ".writeFloat: exception " + ex);
		}
	}


}//end class HecDataFile
