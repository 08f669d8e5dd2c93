/*
 * Holds a theme's name, color int and color text. The string constructors derive the int with
 * Color.parseColor. The int constructor stores decimal text instead.
 */
package com.dravovo.mdroid.model;

import android.graphics.Color;

import java.io.Serializable;

public class ThemeInfo implements Serializable{
    public String themeName;
    public int color;
    public String colorString;

    public boolean diy=false;
    public boolean selected=false;
    public ThemeInfo(){

    }
    public ThemeInfo(String themeName,int color){
        this.themeName=themeName;
        this.color=color;
        // Produces decimal text, e.g. 0xFFFF0000 gives "-65536". That text has no leading #, so
        // Color.parseColor would reject it.
        colorString = String.valueOf(color);
    }

    public ThemeInfo(String themeName,String colorString){
        this.themeName=themeName;
        // Throws IllegalArgumentException for unparseable text, so no ThemeInfo is created.
        this.color=Color.parseColor(colorString);
        this.colorString=colorString;
    }

    public ThemeInfo(String themeName,String colorString,boolean isDiy){
        this.themeName=themeName;
        this.color=Color.parseColor(colorString);
        this.colorString=colorString;
        this.diy=isDiy;
    }


}
