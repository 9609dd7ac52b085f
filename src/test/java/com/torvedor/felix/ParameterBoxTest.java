/*
 * Drives ParameterBox through its package-visible list, name and value fields and its handlers,
 * starting from a table holding a=1. Row 0 acts as a blank entry that cannot be deleted. Names
 * that are blank or equal to emptyText are not added. Re-adding a name replaces its value. OK
 * returns an edited copy while the passed table is unchanged, and Cancel returns null.
 */
package com.torvedor.felix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Frame;
import java.util.Hashtable;

import org.junit.Test;

public class ParameterBoxTest {
  Hashtable old = new Hashtable();
  ParameterBox box;

  public ParameterBoxTest() {
    old.put("a", "1");
    box = new ParameterBox(new Frame(), old);
  }

  void select(int row) {
    // List.select does not fire an ItemEvent, so the handler is called directly.
    box.list.select(row);
    box.doItemSelected();
  }

  void add(String name, String value) {
    box.name.setText(name);
    box.value.setText(value);
    box.doAdd();
  }

  @Test
  public void editsACopyAndReturnsItAfterOK() {
    select(1);
    assertEquals("a", box.name.getText());
    assertEquals("1", box.value.getText());
    select(0);
    assertEquals("", box.name.getText());

    add("b", "2");
    add("a", "3");
    add("  ", "4");
    add(box.emptyText, "5");
    // Row 0 plus a and b: the two refused names added nothing, and a was replaced rather than
    // repeated.
    assertEquals(3, box.list.getItemCount());
    select(2);
    box.doDelete();
    select(0);
    // Deleting row 0 leaves the count at 2.
    box.doDelete();
    assertEquals(2, box.list.getItemCount());

    box.doOK();
    Hashtable expected = new Hashtable();
    expected.put("a", "3");
    assertEquals(expected, box.getParams());
    assertEquals("1", old.get("a"));
  }

  @Test
  public void cancelReturnsNullAndKeepsTheTable() {
    add("b", "2");
    box.doClose();
    assertNull(box.getParams());
    assertEquals(1, old.size());
  }
}
