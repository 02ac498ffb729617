package com.ixnebex.animation.dialogs;

/**
 * A dialog that plays through positions on a slider, with a play delay and a fast-forward step.
 */
public interface SliderDialog
{
	/** @return the time between steps while playing, in milliseconds */
	int getPlayDelay();

	/** @return the positions moved by one fast-forward step */
	int getFastForwardStepSize();
}
