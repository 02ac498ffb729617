package hec2.model;

import hec.lang.NamedType;
import hec.supplemental.model.ProgramOrderItem;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A named order in which programs run. It is kept in XML as a Name and Description and one
 * Program child per program, in order; a saved program is found again by name among the known
 * programs, or made anew when it is not one of them.
 */
public class ProgramOrder extends NamedType
{
	private static final long serialVersionUID = 1L;

	private List<ProgramOrderItem> _programs = new ArrayList<ProgramOrderItem>();

	public ProgramOrder()
	{
	}

	public ProgramOrder(String name, String description)
	{
		super(name, description);
	}

	public List<ProgramOrderItem> getProgramOrderItemList()
	{
		return new ArrayList<ProgramOrderItem>(_programs);
	}

	public void setPrograms(List<ProgramOrderItem> programs)
	{
		_programs = new ArrayList<ProgramOrderItem>(programs);
		setModified(true);
	}

	public boolean saveData(Element elem)
	{
		elem.setAttribute("Name", getName() == null ? "" : getName());
		if (getDescription() != null) {
			elem.setAttribute("Description", getDescription());
		}
		for (ProgramOrderItem poi : _programs) {
			Element child = new Element("Program");
			child.setAttribute("Name", poi.getName());
			child.setAttribute("Input", String.valueOf(poi.getInputModelNumber()));
			elem.addContent(child);
		}
		return true;
	}

	public boolean readData(Element elem)
	{
		String name = elem.getAttributeValue("Name");
		if (name == null) {
			return false;
		}
		setName(name);
		setDescription(elem.getAttributeValue("Description"));
		_programs.clear();
		List<?> kids = elem.getChildren("Program");
		for (Object o : kids) {
			Element child = (Element) o;
			String programName = child.getAttributeValue("Name");
			ProgramOrderItem poi = find(programName);
			if (poi == null) {
				poi = new ProgramOrderItem(programName, ProgramOrderItem.isStandardModel(programName));
			}
			String input = child.getAttributeValue("Input");
			if (input != null) {
				try {
					poi.setInputModelNumber(Integer.parseInt(input));
				}
				catch (NumberFormatException e) {
					// the program keeps its own input
				}
			}
			_programs.add(poi);
		}
		setModified(false);
		return true;
	}

	private static ProgramOrderItem find(String name)
	{
		for (Object o : ProgramOrderItem.getProgramOrderItems()) {
			ProgramOrderItem poi = (ProgramOrderItem) o;
			if (poi.getName().equalsIgnoreCase(name)) {
				return poi;
			}
		}
		return null;
	}

	public String toString()
	{
		return getName();
	}
}
