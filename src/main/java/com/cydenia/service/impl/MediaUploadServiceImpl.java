/*
 * Saves uploaded images and videos to a local directory under random names and returns URLs built
 * from a configured prefix. Both upload paths create the directory when absent, name each file
 * dynamic_ plus a 32-hex-character UUID plus a checked suffix, write the bytes with Files.write
 * and return urlPrefix plus that name. getSuffix is the only type check: it throws for suffixes
 * outside the allowed set, while the content type is only printed. Every failure is logged, then
 * rethrown as a RuntimeException wrapping its cause.
 */
package com.cydenia.service.impl;

import com.cydenia.service.MediaUploadService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 动态媒体上传服务实现
 * 本地文件存储版
 */
@Service
public class MediaUploadServiceImpl implements MediaUploadService {

    /**
     * Matching is done in lower case, so .JPG passes, while the saved name keeps the suffix's
     * original case.
     */
    private static final Set<String> MEDIA_SUFFIXES = Set.of(
            ".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp", ".mp4", ".mov", ".avi", ".webm");

    /**
     * Joined with the file name by Paths.get, so a trailing separator is optional.
     */
    @Value("${dynamic.media.upload.path}")
    private String uploadPath;

    /**
     * Prepended to the file name with no separator added, e.g. prefix /media/ gives
     * /media/dynamic_<uuid>.png, so it must end with whatever separator the URL needs.
     */
    @Value("${dynamic.media.url.prefix}")
    private String urlPrefix;

    @Override
    public String uploadDynamicMedia(MultipartFile file) {
        System.out.println("========== 本地存储上传开始 ==========");
        System.out.println("文件名: " + file.getOriginalFilename());
        System.out.println("文件大小: " + file.getSize() + " bytes");
        System.out.println("文件类型: " + file.getContentType());
        System.out.println("存储路径: " + uploadPath);
        
        try {
            // Thrown inside the try, so the general catch below wraps it, giving the message
            // 媒体上传失败: 文件不能为空.
            if (file.isEmpty()) {
                throw new RuntimeException("文件不能为空");
            }

            // 生成唯一文件名
            String originalFilename = file.getOriginalFilename();
            // A name without a dot, or whose last dot is followed by a path separator, yields no
            // extension; a disallowed suffix throws before anything is written.
            String suffix = getSuffix(originalFilename);
            String fileName = "dynamic_" + UUID.randomUUID().toString().replace("-", "") + suffix;
            
            System.out.println("生成文件名: " + fileName);
            
            // 确保目录存在
            File uploadDir = new File(uploadPath);
            // The mkdirs result is only logged; if the directory still does not exist, Files.write
            // below throws an IOException.
            if (!uploadDir.exists()) {
                boolean created = uploadDir.mkdirs();
                System.out.println("创建上传目录: " + uploadPath + ", 结果: " + created);
            }
            
            // 保存文件到本地
            Path filePath = Paths.get(uploadPath, fileName);
            // getBytes loads the whole upload into memory, and Files.write creates the file or
            // truncates one already at that path.
            Files.write(filePath, file.getBytes());
            System.out.println("文件已保存到: " + filePath.toAbsolutePath());
            
            // 生成访问URL
            String mediaUrl = urlPrefix + fileName;
            System.out.println("生成访问URL: " + mediaUrl);
            System.out.println("========== ✓ 上传完成 ==========");
            
            return mediaUrl;
            
        } catch (IOException e) {
            System.err.println("========== ✗ 上传失败 ==========");
            System.err.println("文件保存失败: " + e.getMessage());
            e.printStackTrace();
            // IOException and every other exception end the same way, so callers only ever see a
            // RuntimeException prefixed 媒体上传失败.
            throw new RuntimeException("媒体上传失败: " + e.getMessage(), e);
        } catch (Exception e) {
            System.err.println("========== ✗ 上传失败 ==========");
            System.err.println("上传失败: " + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException("媒体上传失败: " + e.getMessage(), e);
        }
    }

    @Override
    public List<String> uploadDynamicMediaBatch(MultipartFile[] files) {
        System.out.println("========== 本地存储批量上传开始 ==========");
        System.out.println("文件数量: " + (files != null ? files.length : 0));
        
        List<String> urls = new ArrayList<>();
        
        // A null or empty array returns an empty list instead of throwing.
        if (files == null || files.length == 0) {
            return urls;
        }

        try {
            // 确保目录存在
            File uploadDir = new File(uploadPath);
            // The directory is checked once, before the loop, rather than per file.
            if (!uploadDir.exists()) {
                boolean created = uploadDir.mkdirs();
                System.out.println("创建上传目录: " + uploadPath + ", 结果: " + created);
            }

            int index = 0;
            for (MultipartFile file : files) {
                // Null and empty entries are skipped without error and not counted, so for [empty,
                // a, b] the log shows 1/3 and 2/3.
                if (file == null || file.isEmpty()) {
                    continue;
                }
                
                index++;
                System.out.println("上传文件 " + index + "/" + files.length + ": " + file.getOriginalFilename());
                
                try {
                    // 生成唯一文件名
                    String originalFilename = file.getOriginalFilename();
                    // A disallowed suffix throws a RuntimeException, which the inner catch
                    // (IOException only) lets pass to the outer catch.
                    String suffix = getSuffix(originalFilename);
                    String fileName = "dynamic_" + UUID.randomUUID().toString().replace("-", "") + suffix;
                    
                    // 保存文件到本地
                    Path filePath = Paths.get(uploadPath, fileName);
                    Files.write(filePath, file.getBytes());
                    System.out.println("  文件已保存: " + fileName);
                    
                    // 生成访问URL
                    String mediaUrl = urlPrefix + fileName;
                    // Earlier files stay on disk when a later one fails, and the URLs gathered so
                    // far are lost with the exception.
                    urls.add(mediaUrl);
                    
                } catch (IOException e) {
                    System.err.println("  ✗ 文件保存失败: " + file.getOriginalFilename() + ", 错误: " + e.getMessage());
                    // This message is wrapped again by the outer catch, so an IOException surfaces
                    // as 批量媒体上传失败: 文件上传失败: followed by the cause.
                    throw new RuntimeException("文件上传失败: " + e.getMessage(), e);
                }
            }
            
            System.out.println("========== ✓ 批量上传完成，成功: " + urls.size() + " 个文件 ==========");
            return urls;
            
        } catch (Exception e) {
            System.err.println("========== ✗ 批量上传失败 ==========");
            System.err.println("错误: " + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException("批量媒体上传失败: " + e.getMessage(), e);
        }
    }

    /**
     * 获取文件后缀名（含路径分隔符的后缀视为无效，非图片/视频后缀拒绝上传）
     */
    private String getSuffix(String name) {
        // Examples: photo.PNG gives .PNG; a/b.c/d gives an empty suffix because the text after the
        // last dot holds '/'; clip.exe throws.
        if (name == null) {
            return "";
        }
        int i = name.lastIndexOf('.');
        if (i < 0) {
            return "";
        }
        String suffix = name.substring(i);
        if (suffix.contains("/") || suffix.contains("\\")) {
            return "";
        }
        if (!MEDIA_SUFFIXES.contains(suffix.toLowerCase(Locale.ROOT))) {
            throw new RuntimeException("不支持的文件类型: " + suffix);
        }
        return suffix;
    }
}
