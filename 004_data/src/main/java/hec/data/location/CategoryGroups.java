package hec.data.location;

import java.util.TreeMap;

/**
 * The location groups of one location category, by group id.
 */
public class CategoryGroups extends TreeMap<String, LocationGroup>
{
	private final String _categoryId;
	private String _description;

	public CategoryGroups(String categoryId)
	{
		_categoryId = categoryId;
	}

	public String getCategoryId()
	{
		return _categoryId;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	/** Adds a group of this category; a group already held under that id is replaced. */
	public LocationGroup addGroup(String groupId, String groupDescription, String categoryOfficeId,
		String groupOfficeId)
	{
		LocationGroup group = new LocationGroup(groupId, new LocationCategoryRef(_categoryId, categoryOfficeId),
			groupDescription, groupOfficeId, null, null);
		put(groupId, group);
		return group;
	}
}
