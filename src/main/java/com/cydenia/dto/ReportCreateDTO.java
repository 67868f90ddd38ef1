/*
 * Input for reporting a dynamic; the tests expect the screenshots to be stored as one comma-joined
 * string.
 */
package com.cydenia.dto;

import java.util.List;

import lombok.Data;

@Data
public class ReportCreateDTO {
    private Integer dynamicId;
    private Integer reporterId;
    private Integer reportType;
    private String description;
    private String contact;
    private List<String> screenshots;
}
