/*
 * Abstract base for cloneable animation sets. Subclasses report whether they are running, and the
 * empty onStart, onEnd and onCancel hooks can be overridden. clone and copy both produce a
 * duplicate that gets its own item list.
 */
package com.netease.eplay;

import java.util.ArrayList;

public abstract class AnimationSet  implements Cloneable {
    ArrayList items;

    public abstract boolean isRunning();

    public AnimationSet() {
        this.items = null;
    }

    public void onStart() {
    }

    public void onEnd() {
    }

    public void onCancel() {
    }

    public Object clone() {
        return copy();
    }

    public AnimationSet copy() {
        try {
            // super.clone copies fields shallowly, so the items reference would be shared; a fresh
            // list is built below, though the item objects themselves stay shared between both
            // sets.
            AnimationSet newSet = (AnimationSet) super.clone();
            if (this.items != null) {
                ArrayList<Object> oldItems = this.items;
                newSet.items = new ArrayList<>();
                int count = oldItems.size();
                for (int i = 0; i < count; i++) {
                    newSet.items.add(oldItems.get(i));
                }
            }
            return newSet;
        } catch (CloneNotSupportedException e) {
            // Cannot be reached, because the class implements Cloneable and Object.clone therefore
            // does not throw.
            throw new AssertionError();
        }
    }
}
