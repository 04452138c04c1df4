package com.stx.xhb.androidx.transformers;

/**
 * Stand-in (stubs/) for XBanner's page transition styles.
 */
public enum Transformer {
    Default
}
