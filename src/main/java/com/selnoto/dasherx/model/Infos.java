/*
 * Holds one row's label, value text, kind and drawable id for the list adapters. MoreAdapter reads
 * the name and icon; the device screens fill the name, value and type.
 */
package com.selnoto.dasherx.model;

/**
 * One row of the detail lists. Type 0 is a section head, any other type a row.
 */
public class Infos {
    private String name;
    private String info;
    private int type;
    /**
     * Drawable resource id, passed to setImageResource by MoreAdapter; the device screens pass 0.
     */
    private int icon;

    public Infos() {
    }

    public Infos(String name, String info, int type, int icon) {
        this.name = name;
        this.info = info;
        this.type = type;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
