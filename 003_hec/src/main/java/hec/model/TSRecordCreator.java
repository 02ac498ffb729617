package hec.model;

/**
 * What makes the records of a time series data set as it reads them.
 */
public interface TSRecordCreator
{
    TSRecord createTSRecord();
}
