package hms.model.basin;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.data.DataSettings;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The soil moisture units of a project, kept in the project's ".smu" file beside the project
 * file: one block a unit, "Soil Moisture Unit: name" then its records and "End:". The file is
 * read when the manager is made and written back when a unit changed.
 */
public class BasinManager {
	private Project project;
	private String filePath;
	private List units = new ArrayList();
	private List components = new ArrayList();
	private int unitSystem = 1;
	private boolean dirty;

	public BasinManager(Project project) {
		this.project = project;
		filePath = NameUtil.combinePath(DataSettings.getProjectDirectory(),
				NameUtil.appendExtension(project.name(), ".smu"));
		read();
	}

	public String getFilePath() {
		return filePath;
	}

	public int basinCount() {
		return units.size();
	}

	public List getUnits() {
		return units;
	}

	/** The unit of the name, compared as element names are; null when there is none. */
	public SoilMoistureUnit getUnit(String name) {
		for (int i = 0; i < units.size(); i++) {
			SoilMoistureUnit unit = (SoilMoistureUnit) units.get(i);
			if (DataSettings.getNameComparator().equals(unit.getUnitName(), name))
				return unit;
		}
		return null;
	}

	/** Adds a unit of the name, or gives the one that has it already. */
	public SoilMoistureUnit addUnit(String name) {
		SoilMoistureUnit unit = getUnit(name);
		if (unit == null) {
			unit = new SoilMoistureUnit(unitSystem);
			unit.setUnitName(name);
			units.add(unit);
			dirty = true;
		}
		return unit;
	}

	/** The unit system new units take. */
	public void applyUnitSystem(int unitSystem) {
		this.unitSystem = unitSystem;
	}

	/** The schematic of the project's open basin, or null without one. */
	public BasinContext getBasinContext() {
		Basin basin = project == null ? null : project.basin();
		return basin == null ? null : basin.getSchematic();
	}

	void addComponent(ManagerComponent component) {
		if (!components.contains(component))
			components.add(component);
	}

	void removeComponent(ManagerComponent component) {
		components.remove(component);
	}

	public boolean isDirty() {
		if (dirty)
			return true;
		for (int i = 0; i < units.size(); i++) {
			if (((SoilMoistureUnit) units.get(i)).isDirty())
				return true;
		}
		return false;
	}

	/** Writes the file when a unit changed; 0 when written or nothing to write, -1 on failure. */
	public int saveIfDirty() {
		if (!isDirty())
			return 0;
		return save();
	}

	public int save() {
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(filePath));
			for (int i = 0; i < units.size(); i++) {
				SoilMoistureUnit unit = (SoilMoistureUnit) units.get(i);
				unit.printDetails(writer);
				writer.println();
			}
			if (writer.checkError())
				throw new IOException("Write failed: " + filePath);
			for (int i = 0; i < units.size(); i++)
				((SoilMoistureUnit) units.get(i)).setDirty(false);
			dirty = false;
			return 0;
		} catch (IOException e) {
			ErrorProcessor.notifyError("Cannot write soil moisture units to " + filePath,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		} finally {
			if (writer != null)
				writer.close();
		}
	}

	/** Reads the units of the file; a missing file leaves the manager empty. */
	private void read() {
		File file = new File(filePath);
		if (!file.exists())
			return;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			List records = new Vector();
			while (NameUtil.readRecords(reader, records, false, false) > 0) {
				ParameterRecord first = (ParameterRecord) records.get(0);
				if (!first.key.equalsIgnoreCase("SoilMoistureUnit"))
					continue;
				first.processed = true;
				SoilMoistureUnit unit = new SoilMoistureUnit(unitSystem);
				unit.setUnitName(first.value);
				unit.loadProperties(records);
				unit.setDirty(false);
				units.add(unit);
			}
		} catch (IOException e) {
			ErrorProcessor.notifyError("Cannot read soil moisture units from " + filePath,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
		dirty = false;
	}

	/** Writes pending changes and lets go of the units and their components. */
	public void dispose() {
		saveIfDirty();
		for (int i = components.size() - 1; i >= 0; i--)
			((ManagerComponent) components.get(i)).detach();
		components.clear();
		units.clear();
		project = null;
	}
}
