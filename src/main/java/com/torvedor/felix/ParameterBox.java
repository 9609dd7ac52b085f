/*
 * Modal dialog for editing name/value pairs on a private copy of a Hashtable. The list shows a
 * placeholder row followed by the names. Selecting a row fills the name and value fields, Add
 * stores the fields into the copy, and Delete removes the selected pair. OK closes the dialog and
 * keeps the copy, while Cancel or closing the window drops it. The caller therefore reads
 * getParams after the modal show returns and gets null on cancel.
 */
package com.torvedor.felix;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class ParameterBox extends Dialog {
  protected ResourceBundle res =
    ResourceBundle.getBundle("com.torvedor.felix.ParameterBoxRes");
  protected List list;
  protected TextField name;
  protected TextField value;
  protected Hashtable params;
  /**
   * Placeholder row at index 0 of the list; selecting it clears the fields, doAdd refuses it as a
   * name and doDelete never removes it.
   */
  protected String emptyText = res.getString("empty");

  public ParameterBox(Frame parent, Hashtable oldParams) {
    super(parent);
    // Edits go to a clone, so the caller's table stays untouched until it takes the result from
    // getParams.
    params = (Hashtable)oldParams.clone();
    setTitle(res.getString("title"));
    setModal(true);
    setResizable(false);
    setBackground(Color.lightGray);
    // Closing the window counts as Cancel and discards the edits.
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
          doClose();
        } // windowClosing()
      } // WindowAdapter()
    );
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gc = new GridBagConstraints();
    setLayout(gb);
    // Single-selection list; the placeholder is added before the names so it stays first.
    list = new List(5, false);
    list.add(emptyText);
    for (Enumeration e = oldParams.keys(); e.hasMoreElements(); )
      list.add((String)e.nextElement());
    // REMAINDER ends the grid row, so the list, each label-plus-field pair and the button panel
    // each sit on a row of their own.
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.fill = GridBagConstraints.BOTH;
    // top, left, bottom, right
    gc.insets = new Insets(10, 10, 5, 10);
    gb.setConstraints(list, gc);
    list.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
          doItemSelected();
        } // itemStateChanged()
      } // ItemListener()
    );
    add(list);
    Label l1 = new Label(res.getString("name"));
    gc.gridwidth = 1;
    // top, left, bottom, right
    gc.insets = new Insets(0, 10, 10, 5);
    gb.setConstraints(l1, gc);
    add(l1);
    name = new TextField(25);
    gc.gridwidth = GridBagConstraints.REMAINDER;
    // top, left, bottom, right
    gc.insets = new Insets(0, 10, 10, 10);
    gb.setConstraints(name, gc);
    add(name);
    Label l2 = new Label(res.getString("value"));
    gc.gridwidth = 1;
    // top, left, bottom, right
    gc.insets = new Insets(0, 10, 10, 5);
    gb.setConstraints(l2, gc);
    add(l2);
    value = new TextField(35);
    gc.gridwidth = GridBagConstraints.REMAINDER;
    // top, left, bottom, right
    gc.insets = new Insets(0, 10, 10, 10);
    gb.setConstraints(value, gc);
    add(value);
    Panel p = new Panel();
    GridBagLayout pgb = new GridBagLayout();
    GridBagConstraints pgc = new GridBagConstraints();
    p.setLayout(new GridLayout(1, 4, 5, 0));
    Button b = new Button(res.getString("ok"));
    pgc.fill = GridBagConstraints.HORIZONTAL;
    // top, left, bottom, right
    pgc.insets = new Insets(0, 5, 5, 5);
    pgb.setConstraints(b, pgc);
    b.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          doOK();
        } // actionPerformed()
      } // ActionListener()
    );
    p.add(b);
    b.requestFocus();
    b = new Button(res.getString("cancel"));
    // top, left, bottom, right
    pgc.insets = new Insets(0, 0, 5, 15);
    pgb.setConstraints(b, pgc);
    b.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          doClose();
        } // actionPerformed()
      } // ActionListener()
    );
    p.add(b);
    b = new Button(res.getString("add"));
    // top, left, bottom, right
    pgc.insets = new Insets(0, 0, 5, 5);
    pgb.setConstraints(b, pgc);
    b.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          doAdd();
        } // actionPerformed()
      } // ActionListener()
    );
    p.add(b);
    b = new Button(res.getString("delete"));
    pgc.gridwidth = GridBagConstraints.REMAINDER;
    pgb.setConstraints(b, pgc);
    b.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          doDelete();
        } // actionPerformed()
      } // ActionListener()
    );
    p.add(b);
    gc.insets = new Insets(0, 25, 10, 25);
    gb.setConstraints(p, gc);
    add(p);
  } // ParameterBox()

  /**
   * Returns the edited copy, or null once the dialog was cancelled or closed.
   */
  public Hashtable getParams() {
    return params;
  } // getParams()

  public void doItemSelected() {
    int i = list.getSelectedIndex();
    if (i != -1) {
      String s = list.getItem(i);
      // Choosing the placeholder clears both fields so a new entry can be typed.
      if (s.equals(emptyText)) {
        name.setText("");
        value.setText("");
      } // if
      else {
        name.setText(s);
        // The value shown is read from the copy, so it reflects edits made in this dialog.
        value.setText((String)params.get(s));
      } // else
    } // if
  } // doItemSelected()

  public void doOK() {
    // Disposing ends the modal show call in the caller, and params stays set so the edits are
    // kept.
    dispose();
  } // doOK()

  public void doClose() {
    // Null is what tells the caller the dialog was cancelled.
    params = null;
    dispose();
  } // doClose()

  public void doAdd() {
    String n = name.getText();
    String v = value.getText();
    // Blank or all-space names are ignored; the name itself is stored untrimmed, so " a" and "a"
    // become distinct keys.
    if (null == n || 0 == n.trim().length())
      return;
    if (null == v)
      v = "";
    if (n.equals(emptyText))
      return;
    // put returns the previous value, so a new name is appended to the list while an existing one
    // only gets its value replaced: adding x=1 then x=2 leaves one x row holding 2.
    if (null == params.put(n, v))
      list.add(n);
  } // doAdd()

  public void doDelete() {
    int i = list.getSelectedIndex();
    if (i != -1) {
      String s = list.getItem(i);
      // The list row and the table entry are removed together so the two stay matched.
      if (!s.equals(emptyText)) {
        list.remove(i);
        params.remove(s);
      } // if
    } // if
  } // doDelete()

} // class ParameterBox
