package hec.data.usgsRating;

import java.io.Serializable;

/**
 * A labelled part of a composite rating: a rating of its own, known by its label and, optionally,
 * by an alias.
 */
public class RatingComponent implements Serializable
{
	static final long serialVersionUID = 1L;

	private final String _label;
	private String _alias;
	private final RatingEngine _rating;

	public RatingComponent(String label, RatingEngine rating)
	{
		_label = label;
		_rating = rating;
	}

	public String getLabel()
	{
		return _label;
	}

	public String getAlias()
	{
		return _alias;
	}

	public void setAlias(String alias)
	{
		_alias = alias;
	}

	public RatingEngine getRating()
	{
		return _rating;
	}

	public String toString()
	{
		return "RatingComponent " + _label + (_alias == null ? "" : " (" + _alias + ")");
	}
}
