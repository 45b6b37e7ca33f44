package com.brirono.carework.bean;

import java.io.Serializable;

/**
 * 首页的服务任务明细（HomeTaskDetailBean.misstionDetail），首页只判断是否为空
 */
public class TMissionDetailQueryVo implements Serializable {
}
