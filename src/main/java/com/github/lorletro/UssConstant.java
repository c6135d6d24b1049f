package com.github.lorletro;

import com.github.lorletro.common.UssApplication;

/**
 * Constants shared by the app. The product, company and sale information pages are served by the
 * backend host the user chose.
 */
public class UssConstant {

    /**
     * The boundary of the Xiong'an area, drawn on the project map: each pair is {longitude, latitude}.
     */
    public static double[][] xiongan = {
            {115.82, 38.83}, {116.18, 38.83}, {116.18, 39.13}, {115.82, 39.13}, {115.82, 38.83}
    };

    public static String getPMProductUrl() {
        return getHost() + "/pm/product.html";
    }

    public static String getPMCompanyUrl() {
        return getHost() + "/pm/company.html";
    }

    public static String getPMSaleUrl() {
        return getHost() + "/pm/sale.html";
    }

    private static String getHost() {
        return UssContext.getInstance(UssApplication.getInstance()).getHost();
    }
}
