/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.ixridex.tinystudy.storage;

public final class StorageHolder {
}
