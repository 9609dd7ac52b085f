/*
 * Builds one labelled row holding a file name. Its Browse button calls chooseFile with the label
 * as the dialog title and the mode given at construction, and copies a chosen path into the text
 * field; cancelling leaves the text as it was. DefaultFrame also calls chooseFile statically for
 * its File menu items.
 */
package com.torvedor.felix;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * One row of a frame: a label, a text field holding a file name and a button that browses for
 * the file. The name given to the constructor is the key of the field in the settings.
 */
public class FileField extends Panel {
  protected TextField text;

  /**
   * mode is FileDialog.LOAD (0) for an input file or FileDialog.SAVE (1) for a result file.
   */
  public FileField(String name, final String label, String buttonLabel,
                   final Frame parent, final int mode) {
    super(new BorderLayout(5, 0));
    // DefaultFrame uses this component name as the settings key.
    setName(name);
    add(new Label(label), BorderLayout.WEST);
    // 40 is the preferred width in columns; the layout can still stretch the field.
    text = new TextField(40);
    add(text, BorderLayout.CENTER);
    Button b = new Button(buttonLabel);
    b.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          String file = chooseFile(parent, label, mode);
          if (null != file)
            setText(file);
        } // actionPerformed()
      } // ActionListener()
    );
    add(b, BorderLayout.EAST);
  } // FileField()

  /**
   * Shows a FileDialog and returns the path chosen, or null when it was cancelled.
   */
  public static String chooseFile(Frame parent, String title, int mode) {
    FileDialog d = new FileDialog(parent, title, mode);
    // FileDialog is always modal, so show returns only after the user picks a file or cancels.
    d.show();
    // getFile is null when the user cancelled.
    if (null == d.getFile())
      return null;
    // File(String, String) with a null directory yields just the file name.
    return new File(d.getDirectory(), d.getFile()).getPath();
  } // chooseFile()

  public String getText() {
    return text.getText();
  } // getText()

  public void setText(String s) {
    text.setText(s);
  } // setText()

} // class FileField
