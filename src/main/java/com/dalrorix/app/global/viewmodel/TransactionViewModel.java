package com.dalrorix.app.global.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalrorix.app.global.model.TransactionDataItem;
import com.dalrorix.app.global.model.TransactionModel;
import com.dalrorix.app.global.repository.model.DataWrapper;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.service.WalletService;
import com.dalrorix.app.room.database.AppDatabase;
import com.dalrorix.app.room.entity.Transactions;
import com.dalrorix.app.room.entity.UserProfile;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The transaction list's pages. Every page a call brings is added to the rows loaded so far, and
 * one LiveData carries the list up to that page: a later page with no rows posts "Succeed" (nothing
 * more to load), a failed call "Failed".
 */
public class TransactionViewModel extends ViewModel {

    private static final int PAGE_SIZE = 20;

    private final MutableLiveData<DataWrapper<Transactions>> page = new MutableLiveData<>();
    private final List<TransactionDataItem> loaded = new ArrayList<>();

    /** The stored profile (null when nobody is signed in), read off the main thread and again at each change. */
    public LiveData<UserProfile> getUserProfile() {
        return AppDatabase.getInstance().getInvalidationTracker().createLiveData(new String[]{"user_profile"}, false,
                () -> AppDatabase.getInstance().userDao().getUser());
    }

    public LiveData<DataWrapper<Transactions>> loadPage(int pageNumber) {
        RetrofitClient.getInstance().create(WalletService.class).getTransactions(pageNumber, PAGE_SIZE).enqueue(new ApiCallback<TransactionModel>() {
            @Override
            public void onResponse(Call<TransactionModel> call, Response<TransactionModel> response, String message) {
                TransactionModel body = response.body();
                if (body == null || !body.isSuccess() || body.getResult() == null) {
                    page.postValue(new DataWrapper<>(new IllegalStateException(message), "Failed"));
                    return;
                }
                Transactions result = body.getResult();
                if (pageNumber == 1) {
                    loaded.clear();
                }
                if (pageNumber > 1 && (result.getItems() == null || result.getItems().isEmpty())) {
                    page.postValue(new DataWrapper<>(null, "Succeed"));
                    return;
                }
                if (result.getItems() != null) {
                    loaded.addAll(result.getItems());
                }
                result.setItems(new ArrayList<>(loaded));
                page.postValue(new DataWrapper<>(result));
            }

            @Override
            public void onFailure(Call<TransactionModel> call, Throwable t, String message) {
                page.postValue(new DataWrapper<>(new Exception(t), "Failed"));
            }
        });
        return page;
    }
}
