/*
 * Stand-in for the LeanCloud SDK's AVQuery: a class name plus "equal to" constraints, used here
 * only to pick the installations an AVPush goes to.
 */
package com.avos.avoscloud;

import java.util.LinkedHashMap;
import java.util.Map;

public class AVQuery<T> {
    private final String className;
    private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();

    public AVQuery(String className) {
        this.className = className;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    String getClassName() {
        return className;
    }

    Map<String, Object> getEqualTo() {
        return equalTo;
    }
}
