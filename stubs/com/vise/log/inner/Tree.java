package com.vise.log.inner;

/**
 * Stand-in for the ViseLog library's log tree: one place log lines are written to.
 */
public interface Tree {

    void log(int priority, String tag, String message);
}
