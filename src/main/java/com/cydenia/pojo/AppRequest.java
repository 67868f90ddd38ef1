/*
 * Request body with two required strings, each checked by @NotBlank when the body is validated.
 */
package com.cydenia.pojo;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class AppRequest {
    @NotBlank
    private String id;
    @NotBlank
    private String goodsID;
}
