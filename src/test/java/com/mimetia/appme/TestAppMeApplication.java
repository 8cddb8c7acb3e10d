package com.mimetia.appme;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.db.DataBaseHelper;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric keeps one class loader for every test, so the process singletons of the last test's
 * application are dropped before the app starts again.
 */
public class TestAppMeApplication extends AppMeApplication {

    @Override
    public void onCreate() {
        try {
            Field instance = DataBaseHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            for (String name : new String[]{"handlersByType", "producersByType"}) {
                Field field = com.squareup.otto.Bus.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(BusProvider.getInstance())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
