/*
 * Tests media upload with the server on a random port, so the URL returned by the service can be
 * fetched over HTTP. Files land under the directory named by dynamic.media.upload.path. Each test
 * checks the stored bytes, the served bytes or the message of the refusal.
 */
package com.cydenia.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MediaUploadServiceTest {

    /**
     * Fixed sample content that the tests only compare byte for byte.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};

    @Autowired private MediaUploadService uploadService;
    @Autowired private TestRestTemplate http;
    @Value("${dynamic.media.upload.path}") private String uploadPath;

    /**
     * Wraps the bytes as a part named file with content type image/png whatever the name, so only
     * the file name's suffix varies between cases.
     */
    private static MultipartFile file(String name, byte[] bytes) {
        return new MockMultipartFile("file", name, "image/png", bytes);
    }

    @Test
    void uploadSavesTheFileAndServesItAtTheReturnedUrl() throws Exception {
        String url = uploadService.uploadDynamicMedia(file("photo.png", PNG));
        // The expected URL is /media/dynamic_ followed by 32 lowercase hex characters and the
        // original suffix. The part after /media/ is the file name on disk under uploadPath.
        assertThat(url).matches("/media/dynamic_[0-9a-f]{32}\\.png");
        assertThat(Files.readAllBytes(Path.of(uploadPath, url.substring("/media/".length())))).isEqualTo(PNG);
        assertThat(http.getForObject(url, byte[].class)).isEqualTo(PNG);
    }

    @Test
    void batchUploadsEachNonEmptyFile() {
        // The empty file is skipped rather than refused. b.jpg keeps its own bytes even though the
        // content type says image/png. The two URLs follow the input order of the files that were
        // kept.
        List<String> urls = uploadService.uploadDynamicMediaBatch(new MultipartFile[] {
            file("a.png", PNG), file("empty.png", new byte[0]), file("b.jpg", new byte[] {1, 2})});
        assertThat(urls).hasSize(2);
        assertThat(http.getForObject(urls.get(0), byte[].class)).isEqualTo(PNG);
        assertThat(http.getForObject(urls.get(1), byte[].class)).containsExactly(1, 2);
        // A null or empty array yields an empty list, not an error.
        assertThat(uploadService.uploadDynamicMediaBatch(null)).isEmpty();
        assertThat(uploadService.uploadDynamicMediaBatch(new MultipartFile[0])).isEmpty();
    }

    @Test
    void emptyFileAndNonMediaSuffixAreRefused() {
        // A single upload refuses an empty file with an exception, unlike the batch call above.
        assertThatThrownBy(() -> uploadService.uploadDynamicMedia(file("empty.png", new byte[0])))
            .isInstanceOf(RuntimeException.class).hasMessageContaining("文件不能为空");
        // The html and svg names are refused even though the content type is image/png and the
        // bytes are the same as in the accepted case, so the refusal depends on the file name's
        // suffix.
        assertThatThrownBy(() -> uploadService.uploadDynamicMedia(file("page.html", PNG)))
            .hasMessageContaining("不支持的文件类型");
        assertThatThrownBy(() -> uploadService.uploadDynamicMediaBatch(new MultipartFile[] {file("page.svg", PNG)}))
            .hasMessageContaining("不支持的文件类型");
    }
}
