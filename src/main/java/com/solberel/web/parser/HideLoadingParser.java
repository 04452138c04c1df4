/*
 * Returns a new hide-loading bean for any input, including null. The string is never read, so
 * parsing cannot fail.
 */
package com.solberel.web.parser;

import com.quarinia.dm.networklib.core.IBaseParser;

import com.solberel.web.bean.HideLoadingBean;

public class HideLoadingParser implements IBaseParser<HideLoadingBean> {
    @Override
    public HideLoadingBean parse(String originStr) throws Exception {
        HideLoadingBean bean = new HideLoadingBean("hide_loading");
        return bean;
    }
}
