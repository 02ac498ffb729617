/*
 * Edits a stream rating built from a StreamRatingContainer and passes saved results to a
 * DataEditorListener instead of writing them itself. The container it was built from is kept for
 * two jobs: it fills the identity fields of new data, and it is the baseline for change detection.
 */
package hec.data.usgsRating;

import hec.data.DataEditorListener;
import hec.io.StreamRatingContainer;

import java.io.IOException;

/**
 * Simple class to work using a DataEditorListener
 */
public class StreamRatingEditor extends StreamRatingHolder
{   
	DataEditorListener listener;
	StreamRatingContainer container;
	
	public StreamRatingEditor(StreamRatingContainer container, DataEditorListener listener) throws RatingException
	{
		super(StreamRating.createStreamRatingFromContainer(container));
		this.listener = listener;
		this.container = container;
	}
	
	@Override
	public void serialize() throws IOException, RatingException
	{	
		((StreamRating)_rating).validate();
		StreamRatingContainer src = ((StreamRating)_rating).getData(this.container);
		listener.save(src);
	}
	
	@Override
	public boolean hasChanged() throws RatingException
	{
		StreamRatingContainer newData;
		try
		{
			newData = ((StreamRating)_rating).getData();
		
			// The identity fields are copied from the original container, so the comparison below
			// reflects only the rating content.
			newData.fileName = this.container.fileName;
			newData.fullName = this.container.fullName;
			newData.watershed = this.container.watershed;
			newData.location = this.container.location;
			newData.version = this.container.version;

			return !newData.equals(this.container);
		}catch(RatingException wde)
		{
			throw wde;
		}
	}
}
