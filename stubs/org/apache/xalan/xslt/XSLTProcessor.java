// Stand-in for the Xalan 1 XSLTProcessor (Xalan 1 is not served by Maven Central): it hands the
// work to the JDK's javax.xml.transform and reports its errors and warnings to the ProblemListener.
package org.apache.xalan.xslt;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.SourceLocator;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.apache.xalan.xpath.xml.ProblemListener;
import org.xml.sax.SAXException;

public class XSLTProcessor {
  private ProblemListener listener;
  private final Map<String, String> params = new HashMap<>();

  public void setProblemListener(ProblemListener listener) {
    this.listener = listener;
  }

  /** The value is passed to the stylesheet as a string. */
  public void setStylesheetParam(String key, String value) {
    // Stored and later set on the JDK Transformer as a plain string, unlike Xalan 1, whose
    // setStylesheetParam evaluates the value as an XPath expression, so a string had to be quoted
    // there.
    params.put(key, value);
  }

  /**
   * A null stylesheet means the one named by the XML document's xml-stylesheet instruction.
   */
  public void process(XSLTInputSource xml, XSLTInputSource xsl, XSLTResultTarget target)
    throws SAXException {
    TransformerFactory factory = TransformerFactory.newInstance();
    ErrorListener errors = new ErrorListener() {
      public void warning(TransformerException e) {
        report(1, e);
      }
      public void error(TransformerException e) {
        report(2, e);
      }
      // A fatal error is thrown on by the JDK, and process lists it as a SAXException.
      public void fatalError(TransformerException e) throws TransformerException {
        throw e;
      }
    };
    factory.setErrorListener(errors);
    try {
      Source style = null != xsl ? xsl.source
        : factory.getAssociatedStylesheet(xml.source, null, null, null);
      if (null == style)
        throw new SAXException("No xml-stylesheet instruction in " + xml.source.getSystemId());
      Transformer transformer = factory.newTransformer(style);
      transformer.setErrorListener(errors);
      params.forEach(transformer::setParameter);
      transformer.transform(xml.source, target.result);
    } catch (TransformerException e) {
      throw new SAXException(e.getMessageAndLocation(), e);
    }
  }

  private void report(int classification, TransformerException e) {
    if (null == listener)
      return;
    SourceLocator l = e.getLocator();
    listener.problem((short)0, (short)classification, null, null, e.getMessage(),
                     null == l ? null : l.getSystemId(),
                     null == l ? -1 : l.getLineNumber(),
                     null == l ? -1 : l.getColumnNumber());
  }
}
