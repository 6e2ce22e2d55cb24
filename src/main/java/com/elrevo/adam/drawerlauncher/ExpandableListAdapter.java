/*
 * Feeds the side drawer's expandable list: listDataHeader gives the folders in display order, and
 * listDataChild maps each folder's MenuModel to its apps. Every group and child lookup goes
 * through the header list first, so the map must be keyed by those same MenuModel objects, since
 * MenuModel defines no equals of its own. Each child row finds its icon by scanning
 * installedAppList for the package name held in its url. Ids are plain positions and hasStableIds
 * is false.
 */
package com.elrevo.adam.drawerlauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The folder list of the side drawer: each folder a group, its apps the children. A folder
 * without apps maps to null and has no children.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<MenuModel> listDataHeader;
    private HashMap<MenuModel, List<MenuModel>> listDataChild;
    private List<AppObject> installedAppList;
    private int folderColor;
    private int appInFolderColor;

    public ExpandableListAdapter(Context context, List<MenuModel> listDataHeader, HashMap<MenuModel, List<MenuModel>> listChildData,
                                 List<AppObject> installedAppList, int folderColor, int appInFolderColor) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
        this.installedAppList = installedAppList;
        this.folderColor = folderColor;
        this.appInFolderColor = appInFolderColor;
    }

    @Override
    public MenuModel getChild(int groupPosition, int childPosition) {
        // No null check here: the list view only asks for children below getChildrenCount, which
        // is 0 for a folder mapped to null.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A non-null convertView is a recycled row of the same layout, so only its contents
            // are reset below.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_child, parent, false);
        }
        MenuModel child = getChild(groupPosition, childPosition);
        convertView.setBackgroundColor(appInFolderColor);
        ((TextView) convertView.findViewById(R.id.label)).setText(child.getMenuName());
        ImageView icon = convertView.findViewById(R.id.image);
        // Cleared first because a recycled row may still hold another app's icon; if no installed
        // app matches the url, the row shows no icon.
        icon.setImageDrawable(null);
        // The child's url is its package name, so its icon comes from the installed app with it.
        for (AppObject app : installedAppList) {
            if (app.getPackageName().equals(child.getUrl())) {
                icon.setImageDrawable(app.getImage());
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MenuModel> children = listDataChild.get(listDataHeader.get(groupPosition));
        // A folder such as "Empty" with no apps maps to null and counts 0, so expanding it adds no
        // rows.
        return children == null ? 0 : children.size();
    }

    @Override
    public MenuModel getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_header, parent, false);
        }
        convertView.setBackgroundColor(folderColor);
        ((TextView) convertView.findViewById(R.id.label)).setText(getGroup(groupPosition).getMenuName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions, which change when folders or apps are added or removed.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True so a tap on an app row reaches the list's child click listener.
        return true;
    }
}
