/*
 * Bus event that carries one int code; subscribers read getNum and branch on its value.
 */
package com.altetor.gdh.event;

import com.vise.xsnow.event.IEvent;

/**
 * Posted on the bus when the user state changes; the number says what changed (1 login, 10 reload, 101 logout).
 */
public class ChangeEvent implements IEvent {
    /**
     * Set once in the constructor, with no setter.
     */
    private int num;

    public ChangeEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
