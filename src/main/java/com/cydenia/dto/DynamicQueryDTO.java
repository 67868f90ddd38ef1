/*
 * Query parameters for listing dynamics; paging defaults to page 1 with 10 rows.
 */
package com.cydenia.dto;

import lombok.Data;

@Data
public class DynamicQueryDTO {
    private Integer pageNum = 1;
    private Integer pageSize = 10;
    private Integer currentUserId;
    private Integer targetUserId;
    private Integer auditStatus;
    private Integer visibility;
}
