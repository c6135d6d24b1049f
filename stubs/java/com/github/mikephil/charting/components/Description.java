package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's chart description (not served by any registry): this chart has no
 * description text, so only whether it is shown is kept.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
