/*
 * Key and label pair for the create-simulation dialog; toString returns only the label, so a list
 * showing these items displays labels while code reads the key.
 */
package hec.client;

public class CreateSimulationNameItem
{

	final CreateSimulationDialog dialog;
	
	public String key;
	public String label;
	
	public CreateSimulationNameItem(CreateSimulationDialog dialog, String key, String label)
	{
		this.dialog = dialog;
		this.key = key;
		this.label = label;
	}

	/*------------------------------------------*/
	/* CreateSimulationNameItem.toString        */
	/*------------------------------------------*/
	public String toString(){return label;}

}
