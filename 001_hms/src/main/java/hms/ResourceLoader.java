package hms;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResourceLoader
{
	/**
	 * The primary bundle is tried first, then the fallback, then the default; all three must be
	 * loaded or getString reports a load failure.
	 */
	static ResourceBundle bundle, fallbackBundle, defaultBundle;
	static ResourceBundle numberBundle, numberFallbackBundle, numberDefaultBundle;
	static Locale locale;
	/**
	 * Counted down once by the loader thread; until then every getString call blocks.
	 */
	static CountDownLatch initLatch = new CountDownLatch(1);
	private static AtomicBoolean initStarted = new AtomicBoolean(false);
	
	/**
	 * Synchronized so two first callers cannot both start a loader thread; the flag is set only
	 * after the thread starts.
	 */
	public synchronized static void startLoading() {
		if (initStarted.get()) return;
		// Bundles are loaded in the background; getString waits on initLatch
		final Runnable resourceInit = new GradeScale();
		Thread bundleOpener = new Thread(resourceInit);
		bundleOpener.setPriority(6);
		bundleOpener.start();
		initStarted.set(true);
	}
	/**
	 * Return a string from the current resource bundle, falling back
	 * to the fallback and default bundles
	 */
	static public String getString (String key)
	{
		// load the bundles if necessary
		try {
			if (!initStarted.get()) {
				startLoading();
			}
			// An interrupt ends the wait early, and the bundles may still be null, which gives the
			// load-failure message below.
			initLatch.await(); // Will return at once if already clear
		} catch (InterruptedException ignored) {}

		if (bundle == null || fallbackBundle == null || defaultBundle == null)
		{
			return new String ("Could not load resources");
		}

		// Null or empty keys are rejected before any bundle lookup.
		if (key == null || key.length() <= 0)
		{
			return new String ("Unspecified resource");
		}

		try
		{
			String value = bundle.getString (key);
			// An empty value counts as absent, so an empty primary entry falls through to the
			// fallback.
			if (value.length() > 0)
			{
				return value;
			}
		}
		catch (MissingResourceException e)
		{
			// do nothing -- try the fallback
		}
		try
		{
			String value = fallbackBundle.getString (key);
			if (value.length() > 0)
			{
				return value;
			}
		}
		catch (MissingResourceException e)
		{
			// do nothing -- try the default
		}
		try
		{
			// If the default holds the key with an empty value, no exception is thrown and the
			// method ends with the unspecified message.
			String value = defaultBundle.getString (key);
			if (value.length() > 0)
			{
				return value;
			}
		}
		catch (MissingResourceException e)
		{
			return new String ("Could not find requested resource: " + key);
		}
		
		return new String ("Unspecified resource");
	}
	
	/**
	 * Numeric ids are looked up as their decimal text, for example 42 becomes key "42", in the
	 * number bundles with the same three-level fallback.
	 */
	/** Same as getString(String). */
	public static String getText(String key) {
		return getString(key);
	}

	public static String getString(int id) {
		try {
			if (!initStarted.get()) {
				startLoading();
			}
			initLatch.await(); // Will return at once if already clear
		} catch (InterruptedException ignored) {}
		
		if (numberBundle == null || numberFallbackBundle == null || numberDefaultBundle == null) {
			return new String ("Could not load resources");
		}
		
		// Zero and negative ids skip every lookup and give the unspecified message.
		if (id > 0) {
			String key = Integer.toString(id);
			try {
				String value = numberBundle.getString(key);
				if (value.length() > 0)
				{
					return value;
				}
			}
			catch (MissingResourceException e)
			{
				// do nothing -- try the fallback
			}
			try
			{
				String value = numberFallbackBundle.getString (key);
				if (value.length() > 0)
				{
					return value;
				}
			}
			catch (MissingResourceException e)
			{
				// do nothing -- try the default
			}
			try
			{
				String value = numberDefaultBundle.getString (key);
				if (value.length() > 0)
				{
					return value;
				}
			}
			catch (MissingResourceException e)
			{
				return new String ("Could not find requested resource: " + key);
			}
		}
		
		return new String ("Unspecified resource");
	}
}
