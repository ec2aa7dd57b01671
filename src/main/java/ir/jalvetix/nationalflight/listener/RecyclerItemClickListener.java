package ir.jalvetix.nationalflight.listener;

public interface RecyclerItemClickListener {
}
