package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A browser menu or toolbar action that calls the browser window's public method of the given
 * name (taking no arguments) when performed.
 */
public class BrowserAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private final String _methodName;

	public BrowserAction(String name, Icon icon, String methodName)
	{
		super(name, icon);
		_methodName = methodName;
	}

	public String getMethodName()
	{
		return _methodName;
	}

	public void actionPerformed(ActionEvent e)
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		try {
			frame.getClass().getMethod(_methodName).invoke(frame);
		}
		catch (InvocationTargetException ex) {
			frame.addMessage(_methodName + ": " + ex.getCause());
		}
		catch (ReflectiveOperationException ex) {
			frame.addMessage(_methodName + ": " + ex);
		}
	}
}
