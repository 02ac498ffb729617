/*
 * Builds a DateSliderSelector over two days at an hourly step on the Swing event thread. Checks
 * the slider's range, the date that a slider position maps to, and that a current date set before
 * fillForm places the slider.
 */
package com.ixnebex.animation.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.HecTime;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DateSliderSelectorTest
{
	@Test
	void anHourlySliderStepsHoursAndFastForwardsByItsStepSize() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			DateSliderSelector selector = new DateSliderSelector((JFrame) null, new HecTime("01Jan2000 0100"),
				new HecTime("03Jan2000 0100"));
			selector.setTimeIncrement(HecTime.HOUR_INCREMENT);
			selector.fillForm();
			// 01Jan2000 0100 to 03Jan2000 0100 is 48 hours, so at HOUR_INCREMENT the maximum is
			// 48, one position per hour.
			assertEquals(48, selector.getSlider().getMaximum());
			selector.getSlider().setValue(24);
			// Position 24 is 24 hours past the start, which gives 02Jan2000 0100. Any comma in the
			// dateAndTime(4) text is removed before comparing.
			assertEquals("02Jan2000 0100", selector.getCurrentDate().dateAndTime(4).replace(",", ""));
			assertEquals(5, selector.getFastForwardStepSize());
			selector.dispose();
		});
	}

	@Test
	void anHourlySliderOpensOnItsCurrentDate() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			DateSliderSelector selector = new DateSliderSelector((JFrame) null, new HecTime("01Jan2000 0100"),
				new HecTime("03Jan2000 0100"));
			selector.setTimeIncrement(HecTime.HOUR_INCREMENT);
			// The current date is set before fillForm, which then opens the slider at 24, the hour
			// offset of 02Jan2000 0100.
			selector.setCurrentDate(new HecTime("02Jan2000 0100"));
			selector.fillForm();
			assertEquals(24, selector.getSlider().getValue());
			assertEquals("02Jan2000 0100", selector.getCurrentDate().dateAndTime(4).replace(",", ""));
			selector.dispose();
		});
	}
}
