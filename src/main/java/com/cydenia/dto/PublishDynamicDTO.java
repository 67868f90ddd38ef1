/*
 * Input for publishing a dynamic; the tests expect mediaList to be stored as a JSON array.
 */
package com.cydenia.dto;

import java.util.List;

import lombok.Data;

@Data
public class PublishDynamicDTO {
    private Integer userId;
    private String content;
    private Integer mediaType;
    private Integer visibility;
    private List<String> mediaList;
}
