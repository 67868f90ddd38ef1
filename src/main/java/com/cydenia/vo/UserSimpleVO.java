/*
 * Author summary nested in DynamicVO, with the same four fields as Users.
 */
package com.cydenia.vo;

import lombok.Data;

@Data
public class UserSimpleVO {
    private Integer userId;
    private String nickname;
    private String avatarUrl;
    private Integer gender;
}
