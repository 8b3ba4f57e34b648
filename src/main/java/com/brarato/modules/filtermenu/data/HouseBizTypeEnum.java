/*
 * Fixed rental modes, each pairing an id from 1 to 3 in declaration order with a display name,
 * both read through getters.
 */
package com.brarato.modules.filtermenu.data;

/**
 * 描述：房源出租类型
 */
public enum HouseBizTypeEnum {
    HOUSE(1, "整租"),
    ROOM(2, "合租"),
    BUILDING(3, "集中式");

    private final int typeId;
    private final String typeName;

    HouseBizTypeEnum(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
