/*
 * Exposes the app-wide configuration held by the AppConfigHolder singleton: one call starts
 * loading the Indra configuration as LiveData, and the other reads the current Configure
 * synchronously.
 */
package co.belrario.play.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import co.belrario.play.global.repository.AppConfigHolder;
import co.belrario.play.global.model.Configure;
import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.global.model.IndraConfigure;

public class ConfigViewModel extends AndroidViewModel {

    private Configure configure;

    public ConfigViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<DataWrapper<IndraConfigure>> loadIndraConfigure() {
        return AppConfigHolder.getInstance().fetchIndraConfigure();
    }

    public Configure getConfigure() {
        // Read again on every call, so the field only mirrors the holder's latest value and is not
        // a separate cache.
        configure = AppConfigHolder.getInstance().getConfigure();
        return configure;
    }
}
