/*
 * Holds one mutable flag saying whether aliases are used; it starts false.
 */
package com.quavivik.bisdk.model;

/**
 * @类描述 是否使用别名
 */
public class AliasUseable {

    private boolean usedAlais;

    public boolean isUsedAlais() {
        return usedAlais;
    }

    public void setUsedAlais(boolean usedAlais) {
        this.usedAlais = usedAlais;
    }
}
