package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the given observed name, falling back to the no-observed entry when the name is
 * empty or not in the list.
 */
class ObservedNameSetter implements Runnable
{
	private final String name;
	final ComponentPanel owner;

	ObservedNameSetter(final ComponentPanel owner, final String sName)
	{
		this.owner = owner;
		name = sName;
	}
	@Override
	public void run()
	{
		// Skipped once the panel has closed.
		if (owner.disposed)
			return;

		// A null or empty name selects the "no observed name" entry.
		if (name != null && name.length() > 0) {
			owner.observedNameCombo.setSelectedItem(name);
			owner.observedNameCombo.setDisplayText(name);
			// Selecting a name not in the model leaves the selection null, which is used here to
			// detect an unknown name.
			if (owner.observedNameCombo.getSelectedItem() == null) {
				owner.observedNameCombo.setSelectedItem(ResourceLoader.getString("ElementOptions_No_Observed_Name"));
				owner.observedNameCombo.setDisplayText(ResourceLoader.getString("ElementOptions_No_Observed_Name"));
			}
		}
		else {
			owner.observedNameCombo.setSelectedItem(ResourceLoader.getString("ElementOptions_No_Observed_Name"));
			owner.observedNameCombo.setDisplayText(ResourceLoader.getString("ElementOptions_No_Observed_Name"));
		}
	}
}
