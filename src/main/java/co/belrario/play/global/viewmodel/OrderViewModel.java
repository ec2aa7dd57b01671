/*
 * Abstract contract for order screens: subclasses supply a LiveData of bus order entities, loaded
 * with a revalidate flag, and a LiveData message.
 */
package co.belrario.play.global.viewmodel;

import android.arch.b.g_2;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import co.belrario.play.room.entity.BusOrderEntity;

public abstract class OrderViewModel extends ViewModel {
    public abstract LiveData<g_2<BusOrderEntity>> loadOrders(boolean revalidate);

    public abstract LiveData<String> getMessage();
}
