package hec.gfx2d;

/**
 * The tics of an axis drawn beside a viewport (AxisTics), with where the viewport's other axis
 * of the same direction sits.
 */
public class G2dAxisProp extends AxisTicsDrawProp
{
	/** true when the other axis of this direction is drawn on the top (or right) side */
	public boolean otherAxisPosTop = false;

	public G2dAxisProp()
	{
		super();
	}
}
