/*
 * Maps a row of dynamic_reports. Screenshots are kept as one comma-joined string rather than a
 * list, and the tests expect a newly submitted report to have status 0.
 */
package com.cydenia.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("dynamic_reports")
public class DynamicReports {
    @TableId(type = IdType.AUTO)
    private Integer reportId;
    private Integer dynamicId;
    private Integer reporterId;
    private Integer reportType;
    private String description;
    private String contact;
    private String screenshots;
    private Integer status;
}
