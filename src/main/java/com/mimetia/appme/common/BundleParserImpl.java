package com.mimetia.appme.common;

/**
 * Fragment間でBundle経由でやり取りする場合に<br/>
 * メソッドを抽象化します
 */
public interface BundleParserImpl {
    // 引数なし、戻り値なしのシグネチャ
    void parseBundle();
}
