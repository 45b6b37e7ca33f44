/*
 * Expandable FAQ question node whose answer nodes are supplied through setChildNode. getChildNode
 * returns that same list, or null until it is set.
 */
package com.brirono.carework.bean.question;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 常见问题第一级：问题
 */
public class QuestionFirstNode extends BaseExpandNode {

    public String title;
    private List<BaseNode> childNode;

    public QuestionFirstNode(String title) {
        this.title = title;
    }

    public void setChildNode(List<BaseNode> childNode) {
        this.childNode = childNode;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }
}
