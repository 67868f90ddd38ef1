/*
 * Exposes MyBatis-Plus generic CRUD for DynamicComments through BaseMapper, adding no queries of
 * its own.
 */
package com.cydenia.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cydenia.entity.DynamicComments;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DynamicCommentsMapper extends BaseMapper<DynamicComments> {
}
