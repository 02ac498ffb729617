package hec.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.rmi.RemoteException;

import hec.csinterface.RmiFile;
import hec.server.RemoteWrapper;

/**
 * A local file with the readers and writers the programs use.
 */
public class HecFileImpl extends File implements HecFile
{
	protected boolean _local = true;
	protected FileLock _fileLock;
	/** The server's file, for a file reached through a server (null for a local file). */
	protected RemoteWrapper _rmiFile;

	public HecFileImpl(FilePath path)
	{
		super(path.getPath());
	}

	public HecFileImpl(String path)
	{
		super(path);
	}

	/** A file reached through a server, named by the path the server gives it. */
	public HecFileImpl(RemoteWrapper remoteRef)
	{
		super(remotePath(remoteRef));
		_rmiFile = remoteRef;
		_local = false;
	}

	private static String remotePath(RemoteWrapper remoteRef)
	{
		try {
			return ((RmiFile)remoteRef.getRemote()).getRelativePath();
		}
		catch (RemoteException e) {
			System.out.println("HecFileImpl: cannot reach the server's file. " + e);
			return "";
		}
	}

	public BufferedReader getBufferedReader()
	{
		try {
			return new BufferedReader(new FileReader(this));
		}
		catch (IOException e) {
			return null;
		}
	}

	public BufferedWriter getBufferedWriter()
	{
		try {
			File parent = getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			return new BufferedWriter(new FileWriter(this));
		}
		catch (IOException e) {
			return null;
		}
	}

	public DataInputStream getDataInputStream()
	{
		try {
			return new DataInputStream(new java.io.BufferedInputStream(new FileInputStream(this)));
		}
		catch (IOException e) {
			return null;
		}
	}

	public DataOutputStream getDataOutputStream()
	{
		try {
			return new DataOutputStream(new java.io.BufferedOutputStream(new FileOutputStream(this)));
		}
		catch (IOException e) {
			return null;
		}
	}

	public EndianInputStream getEndianInputStream()
	{
		try {
			return new EndianInputStream(new java.io.BufferedInputStream(new FileInputStream(this)));
		}
		catch (IOException e) {
			return null;
		}
	}

	public EndianOutputStream getEndianOutputStream()
	{
		try {
			return new EndianOutputStream(new java.io.BufferedOutputStream(new FileOutputStream(this)));
		}
		catch (IOException e) {
			return null;
		}
	}

	/** length bytes from a position (fewer at the end of the file); null when it cannot be read. */
	public byte[] getByteArray(long position, int length)
	{
		try {
			RandomAccessFile raf = new RandomAccessFile(this, "r");
			try {
				raf.seek(position);
				int n = (int)Math.max(0, Math.min(length, raf.length() - position));
				byte[] bytes = new byte[n];
				raf.readFully(bytes);
				return bytes;
			}
			finally {
				raf.close();
			}
		}
		catch (IOException e) {
			return null;
		}
	}

	/** Replaces the file's contents. */
	public boolean setByteArray(byte[] bytes)
	{
		return writeBytes(bytes, false);
	}

	public boolean appendByteArray(byte[] bytes)
	{
		return writeBytes(bytes, true);
	}

	private boolean writeBytes(byte[] bytes, boolean append)
	{
		try {
			FileOutputStream out = new FileOutputStream(this, append);
			try {
				out.write(bytes);
			}
			finally {
				out.close();
			}
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	public void writeFloat(long position, float value)
	{
		try {
			RandomAccessFile raf = new RandomAccessFile(this, "rw");
			try {
				raf.seek(position);
				raf.writeFloat(value);
			}
			finally {
				raf.close();
			}
		}
		catch (IOException e) {
			System.out.println(getName() + ".writeFloat: " + e);
		}
	}

	/** A local file is written as it goes, so there is nothing left to save. */
	public boolean save()
	{
		return true;
	}

	public void close()
	{
	}

	/** Local files are not cached. */
	public boolean shouldCacheLocalFile()
	{
		return !_local;
	}

	/** The name of the local copy of a file reached through a server (null for a local file). */
	public String getCachedFilename()
	{
		if (_local) {
			return null;
		}
		return new File(System.getProperty("java.io.tmpdir"), getName()).getPath();
	}

	public void addFileToCacheList()
	{
	}

	/** Takes a lock of a kind on this file. @return true when taken */
	public boolean getLock(int type)
	{
		FileLock lock = new FileLock(type);
		if (!lockFile(lock)) {
			return false;
		}
		_fileLock = lock;
		return true;
	}

	/** A local file is not shared, so its locks are always granted; a server's file asks the server. */
	public boolean lockFile(FileLock lock)
	{
		if (lock == null || _local) {
			return lock != null;
		}
		try {
			return ((RmiFile)_rmiFile.getRemote()).addLock(lock);
		}
		catch (RemoteException e) {
			System.out.println(getName() + ".lockFile: " + e);
			return false;
		}
	}

	public boolean unlockFile(FileLock lock)
	{
		if (lock == null || _local) {
			return lock != null;
		}
		try {
			return ((RmiFile)_rmiFile.getRemote()).unlock(lock);
		}
		catch (RemoteException e) {
			System.out.println(getName() + ".unlockFile: " + e);
			return false;
		}
	}
}
