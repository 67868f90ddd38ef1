/*
 * Exposes MyBatis-Plus generic CRUD for DynamicFavorites through BaseMapper, adding no queries of
 * its own.
 */
package com.cydenia.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cydenia.entity.DynamicFavorites;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DynamicFavoritesMapper extends BaseMapper<DynamicFavorites> {
}
