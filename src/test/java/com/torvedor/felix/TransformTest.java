/*
 * Runs Transform end to end on files in a temporary folder. Fields 0, 1 and 2 hold the input,
 * stylesheet and result names, doTransform writes the result and fills the message list, and the
 * tests read both. Checks after a second run in the same test rely on each doTransform starting
 * from an empty message list. The settings and message tests call saveSettings, openSettings and
 * saveMessages directly, skipping the file dialogs.
 */
package com.torvedor.felix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransformTest {
  /**
   * The text output is the who parameter and then a comma before each item. For ITEMS with who=me
   * it gives "me,a,b", and with no parameter ",a,b", so the output shows both whether params
   * arrived and which document was read.
   */
  static final String XSL = "<xsl:stylesheet version='1.0'"
    + " xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:output method='text'/>"
    + "<xsl:param name='who'/><xsl:template match='/'><xsl:value-of select='$who'/>"
    + "<xsl:for-each select='//item'>,<xsl:value-of select='.'/></xsl:for-each>"
    + "</xsl:template></xsl:stylesheet>";
  static final String ITEMS = "<list><item>a</item><item>b</item></list>";

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * JUnit makes a new test instance per method, so each test gets a new frame that is never shown.
   */
  Transform frame = new Transform();

  String write(String name, String text) throws IOException {
    File f = new File(tmp.getRoot(), name);
    Files.writeString(f.toPath(), text);
    return f.getPath();
  }

  String messages() {
    return String.join("\n", frame.messages.getItems());
  }

  void run(String xml, String xsl, String result) {
    frame.fields[0].setText(xml);
    frame.fields[1].setText(xsl);
    frame.fields[2].setText(result);
    frame.doTransform();
  }

  @Test
  public void transformsWithParameters() throws IOException {
    String result = tmp.getRoot() + "/out.txt";
    frame.params.put("who", "me");
    run(write("in.xml", ITEMS), write("style.xsl", XSL), result);
    assertEquals("me,a,b", Files.readString(new File(result).toPath()));
    // The regex allows grouping separators in the duration, such as 1,234 ms.
    assertTrue(messages(), messages().matches("Transformed in [\\d,]+ ms\\."));
  }

  @Test
  public void usesTheXmlStylesheetInstruction() throws IOException {
    write("style.xsl", XSL);
    String result = tmp.getRoot() + "/out.txt";
    // An empty stylesheet field makes Transform fall back on the processing instruction; its
    // relative href resolves next to in.xml in the temporary folder.
    run(write("in.xml", "<?xml-stylesheet href='style.xsl' type='text/xsl'?>" + ITEMS), "",
        result);
    assertEquals(",a,b", Files.readString(new File(result).toPath()));

    // Deleting the earlier output lets the assertFalse below show that the failing run wrote no
    // file.
    new File(result).delete();
    run(write("plain.xml", ITEMS), "", result);
    assertTrue(messages(), messages().startsWith("Fatal: No xml-stylesheet instruction"));
    assertFalse(new File(result).exists());
  }

  @Test
  public void listsProblems() throws IOException {
    String xsl = write("style.xsl", XSL);
    String result = tmp.getRoot() + "/out.txt";
    run(write("bad.xml", "<list>\n<item></list>"), xsl, result);
    assertTrue(messages(), messages().startsWith("Fatal: line 2: "));

    run(tmp.getRoot() + "/missing.xml", xsl, result);
    assertTrue(messages(), messages().startsWith("Fatal: file not found: "));

    // Turning '$who' into '$who(' breaks the XPath. The problem is listed at Error level, and no
    // result file is written.
    run(write("in.xml", ITEMS), write("broken.xsl", XSL.replace("'$who'", "'$who('")), result);
    assertTrue(messages(), messages().contains("Error: "));
    assertFalse(new File(result).exists());
  }

  @Test
  public void savesAndOpensSettings() throws IOException {
    // Field 1 is left empty on purpose, so the check after opening shows an empty value read back
    // as "".
    frame.fields[0].setText("in.xml");
    frame.fields[2].setText("out.txt");
    frame.params.put("who", "me");
    String settings = tmp.getRoot() + "/felix.properties";
    frame.saveSettings(settings);
    frame.doNew();
    assertEquals("", frame.fields[0].getText());
    assertTrue(frame.params.isEmpty());

    frame.openSettings(settings);
    assertEquals("in.xml", frame.fields[0].getText());
    assertEquals("", frame.fields[1].getText());
    assertEquals("out.txt", frame.fields[2].getText());
    Hashtable expected = new Hashtable();
    expected.put("who", "me");
    assertEquals(expected, frame.params);

    // A failed open lists a fatal message and leaves the rows as they were.
    frame.openSettings(tmp.getRoot() + "/missing.properties");
    assertTrue(messages(), messages().startsWith("Fatal: file not found: "));
    assertEquals("in.xml", frame.fields[0].getText());
  }

  @Test
  public void savesMessages() throws IOException {
    frame.messages.add(MessageList.INFO, "one");
    frame.messages.add(MessageList.WARNING, "two");
    String file = tmp.getRoot() + "/messages.txt";
    frame.saveMessages(file);
    // INFO entries are saved without a prefix and WARNING entries with "Warning: ", one per line.
    assertEquals(java.util.List.of("one", "Warning: two"),
                 Files.readAllLines(new File(file).toPath()));
  }
}
