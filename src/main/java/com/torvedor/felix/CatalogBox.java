/*
 * Builds a modal dialog with one file row and a row of OK and Cancel buttons. The caller
 * constructs it with the current catalog name and shows it, which blocks, then reads getCatalog.
 * The passed name only pre-fills the row. Only doOK copies the row's text into the catalog field.
 * The OK button and the close box/Cancel button both end in dispose, which releases the caller's
 * blocked show.
 */
package com.torvedor.felix;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * Modal dialog that picks the catalog file. After OK, getCatalog returns the file name, or null
 * when the field is empty. After Cancel or closing the window, it returns null.
 */
public class CatalogBox extends Dialog {
  /**
   * Keys read here and in the constructor are title, label.catalog, button.browse, ok and cancel;
   * a missing key makes getString throw MissingResourceException while the box is built.
   */
  protected ResourceBundle res =
    ResourceBundle.getBundle("com.torvedor.felix.CatalogBoxRes");
  protected FileField field;
  /**
   * Assigned only by doOK and doClose. The constructor parameter of the same name goes into the
   * text field only, so a new box returns null here until OK is pressed with a non-empty row.
   */
  protected String catalog;

  public CatalogBox(Frame parent, String catalog) {
    super(parent);
    setTitle(res.getString("title"));
    // Modal, so the caller's show() blocks until dispose() runs in doOK or doClose.
    setModal(true);
    setResizable(false);
    setBackground(Color.lightGray);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
          doClose();
        } // windowClosing()
      } // WindowAdapter()
    );
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gc = new GridBagConstraints();
    setLayout(gb);
    // The name "catalog" is the row's component name, and FileDialog.LOAD makes its Browse button
    // open a load dialog.
    field = new FileField("catalog",
                          res.getString("label.catalog"),
                          res.getString("button.browse"),
                          parent, FileDialog.LOAD);
    if (null != catalog)
      field.setText(catalog);
    // REMAINDER ends the grid row after each component, so the file row and the button panel stack
    // vertically. The same constraints object is reused for the panel below.
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // top, left, bottom, right
    gc.insets = new Insets(10, 10, 10, 10);
    gb.setConstraints(field, gc);
    add(field);
    Panel p = new Panel();
    p.setLayout(new GridLayout(1, 2, 5, 0));
    Button b = new Button(res.getString("ok"));
    b.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          doOK();
        } // actionPerformed()
      } // ActionListener()
    );
    p.add(b);
    b = new Button(res.getString("cancel"));
    b.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          doClose();
        } // actionPerformed()
      } // ActionListener()
    );
    p.add(b);
    // NONE keeps the button panel at its preferred width, centred, while the file row above
    // stretches across the dialog.
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 25, 10, 25);
    gb.setConstraints(p, gc);
    add(p);
  } // CatalogBox()

  public String getCatalog() {
    return catalog;
  } // getCatalog()

  public void doOK() {
    // An empty row leaves catalog as it was, which is null for a box that has not been closed with
    // OK before.
    if (0 != field.getText().length())
      catalog = field.getText();
    dispose();
  } // doOK()

  public void doClose() {
    // null tells getCatalog callers that the dialog was cancelled.
    catalog = null;
    dispose();
  } // doClose()

} // class CatalogBox
