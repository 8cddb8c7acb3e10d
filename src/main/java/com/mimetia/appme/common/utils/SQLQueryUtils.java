package com.mimetia.appme.common.utils;

/**
 * [SQLQueryUtils]
 * SQLクエリに関して便利ユーティリティークラス
 * クエリの整理をしっかりいたします
 */
public class SQLQueryUtils {

    protected SQLQueryUtils() {
        // DO NOTHING
    }

    /**
     * [format]
     * SQLクエリの整理
     *
     * @param format クエリ何か
     * @param args   クエリの引数たち
     * @return シングルクォートをエスケープ&整理された文字列
     */
    public static String format(String format, String... args) {

        // %@ placeholders become %s. For example, "name='%@'" with it's gives name='it''s'.
        String convert = format.replaceAll("%@", "%s");

        for (int i = 0; i < args.length; i++) {

            // 値がNULLの場合は、空文字とする
            if (args[i] == null) {
                // The caller's array is changed in place, so an array passed directly is left
                // escaped.
                args[i] = "";
            }

            args[i] = args[i].replaceAll("'", "''");

            // 制御文字はそのまま
            args[i] = args[i].replaceAll("\\\\", "\\\\");
        }
        // Fewer args than placeholders makes String.format throw.
        return String.format(convert, (Object[]) args);
    }

}
