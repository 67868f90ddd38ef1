/*
 * Exposes MyBatis-Plus generic CRUD for CommentLikes through BaseMapper, with no custom queries.
 */
package com.cydenia.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cydenia.entity.CommentLikes;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CommentLikesMapper extends BaseMapper<CommentLikes> {}
