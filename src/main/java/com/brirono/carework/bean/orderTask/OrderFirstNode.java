/*
 * Group-title row of the daily task tree. getChildNode returns null, so the node carries no child
 * list of its own.
 */
package com.brirono.carework.bean.orderTask;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 每日服务任务第一级：分组标题
 */
public class OrderFirstNode extends BaseExpandNode {

    public String title;

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
