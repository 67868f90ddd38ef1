/*
 * Exposes MyBatis-Plus generic CRUD for Users through BaseMapper, with no custom queries.
 */
package com.cydenia.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cydenia.entity.Users;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UsersMapper extends BaseMapper<Users> {}
