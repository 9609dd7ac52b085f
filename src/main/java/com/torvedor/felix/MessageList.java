/*
 * Collects status lines for the frames as rows of an AWT list, formatting each one through
 * patterns from the MessageListRes bundle. Messages arrive three ways: direct add calls with a
 * severity constant, SAX ErrorHandler callbacks from a parser, and Xalan ProblemListener callbacks
 * from a processor. Every path ends in the inherited add(String). Fatal entries from the typed add
 * overloads sound a beep, and the collected rows can be written out with save.
 */
package com.torvedor.felix;

import java.awt.List;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.xalan.xpath.xml.ProblemListener;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

class MessageList extends List implements ErrorHandler, ProblemListener {

  /**
   * Severity codes double as indexes into labels, so they must stay 0 to 3 in this order.
   */
  public final static int INFO = 0;
  public final static int WARNING = 1;
  public final static int ERROR = 2;
  public final static int FATAL = 3;

  protected ResourceBundle res = ResourceBundle.getBundle("com.torvedor.felix.MessageListRes");
  /**
   * Resource keys per severity; a type outside 0..3 throws ArrayIndexOutOfBoundsException in
   * add(int, String).
   */
  protected final static String[] labels = { "info", "warning", "error", "fatal" };

  public MessageList(int rows) {
    super(rows);
  }

  /**
   * Looks up the pattern for the severity and fills its first argument with msg before appending
   * the row.
   */
  public synchronized void add(int type, String msg) {
    add(MessageFormat.format(res.getString(labels[type]), msg));
    if (type == FATAL)
      getToolkit().beep();
  }

  /**
   * Only FATAL is handled; the row gets the parse line number as first pattern argument and the
   * parser text as second.
   */
  public synchronized void add(int type, SAXParseException e) {
    if (type == FATAL)
      add(MessageFormat.format(res.getString("fatal.parse"),
                               new Integer(e.getLineNumber()),
                               e.getMessage()));
    else
      throw new IllegalArgumentException("not implemented in MessageList.add()");
    if (type == FATAL)
      getToolkit().beep();
  }

  public synchronized void add(int type, IOException e) {
    if (type != FATAL)
      throw new IllegalArgumentException("not implemented in MessageList.add()");
    // Missing files and unreachable hosts share the fatal.filenotfound pattern, and any other I/O
    // failure uses fatal.io.
    if (e instanceof FileNotFoundException ||
        e instanceof UnknownHostException ||
        e instanceof NoRouteToHostException)
      add(MessageFormat.format(res.getString("fatal.filenotfound"),
                               e.getMessage()));
    else
      add(MessageFormat.format(res.getString("fatal.io"),
                               e.getMessage()));
    if (type == FATAL)
      getToolkit().beep();
  }

  public void error(SAXParseException e) {
    add(MessageFormat.format(res.getString("error.parse"),
                             new Integer(e.getLineNumber()),
                             e.getMessage()));
  }

  /**
   * Records the row and returns without throwing.
   */
  public void fatalError(SAXParseException e)
    throws SAXParseException
  {
    add(MessageFormat.format(res.getString("fatal.parse"),
                             new Integer(e.getLineNumber()),
                             e.getMessage()));
  }

  public void warning(SAXParseException e) {
    add(MessageFormat.format(res.getString("warning.parse"),
                             new Integer(e.getLineNumber()),
                             e.getMessage()));
  }

  /**
   * Writes every row followed by the platform line separator ("\n" if that property is unset) and
   * flushes; closing the writer is left to the caller.
   */
  public synchronized void save(Writer w)
    throws IOException {
    int lim = getItemCount();
    String newLine = System.getProperty("line.separator", "\n");
    for (int i = 0; i < lim; i++) {
      String item = getItem(i);
      w.write(item);
      w.write(newLine);
    }
    w.flush();
  }

  /**
   * Only classification and message are used, and the row goes through add(int, String), so it
   * carries the severity label.
   */
  public boolean problem(short where,
			 short classification,
			 Object described,
			 Node styleNode,
			 String message,
			 String systemID,
			 int line,
			 int column) {
    // classification 2 is reported as an error, anything else as a warning
    if (classification == 2)
      add(ERROR, message);
    else
      add(WARNING, message);
    return false;
  }

  /**
   * The text is listed as an INFO row, and false is returned.
   */
  public boolean message(String msg) {
    add(INFO, msg);
    return false;
  }

  public void makeLastVisible() {
    makeVisible(getItemCount() - 1);
  }

} // class MessageList
