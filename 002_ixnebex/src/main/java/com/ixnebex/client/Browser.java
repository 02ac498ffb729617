package com.ixnebex.client;

import com.ixnebex.util.I18n;

import java.awt.EventQueue;
import rma.util.ConfigurationManager;

/**
 * The browser shell: the application's settings (project label, project file extension, default
 * project folder, file locking) and its one main window. An application built on the shell
 * installs its own Browser subclass with setBrowser before start.
 */
public class Browser
{
	private static Browser _browser;
	private static BrowserFrame _browserFrame;

	public static synchronized Browser getBrowser()
	{
		if (_browser == null) {
			_browser = new Browser();
		}
		return _browser;
	}

	public static synchronized void setBrowser(Browser browser)
	{
		_browser = browser;
	}

	/** @return the main window, or null before start */
	public static BrowserFrame getBrowserFrame()
	{
		return _browserFrame;
	}

	/** The main window registers itself as it is built: its tabs reach it through getBrowserFrame. */
	static void setBrowserFrame(BrowserFrame frame)
	{
		_browserFrame = frame;
	}

	/**
	 * Makes and shows the main window, then starts the plug-ins registered under the browser's
	 * class name; call on the event thread.
	 */
	public void start()
	{
		if (_browserFrame == null) {
			_browserFrame = new BrowserFrame(this);
		}
		_browserFrame.setVisible(true);
		com.ixnebex.util.PlugInLoader.setMainClass(getClass().getName());
		com.ixnebex.util.PlugInLoader.loadPlugins(new Object[] { _browserFrame });
	}

	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				getBrowser().start();
			}
		});
	}

	/** @return what the application calls a project, such as "Watershed" */
	public String getProjectLabel()
	{
		return ConfigurationManager.getString("Browser.ProjectLabel",
				BrowserI18n.getI18n("Browser.ProjectLabel").getText());
	}

	public String getProjectFileExtension()
	{
		return ConfigurationManager.getString("Browser.ProjectFileExtension", "prj");
	}

	public String getProjectFileExtensionDescription()
	{
		return BrowserI18n.getI18n("Browser.ProjectFileDescription").format(getProjectLabel());
	}

	/** @return the folder under the user's default folder where new projects go, or null */
	public String getDefaultProjectSubDirectory()
	{
		return ConfigurationManager.getString("Browser.DefaultProjectSubDirectory", null);
	}

	public String getUser()
	{
		return System.getProperty("user.name");
	}

	/** @return true when a project is locked for its user while open */
	public boolean useFileLocking()
	{
		return !Boolean.getBoolean("Browser.noFileLocking");
	}

	/**
	 * @return the name, version and image the About dialog shows, from the settings
	 *         Browser.Title, Browser.Version and Browser.SplashImage
	 */
	public SplashInformation getSplashInformation()
	{
		return new SplashInformation(
				ConfigurationManager.getString("Browser.Title", BrowserI18n.getI18n("BrowserFrame.Title").getText()),
				ConfigurationManager.getString("Browser.Version", null),
				ConfigurationManager.getString("Browser.SplashImage", null), 400, 250);
	}

	public String getTCUButtonText()
	{
		return BrowserI18n.getI18n("AboutDialog.TermsButton").getText();
	}

	/**
	 * @return the application's own text for key, from the bundle named by the setting
	 *         Browser.Bundle; without that bundle or key, its values are all unset
	 */
	public I18n getI18n(String key)
	{
		String bundleName = ConfigurationManager.getString("Browser.Bundle", null);
		return bundleName == null ? new I18n(null, key) : I18n.getI18n(bundleName, key);
	}
}
