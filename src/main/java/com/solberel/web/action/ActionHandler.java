/*
 * Base for bridge actions. execute turns the page's params text into a typed ActionParams with
 * parse, and skips the action when parse gives null. Otherwise it calls handle with the entity and
 * the callback name.
 */
package com.solberel.web.action;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.web.params.ActionParams;

public abstract class ActionHandler<T extends ActionParams> {
    private Activity activity = null;

    public ActionHandler(Activity activity, AgentWeb agentWeb) {
        this.activity = activity;
    }

    public void execute(String params, String callbackFunction) {
        T entity = parse(params);
        if (entity == null) {
            return;
        }
        handle(entity, callbackFunction);
    }

    abstract T parse(String params);

    abstract void handle(T t, String callbackFunction);

    public Activity getActivity() {
        return activity;
    }
}
