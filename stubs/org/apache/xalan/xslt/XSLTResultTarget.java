// Stand-in for the Xalan 1 XSLTResultTarget (Xalan 1 is not served by Maven Central): the name of
// the result file, written through a javax.xml.transform StreamResult.
package org.apache.xalan.xslt;

import java.io.File;

import javax.xml.transform.stream.StreamResult;

public class XSLTResultTarget {
  final StreamResult result;

  public XSLTResultTarget(String fileName) {
    result = new StreamResult(new File(fileName));
  }
}
