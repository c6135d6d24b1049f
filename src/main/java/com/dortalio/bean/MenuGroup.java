/*
 * Holds a coded, named group of Menu entries, bound by Jackson from the keys Menu, Code and Name.
 * It can be passed as a Parcelable, with the child list written first and then code and name.
 * MenuGroup(Parcel) reads them back in that same order.
 */
package com.dortalio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MenuGroup implements Parcelable{

    @JsonProperty("Menu")
    private ArrayList<Menu> sonMenus = new ArrayList<Menu>();//子菜单
    @JsonProperty("Code")
    private String Code;
    @JsonProperty("Name")
    private String Name;

    public MenuGroup() {
    }

    public MenuGroup(String code) {
        Code = code;
    }

    public MenuGroup(Parcel p) {
        // The list comes first here because writeToParcel writes it before the two strings.
        p.readList(sonMenus,MenuGroup.class.getClassLoader());
        this.Code = p.readString();
        this.Name = p.readString();
    }

    public ArrayList<Menu> getSonMenus() {
        return sonMenus;
    }

    public void setSonMenus(ArrayList<Menu> sonMenus) {
        this.sonMenus = sonMenus;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A list that setSonMenus set to null is replaced with an empty one before writing. The
        // parcel therefore always carries a list, possibly with zero elements, ahead of Code and
        // Name.
        if(sonMenus==null) sonMenus = new ArrayList<>();
        parcel.writeList(sonMenus);
        parcel.writeString(Code);
        parcel.writeString(Name);

    }

    public static final Parcelable.Creator<MenuGroup> CREATOR = new Parcelable.Creator<MenuGroup>() {

        @Override
        public MenuGroup createFromParcel(Parcel p) {
            return new MenuGroup(p);
        }

        @Override
        public MenuGroup[] newArray(int i) {
            return new MenuGroup[i];
        }
    };
}
