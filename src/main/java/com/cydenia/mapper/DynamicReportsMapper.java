/*
 * Exposes MyBatis-Plus generic CRUD for DynamicReports through BaseMapper, adding no queries of
 * its own.
 */
package com.cydenia.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cydenia.entity.DynamicReports;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DynamicReportsMapper extends BaseMapper<DynamicReports> {
}
