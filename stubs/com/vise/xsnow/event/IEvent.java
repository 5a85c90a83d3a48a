package com.vise.xsnow.event;

/**
 * Stand-in for the ViseHttp library's IEvent: marker for events posted on the bus.
 */
public interface IEvent {
}
