/*
 * Supplies fixed alpha API and web hosts. Both getters return plain http addresses and never read
 * the https flag given to the constructor.
 */
package com.calmetia.readstudy.readstudybase.http.stratrgy;

public class AlphaHostConfigStrategy extends AbstractHostConfigStrategy {

    /**
     * 构造函数
     *
     * @param https 是否使用https请求
     */
    public AlphaHostConfigStrategy(boolean https) {
        super(https);
    }

    @Override
    public String getApiHost() {
        return "http://alpha-api.app.example";
    }

    @Override
    public String getWebHost() {
        return "http://alpha-web.app.example";
    }

}
