/*
 * Exposes MyBatis-Plus generic CRUD for DynamicLikes through BaseMapper, with no custom queries.
 */
package com.cydenia.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cydenia.entity.DynamicLikes;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DynamicLikesMapper extends BaseMapper<DynamicLikes> {
}
