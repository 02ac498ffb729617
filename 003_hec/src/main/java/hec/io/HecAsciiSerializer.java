package hec.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Writes an object, and the objects it holds, as text that HecAsciiDeserializer reads back.
 * Each object is a block: a line "{" and its class name, one line per field, and a line "}".
 * A field of a plain value is written "name=value"; a field holding an object is a line
 * "name:" followed by the object's block (or "null"). Lists, sets and arrays hold their elements
 * as "item:" blocks, maps their entries as "key:" and "value:" blocks. Static and transient
 * fields are left out; an object that is AsciiSerializable gives its fields through
 * getFieldObject.
 */
public class HecAsciiSerializer
{
	private final BufferedWriter _writer;
	private final IdentityHashMap<Object, Object> _open = new IdentityHashMap<Object, Object>();

	public HecAsciiSerializer(BufferedWriter writer)
	{
		_writer = writer;
	}

	/** @return true when written */
	public boolean serializeObject(Object object)
	{
		try {
			writeValue(object);
			_writer.flush();
			return true;
		}
		catch (IOException e) {
			System.out.println("HecAsciiSerializer: " + e.getMessage());
			return false;
		}
	}

	static boolean isPlain(Class c)
	{
		return c.isPrimitive() || c == String.class || c == Integer.class || c == Long.class || c == Short.class
				|| c == Byte.class || c == Double.class || c == Float.class || c == BigInteger.class
				|| c == BigDecimal.class || c == AtomicInteger.class || c == AtomicLong.class || c == Boolean.class
				|| c == Character.class || c.isEnum();
	}

	private void line(String text) throws IOException
	{
		_writer.write(text);
		_writer.newLine();
	}

	private void writeValue(Object value) throws IOException
	{
		if (value == null) {
			line("null");
			return;
		}
		if (_open.containsKey(value)) {
			// an object that holds itself is written once; the inner reference is left empty
			line("null");
			return;
		}
		_open.put(value, value);
		Class c = value.getClass();
		line("{" + c.getName());
		if (isPlain(c)) {
			line("=" + escape(value.toString()));
		}
		else if (c.isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				item("item", Array.get(value, i));
			}
		}
		else if (value instanceof Map) {
			for (Iterator it = ((Map)value).entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry)it.next();
				item("key", e.getKey());
				item("value", e.getValue());
			}
		}
		else if (value instanceof Collection) {
			for (Iterator it = ((Collection)value).iterator(); it.hasNext();) {
				item("item", it.next());
			}
		}
		else {
			for (Class k = c; k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					int m = f.getModifiers();
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
						continue;
					}
					writeField(value, f);
				}
			}
		}
		line("}");
		_open.remove(value);
	}

	private void item(String label, Object value) throws IOException
	{
		if (value != null && isPlain(value.getClass())) {
			line(label + "=" + value.getClass().getName() + "=" + escape(value.toString()));
			return;
		}
		line(label + ":");
		writeValue(value);
	}

	private void writeField(Object owner, Field f) throws IOException
	{
		Object value = fieldValue(owner, f);
		String name = f.getDeclaringClass().getName() + "." + f.getName();
		if (isPlain(f.getType())) {
			if (value != null) {
				line(name + "=" + escape(value.toString()));
			}
			return;
		}
		line(name + ":");
		writeValue(value);
	}

	static Object fieldValue(Object owner, Field f)
	{
		try {
			f.setAccessible(true);
		}
		catch (RuntimeException e) {
			// fields of the Java library stay closed; AsciiSerializable objects may still give them
		}
		if (owner instanceof AsciiSerializable) {
			return ((AsciiSerializable)owner).getFieldObject(f);
		}
		try {
			return f.get(owner);
		}
		catch (IllegalAccessException e) {
			return null;
		}
	}

	/** Keeps a value on one line: backslashes, line ends and carriage returns are escaped. */
	static String escape(String s)
	{
		return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
	}

	static String unescape(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			}
			else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
