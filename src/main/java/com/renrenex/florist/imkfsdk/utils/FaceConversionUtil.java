/*
 * Loads a table of emoticon codes and their replacement characters from a raw resource into one
 * shared map, then rewrites message text by replacing every code in it. getFileText must run
 * first; until then the map is empty and getExpressionString returns text unchanged. Both methods
 * lock the single instance, so a replacement never runs against a half-loaded map.
 */
package com.renrenex.florist.imkfsdk.utils;

import android.content.Context;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 客服聊天的表情：表情文字（如“[微笑]”）与表情字符的对照表，读自 res/raw/kf_face.txt（每行“文字 字符”）
 */
public class FaceConversionUtil {

    private static final FaceConversionUtil INSTANCE = new FaceConversionUtil();

    /**
     * Insertion-ordered, so codes are replaced in file order; a code listed twice keeps its first
     * position but takes the later line's character.
     */
    private final Map<String, String> faces = new LinkedHashMap<>();

    public static FaceConversionUtil getInstace() {
        return INSTANCE;
    }

    /** 读入全部表情 */
    public synchronized void getFileText(Context context) {
        // Clearing first makes a second load replace the table instead of adding to it.
        faces.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.kf_face), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Splits on the first space only, so "[微笑] A B" gives key "[微笑]" and value "A B";
                // a line with no space is skipped.
                String[] pair = line.trim().split(" ", 2);
                if (pair.length == 2) {
                    faces.put(pair[0], pair[1]);
                }
            }
        } catch (IOException e) {
            // Lines read before the failure stay in the map.
            LogUtil.i(" 表情读取失败 " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** 把消息里的表情文字换成表情字符 */
    public synchronized String getExpressionString(String text) {
        if (text == null) {
            return null;
        }
        for (Map.Entry<String, String> face : faces.entrySet()) {
            text = text.replace(face.getKey(), face.getValue());
        }
        return text;
    }
}
