package hec.hecmath;

import java.io.File;
import java.util.Arrays;

import javax.swing.SwingWorker;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyInteger;
import org.python.core.PyObject;
import org.python.core.PyString;
import org.python.util.PythonInterpreter;

/**
 * Runs a Jython script (the first argument that names a .py file) in the background, with the
 * arguments after it as sys.argv. A launcher made to exit ends the program when the script ends,
 * with status 1 when the script failed.
 */
public class ScriptLauncher extends SwingWorker<Object, Object>
{
	private final boolean _exitWhenDone;
	private final String[] _args;
	private boolean _failed;

	public ScriptLauncher(boolean exitWhenDone, String[] args)
	{
		_exitWhenDone = exitWhenDone;
		_args = args == null ? new String[0] : args;
	}

	/** The index of the script among the arguments, -1 when there is none. */
	private int scriptIndex()
	{
		for (int i = 0; i < _args.length; i++) {
			if (_args[i] != null && _args[i].toLowerCase().endsWith(".py")) {
				return i;
			}
		}
		return -1;
	}

	protected Object doInBackground()
	{
		int at = scriptIndex();
		if (at < 0 || !new File(_args[at]).isFile()) {
			System.err.println("ScriptLauncher: no script file among " + Arrays.toString(_args));
			_failed = true;
			return null;
		}
		PythonInterpreter interp = new PythonInterpreter();
		try {
			interp.getSystemState().argv.clear();
			for (int i = at; i < _args.length; i++) {
				interp.getSystemState().argv.append(new PyString(_args[i]));
			}
			interp.execfile(_args[at]);
		}
		catch (PyException e) {
			if (e.match(Py.SystemExit)) {
				PyObject code = e.value.__findattr__("code");
				if (code == null) {
					code = e.value;
				}
				if (code == Py.None || code instanceof PyInteger && ((PyInteger) code).getValue() == 0) {
					return null;
				}
			}
			System.err.println(e.toString());
			_failed = true;
		}
		finally {
			interp.cleanup();
		}
		return null;
	}

	protected void done()
	{
		if (_exitWhenDone) {
			System.exit(_failed ? 1 : 0);
		}
	}

	public boolean failed()
	{
		return _failed;
	}
}
