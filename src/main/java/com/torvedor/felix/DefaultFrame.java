/*
 * Gives each tool window a shared frame. The constructor builds the File menu and an empty Tools
 * menu, then calls the subclass hooks initFields and buildDoAction, and only then creates the
 * message list. Settings go through one Properties object. openSettings loads a file into a fresh
 * table, fills each row by its component name and then calls load. saveSettings writes the rows
 * into the table, then calls save, then stores the table. New clears the rows, replaces the table
 * and calls reset. Every I/O failure is listed as FATAL in the message list rather than thrown.
 */
package com.torvedor.felix;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Base of the Felix frames: the File and Tools menus, one row for each file field, the subclass's
 * action and the message list. The File menu saves and opens the settings as a properties file.
 */
public abstract class DefaultFrame extends Frame {
  /** The subclass's bundle, such as TransformRes for Transform. */
  protected ResourceBundle res = ResourceBundle.getBundle(getClass().getName() + "Res");
  /**
   * Each row's getName is its key in the settings file, so rows need distinct names; with
   * duplicates, the last row wins on save and all of them get the same text on open.
   */
  protected FileField[] fields;
  /**
   * Created only after initFields and buildDoAction return, so it is still null while those hooks
   * run.
   */
  protected MessageList messages;
  /** The settings last opened. Save writes into it; New replaces it. */
  protected Properties props = new Properties();

  public DefaultFrame() {
    setBackground(Color.lightGray);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
          // Closing the window exits the JVM at once; nothing is saved first.
          System.exit(0);
        } // windowClosing()
      } // WindowAdapter()
    );
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gc = new GridBagConstraints();
    setLayout(gb);
    MenuBar mb = new MenuBar();
    Menu f = new Menu(res.getString("menu.file"));
    addItem(f, "menu.file.new", new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          doNew();
        } // actionPerformed()
      } // ActionListener()
    );
    addItem(f, "menu.file.open", new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          doOpen();
        } // actionPerformed()
      } // ActionListener()
    );
    addItem(f, "menu.file.save", new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          doSave();
        } // actionPerformed()
      } // ActionListener()
    );
    f.addSeparator();
    addItem(f, "menu.file.savemessages", new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          doSaveMessages();
        } // actionPerformed()
      } // ActionListener()
    );
    mb.add(f);
    Menu t = new Menu(res.getString("menu.tools"));
    mb.add(t);
    setMenuBar(mb);
    // A virtual call from the superclass constructor: the subclass's initFields runs before the
    // subclass's own field initializers, so it cannot rely on them.
    fields = initFields();
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // A weightx of 1 lets every row take extra width when the frame is widened.
    gc.weightx = 1;
    // top, left, bottom, right
    gc.insets = new Insets(5, 10, 0, 10);
    for (int i = 0; i < fields.length; i++) {
      gb.setConstraints(fields[i], gc);
      add(fields[i]);
    } // for
    // Runs after the rows are added and before the message list, so anything it adds to the frame
    // falls between them in add order.
    buildDoAction(t);
    messages = new MessageList(8);
    gc.fill = GridBagConstraints.BOTH;
    // Only the message list gets weighty, so it takes all extra height and the rows keep their
    // preferred height.
    gc.weighty = 1;
    gc.insets = new Insets(5, 10, 10, 10);
    gb.setConstraints(messages, gc);
    add(messages);
  } // DefaultFrame()

  /**
   * getString throws MissingResourceException when the subclass bundle lacks the key, which aborts
   * construction.
   */
  private void addItem(Menu m, String key, ActionListener action) {
    MenuItem mi = new MenuItem(res.getString(key));
    mi.addActionListener(action);
    m.add(mi);
  } // addItem()

  /** The file fields, one row each, in the order of the rows. */
  protected abstract FileField[] initFields();

  /** Adds the frame's action button below the rows and its items to the Tools menu. */
  protected abstract void buildDoAction(Menu tools);

  /** Resets the frame's own settings, for File > New. */
  protected abstract void reset();

  /** Reads the frame's own settings. */
  protected abstract void load(Properties props);

  /** Writes the frame's own settings. */
  protected abstract void save(Properties props);

  public void doNew() {
    for (int i = 0; i < fields.length; i++)
      fields[i].setText("");
    // A fresh table drops keys kept from a previously opened file, so they are not written back by
    // the next save.
    props = new Properties();
    reset();
  } // doNew()

  public void doOpen() {
    // chooseFile returns null when the dialog is cancelled, and then nothing happens.
    String file = FileField.chooseFile(this, res.getString("menu.file.open"), FileDialog.LOAD);
    if (null != file)
      openSettings(file);
  } // doOpen()

  public void doSave() {
    String file = FileField.chooseFile(this, res.getString("menu.file.save"), FileDialog.SAVE);
    if (null != file)
      saveSettings(file);
  } // doSave()

  public void doSaveMessages() {
    String file = FileField.chooseFile(this, res.getString("menu.file.savemessages"),
                                       FileDialog.SAVE);
    if (null != file)
      saveMessages(file);
  } // doSaveMessages()

  /**
   * Each field's text is read under the field's name; a missing name empties the field.
   */
  public void openSettings(String file) {
    // Loading into a separate table means a failed read returns before props or any row changes;
    // TransformTest checks that the rows keep their text after opening a missing file.
    Properties p = new Properties();
    try (FileReader r = new FileReader(file)) {
      p.load(r);
    } catch (IOException ioe) {
      messages.add(MessageList.FATAL, ioe);
      return;
    } // catch
    props = p;
    for (int i = 0; i < fields.length; i++)
      fields[i].setText(props.getProperty(fields[i].getName(), ""));
    // Rows are filled before the hook, so load sees them already set.
    load(props);
  } // openSettings()

  public void saveSettings(String file) {
    // props still holds every key of the last opened file, so keys that no row or hook writes are
    // stored again unchanged.
    for (int i = 0; i < fields.length; i++)
      props.setProperty(fields[i].getName(), fields[i].getText());
    // Called after the rows are written, so the subclass may overwrite a row's key.
    save(props);
    try (Writer w = new FileWriter(file)) {
      // The frame title becomes the comment line at the top of the properties file.
      props.store(w, getTitle());
    } catch (IOException ioe) {
      messages.add(MessageList.FATAL, ioe);
    } // catch
  } // saveSettings()

  public void saveMessages(String file) {
    // A write failure is reported into the same list that was being saved.
    try (Writer w = new FileWriter(file)) {
      messages.save(w);
    } catch (IOException ioe) {
      messages.add(MessageList.FATAL, ioe);
    } // catch
  } // saveMessages()

} // class DefaultFrame
