// Stand-in for the Xalan 1 XSLTInputSource (Xalan 1 is not served by Maven Central): a parsed
// document handed on as a javax.xml.transform DOMSource.
package org.apache.xalan.xslt;

import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Node;

public class XSLTInputSource {
  final DOMSource source;

  public XSLTInputSource(Node node) {
    // The base URI lets relative references resolve against the parsed document.
    source = new DOMSource(node, node.getBaseURI());
  }
}
