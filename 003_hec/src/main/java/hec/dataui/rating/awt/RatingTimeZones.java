package hec.dataui.rating.awt;

import java.util.TimeZone;

/**
 * The time zone that rating and shift dates are entered and shown in: UTC, the zone the
 * ratings store their dates in.
 */
public class RatingTimeZones {

	private static final TimeZone RATING_TIME_ZONE = TimeZone.getTimeZone("UTC");

	private RatingTimeZones() {
	}

	public static TimeZone getRatingTimeZone() {
		return RATING_TIME_ZONE;
	}
}
