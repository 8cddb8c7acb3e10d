/*
 * Starts fragment transactions preset with the standard open transition; callers add their own
 * operations and commit the returned transaction themselves.
 */
package com.mimetia.appme.common.utils;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * [FragmentTransactionUtils]
 * FragmentTransactionに関しての処理を実装するユーティリティクラス
 */
public class FragmentTransactionUtils {

    /**
     * 自分のFragmentTransactionの作成
     * @param manager {@link FragmentManager}
     * @return {@link FragmentTransaction}
     */
    public static FragmentTransaction createBaseFragmentTransaction(FragmentManager manager) {
        final FragmentTransaction transaction = manager.beginTransaction();
        // Nothing runs until the caller commits; the transition applies to this transaction's
        // fragment changes.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return transaction;
    }
}
