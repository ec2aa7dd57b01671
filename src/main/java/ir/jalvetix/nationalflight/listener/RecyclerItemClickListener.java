package ir.jalvetix.nationalflight.listener;

/**
 * Told when the filter of an available list was applied or cleared.
 */
public interface RecyclerItemClickListener {

    void onFilterChanged(boolean isFilterCanceled);
}
