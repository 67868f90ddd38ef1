/*
 * Gives UserDynamics the generic BaseMapper CRUD plus three named queries: two paged list queries
 * and one single-dynamic lookup. The paged queries take a MyBatis-Plus Page, which carries the
 * requested page number and size in and the records and total back out. Each detail and list query
 * also takes a viewer or current user id beside the dynamic or target user it selects.
 */
package com.cydenia.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cydenia.entity.UserDynamics;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UserDynamicsMapper extends BaseMapper<UserDynamics> {
    
    /**
     * 查询动态列表（关联用户信息）
     */
    IPage<UserDynamics> selectDynamicsWithUserInfo(@Param("page") Page<UserDynamics> page, 
                                                   @Param("userId") Integer userId,
                                                   @Param("auditStatus") Integer auditStatus,
                                                   @Param("visibility") Integer visibility);
    
    /**
     * 查询单个动态详情
     */
    UserDynamics selectDynamicDetailById(@Param("dynamicId") Integer dynamicId,
                                        @Param("userId") Integer userId);
    
    /**
     * 查询用户动态列表
     */
    IPage<UserDynamics> selectDynamicsByUserId(@Param("page") Page<UserDynamics> page,
                                              @Param("targetUserId") Integer targetUserId,
                                              @Param("currentUserId") Integer currentUserId);
}
