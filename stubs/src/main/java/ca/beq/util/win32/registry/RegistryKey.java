/*
 * Stand-in for the Windows registry library (ca.beq.util.win32.registry): keys and values are
 * kept in memory in this process instead of the Windows registry.
 */
package ca.beq.util.win32.registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A key under a root hive, named by its backslash-separated path. Keys created in this process
 * are held in one table shared by every RegistryKey naming the same path.
 */
public class RegistryKey {
	private static final Map<String, Map<String, RegistryValue>> KEYS =
			new LinkedHashMap<String, Map<String, RegistryValue>>();

	private final RootKey _root;
	private final String _path;

	public RegistryKey(RootKey root, String path) {
		_root = root;
		_path = path;
	}

	public String getPath() {
		return _path;
	}

	private String id() {
		return _root + "\\" + _path;
	}

	public boolean exists() {
		synchronized (KEYS) {
			return KEYS.containsKey(id());
		}
	}

	/** Creates this key and every parent key not yet there. */
	public void create() {
		synchronized (KEYS) {
			String path = _path;
			while (path.length() > 0) {
				String key = _root + "\\" + path;
				if (!KEYS.containsKey(key)) {
					KEYS.put(key, new LinkedHashMap<String, RegistryValue>());
				}
				int i = path.lastIndexOf('\\');
				path = i < 0 ? "" : path.substring(0, i);
			}
		}
	}

	public void setValue(RegistryValue value) {
		synchronized (KEYS) {
			Map<String, RegistryValue> values = KEYS.get(id());
			if (values == null) {
				throw new Win32Exception("key not found: " + id());
			}
			values.put(value.getName(), value);
		}
	}

	public boolean hasSubkeys() {
		return subkeyList().size() > 0;
	}

	/** @return the keys directly below this one */
	public Iterator subkeys() {
		return subkeyList().iterator();
	}

	private List<RegistryKey> subkeyList() {
		List<RegistryKey> list = new ArrayList<RegistryKey>();
		String prefix = id() + "\\";
		synchronized (KEYS) {
			for (String key : KEYS.keySet()) {
				if (key.startsWith(prefix) && key.indexOf('\\', prefix.length()) < 0) {
					list.add(new RegistryKey(_root, _path + "\\" + key.substring(prefix.length())));
				}
			}
		}
		return list;
	}

	public boolean hasValues() {
		return valueList().size() > 0;
	}

	public Iterator values() {
		return valueList().iterator();
	}

	private List<RegistryValue> valueList() {
		synchronized (KEYS) {
			Map<String, RegistryValue> values = KEYS.get(id());
			if (values == null) {
				throw new Win32Exception("key not found: " + id());
			}
			return new ArrayList<RegistryValue>(values.values());
		}
	}

	public String toString() {
		return id();
	}
}
