/*
 * Wraps one check area from the server response so the tree view library can hold it as node
 * content and pick its row layout.
 */
package com.dortalio.manage.widget.check_area_selector;

import com.dortalio.manage.R;
import com.dortalio.response.FindCheckAreaListResponse;

import tellh.com.recyclertreeview_lib.LayoutItemType;

public class CheckAreaBean implements LayoutItemType {
    private FindCheckAreaListResponse.CheckArea bean;

    public CheckAreaBean(FindCheckAreaListResponse.CheckArea bean) {
        this.bean = bean;
    }

    @Override
    public int getLayoutId() {
        // Matches the layout id returned by CheckAreaNodeBinder, so both describe the same row
        // type.
        return R.layout.uss_widget_check_area_selector_item;
    }

    public FindCheckAreaListResponse.CheckArea getBean() {
        return bean;
    }

    public void setBean(FindCheckAreaListResponse.CheckArea bean) {
        this.bean = bean;
    }
}
