/*
 * Defines one node of a menu tree that Jackson fills from the JSON keys Code, Name, Menu, Icon,
 * Title, G1 and G2, with child nodes nested recursively in sonMenus. The class is also passed
 * between Android components as a Parcelable. writeToParcel and Menu(Parcel) must keep the same
 * field order: code, name, url, headTitle, then the child list. Group1, Group2 and rightMenu are
 * never written to the parcel, so they come back null after a round trip.
 */
package com.dortalio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Menu implements Parcelable {
    @JsonProperty("Code")
    private String Code;//菜单代码
    @JsonProperty("Name")
    private String Name;//菜单名称
    @JsonProperty("Menu")
    private ArrayList<Menu> sonMenus = new ArrayList<>();//子菜单
    @JsonProperty("Icon")
    private String url;//图标地址
    @JsonProperty("Title")
    private String headTitle;

    @JsonProperty("G1")
    private String Group1;
    @JsonProperty("G2")
    private String Group2;

    /**
     * Has no JSON key and is not parcelled, so it is only set from code through setRightMenu.
     */
    private Menu rightMenu;

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public Menu() {
    }

    /**
     * Reads in the exact order writeToParcel writes; swapping any two reads would put strings into
     * the wrong fields. readList appends each child, rebuilt through CREATOR, to the
     * pre-initialised sonMenus.
     */
    public Menu(Parcel p) {
        this.Code = p.readString();
        this.Name = p.readString();
        this.url = p.readString();
        this.headTitle = p.readString();
        p.readList(sonMenus, Menu.class.getClassLoader());
    }

    public Menu(String code, String name) {
        Code = code;
        Name = name;
    }

    public Menu(String code, String name, String url) {
        Code = code;
        Name = name;
        this.url = url;
    }

    public Menu(String code, String name, String url, String group1) {
        Code = code;
        Name = name;
        this.url = url;
        // Only this constructor sets Group1; the others leave it null until setGroup1 or JSON
        // binding fills it.
        setGroup1(group1);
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

    public ArrayList<Menu> getSonMenus() {
        return sonMenus;
    }

    public void setSonMenus(ArrayList<Menu> sonMenus) {
        this.sonMenus = sonMenus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroup1() {
        return Group1;
    }

    public void setGroup1(String group1) {
        Group1 = group1;
    }

    public String getGroup2() {
        return Group2;
    }

    public void setGroup2(String group2) {
        Group2 = group2;
    }

    public Menu getRightMenu() {
        return rightMenu;
    }

    public void setRightMenu(Menu rightMenu) {
        this.rightMenu = rightMenu;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field written here needs a matching read at the same position in Menu(Parcel).
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Code);
        parcel.writeString(Name);
        parcel.writeString(url);
        parcel.writeString(headTitle);
        parcel.writeList(sonMenus);
    }

    public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {

        @Override
        public Menu createFromParcel(Parcel p) {
            return new Menu(p);
        }

        @Override
        public Menu[] newArray(int i) {
            return new Menu[i];
        }
    };
}
