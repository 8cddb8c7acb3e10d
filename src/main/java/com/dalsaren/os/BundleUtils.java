package com.dalsaren.os;

public final class BundleUtils {
    private BundleUtils() {
        throw new AssertionError();
    }

    /**
     * Bundle を使って IntentExtra を使う場合に AndroidManifest に設定された
     * package 名を利用すると、パッケージ名がリファクタリングにより変更された場合に必ずバグがうまれる。
     * aa.bb.cc.EXTRA_XXX といったフルパスのパッケージ名を含んだ KEY なら Manifest に設定された
     * パッケージ名が変更になってもバグを生まない。
     *
     * @param enclosingClass KEY が定義されたクラス
     * @param keyName        KEY 名
     * @return 生成された KEY
     */
    public static String buildKey(Class<?> enclosingClass, String keyName) {
        // Produces e.g. "a.b.Foo.EXTRA_X". A local or anonymous class has no canonical name, which
        // yields "null.EXTRA_X".
        return enclosingClass.getCanonicalName() + "." + keyName;
    }
}
