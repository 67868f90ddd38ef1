/*
 * Read-side contract for dynamics that returns DynamicVO pages or single items. Both list queries
 * take a DynamicQueryDTO, while the detail lookup takes the dynamic id and the viewer's id.
 */
package com.cydenia.service;

import com.cydenia.common.PageResult;
import com.cydenia.dto.DynamicQueryDTO;
import com.cydenia.vo.DynamicVO;

/**
 * UserDynamics 的扩展服务接口，定义了获取动态列表、动态详情、用户动态列表
 * 以及增加浏览量的语义。
 */
public interface UserDynamicsService {
    

    PageResult<DynamicVO> getDynamicList(DynamicQueryDTO query);
    

    /**
     * currentUserId identifies the viewer, separate from the dynamic's author.
     */
    DynamicVO getDynamicDetail(Integer dynamicId, Integer currentUserId);
    

    PageResult<DynamicVO> getUserDynamics(DynamicQueryDTO query);
    

    void increaseViewCount(Integer dynamicId);
}
