/*
 * Exposes international flight orders and a message stream, both taken from one
 * InternationalFlightOrderRepository that is created with the view model. The message LiveData is
 * captured once in the constructor and the same object is returned on every getMessage call.
 * loadOrders asks the repository to refresh only for a swipe refresh, and then returns the
 * repository's orders LiveData either way.
 */
package co.belrario.play.internationalflight.viewmodel;

import android.arch.b.g_2;
import android.arch.lifecycle.LiveData;

import co.belrario.play.global.viewmodel.OrderViewModel;
import co.belrario.play.internationalflight.repository.InternationalFlightOrderRepository;
import co.belrario.play.room.entity.InternationalFlightOrderEntity;

public class InternationalFlightOrderViewModel extends OrderViewModel {

  private InternationalFlightOrderRepository repository = new InternationalFlightOrderRepository();

  private final LiveData<String> message;

  public InternationalFlightOrderViewModel() {
    message = repository.getMessage();
  }

  public LiveData<g_2<InternationalFlightOrderEntity>> getOrders() {
    return repository.getOrders();
  }

  @Override
  public LiveData<g_2<InternationalFlightOrderEntity>> loadOrders(boolean swipeRefresh) {
    if (swipeRefresh) {
      repository.refresh();
    }
    return getOrders();
  }

  @Override
  public LiveData<String> getMessage() {
    return message;
  }
}
