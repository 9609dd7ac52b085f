// Stand-in for the Xalan 1 ProblemListener interface (Xalan 1 is not served by Maven Central):
// only the members that MessageList implements.
package org.apache.xalan.xpath.xml;

import org.w3c.dom.Node;

public interface ProblemListener {
  /** classification 2 is an error; any other value a warning. */
  boolean problem(short where, short classification, Object described, Node styleNode,
                  String message, String systemID, int line, int column);

  boolean message(String msg);
}
