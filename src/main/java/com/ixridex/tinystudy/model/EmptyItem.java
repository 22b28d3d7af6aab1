/*
 * An entity with no data of its own, whose id is always 0.
 */
package com.ixridex.tinystudy.model;

public final class EmptyItem extends Entity
{
    public EmptyItem()
    {
    }

    @Override
    public final long getId()
    {
        return 0;
    }
}
