// Stand-in for Arbortext's com.arbortext.catalog.CatalogEntityResolver (not served by Maven
// Central): a SAX entity resolver that maps public and system ids through the Catalog.
package com.arbortext.catalog;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class CatalogEntityResolver implements EntityResolver {
  private Catalog catalog;

  public void setCatalog(Catalog catalog) {
    this.catalog = catalog;
  }

  /** Returns null, so the parser reads the entity itself, when the catalog has no mapping. */
  public InputSource resolveEntity(String publicId, String systemId) throws IOException {
    String resolved = null == publicId ? catalog.resolveSystem(systemId)
      : catalog.resolvePublic(publicId, systemId);
    if (null == resolved)
      return null;
    InputSource source = new InputSource(resolved);
    source.setPublicId(publicId);
    return source;
  }
}
