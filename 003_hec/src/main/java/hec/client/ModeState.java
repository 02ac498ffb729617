/*
 * Public mutable state tied to one client mode that starts with an empty buffer, a false flag, and
 * zero index and count.
 */
package hec.client;

public class ModeState
{

  public ModeState(ClientMode mode) {
    super();
    this.mode = mode;
    buffer = new StringBuffer();
    flag = false;
    index = 0;
    count = 0;
  }

  public StringBuffer buffer;
  public boolean flag;
  public int index;
  public int count;
  final ClientMode mode;
}
