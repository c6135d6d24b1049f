package com.dortalio.manage.widget.filter;

/**
 * One chip of a filter row: its value (id) and its label (name).
 */
public class FilterBean {
    private String id;
    private String name;
    private boolean checked;

    public FilterBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public FilterBean setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }
}
