package com.ixridex.tinystudy;

/**
 * Declares a public final class with no fields or methods.
 */
public final class EmptyHolder {
}
