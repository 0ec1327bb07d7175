// Stand-in for the workflow platform's form permission: a field and its operateType (1 read-only, 2 hidden).
package com.gtis.plat.vo;

public class PfPartitionInfoVo {
    private final String elementName;
    private final int operateType;

    public PfPartitionInfoVo(String elementName, int operateType) {
        this.elementName = elementName;
        this.operateType = operateType;
    }

    public String getElementName() {
        return elementName;
    }

    public int getOperateType() {
        return operateType;
    }
}
