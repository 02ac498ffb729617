/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An open table: its fields and a current record. Records are numbered from 1; a record is read
 * with go and written back with update, or added with append.
 */
public class Data4jni
{
	private static final int MEMO_BLOCK = 512;

	/** The table file, null while no table is open. */
	protected String fileName;

	final Code4jni _code;
	private RandomAccessFile _file;
	private RandomAccessFile _memo;
	private int _recordCount;
	private int _headerLength;
	private int _recordLength;
	private int _recordNumber;
	private final Map<String, Field4> _fields = new LinkedHashMap<String, Field4>();
	byte[] _record = new byte[0];

	public Data4jni(Code4jni code)
	{
		_code = code;
	}

	/** Opens an existing table file. */
	public Data4jni(Code4jni code, String file)
	{
		this(code);
		try {
			open(file);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Creates an empty table file with the fields given, replacing any file of that name, and opens it. */
	public void create(String file, Field4info fields) throws IOException, Error4usage
	{
		if (fields.size() == 0) {
			throw new Error4usage("A table needs at least one field");
		}
		close();
		boolean memo = false;
		int recordLength = 1;
		for (int i = 0; i < fields.size(); i++) {
			recordLength += fields.width(i);
			memo |= fields.type(i) == 'M';
		}
		int headerLength = 32 + 32 * fields.size() + 1;
		byte[] header = new byte[headerLength];
		header[0] = (byte)(memo ? 0x83 : 0x03);
		putShort(header, 8, headerLength);
		putShort(header, 10, recordLength);
		for (int i = 0; i < fields.size(); i++) {
			int at = 32 + 32 * i;
			byte[] name = fields.name(i).getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(name, 0, header, at, name.length);
			header[at + 11] = (byte)fields.type(i);
			header[at + 16] = (byte)fields.width(i);
			header[at + 17] = (byte)fields.decimals(i);
		}
		header[headerLength - 1] = 0x0D;
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		try {
			out.setLength(0);
			out.write(header);
			out.write(0x1A);
		}
		finally {
			out.close();
		}
		File memoFile = memoFile(file);
		if (memo) {
			RandomAccessFile m = new RandomAccessFile(memoFile, "rw");
			try {
				m.setLength(0);
				byte[] first = new byte[MEMO_BLOCK];
				putInt(first, 0, 1);
				m.write(first);
			}
			finally {
				m.close();
			}
		}
		open(file);
	}

	private void open(String file) throws IOException
	{
		RandomAccessFile in = new RandomAccessFile(file, "rw");
		byte[] head = new byte[32];
		if (in.length() < 33) {
			in.close();
			throw new IOException(file + " is not a DBF table");
		}
		in.readFully(head);
		int recordCount = getInt(head, 4);
		int headerLength = getShort(head, 8);
		int recordLength = getShort(head, 10);
		if (headerLength < 33 || recordLength < 1 || headerLength > in.length()) {
			in.close();
			throw new IOException(file + " is not a DBF table");
		}
		byte[] descriptors = new byte[headerLength - 32];
		in.readFully(descriptors);
		_fields.clear();
		int offset = 1;
		for (int at = 0; at + 32 <= descriptors.length && descriptors[at] != 0x0D; at += 32) {
			int end = at;
			while (end < at + 11 && descriptors[end] != 0) {
				end++;
			}
			String name = new String(descriptors, at, end - at, StandardCharsets.ISO_8859_1).trim().toUpperCase();
			char type = (char)(descriptors[at + 11] & 0xFF);
			int width = descriptors[at + 16] & 0xFF;
			int decimals = descriptors[at + 17] & 0xFF;
			_fields.put(name, newField(name, type, offset, width, decimals));
			offset += width;
		}
		_file = in;
		fileName = file;
		_recordCount = recordCount;
		_headerLength = headerLength;
		_recordLength = recordLength;
		_recordNumber = 0;
		_record = new byte[recordLength];
		blank();
		File memoFile = memoFile(file);
		_memo = memoFile.exists() ? new RandomAccessFile(memoFile, "rw") : null;
	}

	private Field4 newField(String name, char type, int offset, int width, int decimals)
	{
		switch (type) {
		case 'N':
		case 'F':
			return new Field4double(this, name, type, offset, width, decimals);
		case 'L':
			return new Field4boolean(this, name, type, offset, width, decimals);
		case 'D':
			return new Field4date(this, name, type, offset, width, decimals);
		case 'M':
			return new Field4byteArray(this, name, type, offset, width, decimals);
		case 'W':
			return new Field4stringBufferUnicode(this, name, type, offset, width, decimals);
		default:
			return new Field4stringBuffer(this, name, type, offset, width, decimals);
		}
	}

	/** The field of that name (in any case). */
	public Field4 field(String name) throws Error4usage
	{
		Field4 f = _fields.get(name.trim().toUpperCase());
		if (f == null) {
			throw new Error4usage("No field " + name + " in " + fileName);
		}
		return f;
	}

	public int recCount()
	{
		return _recordCount;
	}

	/** Makes a record current, reading it from the file. */
	public void go(int recordNumber) throws IOException, Error4usage
	{
		checkOpen();
		if (recordNumber < 1 || recordNumber > _recordCount) {
			throw new Error4usage("No record " + recordNumber + " in " + fileName);
		}
		_file.seek(_headerLength + (long)(recordNumber - 1) * _recordLength);
		_file.readFully(_record);
		_recordNumber = recordNumber;
		clearPending();
	}

	/** Empties the record buffer, as for a new record. */
	public void blank()
	{
		Arrays.fill(_record, (byte)' ');
		clearPending();
	}

	/** Writes the record buffer over the current record. */
	public void update() throws IOException, Error4usage
	{
		checkOpen();
		if (_recordNumber < 1) {
			throw new Error4usage("No current record to update in " + fileName);
		}
		write(_recordNumber);
	}

	/** Writes the record buffer as a new record at the end of the table, which becomes current. */
	public void append() throws IOException, Error4usage
	{
		checkOpen();
		_record[0] = (byte)' ';
		write(_recordCount + 1);
		_recordCount++;
		_recordNumber = _recordCount;
		_file.seek(_headerLength + (long)_recordCount * _recordLength);
		_file.write(0x1A);
		byte[] head = new byte[7];
		Calendar now = Calendar.getInstance();
		head[0] = (byte)(now.get(Calendar.YEAR) - 1900);
		head[1] = (byte)(now.get(Calendar.MONTH) + 1);
		head[2] = (byte)now.get(Calendar.DAY_OF_MONTH);
		putInt(head, 3, _recordCount);
		_file.seek(1);
		_file.write(head);
	}

	public void close() throws IOException
	{
		if (_file != null) {
			_file.close();
			_file = null;
		}
		if (_memo != null) {
			_memo.close();
			_memo = null;
		}
		_recordNumber = 0;
	}

	/** Closes the table when the object is collected without having been closed. */
	protected synchronized void finalize() throws IOException, Error4usage, Error4unexpected
	{
		close();
	}

	private void write(int recordNumber) throws IOException, Error4usage
	{
		for (Field4 f : _fields.values()) {
			if (f instanceof Field4byteArray && ((Field4byteArray)f)._pending != null) {
				int block = writeMemo(((Field4byteArray)f)._pending);
				try {
					f.put(Integer.toString(block), true);
				}
				catch (Error4message e) {
					throw new Error4usage(e.getMessage());
				}
			}
		}
		_file.seek(_headerLength + (long)(recordNumber - 1) * _recordLength);
		_file.write(_record);
		clearPending();
	}

	/** Appends bytes to the memo file (a length-prefixed entry from a new block) and gives its first block. */
	private int writeMemo(byte[] bytes) throws IOException, Error4usage
	{
		if (_memo == null) {
			throw new Error4usage(fileName + " has no memo file");
		}
		byte[] first = new byte[4];
		_memo.seek(0);
		_memo.readFully(first);
		int block = getInt(first, 0);
		byte[] entry = new byte[8 + bytes.length];
		entry[0] = (byte)0xFF;
		entry[1] = (byte)0xFF;
		entry[2] = 0x08;
		putInt(entry, 4, entry.length);
		System.arraycopy(bytes, 0, entry, 8, bytes.length);
		_memo.seek((long)block * MEMO_BLOCK);
		_memo.write(entry);
		int blocks = (entry.length + MEMO_BLOCK - 1) / MEMO_BLOCK;
		_memo.setLength((long)(block + blocks) * MEMO_BLOCK);
		putInt(first, 0, block + blocks);
		_memo.seek(0);
		_memo.write(first);
		return block;
	}

	private void clearPending()
	{
		for (Field4 f : _fields.values()) {
			if (f instanceof Field4byteArray) {
				((Field4byteArray)f)._pending = null;
			}
		}
	}

	private void checkOpen() throws Error4usage
	{
		if (_file == null) {
			throw new Error4usage("No table is open");
		}
	}

	private static File memoFile(String file)
	{
		int dot = file.lastIndexOf('.');
		int slash = Math.max(file.lastIndexOf('/'), file.lastIndexOf(File.separatorChar));
		return new File((dot > slash ? file.substring(0, dot) : file) + ".dbt");
	}

	private static int getShort(byte[] b, int at)
	{
		return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
	}

	private static int getInt(byte[] b, int at)
	{
		return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
	}

	private static void putShort(byte[] b, int at, int v)
	{
		b[at] = (byte)v;
		b[at + 1] = (byte)(v >> 8);
	}

	private static void putInt(byte[] b, int at, int v)
	{
		putShort(b, at, v);
		putShort(b, at + 2, v >> 16);
	}
}
