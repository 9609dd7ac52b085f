/*
 * Window that parses one XML file with a SAX reader and lists its warnings, errors and timing in
 * the inherited message list. A checkbox menu item switches the SAX validation feature on or off.
 * An optional catalog file, chosen through a CatalogBox dialog, routes entity resolution through
 * an OASIS catalog resolver. Both settings are reset, loaded and saved through the inherited
 * properties hooks under the keys "grammar" and "catalog".
 */
package com.torvedor.felix;

import com.arbortext.catalog.Catalog;
import com.arbortext.catalog.CatalogEntityResolver;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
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
import java.util.Properties;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class Validate extends DefaultFrame {

  /* Filename */
  protected String catalog = null;
  /**
   * Assigned only in buildDoAction, so doValidate, reset, load and save need that method to have
   * run first.
   */
  protected CheckboxMenuItem grammar;

  public Validate() {
    setTitle(res.getString("title"));
  } // Validate()

  protected FileField[] initFields() {
    return new FileField[] {
      new FileField("xml",
                    res.getString("label.xml"),
                    res.getString("button.browsexml"),
                    this, FileDialog.LOAD)
    };
  } // initFields()

  protected void buildDoAction(Menu t) {
    Button b = new Button(res.getString("button.validate"));
    // Shared by the button and the Tools menu entry, so either starts doValidate.
    ActionListener action = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        doValidate();
      } // actionPerformed()
    };
    b.addActionListener(action);
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.anchor = GridBagConstraints.CENTER;
    ((GridBagLayout)getLayout()).setConstraints(b, gc);
    add(b);
    MenuItem mi = new MenuItem(res.getString("menu.tools.validate"));
    mi.addActionListener(action);
    t.add(mi);
    t.addSeparator();
    grammar = new CheckboxMenuItem(res.getString("menu.tools.grammar"),
                                   false);
    t.add(grammar);
    mi = new MenuItem(res.getString("menu.tools.catalog"));
    mi.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          doSetCatalog();
        } // actionPerformed()
      } // ActionListener()
    );
    t.add(mi);
  } // buildDoAction()

  protected synchronized void doValidate() {
    messages.removeAll();
    try {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // Builds a file URL from the typed path; parse receives its external form.
      URL url = new URL("file", null, fields[0].getText());
      XMLReader parser = XMLReaderFactory.createXMLReader();
      // resolve entities through OASIS catalogs
      if (null != catalog) {
        // A new Catalog is built from the file on every run, so edits to the catalog take effect
        // at the next validation.
        CatalogEntityResolver resolver = new CatalogEntityResolver();
        Catalog cat = new Catalog();
        cat.parseCatalog(catalog);
        cat.parseAllCatalogs();
        resolver.setCatalog(cat);
        parser.setEntityResolver(resolver);
      } // if
      // Asks the reader to report namespace declarations as attributes.
      parser.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
      // Validation follows the checkbox state at the moment of each run.
      parser.setFeature("http://xml.org/sax/features/validation", grammar.getState());
      // Warnings and recoverable errors are listed through the message list's ErrorHandler methods
      // as parsing goes on.
      parser.setErrorHandler(messages);
      long start = System.currentTimeMillis();
      parser.parse(url.toExternalForm());
      long end = System.currentTimeMillis();
      String msg = MessageFormat.format(res.getString("message.duration"),
                                        new Long(end - start));
      messages.add(MessageList.INFO, msg);
      messages.makeLastVisible();
    } catch (SAXException se) {
      // Any SAX failure that reaches here is listed as a fatal row with its message text only,
      // without a line number.
      messages.add(MessageList.FATAL, se.getMessage());
      messages.makeLastVisible();
      return;
    } catch (IOException ioe) {
      messages.add(MessageList.FATAL, ioe);
      messages.makeLastVisible();
      return;
    } finally {
      // Runs on every return path, so the wait cursor is always cleared.
      setCursor(Cursor.getDefaultCursor());
    } // finally
  } // doValidate()

  protected synchronized void doSetCatalog() {
    CatalogBox catbox = new CatalogBox(this, catalog);
    catbox.pack();
    Point p = getLocation();
    Dimension s = getSize();
    Dimension s2 = catbox.getSize();
    p.translate((s.width - s2.width) / 2, (s.height - s2.height) / 2);
    catbox.setLocation(p.x, p.y);
    catbox.show();
    // The local catalog hides the field; a null result leaves the current catalog in place.
    String catalog = catbox.getCatalog();
    if (null != catalog)
      this.catalog = catalog;
  } // doSetCatalog()

  protected void reset() {
    grammar.setState(false);
    catalog = null;
  } // reset()

  protected void load(Properties props) {
    // Boolean.valueOf gives false for a missing or non-"true" value, so the box then starts
    // unchecked.
    grammar.setState(Boolean.valueOf(props.getProperty("grammar")).booleanValue());
    // A missing key yields null, which means no catalog.
    catalog = props.getProperty("catalog");
  } // load()

  protected void save(Properties props) {
    props.setProperty("grammar", String.valueOf(grammar.getState()));
    // With no catalog the key is not written, so any earlier value already in props stays.
    if (null != catalog)
      props.setProperty("catalog", catalog);
  } // save()

  public static void main(String[] args) {
    Window f = new Validate();
    f.pack();
    f.show();
  } // main()

} // class Validate
