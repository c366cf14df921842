package com.galbeno.schoolmanagement_demo.Adapter;

/**
 * One drawer group: its title and its icon.
 */
public class SampleTO {
    private String title;
    private int icon;

    public SampleTO(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
