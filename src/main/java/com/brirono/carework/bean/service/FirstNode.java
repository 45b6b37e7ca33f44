/*
 * Top level of the call-record tree: a year-month group built from a ServiceCallBean. Its children
 * come from setChildNode, and getChildNode returns that same list. The list is null until set, so
 * an unset group has nothing to expand.
 */
package com.brirono.carework.bean.service;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.brirono.carework.bean.ServiceCallBean;

import java.util.List;

/**
 * 呼叫记录第一级：年月
 */
public class FirstNode extends BaseExpandNode {

    public ServiceCallBean callServiceBean;
    private List<BaseNode> childNode;

    public FirstNode(ServiceCallBean callServiceBean) {
        this.callServiceBean = callServiceBean;
    }

    public void setChildNode(List<BaseNode> childNode) {
        this.childNode = childNode;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }
}
