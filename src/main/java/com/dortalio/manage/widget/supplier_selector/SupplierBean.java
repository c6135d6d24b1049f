/*
 * Wraps one supplier as the content of a tree node and reports the same row layout id that
 * SupplierNodeBinder uses, with a setter to swap the wrapped supplier.
 */
package com.dortalio.manage.widget.supplier_selector;

import com.dortalio.manage.R;
import com.dortalio.response.FindSupplierListResponse;

import tellh.com.recyclertreeview_lib.LayoutItemType;

public class SupplierBean implements LayoutItemType {

    private FindSupplierListResponse.Supplier bean;

    public SupplierBean(FindSupplierListResponse.Supplier bean) {
        this.bean = bean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.uss_widget_supplier_selector_item;
    }

    public FindSupplierListResponse.Supplier getBean() {
        return bean;
    }

    public void setBean(FindSupplierListResponse.Supplier bean) {
        this.bean = bean;
    }
}
