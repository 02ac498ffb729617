/*
 * Server-side RMI skeleton for MessageDispatcher. dispatch resolves which of eight methods an
 * incoming call targets, reads that method's arguments from the call's input stream, invokes it on
 * the target object, then opens the result stream to send back a return value or a normal-return
 * marker. OPERATIONS lists the method signatures in the same order as the method numbers dispatch
 * uses, and getOperations hands out a copy of it.
 */
package hec.client;

import hec.lang.Action;
import hec.rmi.client.LoginCallbackImpl;

import java.awt.Color;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;

public final class MessageDispatcher_Skel implements java.rmi.server.Skeleton
{
	/**
	 * Each entry's index equals its method number in dispatch, so the two orders must stay
	 * aligned.
	 */
	private static final java.rmi.server.Operation[] OPERATIONS = {new java.rmi.server.Operation("java.lang.String getUrl()"), new java.rmi.server.Operation("boolean ping()"), new java.rmi.server.Operation("void postAction(hec.lang.Action, java.lang.Object)"), new java.rmi.server.Operation("void postAlarmMessage(java.lang.String, java.awt.Color, java.awt.Color)"), new java.rmi.server.Operation("void postDataStreamStatus(java.lang.String, java.lang.String, java.awt.Color)"), new java.rmi.server.Operation("void postMessage(java.lang.String, java.lang.String, java.lang.String, int)"), new java.rmi.server.Operation("void postSystemMessage(java.lang.String, int)"), new java.rmi.server.Operation("void unbind()")};

	/**
	 * Expected hash of the whole remote interface, checked when a caller names a method by
	 * position instead of by its own hash.
	 */
	private static final long INTERFACE_HASH = 2540182713299142450L;

