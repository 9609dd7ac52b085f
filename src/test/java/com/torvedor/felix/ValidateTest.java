/*
 * Drives Validate, which parses the file named in field 0 and lists the outcome. Success gives
 * "Parsed in N ms.", and a well-formedness error gives "Fatal: line N: …". With the grammar
 * checkbox on, validity errors appear as "Error:" entries before the parse time. The tests also
 * check that the catalog field maps public and system ids to a local DTD, and that grammar and
 * catalog go through the settings file and are cleared by New.
 */
package com.torvedor.felix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValidateTest {
  /**
   * Allows a list of zero or more items that hold only text.
   */
  static final String DTD = "<!ELEMENT list (item)*><!ELEMENT item (#PCDATA)>";

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  Validate frame = new Validate();

  String write(String name, String text) throws IOException {
    File f = new File(tmp.getRoot(), name);
    Files.writeString(f.toPath(), text);
    return f.getPath();
  }

  String validate(String file) {
    frame.fields[0].setText(file);
    frame.doValidate();
    return String.join("\n", frame.messages.getItems());
  }

  @Test
  public void listsTheDurationOrTheFatalParseMessage() throws IOException {
    String ok = validate(write("ok.xml", "<list><item>a</item></list>"));
    assertTrue(ok, ok.matches("Parsed in [\\d,]+ ms\\."));
    String bad = validate(write("bad.xml", "<list>\n<item></list>"));
    assertTrue(bad, bad.startsWith("Fatal: line 2: "));
  }

  @Test
  public void listsValidityErrorsWithGrammarOn() throws IOException {
    // The element bad is undeclared, so the document is well-formed but invalid against the
    // internal DTD.
    String file = write("invalid.xml", "<!DOCTYPE list [" + DTD + "]><list><bad/></list>");
    String off = validate(file);
    // With grammar off, the validity error is not reported.
    assertTrue(off, off.startsWith("Parsed in "));
    frame.grammar.setState(true);
    String on = validate(file);
    assertTrue(on, on.startsWith("Error: line 1: "));
    assertTrue(on, on.contains("\nParsed in "));
  }

  @Test
  public void resolvesTheDtdThroughTheCatalog() throws IOException {
    write("list.dtd", DTD);
    // Set directly rather than through CatalogBox. The uri values are relative, resolving next to
    // catalog.xml in the temporary folder.
    frame.catalog = write("catalog.xml",
      "<catalog xmlns='urn:oasis:names:tc:entity:xmlns:xml:catalog'>"
      + "<public publicId='-//Felix//DTD List//EN' uri='list.dtd'/>"
      + "<system systemId='urn:felix:list' uri='list.dtd'/></catalog>");
    frame.grammar.setState(true);
    // The system id names a file that does not exist, so a clean parse shows that the public id
    // mapping was used.
    String byPublic = validate(write("public.xml",
      "<!DOCTYPE list PUBLIC '-//Felix//DTD List//EN' 'missing.dtd'><list><item/></list>"));
    assertTrue(byPublic, byPublic.startsWith("Parsed in "));
    // The URN cannot be fetched, so a clean parse shows that the system id mapping was used.
    String bySystem = validate(write("system.xml",
      "<!DOCTYPE list SYSTEM 'urn:felix:list'><list><item/></list>"));
    assertTrue(bySystem, bySystem.startsWith("Parsed in "));
  }

  @Test
  public void savesAndOpensSettings() throws IOException {
    frame.fields[0].setText("in.xml");
    frame.grammar.setState(true);
    frame.catalog = "catalog.xml";
    String settings = tmp.getRoot() + "/felix.properties";
    frame.saveSettings(settings);
    frame.doNew();
    assertEquals("", frame.fields[0].getText());
    assertFalse(frame.grammar.getState());
    // New clears the catalog to null as well as the rows and the checkbox.
    assertNull(frame.catalog);

    frame.openSettings(settings);
    assertEquals("in.xml", frame.fields[0].getText());
    assertTrue(frame.grammar.getState());
    assertEquals("catalog.xml", frame.catalog);
  }
}
