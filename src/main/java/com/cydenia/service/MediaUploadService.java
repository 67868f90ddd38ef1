package com.cydenia.service;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 动态媒体上传服务接口
 */
public interface MediaUploadService {
    
    /**
     * 上传单个媒体文件
     * @param file 媒体文件
     * @return 媒体访问URL
     */
    String uploadDynamicMedia(MultipartFile file);
    
    /**
     * 批量上传媒体文件
     * @param files 媒体文件数组
     * @return 媒体访问URL列表
     */
    List<String> uploadDynamicMediaBatch(MultipartFile[] files);
}
