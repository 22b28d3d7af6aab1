/*
 * Interface without methods; Logger only checks whether an instance is set.
 */
package com.ixridex.tinystudy.util2;

public interface LogListener {
}
