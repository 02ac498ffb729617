package hec2.plugin.selfcontained;

import com.ixnebex.model.AbstractComputableManager;

import hec2.plugin.DynamicLinkage;
import hec2.plugin.model.ModelAlternative;
import hec2.plugin.util.DataLocationUtilities;
import hec2.wat.model.DataLocation;

import java.util.List;

import org.jdom.Element;

/**
 * This class takes care of some housekeeping stuff...
 */
public abstract class SelfContainedPluginAlt extends AbstractComputableManager implements Cloneable {

	private static final long serialVersionUID = -8828471906167327350L;
	private ModelAlternative _modelAlt = new ModelAlternative();

	/**
	 * Basic Constructor.
	 *
	 */
	public SelfContainedPluginAlt() {
	}

	/**
	 * This is the Constructor to use.
	 *
	 * @param name String representing the name of the alternative.
	 */
	public SelfContainedPluginAlt(String name) {
		super(name);
		_modelAlt.setName(name);
	}

	public ModelAlternative getModelAlt() {
		// The shared instance is refreshed on each call from this alternative's name, description
		// and file; getFile must not be null here.
		_modelAlt.setName(getName());
		_modelAlt.setDescription(getDescription());
		_modelAlt.setFilename(getFile().getPath());
		return _modelAlt;
	}

	/**
	 * Clone the Object.  Any subclasses need to make sure they
	 * override this and clone any complex data elements...
	 * e.g. Collections.
	 */
	@Override
	public SelfContainedPluginAlt clone() throws CloneNotSupportedException {
		SelfContainedPluginAlt alt = (SelfContainedPluginAlt) super.clone();
		// The copy gets its own ModelAlternative so renaming the clone does not rename the
		// original's.
		alt._modelAlt = new ModelAlternative();

		return alt;
	}

	/**
	 * Saves data location info out to XML.
	 * Call this method from your getElement() method.
	 *
	 * @param root Element to add saved data locations to.
	 */
	protected void saveDataLocations(Element root, List<DataLocation> inputDataLocations) {
		DataLocationUtilities.saveDataLocations(root, inputDataLocations);
	}

	/**
	 * Loads data locations from XML elements.
	 * Call this method from your "read" method.
	 *
	 * @param root Element from which to read data locations.
	 */
	protected void loadDataLocations(Element root, List<DataLocation> inputDataLocations) {
		// Goes through getModelAlt, so the file must already be set before data locations are
		// loaded.
		ModelAlternative mAlt = getModelAlt();
		DataLocationUtilities.loadDataLocations(root, inputDataLocations, mAlt);
	}

	/**
	 * Provides a way to "fixup" Fparts for Dynamic WAT.
	 * Subclasses should call this method to apply any DynamicLinkages...
	 *
	 * @param fpart Fpart to be fixed up.
	 * @param linkages List of linkages the Fpart should be run past.
	 * @return Fixed Fpart String.
	 */
	protected String fixupFpart(String fpart, List<DynamicLinkage> linkages) {
		// Null means no linkage changed the F part, as it does when none matched; the first
		// linkage that returns a value wins.
		if (linkages == null) {
			return null;
		}
		for (int i = 0; i < linkages.size(); i++) {
			Object obj = linkages.get(i);
			if (obj instanceof DynamicLinkage) {
				DynamicLinkage dl = (DynamicLinkage) obj;
				String newFpart = dl.fixPathPart(fpart);
				if (newFpart != null) {
					return newFpart;
				}
			}
		}
		return null;
	}
}
