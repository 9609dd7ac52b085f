/*
 * Window that runs an XSLT transformation from an input XML file and an optional stylesheet file
 * to a result file, reporting through the inherited message list. Both inputs are parsed into DOM
 * documents with a JAXP builder and handed to a Xalan processor, together with stylesheet
 * parameters held in a Hashtable. The parameters are edited through a modal ParameterBox. They are
 * carried through the inherited settings hooks load and save, stored as a comma list of names plus
 * one "param.<name>" property each.
 */
package com.torvedor.felix;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xalan.xslt.XSLTInputSource;
import org.apache.xalan.xslt.XSLTProcessor;
import org.apache.xalan.xslt.XSLTProcessorFactory;
import org.apache.xalan.xslt.XSLTResultTarget;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class Transform extends DefaultFrame {
  /**
   * Stylesheet parameter names mapped to string values; the dialog, reset and load each replace
   * the whole table.
   */
  protected Hashtable params = new Hashtable();

  public Transform() {
    setTitle(res.getString("title"));
  } // Transform()

  protected FileField[] initFields() {
    // Three path fields in the order input, stylesheet, result; doTransform reads fields[0],
    // fields[1] and fields[2] assuming this order.
    return new FileField[] {
      new FileField("xml",
                    res.getString("label.xml"),
                    res.getString("button.browsexml"),
                    this, FileDialog.LOAD),
      new FileField("xsl",
                    res.getString("label.xsl"),
                    res.getString("button.browsexsl"),
                    this, FileDialog.LOAD),
      new FileField("result",
                    res.getString("label.result"),
                    res.getString("button.browseresult"),
                    this, FileDialog.SAVE)
    };
  } // initFields()

  protected void buildDoAction(Menu t) {
    Button b = new Button(res.getString("button.transform"));
    // One listener serves both the button and the Tools menu entry, so either starts doTransform.
    ActionListener action = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        doTransform();
      } // actionPerformed()
    };
    b.addActionListener(action);
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.anchor = GridBagConstraints.CENTER;
    ((GridBagLayout)getLayout()).setConstraints(b, gc);
    add(b);
    MenuItem mi = new MenuItem(res.getString("menu.tools.transform"));
    mi.addActionListener(action);
    t.add(mi);
    t.addSeparator();
    mi = new MenuItem(res.getString("menu.tools.parameters"));
    mi.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          doSetParameters();
        } // actionPerformed()
      } // ActionListener()
    );
    t.add(mi);
  } // buildDoAction()

  protected synchronized void doTransform() {
    // Clears rows from the previous run before starting.
    messages.removeAll();
    try {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // The DOM builder is namespace aware and does not validate; the same builder parses both
      // files.
      dbf.setNamespaceAware(true);
      dbf.setValidating(false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      // Builds a file URL from the typed path and parses its external form.
      Document xml = db.parse(new URL("file", null,
                                      fields[0].getText()).toExternalForm());
      XSLTInputSource xmlSource = new XSLTInputSource(xml);
      XSLTInputSource xslSource = null;
      // An empty stylesheet field leaves xslSource null, and that null is passed to process as it
      // is.
      if (0 != fields[1].getText().length()) {
        Document xsl = db.parse(new URL("file", null,
                                        fields[1].getText()).toExternalForm());
        xslSource = new XSLTInputSource(xsl);
      } // if
      XSLTResultTarget target =
        new XSLTResultTarget(fields[2].getText());
      XSLTProcessor processor = XSLTProcessorFactory.getProcessor();
      // Problems and messages from the processor are listed while it runs.
      processor.setProblemListener(messages);
      // Every stored pair is handed to the processor before process is called.
      for (Enumeration e = params.keys(); e.hasMoreElements(); ) {
        String key = (String)e.nextElement();
        processor.setStylesheetParam(key, (String)params.get(key));
      } // for
      // Only process is timed: start 1000 and end 1250 pass 250 to the message.duration pattern.
      long start = System.currentTimeMillis();
      processor.process(xmlSource, xslSource, target);
      long end = System.currentTimeMillis();
      String msg = MessageFormat.format(res.getString("message.duration"),
                                        new Long(end - start));
      messages.add(MessageList.INFO, msg);
      messages.makeLastVisible();
      return;
    } catch (ParserConfigurationException pce) {
      messages.add(MessageList.FATAL, pce.getMessage());
      messages.makeLastVisible();
      return;
    } catch (SAXParseException spe) {
      messages.add(MessageList.FATAL, spe);
      messages.makeLastVisible();
      return;
    } catch (SAXException se) {
      messages.add(MessageList.FATAL, se.getMessage());
      messages.makeLastVisible();
      return;
    } catch (IOException ioe) {
      // The IOException overload chooses between the file-not-found and the general I/O pattern.
      messages.add(MessageList.FATAL, ioe);
      messages.makeLastVisible();
      return;
    } catch (NullPointerException npe) {
      messages.add(MessageList.FATAL, npe.getMessage());
      messages.makeLastVisible();
      return;
    } finally {
      // Runs on every return path, so the wait cursor is cleared after success and after each
      // caught failure.
      setCursor(Cursor.getDefaultCursor());
    } // finally
  } // doTransform()

  public synchronized void doSetParameters() {
    // The local params names the dialog and hides the field, hence this.params; the dialog
    // receives the current table to clone.
    ParameterBox params = new ParameterBox(this, this.params);
    params.pack();
    Point p = getLocation();
    Dimension s = getSize();
    Dimension s2 = params.getSize();
    // Centres the dialog over the frame: a frame at (100, 100) sized 400x300 with a 200x100 dialog
    // places it at (200, 200).
    p.translate((s.width - s2.width) / 2, (s.height - s2.height) / 2);
    params.setLocation(p.x, p.y);
    // The dialog is modal, so this blocks until OK or Cancel disposes it.
    params.show();
    Hashtable p2 = params.getParams();
    // Null means the dialog was cancelled, so the previous parameters stay.
    if (null != p2)
      this.params = p2;
  } // doSetParameters()

  protected void reset() {
    params = new Hashtable();
  } // reset()

  protected void load(Properties props) {
    params = new Hashtable();
    // For params=a,b with param.a=1 the table becomes {a=1}; b is skipped because param.b is
    // absent.
    if (null != props.getProperty("params")) {
      StringTokenizer names =
        new StringTokenizer(props.getProperty("params"), ",", false);
      while (names.hasMoreTokens()) {
        String param = names.nextToken();
        String value = props.getProperty("param." + param);
        if (null != value)
          params.put(param, value);
      } // while
    } // if
  } // load()

  protected void save(Properties props) {
    StringBuffer names = new StringBuffer();
    Enumeration e = params.keys();
    // The first name is written alone and later ones get a leading comma, giving "a,b" with no
    // trailing comma.
    if (e.hasMoreElements()) {
      names.append((String)e.nextElement());
      while (e.hasMoreElements()) {
        names.append(',');
        names.append((String)e.nextElement());
      } // while
      props.setProperty("params", names.toString());
      for (e = params.keys(); e.hasMoreElements(); ) {
        String param = (String)e.nextElement();
        props.setProperty("param." + param, (String)params.get(param));
      } // for
    } // if
    else {
      // With no parameters only the "params" key is removed.
      if (null != props.getProperty("params"))
        props.remove("params");
    } // else
  } // save()

  public static void main(String[] args) {
    Window f = new Transform();
    f.pack();
    f.show();
  } // main()

} // class Transform
