/*
 * Empty interface; ScrollNotifier holds one but calls nothing on it.
 */
package com.prinenor;

public interface ScrollListener
{
}
