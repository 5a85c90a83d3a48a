/*
 * An immutable event with one flag, true for logged in, for bus subscribers to react to.
 */
package tech.com.commoncore.event;

import com.vise.xsnow.event.IEvent;

/**
 * Posted on the bus when the user logs in or out.
 */
public class LoginChangeEvent implements IEvent {

    public final boolean isLogin;

    public LoginChangeEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
