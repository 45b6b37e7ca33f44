/*
 * Leaf row of the daily task tree that shows a task's service content from its MissionRecordBean.
 * As a plain BaseNode it cannot be expanded and has no children.
 */
package com.brirono.carework.bean.orderTask;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.brirono.carework.bean.MissionRecordBean;

import java.util.List;

/**
 * 每日服务任务第三级：服务内容（叶子节点）
 */
public class OrderThreeNode extends BaseNode {

    public MissionRecordBean missionRecordBean;

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
