/*
 * Declares argument-less add, delete and update operations that return nothing.
 */
package com.dravovo.mdroid.model;

public interface BmobImpl {
    void add();

    void delete();

    void update();

}
