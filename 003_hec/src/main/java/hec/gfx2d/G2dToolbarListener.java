package hec.gfx2d;

/**
 * Hears which mouse tool the plot's tool bar selected, by adapter class name (null for none).
 */
public interface G2dToolbarListener
{
	void setMouseAdapter(String adapterName);
}
