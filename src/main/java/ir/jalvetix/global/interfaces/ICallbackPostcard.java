/*
 * Passes a PostCardFragment instance back to the implementer through one callback.
 */
package ir.jalvetix.global.interfaces;

import ir.jalvetix.global.fragment.PostCardFragment;

public interface ICallbackPostcard {
    public void onCallbackInfoBottomSheet(PostCardFragment postCardFragment);
}
