/*
 * Wraps one check-basis record from the server response so it can be the content of a tree node.
 * The layout id it reports ties it to the row layout that CheckBasisNodeBinder draws.
 */
package com.dortalio.manage.widget.check_basic_selector;

import com.dortalio.manage.R;
import com.dortalio.response.FindCheckBasisListResponse;

import tellh.com.recyclertreeview_lib.LayoutItemType;

public class CheckBasisBean implements LayoutItemType {

    private FindCheckBasisListResponse.CheckBasis bean;

    public CheckBasisBean(FindCheckBasisListResponse.CheckBasis bean) {
        this.bean = bean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.uss_widget_check_basis_selector_item;
    }

    public FindCheckBasisListResponse.CheckBasis getBean() {
        return bean;
    }

    public void setBean(FindCheckBasisListResponse.CheckBasis bean) {
        this.bean = bean;
    }
}
