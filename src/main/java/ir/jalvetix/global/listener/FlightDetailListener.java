package ir.jalvetix.global.listener;

import ir.jalvetix.global.fragment.DetailFragment;

/**
 * A product's detail screen, told which detail page (a DetailFragment) it shows over its content,
 * under either of the two names its screens give this.
 */
public interface FlightDetailListener {

    default void setDetailFragment(DetailFragment detailFragment) {
        setCurrentFragment(detailFragment);
    }

    default void setCurrentFragment(DetailFragment fragment) {
    }
}
