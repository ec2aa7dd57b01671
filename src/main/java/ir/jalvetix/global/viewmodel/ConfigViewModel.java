/*
 * Exposes configuration from the ConfigManager singleton: a LiveData fetch for IndraConfigure and
 * a direct synchronous read of Configure.
 */
package ir.jalvetix.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import ir.jalvetix.global.repository.ConfigManager;
import ir.jalvetix.global.model.Configure;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.global.model.IndraConfigure;

public class ConfigViewModel extends AndroidViewModel {

    private Configure configure;

    public ConfigViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<DataWrapper<IndraConfigure>> fetchIndraConfigure() {
        return ConfigManager.getInstance().fetchIndraConfigure();
    }

    /**
     * Re-reads from ConfigManager on every call and caches the result in the field, so the field
     * is only as fresh as the last call.
     */
    public Configure getConfigure() {
        this.configure = ConfigManager.getInstance().getConfigure();
        return configure;
    }
}
