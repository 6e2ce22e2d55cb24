package com.elrevo.adam.drawerlauncher;

/**
 * One row of the folder list: a folder header (url "IS FOLDER HEADER") or an app in a folder
 * (url is its package name).
 */
public class MenuModel {
    public String menuName, url;
    public boolean hasChildren, isGroup;

    public MenuModel(String menuName, boolean isGroup, boolean hasChildren, String url) {
        this.menuName = menuName;
        this.url = url;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getUrl() {
        return url;
    }
}
