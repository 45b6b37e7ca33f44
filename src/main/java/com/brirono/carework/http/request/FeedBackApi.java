/*
 * Submits feedback with the user id, feedback type, text, phone and uploaded file ids; getApi
 * returns only the fixed path.
 */
package com.brirono.carework.http.request;

import com.hjq.http.config.IRequestApi;

public class FeedBackApi implements IRequestApi {

    @Override
    public String getApi() {
        return "feedback/add";
    }

    public Integer patientId;       //	当前用户id

    public Integer type;			// 反馈类型：1：订单问题；2：产品建议；3：其他问题

    public String  content; 		// 反馈内容

    public String  phone; 			// 手机号

    public String  uploadIdList; 	// 上传文件id列表

}
