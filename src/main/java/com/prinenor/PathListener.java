/*
 * Empty interface; ResetPathTask only checks whether the sketch view holds one.
 */
package com.prinenor;

public interface PathListener
{
}
