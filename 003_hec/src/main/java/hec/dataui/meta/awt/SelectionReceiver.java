package hec.dataui.meta.awt;

import hec.cwmsVue.CwmsVueBrowserInterface;

import java.util.List;
import java.util.Vector;

/**
 * Takes the browser's selection into a list and wakes the caller waiting on that list.
 */
class SelectionReceiver implements CwmsVueBrowserInterface {
	private final List _result;

	SelectionReceiver(List result) {
		_result = result;
	}

	public void replacePathnames(Vector pathnames) {
		synchronized (_result) {
			_result.clear();
			if (pathnames != null) {
				_result.addAll(pathnames);
			}
			_result.notifyAll();
		}
	}
}
