package hec.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads back the text HecAsciiSerializer writes, into an object given or into new objects
 * (made with their no-argument constructors). Leading blanks are ignored, so formatted files
 * read the same. Fields the text does not name keep their values; names the object does not
 * have are skipped.
 */
public class HecAsciiDeserializer
{
	private final BufferedReader _reader;

	public HecAsciiDeserializer(BufferedReader reader)
	{
		_reader = reader;
	}

	/** Fills an object from the text. @return false when the text cannot be read into it */
	public boolean deserializeObject(Object target)
	{
		try {
			String first = next();
			if (first == null || !first.startsWith("{")) {
				return false;
			}
			fill(target, first.substring(1));
			return true;
		}
		catch (IOException e) {
			System.out.println("HecAsciiDeserializer: " + e.getMessage());
			return false;
		}
		catch (ReflectiveOperationException e) {
			System.out.println("HecAsciiDeserializer: " + e);
			return false;
		}
		catch (NullPointerException | IllegalArgumentException e) {
			System.out.println("HecAsciiDeserializer: " + e);
			return false;
		}
	}

	private String next() throws IOException
	{
		String line;
		do {
			line = _reader.readLine();
		} while (line != null && line.trim().length() == 0);
		return line == null ? null : line.replaceFirst("^[\\x00-\\x20]+", "");
	}

	/** Reads a value: "null" or a block whose first line is given or read. */
	private Object readValue(String first) throws IOException, ReflectiveOperationException
	{
		String line = first != null ? first : next();
		if (line == null) {
			throw new IOException("unexpected end of text");
		}
		if (line.equals("null")) {
			return null;
		}
		if (!line.startsWith("{")) {
			throw new IOException("expected a block, found " + line);
		}
		String className = line.substring(1);
		Class c = Class.forName(className);
		if (HecAsciiSerializer.isPlain(c)) {
			String value = next();
			Object v = parse(c, HecAsciiSerializer.unescape(value.substring(1)));
			expectEnd();
			return v;
		}
		if (c.isArray()) {
			List items = new ArrayList();
			for (String l = next(); !l.equals("}"); l = next()) {
				items.add(readItem(l));
			}
			Object array = Array.newInstance(c.getComponentType(), items.size());
			for (int i = 0; i < items.size(); i++) {
				Array.set(array, i, items.get(i));
			}
			return array;
		}
		Constructor k = c.getDeclaredConstructor();
		k.setAccessible(true);
		Object o = k.newInstance();
		fill(o, className);
		return o;
	}

	private void expectEnd() throws IOException
	{
		String end = next();
		if (end == null || !end.equals("}")) {
			throw new IOException("expected }, found " + end);
		}
	}

	/** An element line: "item=Class=value" or "item:" followed by a value. */
	private Object readItem(String line) throws IOException, ReflectiveOperationException
	{
		int eq = line.indexOf('=');
		if (eq > 0) {
			String rest = line.substring(eq + 1);
			int eq2 = rest.indexOf('=');
			return parse(Class.forName(rest.substring(0, eq2)), HecAsciiSerializer.unescape(rest.substring(eq2 + 1)));
		}
		return readValue(null);
	}

	/** Reads the lines of a block, up to its "}", into an object. */
	private void fill(Object target, String className) throws IOException, ReflectiveOperationException
	{
		if (target instanceof Map) {
			Map map = (Map)target;
			map.clear();
			for (String l = next(); !l.equals("}"); l = next()) {
				Object key = readItem(l);
				Object value = readItem(next());
				map.put(key, value);
			}
			return;
		}
		if (target instanceof Collection) {
			Collection c = (Collection)target;
			c.clear();
			for (String l = next(); !l.equals("}"); l = next()) {
				c.add(readItem(l));
			}
			return;
		}
		for (String l = next(); l != null && !l.equals("}"); l = next()) {
			int eq = l.indexOf('=');
			boolean plain = eq > 0;
			String name = plain ? l.substring(0, eq) : l.substring(0, l.length() - 1);
			Field f = findField(target.getClass(), name);
			if (plain) {
				if (f != null) {
					set(target, f, parse(f.getType(), HecAsciiSerializer.unescape(l.substring(eq + 1))));
				}
			}
			else {
				Object value = readValue(null);
				if (f != null) {
					set(target, f, value);
				}
			}
		}
	}

	private static Field findField(Class c, String qualifiedName)
	{
		int dot = qualifiedName.lastIndexOf('.');
		String owner = dot > 0 ? qualifiedName.substring(0, dot) : null;
		String name = qualifiedName.substring(dot + 1);
		for (Class k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			if (owner != null && !k.getName().equals(owner)) {
				continue;
			}
			try {
				return k.getDeclaredField(name);
			}
			catch (NoSuchFieldException e) {
				// not declared here
			}
		}
		return null;
	}

	private static void set(Object target, Field f, Object value)
	{
		try {
			f.setAccessible(true);
		}
		catch (RuntimeException e) {
			// AsciiSerializable objects may still set it
		}
		if (target instanceof AsciiSerializable) {
			((AsciiSerializable)target).setFieldObject(f, value);
			return;
		}
		try {
			f.set(target, value);
		}
		catch (IllegalAccessException e) {
			// a field that cannot be set keeps its value
		}
		catch (IllegalArgumentException e) {
			// a value of another type is skipped
		}
	}

	static Object parse(Class c, String s)
	{
		if (c == String.class) return s;
		if (c == int.class || c == Integer.class) return Integer.valueOf(s);
		if (c == long.class || c == Long.class) return Long.valueOf(s);
		if (c == double.class || c == Double.class) return Double.valueOf(s);
		if (c == float.class || c == Float.class) return Float.valueOf(s);
		if (c == short.class || c == Short.class) return Short.valueOf(s);
		if (c == byte.class || c == Byte.class) return Byte.valueOf(s);
		if (c == boolean.class || c == Boolean.class) return Boolean.valueOf(s);
		if (c == char.class || c == Character.class) return s.length() > 0 ? Character.valueOf(s.charAt(0)) : null;
		if (c.isEnum()) return Enum.valueOf(c, s);
		if (c == java.math.BigDecimal.class) return new java.math.BigDecimal(s);
		if (c == java.math.BigInteger.class) return new java.math.BigInteger(s);
		if (c == java.util.concurrent.atomic.AtomicInteger.class) return new java.util.concurrent.atomic.AtomicInteger(Integer.parseInt(s));
		if (c == java.util.concurrent.atomic.AtomicLong.class) return new java.util.concurrent.atomic.AtomicLong(Long.parseLong(s));
		return s;
	}
}
