package app.startup;

import androidx.lifecycle.MutableLiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;
import com.dalrorix.app.splash.data.entity.ConfigureEntity;

/**
 * The config rebuilt from the stored AppConfig, and the live data its observers read it from.
 */
public final class ConfigHolder {

    private static final ConfigHolder INSTANCE = new ConfigHolder();

    public DataWrapper<ConfigureEntity> data;
    public final MutableLiveData<DataWrapper<ConfigureEntity>> liveData = new MutableLiveData<>();

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }
}
