/*
 * Empty marker event posted on the bus after a successful cart add.
 */
package com.altetor.gdh.event;

import com.vise.xsnow.event.IEvent;

public class AddCartEvent implements IEvent {
}
