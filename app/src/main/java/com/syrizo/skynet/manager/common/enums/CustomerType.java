/*
 * Pairs each customer kind with an integer code and fills a HashMap from code to constant in a
 * static block, which runs after the constants exist.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.Maps;

import java.util.Map;

public enum CustomerType {

    OFFICIAL(1),  //正式客户类型
    TRIAL(2); //体验客户类型

    private int customerType;

    private static Map<Integer, CustomerType> map;

    public int getCustomerType() {
        return customerType;
    }

    private CustomerType(int customerType) {
        this.customerType = customerType;
    }

    static {
        map = Maps.newHashMap();
        for(CustomerType cmdType: CustomerType.values()) {
            map.put(cmdType.customerType, cmdType);
        }
    }

    /**
     * Overloads the instance getter by parameter; an unknown code such as 3 yields null.
     */
    public static CustomerType getCustomerType(int customerType) {
        CustomerType m = map.get(customerType);
        return m;
    }

}
