// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a row of a sectioned list, either a
// head with its title or an item. Only the members the app uses.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
