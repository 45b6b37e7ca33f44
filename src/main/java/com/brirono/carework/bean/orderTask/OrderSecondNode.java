/*
 * Task row of the daily task tree, wrapping one MissionRecordBean. Like the title node it returns
 * null from getChildNode, so its children are not listed through this node.
 */
package com.brirono.carework.bean.orderTask;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.brirono.carework.bean.MissionRecordBean;

import java.util.List;

/**
 * 每日服务任务第二级：任务（名称、描述）
 */
public class OrderSecondNode extends BaseExpandNode {

    public MissionRecordBean missionRecordBean;

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
