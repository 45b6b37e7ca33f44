/*
 * Single call record in the call-record tree, wrapping one ServiceCallBean. Although it extends
 * BaseExpandNode, getChildNode returns null, so it has no children.
 */
package com.brirono.carework.bean.service;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.brirono.carework.bean.ServiceCallBean;

import java.util.List;

/**
 * 呼叫记录第三级：一次呼叫（叶子节点）
 */
public class ThreeNode extends BaseExpandNode {

    public ServiceCallBean callServiceBean;

    public ThreeNode(ServiceCallBean callServiceBean) {
        this.callServiceBean = callServiceBean;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
