/*
 * Adds the WEEX_TPL_KEY string to the constants inherited from UssConstant.
 */
package com.github.lorletro.constant;

import com.github.lorletro.UssConstant;

public class Constant extends UssConstant {

    public static final String WEEX_TPL_KEY = "_wx_tpl";

}
