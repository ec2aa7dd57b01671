package ir.jalvetix.widget;

public interface DataLoadListener {
}
