/*
 * A radiation task that GageRadiation2 calls with each new gage name; here the callback is empty.
 */
package hms.model.met.radiation;

public class GageNameListener
  extends RadiationTask
{

	public GageNameListener(GageRadiation2 e)
	{
		super(e);
	}

	public void onGageNameChanged(String newName)
	{}

}
