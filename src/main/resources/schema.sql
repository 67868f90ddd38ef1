CREATE TABLE IF NOT EXISTS users (
    user_id INT AUTO_INCREMENT PRIMARY KEY,
    nickname VARCHAR(64),
    avatar_url VARCHAR(512),
    gender TINYINT
);

CREATE TABLE IF NOT EXISTS user_dynamics (
    dynamic_id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    content TEXT,
    media_type TINYINT,
    media_urls TEXT,
    visibility TINYINT,
    audit_status TINYINT,
    status TINYINT,
    like_count INT NOT NULL DEFAULT 0,
    favorite_count INT NOT NULL DEFAULT 0,
    created_at DATETIME(3),
    updated_at DATETIME(3)
);

CREATE TABLE IF NOT EXISTS dynamic_likes (
    like_id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    dynamic_id INT NOT NULL,
    created_at DATETIME(3),
    UNIQUE KEY uk_dynamic_likes_user_dynamic (user_id, dynamic_id)
);

CREATE TABLE IF NOT EXISTS dynamic_favorites (
    favorite_id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    dynamic_id INT NOT NULL,
    created_at DATETIME(3),
    UNIQUE KEY uk_dynamic_favorites_user_dynamic (user_id, dynamic_id)
);

CREATE TABLE IF NOT EXISTS dynamic_comments (
    comment_id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    dynamic_id INT NOT NULL,
    parent_comment_id INT NOT NULL DEFAULT 0,
    content TEXT,
    image_urls TEXT,
    audit_status TINYINT,
    status TINYINT,
    like_count INT NOT NULL DEFAULT 0,
    reply_count INT NOT NULL DEFAULT 0,
    created_at DATETIME(3)
);

CREATE TABLE IF NOT EXISTS comment_likes (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    comment_id INT NOT NULL,
    created_at DATETIME(3),
    UNIQUE KEY uk_comment_likes_user_comment (user_id, comment_id)
);

CREATE TABLE IF NOT EXISTS dynamic_reports (
    report_id INT AUTO_INCREMENT PRIMARY KEY,
    dynamic_id INT NOT NULL,
    reporter_id INT,
    report_type TINYINT,
    description TEXT,
    contact VARCHAR(128),
    screenshots TEXT,
    status TINYINT
);
