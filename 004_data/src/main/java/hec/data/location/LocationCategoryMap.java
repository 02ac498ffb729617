package hec.data.location;

import hec.data.meta.Catalog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * A location category contains locations. Location categories
 * themselves are not assigned to locations. In DssApi a location
 * category actually provides a namespace for a list of groups
 * of locations that can be used for things like show locations
 * that match location groups or color locations that match
 * location groups. A location category contains an ID,
 * an optional description, database office and a list of
 * location groups. Each of these groups contain a unique
 * list of locations.
 * 
 * This class take a cat file and converts it into a
 * list of location categories and their associated
 * location groups. Each group contains a unique list
 * of locations. This list can be made into a combobox model.
 */
public class LocationCategoryMap extends AbstractListModel implements ComboBoxModel {
	private Map<String, CategoryGroups> categoryMap = new TreeMap<String, CategoryGroups>();
	private LocationGroup selectedItem;

	/**
	 * This class will construct a way to access on location
	 * categories by ID. The options that are displayed are
	 * in the format
	 * 
	 * CATEGORY_ID-GROUP_ID
	 * 
	 * @param catalog   The cat-file that contains the location
	 *                  categories. An individual cat-file
	 *                  should only contain a single location
	 *                  category.
	 */
	public LocationCategoryMap(Catalog catalog) {
		// The map is only just created, so this clear has nothing to remove.
		categoryMap.clear();
		load(catalog, true);
	}

	public LocationCategoryMap() {
	}

	/**
	 * The removeAliases flag is not read in this method.
	 */
	private void load(Catalog catFile, boolean removeAliases) {
		int catId = catFile.getColumnIndex("LOC_CATEGORY_ID");
		int catDesc = catFile.getColumnIndex("LOC_CATEGORY_DESC");
		int catOfficeId = catFile.getColumnIndex("CAT_DB_OFFICE_ID");

		int grpId = catFile.getColumnIndex("LOC_GROUP_ID");
		int grpDesc = catFile.getColumnIndex("LOC_GROUP_DESC");
		int grpOfficeId = catFile.getColumnIndex("GRP_DB_OFFICE_ID");

		for (int i = 0; i < catFile.size(); ++i) {
			List<String> row = catFile.getRow(i);
			String catIdText = row.get(catId);
			String catDescText = row.get(catDesc);
			String catOfficeIdText = row.get(catOfficeId);

			String grpIdText = row.get(grpId);
			String grpDescText = row.get(grpDesc);
			String grpOfficeIdText = row.get(grpOfficeId);;

			// Rows with no category ID are skipped; the first row seen for a category sets its
			// description.
			if (catIdText == null) {
				continue;
			}
			CategoryGroups catGroup = categoryMap.get(catIdText);
			if (catGroup == null) {
				catGroup = new CategoryGroups(catIdText);
				catGroup.setDescription(catDescText);
				categoryMap.put(catIdText, catGroup);
			}

			if (grpIdText != null) { // we only encounter null if the cat file is malformed or doesn't contain groups
				catGroup.addGroup(grpIdText, grpDescText, catOfficeIdText, grpOfficeIdText);
			}
		}
	}
	

	/* (non-Javadoc)
	 * @see javax.swing.ComboBoxModel#getSelectedItem()
	 */
	@Override
	public Object getSelectedItem() {
		return selectedItem;
	}

	/* (non-Javadoc)
	 * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
	 */
	@Override
	public void setSelectedItem(Object anItem) {
		if (anItem instanceof LocationGroup) {
			selectedItem = (LocationGroup) anItem;
		} else if (anItem != null) {
			// Strings are resolved as CATEGORY_ID-GROUP_ID; a string that matches no group leaves
			// nothing selected.
			selectedItem = findGroup(anItem.toString());
		} else {
			selectedItem = null;
		}
		// Index -1 to -1 tells listeners the selection changed, not the list contents.
		fireContentsChanged(this, -1, -1); // in case we want a model with more than one selected
	}

	/**
	 * Locate a specific location group by name
	 * @param s     Qualified Location Group Name
	 * @return      the location group specified by s
	 */
	private LocationGroup findGroup(String s) {
		String catId, locGrpId;

		// Splitting on every '-' means an ID that contains a dash will not be found; "CAT-A-B"
		// looks up group "A" in category "CAT".
		StringTokenizer st = new StringTokenizer(s, "-");
		if (st.countTokens() < 2)
			return null;

		catId = st.nextToken(); // Category ID first...
		locGrpId = st.nextToken(); // LocationGroup ID second...

		CategoryGroups catGroup = categoryMap.get(catId);
		if (catGroup == null) {
			return null;
		}
		return catGroup.get(locGrpId);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	@Override
	public Object getElementAt(int index) {
		// We can either iterate over all the possibile entries or
		// we can create an array of all the objects and return 
		// that.
		int num = 0;
		CategoryGroups locGroup;
		// Categories are walked in TreeMap key order, so index positions follow sorted category
		// IDs.
		Iterator<CategoryGroups> iter = categoryMap.values().iterator();
		while (iter.hasNext()) {
			locGroup = iter.next();
			int n = locGroup.size();

			// Skips a whole category only when index is beyond num + n, so one at exactly num + n
			// still falls through to the inner walk and is matched in the next category.
			if (index > num + n) {
				num += n;
				continue;
			}
			Iterator<LocationGroup> subiter = locGroup.values().iterator();
			while (subiter.hasNext()) {
				LocationGroup lg = subiter.next();
				if (num == index) {
					return lg;
				}
				++num;
			}

		}
		// An index past the total count returns null.
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	@Override
	public int getSize() {
		return size();
	}

	/**
	 * @return      The number of location groups available
	 */
	public int size() {
		int s = 0;
		for (CategoryGroups lg : categoryMap.values()) {
			s += lg.size();
		}
		return s;
	}

	/**
	 * @return      The list of Location Groups represented
	 *              by this location category map.
	 */
	public LocationGroup[] getLocationGroups() {
		// We need a single array of category references
		ArrayList<LocationGroup> groups = new ArrayList<LocationGroup>();
		for (CategoryGroups lg : categoryMap.values()) {
			for (LocationGroup group : lg.values()) {
				groups.add(group);
			}
		}
		LocationGroup[] array = new LocationGroup[groups.size()];
		groups.toArray(array);
		return array;
	}

}
