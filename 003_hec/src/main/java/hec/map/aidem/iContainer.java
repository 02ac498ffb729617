package hec.map.aidem;

/**
 * A mutable float value.
 */
public class iContainer
{
	public float value;

	public iContainer(float value)
	{
		this.value = value;
	}
}
