/*
 * Parser that ignores its input and always returns null, whatever text it receives.
 */
package com.solberel.common.upload;

import org.json.JSONException;

import com.quarinia.dm.networklib.request.Parser;

public class StubResponseParser implements Parser<StubResponse> {

    @Override
    public StubResponse parse(String s) throws JSONException {
        return null;
    }
}
