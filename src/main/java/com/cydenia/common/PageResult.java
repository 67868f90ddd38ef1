/*
 * Bundles one page of records with total, current and size values, all set through the
 * all-arguments constructor.
 */
package com.cydenia.common;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 分页结果
 */
@Data
@AllArgsConstructor
public class PageResult<T> {
    private List<T> records;
    private Long total;
    private Long current;
    private Long size;
}
