package hec.lang;

import hec.util.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * This class is used to send email by talking SMTP directly to a mail server over a socket.
 * It does not use 3rd party jar files such as javamail.jar.
 */
public class SmtpMailer
{

  String message = null;
  String to = null;
  String from = null;
  String subject = null;
  String host = null;

  int timeOut = 10; // seconds - default

  Socket socket = null;
  BufferedInputStream input = null;
  OutputStream output = null;

  /**
   * Holds one server reply; only the first four bytes, such as "250 ", are compared.
   */
  byte[] responseBuffer = new byte[256];

  boolean debug = false;
  boolean confirm = false;

  public SmtpMailer(String host2Use)
  {
    host = host2Use;
  }

  /**
   * This method will output the messages between server and client for email.
   */
  public void setDebug(boolean b)
  {
    System.out.println(Util.msgTime() + " >> Email debug set to: " + b);
    debug = b;
  }

  /**
   * This method will provide email confirmation
   */
  public void setConfirm(boolean b)
  {
    confirm = b;
  }

  /**
   * This method may be used with the sendMail() method.
   */
  public void setTo(String to2Use)
  {
    to = to2Use;
  }

  /**
   * This method may be used with the sendMail() method.
   */
  public void setFrom(String from2Use)
  {
    from = from2Use;
  }

  /**
   * This method may be used with the sendMail() method.
   */
  public void setSubject(String subject2Use)
  {
    subject = subject2Use;
  }

  /**
   * This method may be used with the sendMail() method.
   */
  public void setMessage(String message2Use)
  {
    message = message2Use;
  }

  /**
   * The default timeout is 10 seconds. This method is used to set the time out value.
   */
  public void setTimeOut(int seconds)
  {
    timeOut = seconds;
  }

  /**
   * This method sends the smtp commands to the email server.
   *
   * @throws IOException Mail Server not responding.
   */
  public void sendMailCommand(String cmd, String expectedResponse)
      throws IOException
  {
    if (debug)
    {
      System.out.println(cmd);
    }
    // Commands end with CR LF.
    output.write((cmd + "\r\n").getBytes());
    output.flush();
    wait(1000); // wait at least 1 sec before requesting response
    // Blanks the bytes before the read so a short reply does not keep text from an earlier one;
    // the last byte is not reset.
    for (int i = 0; i < 255; i++)
    {
      responseBuffer[i] = 32;
    }
    input.read(responseBuffer);
    String response = new String(responseBuffer, 0, 4);
    if (!response.equals(expectedResponse)) // must be an int response
    {
      throw new InterruptedIOException("no response");
    }
    if (debug)
      System.out.println(new String(responseBuffer));
  }

  /**
   * Overloaded method to send an email to an address. Setting the to, from, message, subject 
   * can be completed separately.
   * 
   * {@link #setFrom(String)}.<br>
   * {@link #setTo(String)}.<br>
   * {@link #setSubject(String)}.<br>
   * {@link #setMessage(String)}.<br>
   * 
   * @param to2Use The email address to send this email to.
   * @throws IOException Mail Server not responding. Undefined input for Email
   */
  public void sendMail(String to2Use) throws IOException
  {
    setTo(to2Use);
    sendMail();
  }

  /**
   * Thread.sleep in milli seconds.
   */
  public static void wait(int milli)
  {
    try
    {
      Thread.sleep(milli);
    } catch (InterruptedException ie)
    {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Doubles a leading dot on each line so the body cannot end the data early.
   */
  private static String escapeDots(String text)
  {
    String s = text.replace("\n.", "\n..");
    return s.startsWith(".") ? "." + s : s;
  }

  /**
   * Overloaded method to send an email to multiple addresses, one message per address.
   * This calls {@link #setTo(String)} and {@link #sendMail()} for each address.
   * 
   * @param addresses The email addresses to send to.
   * @throws IOException
   */
  public void sendMail(String[] addresses) throws IOException
  {
    for (int i = 0; i < addresses.length; i++)
    {
      setTo(addresses[i]);
      sendMail();
    }
  }

  /**
   * Send a message across the socket to the smtp mail server. To complete successfully you need to
   * at a minimum have a from, to, subject and message.
   * 
   * @see #setFrom(String) for Message, Subject, Receipient, From.  
   * 
   * @throws IOException  Mail Server not responding. Undefined input for Email.
   */
  public void sendMail() throws IOException
  {
    // Every missing field is listed together before any connection is made.
    StringBuffer sb = new StringBuffer();

    if (from == null)
    {
      sb.append(" [Missing >> FROM] ");
    }
    if (to == null)
    {
      sb.append(" [Missing >> TO] ");
    }
    if (message == null)
    {
      sb.append(" [Missing >> MESSAGE] ");
    }
    if (subject == null)
    {
      sb.append(" [Missing >> SUBJECT] ");
    }
    if (sb.length() > 0)
    {
      throw new IOException("Undefined input for Email " + sb.toString());
    }

    // Connects to port 25 on the configured host; the read timeout is timeOut seconds, 10 by
    // default.
    socket = new Socket(host, 25);
    output = socket.getOutputStream();
    input = new BufferedInputStream(socket.getInputStream());

    socket.setSoTimeout(timeOut * 1000);
    try
    {
      wait(1000); // wait at least 1 sec before requesting response
      // The server must greet with "220 " before any command is sent.
      input.read(responseBuffer);
      String response = new String(responseBuffer, 0, 4);
      if (!response.equals("220 ")) // must be an int response
      {
        throw new InterruptedIOException("no response");
      }
      if (debug)
        System.out.println(new String(responseBuffer));
      sendMailCommand("HELO mail.example", "250 ");
      sendMailCommand("MAIL FROM: " + from, "250 ");
      sendMailCommand("RCPT TO: " + to, "250 ");
      sendMailCommand("DATA", "354 ");
      // Headers, body and the ending line "." go as one write and must be acknowledged with "250
      // ".
      sendMailCommand("Subject: " + subject + "\r\n\r\n" + escapeDots(message) + "\r\n.", "250 ");
      sendMailCommand("QUIT", "221 ");

      output.close();
      input.close();
      if (confirm)
      {
        System.out.println(Util.msgTime() + " >> Mail sent to: " + to + " Subject: " + subject);
      }

    } catch (InterruptedIOException ie)
    {
      throw new IOException(Util.msgTime()
          + " >> Mail Server not responding(time out = " + timeOut + " secs): " + host);
    } finally
    {
      socket.close();
    }

  }

}