	/**
	 * Argument-reading failures surface as UnmarshalException, reply-writing failures as
	 * MarshalException, and a wrong interface hash as SkeletonMismatchException; exceptions from
	 * the invoked method pass out unchanged.
	 */
	public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
		throws java.lang.Exception
	{
		int methodNumber;
		try
		{
			if (false) throw (java.io.IOException)null;

			// A negative opnum means the caller identified the method by a per-method hash,
			// matched against one constant per method; any other hash is rejected.
			if (opnum < 0)
			{
				if (hash == -3916922505016776705L)
				{
					methodNumber = 0;
				}
				else if (hash == 587447140426392889L)
				{
					methodNumber = 1;
				}
				else if (hash == -4339022265148283839L)
				{
					methodNumber = 2;
				}
				else if (hash == -6112605456438385042L)
				{
					methodNumber = 3;
				}
				else if (hash == 2468943072390524734L)
				{
					methodNumber = 4;
				}
				else if (hash == -8705128194618412821L)
				{
					methodNumber = 5;
				}
				else if (hash == -71286377717898534L)
				{
					methodNumber = 6;
				}
				else if (hash == 1301280719579594756L)
				{
					methodNumber = 7;
				}
				else
				{
					throw new java.rmi.UnmarshalException("invalid method hash");
				}
			}
			else
			{
				// With a non-negative opnum, the interface hash must match, and opnum is then used
				// directly; its range is checked only by the switch default.
				if (hash != INTERFACE_HASH)
					throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");

				// interface hash matches, so opnum is the method number
				methodNumber = opnum;
			}
		}
		catch (java.io.IOException e)
		{
			throw e;
		}

		// now dispatch to appropriate method
		MessageDispatcher server = (MessageDispatcher)obj;
		// obj must be a MessageDispatcher, or the cast above throws before any case runs.
		switch (methodNumber)
		{
		case 0:
			{
				// int op = 0; String: getUrl()

				// Free input stream.
				call.releaseInputStream();
				// Methods with no arguments release the input stream first, since nothing is read
				// from it.
				String url = ((LoginCallbackImpl)server).getUrl();

				try
				{
					// Passing true opens the stream for a normal return; the object written here
					// is what the caller receives.
					ObjectOutput out = call.getResultStream(true);
					out.writeObject(url);
				}
				catch (java.io.IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
				}
			
			case 1:
				{
					// int op = 1; boolean: ping()
	
					// Free input stream.
					call.releaseInputStream();
					boolean success = ((LoginCallbackImpl)server).ping();
	
					try
					{
						ObjectOutput out = call.getResultStream(true);
						out.writeBoolean(success);
					}
					catch (java.io.IOException e)
					{
						throw new MarshalException("error marshalling return", e);
					}
					break;
				}
			
			case 2:
				{
					Action action = null;
					Object userdata = null;

					try
					{
						// int op = 2: void postAction(Action action, Object userData)
						ObjectInput in = call.getInputStream();
						// Arguments are read in the order the caller wrote them; a change of order
						// or type on either side breaks the call.
						action  = (Action)in.readObject();
						userdata= in.readObject();
					}
					catch (java.io.IOException e)
					{
						throw new UnmarshalException("error unmarshalling arguments", e);
					}
					catch (java.lang.ClassNotFoundException e)
					{
						throw new UnmarshalException("error unmarshalling arguments", e);
					}
					finally
					{
						// Releasing in finally frees the input stream whether or not reading
						// succeeded.
						call.releaseInputStream();
					}

					((LoginCallbackImpl)server).postAction(action, userdata);
					try
					{
						// For void methods, opening the result stream with nothing written still
						// tells the caller the call completed normally.
						call.getResultStream(true);
					}
					catch (java.io.IOException e)
					{
						throw new MarshalException("error marshalling return", e);
					}
					break;
				}

			case 3:
				{
					String message = null;
					Color fontColor = null;
					Color backColor = null;

					try
					{
						// int op = 3: void postAlarmMessage(String msg, Color fontColor, Color backColor)
						ObjectInput in = call.getInputStream();
						message  = (String)in.readObject();
						fontColor= (Color)in.readObject();
						backColor= (Color)in.readObject();
					}
					catch (java.io.IOException e)
					{
						throw new UnmarshalException("error unmarshalling arguments", e);
					}
					catch (java.lang.ClassNotFoundException e)
					{
						throw new UnmarshalException("error unmarshalling arguments", e);
					}
					finally
					{
						call.releaseInputStream();
					}

					// MessageDispatcher forwards the alarm only when its frame is a
					// HecClientFrame.
					server.postAlarmMessage(message, fontColor, backColor);

					try
					{
						call.getResultStream(true);
					}
					catch (java.io.IOException e)
					{
						throw new MarshalException("error marshalling return", e);
					}
					break;
				}
			

			case 4:
				{
					String source = null;
					String status = null;
					Color ledColor = null;

					try
					{
						// int op = 4: void postDataStreamStatus(String source, String status, Color ledColor)
						ObjectInput in = call.getInputStream();
						source  = (String)in.readObject();
						status  = (String)in.readObject();
						ledColor= (Color)in.readObject();
					}
					catch (java.io.IOException e)
					{
						throw new UnmarshalException("error unmarshalling arguments", e);
					}
					catch (java.lang.ClassNotFoundException e)
					{
						throw new UnmarshalException("error unmarshalling arguments", e);
					}
					finally
					{
						call.releaseInputStream();
					}

					// postDataStreamStatus has an empty body in MessageDispatcher, so this case
					// only consumes the arguments and replies.
					server.postDataStreamStatus(source, status, ledColor);

					try
					{
						call.getResultStream(true);
					}
					catch (java.io.IOException e)
					{
						throw new MarshalException("error marshalling return", e);
					}
					break;
				}
			

			case 5:
				{
					String title = null;
					String message = null;
					String sender = null;
					int messageType = 0;

					try
					{
						// int op = 5: void postMessage(String title, String message, String sender, int messageType)
						ObjectInput in = call.getInputStream();
						title    = (String)in.readObject();
						message  = (String)in.readObject();
						sender   = (String)in.readObject();
						// The message type arrives as a primitive via readInt, while the three
						// strings arrive as objects.
						messageType = in.readInt();
					}
					catch (java.io.IOException e)
					{
						throw new UnmarshalException("error unmarshalling arguments", e);
					}
					catch (java.lang.ClassNotFoundException e)
					{
						throw new UnmarshalException("error unmarshalling arguments", e);
					}
					finally
					{
						call.releaseInputStream();
					}

					// MessageDispatcher.postMessage may return before the message appears, because
					// it queues the display on the Swing thread.
					server.postMessage(title, message, sender, messageType);

					try
					{
						call.getResultStream(true);
					}
					catch (java.io.IOException e)
					{
						throw new MarshalException("error marshalling return", e);
					}
					break;
				}
			

			case 6:
				{
					String title = null;
					int messageType = 0;

					try
					{
						// int op = 6: void postSystemMessage(String title, int messageType)
						ObjectInput in = call.getInputStream();
						title    = (String)in.readObject();
						messageType = in.readInt();
					}
					catch (java.io.IOException e)
					{
						throw new UnmarshalException("error unmarshalling arguments", e);
					}
					catch (java.lang.ClassNotFoundException e)
					{
						throw new UnmarshalException("error unmarshalling arguments", e);
					}
					finally
					{
						call.releaseInputStream();
					}

					((LoginCallbackImpl)server).postSystemMessage(title, messageType);
					try
					{
						call.getResultStream(true);
					}
					catch (java.io.IOException e)
					{
						throw new MarshalException("error marshalling return", e);
					}
					break;
				}

			case 7:
				{
					// int op = 7; void: unbind()

					// Free input stream.
					call.releaseInputStream();

					((LoginCallbackImpl)server).unbind();

					try
					{
						call.getResultStream(true);
					}
					catch (java.io.IOException e)
					{
						throw new MarshalException("error marshalling return", e);
					}
					break;
				}

			default:
				// Reached for a positional opnum outside 0 to 7.
				throw new UnmarshalException("invalid method number");
		}
	}
	
	public java.rmi.server.Operation[] getOperations()
	{
		try
		{
			// A clone is returned, so callers cannot alter the shared static array.
			return OPERATIONS.clone();
		}
		catch (Throwable t)
		{
			throw rethrowUnchecked(t);
		}
	}

	/*
	* Rethrows any Throwable without declaring it; the generic type 'T' lets
	* a checked exception pass as unchecked.
	*/
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T
	{
		throw (T)exception;
	}
}
