/*
 * Writes a list of data locations under a "DataLocations" XML element and reads them back again.
 * Each location becomes a "DataLocation" child with Name, DssPath, Model and Parameter attributes.
 * It may also hold a nested "DownStreamLocation" with its own attributes, a DSS file path relative
 * to the current project, and an optional model alternative name and program. Loading reverses
 * this, rebuilding a DssDataLocation when a DSSFile attribute is present and a plain DataLocation
 * otherwise.
 */
package hec2.plugin.util;

import com.ixnebex.model.Project;

import hec2.plugin.model.ModelAlternative;
import hec2.wat.model.DataLocation;
import hec2.wat.model.DssDataLocation;

import java.util.List;

import org.jdom.Element;

/**
 * Static utility methods for saving and loading data locations.
 *
 */
public class DataLocationUtilities {

	/**
	 * Each call adds a new DataLocations element to root. Null values are left out, so they read
	 * back as null, and an empty list gives an empty element.
	 */
	public static void saveDataLocations(Element root,
			List<DataLocation> inputDataLocations) {
		Element dlElem = new Element("DataLocations");
		root.addContent(dlElem);

		for (int i = 0; i < inputDataLocations.size(); ++i) {
			Element child = new Element("DataLocation");
			dlElem.addContent(child);

			DataLocation dl = inputDataLocations.get(i);

			String dlName = dl.getName();
			if (dlName != null) {
				child.setAttribute("Name", dlName);
			}

			String path = dl.getDssPath();
			if (path != null) {
				child.setAttribute("DssPath", path);
			}

			String model = dl.getModelToLinkTo();
			if (model != null) {
				child.setAttribute("Model", model);
			}

			String param = dl.getParameter();

			if (param != null) {
				child.setAttribute("Parameter", param);
			}

			DataLocation dndl = dl.getDownStreamLocation();
			if (dndl != null) {
				Element dndlElem = new Element("DownStreamLocation");
				child.addContent(dndlElem);

				String name = dndl.getName();
				if (name != null) {
					dndlElem.setAttribute("Name", name);
				}

				param = dndl.getParameter();
				if (param != null) {
					dndlElem.setAttribute("Parameter", param);
				}

				String dssPath = dndl.getDssPath();
				if (dssPath != null) {
					// The downstream element spells the attribute "DSSPath", unlike "DssPath" on
					// its parent; loadDataLocations reads the same spellings.
					dndlElem.setAttribute("DSSPath", dssPath);
				}

				if (dndl instanceof DssDataLocation) {
					DssDataLocation dssDndl = (DssDataLocation) dndl;
					String dssFile = dssDndl.get_dssFile();

					if (dssFile != null) {
						// The file is stored relative to the current project, and loading turns it
						// back into an absolute path with getAbsolutePath.
						String temp = Project.getCurrentProject().getRelativePath(dssFile);
						String relDssFile = temp;
						dndlElem.setAttribute("DSSFile", relDssFile);
					}

				}

				ModelAlternative malt = dndl.getModelAlternative();
				if (malt != null) {
					Element mAltElem = new Element("ModelAlternative");
					dndlElem.addContent(mAltElem);

					name = malt.getName();
					if (name != null) {
						mAltElem.setAttribute("Name", name);
					}

					String program = malt.getProgram();
					if (program != null) {
						mAltElem.setAttribute("Program", program);
					}
				}

			}

		}
	}

	public static void loadDataLocations(Element root,
			List<DataLocation> inputDataLocations,
			ModelAlternative mAlt) {
		// Only the first DataLocations child is read, and a missing one leaves the list unchanged.
		// Locations are appended to the list, not replacing it, and children with other names are
		// skipped.
		Element dlElem = root.getChild("DataLocations");

		if (dlElem != null) {
			List<?> kids = dlElem.getChildren();

			for (int i = 0; i < kids.size(); ++i) {
				Element child = (Element) kids.get(i);

				if ("DataLocation".equals(child.getName())) {
					String name = child.getAttributeValue("Name");
					String path = child.getAttributeValue("DssPath");
					String model = child.getAttributeValue("Model");
					String param = child.getAttributeValue("Parameter");
					// Each top-level location is built with the supplied mAlt.
					DataLocation dl = new DataLocation(mAlt, name, param);
					dl.setDssPath(path);
					dl.setModelToLinkTo(model);

					Element dndlElem = child.getChild("DownStreamLocation");
					if (dndlElem != null) {
						name = dndlElem.getAttributeValue("Name");
						param = dndlElem.getAttributeValue("Parameter");
						String dssFile = dndlElem.getAttributeValue("DSSFile");
						String dssPath = dndlElem.getAttributeValue("DSSPath");
						DataLocation dndl;
						// The presence of DSSFile decides the type. Otherwise the null is cast to
						// pick the DataLocation constructor that takes a
						// hec2.wat.model.ModelAlternative.
						if (dssFile != null) {
							dndl = new DssDataLocation(Project.getCurrentProject().getAbsolutePath(dssFile), dssPath);
							dndl.setName(name);
							dndl.setParameter(param);
						} else {
							dndl = new DataLocation((hec2.wat.model.ModelAlternative) null, name, param);
							dndl.setDssPath(dssPath);
						}

						dl.setDownstreamLocation(dndl);

						Element mAltElem = dndlElem.getChild("ModelAlternative");
						if (mAltElem != null) {
							name = mAltElem.getAttributeValue("Name");
							String program = mAltElem.getAttributeValue("Program");
							// The model alternative is rebuilt from its name and program only.
							ModelAlternative malt = new ModelAlternative();
							malt.setName(name);
							malt.setProgram(program);
							dndl.setModelAlternative(malt);
						}
					}

					inputDataLocations.add(dl);
				}
			}
		}
	}

}
