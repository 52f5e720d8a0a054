/*
 * Returns the product's icons by numeric key, each looked up through one shared bundle built for
 * this class.
 */
package oracle.dbtools.raptor.images;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.ArbBundle;

/**
 * The product's images, by number.
 */
public class RaptorImagesArb {
  private static final ArbBundle BUNDLE = new ArbBundle(RaptorImagesArb.class);

  public static Icon getIcon(int key) {
    return BUNDLE.getIcon(key);
  }
}
