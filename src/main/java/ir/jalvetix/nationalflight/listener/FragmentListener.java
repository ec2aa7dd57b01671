package ir.jalvetix.nationalflight.listener;

/**
 * What the transactions page asks of the home screen: to download the transactions as a CSV file
 * (the home screen asks for the storage permission first).
 */
public interface FragmentListener {

    void requestTransactionsDownload();
}
