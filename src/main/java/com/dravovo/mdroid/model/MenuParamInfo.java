package com.dravovo.mdroid.model;

/**
 * One choice of a menu or list: its name, its value, and a colour or picture resource.
 */
public class MenuParamInfo {

    private final String name;
    private final Object value;
    /**
     * color and id stay 0 when they are not given. 0 is never a valid resource id.
     */
    private int color;
    private int id;
    /**
     * This starts false and is the only field a caller can change after construction, apart from
     * color and id being fixed by the constructor.
     */
    private boolean checked;

    public MenuParamInfo(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public MenuParamInfo(String name, Object value, int color) {
        this(name, value);
        this.color = color;
    }

    /** id: a picture resource shown for the choice. */
    public MenuParamInfo(String name, Object value, int color, int id) {
        this(name, value, color);
        this.id = id;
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

    public int getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
