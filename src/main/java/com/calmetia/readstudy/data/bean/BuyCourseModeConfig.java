/*
 * Serializable bean holding a single string setting, showprice, with a getter, a setter and a
 * debug toString.
 */
package com.calmetia.readstudy.data.bean;

import java.io.Serializable;

public class BuyCourseModeConfig implements Serializable {

    private String showprice;

    public String getShowprice() {
        return showprice;
    }

    public void setShowprice(String showprice) {
        this.showprice = showprice;
    }

    @Override
    public String toString() {
        // Prints showprice in single quotes, so a null shows as 'null'.
        return "BuyCourseModeConfig{" +
                "showprice='" + showprice + '\'' +
                '}';
    }
}
