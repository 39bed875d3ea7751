/*
 * Builds random tokens from 36 characters, the 10 digits and 26 lower-case letters, using
 * SecureRandom. The default length is 32.
 */
package com.alrovel.client.util;

import java.security.SecureRandom;

/**
 * 随机字符串 生成,包含了数字，小写字母
 */
public class RandomStringGenerator {

    // 定义要包含的字符
    private static final String CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";

    // 默认长度
    private static final int DEFAULT_LENGTH = 32;

    /**
     * 生成32位长度的字符串
     *
     * @return
     */
    public static String generateRandomString() {
        return generateRandomString(DEFAULT_LENGTH);
    }

    /**
     * 生成指定长度的字符串
     *
     * @return
     */
    public static String generateRandomString(int token_length) {
        SecureRandom random = new SecureRandom();
        // A length of 0 gives an empty string; a negative length throws from the StringBuilder
        // constructor.
        StringBuilder sb = new StringBuilder(token_length);
        // 生成指定长度的随机字符串
        for (int i = 0; i < token_length; i++) {
            // Each position is drawn uniformly and independently from the 36 characters, so a
            // 32-character token carries about 165 bits.
            sb.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return sb.toString();
    }
}
