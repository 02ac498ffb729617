package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;

/**
 * Makes one page of a properties or options dialog.
 */
public interface PropertyPageFactory
{
	/** @return the page, or null when it is not offered */
	PropertiesPage createPropertyPage(CommandManager cmdManager);
}
