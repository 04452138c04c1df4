/*
 * Parser for OSSToken responses; parse returns null for every input without reading it.
 */
package com.solberel.common.aliyunoss;

import com.quarinia.dm.networklib.core.IBaseParser;

public class OSSTokenParser implements IBaseParser<OSSToken> {
    @Override
    public OSSToken parse(String s) throws Exception {
          return null;
    }
}
