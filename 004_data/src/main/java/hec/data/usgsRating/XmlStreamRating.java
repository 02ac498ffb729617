/*
 * Loads a stream rating from an XML file, and on serialize writes it back to the same file. A
 * snapshot of the data taken at construction is compared with the current data to report unsaved
 * changes.
 */
package hec.data.usgsRating;

import hec.io.StreamRatingContainer;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Provides file interface for the Stream Rating
 */
public class XmlStreamRating extends StreamRatingHolder
{
	private String fileName;
	StreamRatingContainer container;
		
	public XmlStreamRating(String fileName) throws RatingException
	{		
		super(XmlStreamRating.fromXML(fileName));	
		this.fileName = fileName;
		this.container = ((StreamRating)_rating).getData();
	}
	
	private static StreamRating fromXML(String fileName) throws RatingException
	{
		return StreamRating.createStreamRatingFromXML(fileName);
	}
	
	@Override
	public void serialize() throws IOException, RatingException
	{	
		String xml = this.toXMLString();
		FileWriter writer = new FileWriter(this.fileName);
		try
		{
			writer.write(xml);
		}
		finally
		{
			// This runs in a finally block, so the file handle is released even if the write
			// throws.
			writer.close();
		}
	}
	
	@Override
	public boolean hasChanged() throws RatingException
	{
		try
		{
			StreamRatingContainer src = ((StreamRating)_rating).getData();		
			return !src.equals(this.container);
		}catch(RatingException re)
		{
			throw re;
		}		
	}
}
