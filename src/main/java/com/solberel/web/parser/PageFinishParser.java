/*
 * Ignores its input and returns a fresh page-finish bean on every call, so it never reads or
 * rejects the string.
 */
package com.solberel.web.parser;

import com.quarinia.dm.networklib.core.IBaseParser;

import com.solberel.web.bean.PageFinishBean;

public class PageFinishParser implements IBaseParser<PageFinishBean> {
    @Override
    public PageFinishBean parse(String originStr) throws Exception {
        PageFinishBean bean = new PageFinishBean("finishPage");
        return bean;
    }
}
