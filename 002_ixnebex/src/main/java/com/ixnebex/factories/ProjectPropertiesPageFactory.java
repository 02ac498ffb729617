package com.ixnebex.factories;

import com.ixnebex.commands.CommandManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the project properties dialog, made by the factories registered here, in order.
 */
public class ProjectPropertiesPageFactory
{
	private static final List<PropertyPageFactory> FACTORIES = new ArrayList<PropertyPageFactory>();

	private ProjectPropertiesPageFactory()
	{
	}

	/** Adds the factory at the end, unless it is null or already there. */
	public static synchronized void addPropertyPageFactory(PropertyPageFactory factory)
	{
		if (factory != null && !FACTORIES.contains(factory)) {
			FACTORIES.add(factory);
		}
	}

	/** @return the pages the factories make; a factory that fails or gives null is left out */
	public static synchronized List getPages(CommandManager cmdManager)
	{
		List pages = new ArrayList(FACTORIES.size());
		for (PropertyPageFactory factory : FACTORIES) {
			try {
				Object page = factory.createPropertyPage(cmdManager);
				if (page != null) {
					pages.add(page);
				}
			}
			catch (RuntimeException e) {
				System.out.println("getPages:Exception creating project properties page " + e);
			}
		}
		return pages;
	}
}
