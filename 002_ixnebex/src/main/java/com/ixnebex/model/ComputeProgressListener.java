package com.ixnebex.model;

/**
 * Receives the messages and progress of a compute; the program that starts the compute hands
 * one in.
 */
public interface ComputeProgressListener
{
	/** @param position percent complete, 0 at the start and 100 when finished */
	void setModelPosition(int position);

	void addMessage(String message);

	void addLogMessage(String message);

	void addErrorMessage(String message);

	void addWarningMessage(String message);
}
