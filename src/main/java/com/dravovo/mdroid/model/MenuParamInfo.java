package com.dravovo.mdroid.model;

/**
 * One choice of a menu or list: its name, its value, and a colour or picture resource.
 */
public class MenuParamInfo {

    private final String name;
    private final Object value;
    private int color;
    private boolean checked;

    public MenuParamInfo(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public MenuParamInfo(String name, Object value, int color) {
        this(name, value);
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
