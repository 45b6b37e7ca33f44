/*
 * FAQ answer leaf that holds only its text, in title. getChildNode returns null, so it never has
 * children.
 */
package com.brirono.carework.bean.question;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 常见问题第二级：解答（叶子节点）
 */
public class QuestionSecondNode extends BaseNode {

    public String title;

    public QuestionSecondNode(String title) {
        this.title = title;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
