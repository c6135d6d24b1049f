package com.hyphenate.chat;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's group manager. The stand-in has no groups.
 */
public class EMGroupManager {

    /** There are no groups to load. */
    public void loadAllGroups() {
    }
}
