/*
 * Holds a name and a description plus a checked flag, each with a getter and setter; the strings
 * start null, checked starts false, and nothing is validated.
 */
package com.torrazo.yueduxing.model;

public class FlagInfo {
    private String name;
    private String description;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
