// Stand-in for the Xalan 1 XSLTProcessorFactory (Xalan 1 is not served by Maven Central).
package org.apache.xalan.xslt;

public class XSLTProcessorFactory {
  public static XSLTProcessor getProcessor() {
    return new XSLTProcessor();
  }
}
