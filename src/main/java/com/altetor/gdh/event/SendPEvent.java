package com.altetor.gdh.event;

import com.vise.xsnow.event.IEvent;

/**
 * Posted when the user agrees to the privacy policy.
 */
public class SendPEvent implements IEvent {
}
