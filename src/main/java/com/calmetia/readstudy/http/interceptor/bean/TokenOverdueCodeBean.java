/*
 * Receives a response's code and returncode through fastjson. Each getter falls back to the other
 * field when its own is zero, so a reply using either key yields the same code.
 */
package com.calmetia.readstudy.http.interceptor.bean;

import com.calmetia.readstudy.ReadStudyClass;

public class TokenOverdueCodeBean  implements ReadStudyClass {

    private int code;
    private int returncode;

    public int getCode() {
        // Example: {"returncode":10005} leaves code at 0, so this returns 10005; when both are
        // set, code wins.
        return code == 0 ? returncode : code;
    }

    public int getReturncode() {
        return returncode == 0 ? code : returncode;
    }


    public void setCode(int code) {
        this.code = code;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }


    @Override
    public String toString() {
        return "TokenOverdueCodeBean{" +
                "returncode=" + returncode +
                ", code=" + code +
                '}';
    }
}
