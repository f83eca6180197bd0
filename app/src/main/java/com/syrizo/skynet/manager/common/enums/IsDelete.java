/*
 * Encodes a deletion flag as 0 for not deleted and 1 for deleted, read through getDelStatus.
 */
package com.syrizo.skynet.manager.common.enums;

public enum IsDelete {

    not_deleted(0),
    deleted(1);

    private int delStatus;

    public int getDelStatus() {
        return delStatus;
    }

    private IsDelete(int delStatus){
        this.delStatus = delStatus;
    }
}
