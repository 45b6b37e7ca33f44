/*
 * Reuses HospitalSearchFragment's search screen and overrides only the employee type and the
 * request it builds.
 */
package com.brirono.carework.ui.fragment;

import com.brirono.carework.http.request.FamilyEmployeeSearchApi;
import com.brirono.carework.other.Contast;
import com.hjq.http.config.IRequestApi;

/**
 * 搜索结果：家庭服务护工（与医护的搜索结果只差类型和接口）
 */
public class FamilySearchFragment extends HospitalSearchFragment {

    /**
     * 护工类型：1为家庭
     */
    @Override
    protected int employeeType() {
        return 1;
    }

    @Override
    protected IRequestApi searchApi(String name, int pageNum) {
        // Builds a family search request for the given name and page, using the shared page size
        // Contast.pageSize.
        FamilyEmployeeSearchApi searchApi = new FamilyEmployeeSearchApi();
        searchApi.employeeName = name;
        searchApi.current = pageNum;
        searchApi.size = Contast.pageSize;
        return searchApi;
    }
}
