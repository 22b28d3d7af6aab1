/*
 * Common base for items arranged by parent id, holding a string id, parent id, title, level and
 * children/expanded flags that subclasses or callers fill through setters. The id stays a string
 * and is only turned into a number by getId and equals.
 */
package com.ixridex.tinystudy.model;

/**
 * 基本项目
 */
public class BaseItem extends Entity {

    private String id;

    private String parentId;

    private String title;

    private int level;

    private boolean hasChildren;

    private boolean expanded;

    public final void setId(String id) {
        this.id = id;
    }

    /**
     * Parses the string id each time; a null or non-numeric id throws NumberFormatException.
     */
    @Override
    public final long getId() {
        return Long.parseLong(id);
    }

    public final void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public final String getParentId() {
        return parentId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public final boolean hasChildren() {
        return hasChildren;
    }

    /**
     * Compares ids numerically, so "07" equals "7"; if either id is null or non-numeric, equals
     * throws NumberFormatException instead of returning false.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof BaseItem
                && Long.parseLong(((BaseItem) o).id) == Long.parseLong(id);
    }

    @Override
    public String toString() {
        // Returns the title, which is null until it is set.
        return title;
    }
}
