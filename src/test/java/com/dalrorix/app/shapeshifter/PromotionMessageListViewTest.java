/*
 * Builds a PromotionMessageListView in a Robolectric activity, feeds it two message models and
 * inspects the cards it adds as children. The texts helper walks a card's view tree so each title,
 * description and button can be found by its text and its colour read. The click callback passed
 * to showMessages records every button model it is handed. That lets the test check that tapping
 * the card's button returns the very model the card was built from.
 */
package com.dalrorix.app.shapeshifter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterBackgroundModel;
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterBaseMessageValueModel;
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterButtonModel;
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterMessageItemModel;
import com.dalrorix.app.shapeshifter.presenter.promotionmessage.PromotionMessageListView;
import com.dalrorix.app.shapeshifter.presenter.promotionmessage.PromotionMessageView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shapeshifter's promotion messages: the ones with a text shown in the server's colours, their links tapped. */
@RunWith(RobolectricTestRunner.class)
public class PromotionMessageListViewTest {

    @After
    public void tearDown() {
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Walks the tree depth-first, adding every TextView under view to found and returning that
     * same list. A Button is a TextView, so buttons are collected too, and the cast further down
     * relies on this.
     */
    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) found.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    @Test
    public void messagesWithATextAreShownInTheServersColoursAndTheirLinkIsHandedBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PromotionMessageListView list = new PromotionMessageListView(activity, null);
        ShapeShifterButtonModel link = new ShapeShifterButtonModel("جزئیات", "abtrvls://app/deals", "#0055AA");
        // The title carries a valid colour, the description a malformed one, and the card has a
        // background and a button.
        ShapeShifterMessageItemModel offer = new ShapeShifterMessageItemModel(null,
                new ShapeShifterBaseMessageValueModel("تخفیف قطار", "#112233"),
                new ShapeShifterBaseMessageValueModel("۱۰٪ تخفیف بلیت‌های امشب", "not a colour"),
                false, new ShapeShifterBackgroundModel("#FFEEDD", "#FFEEDD"), link, null);
        // This message has only a description, which is a single space, with no title, background
        // or button. It must not become a card.
        ShapeShifterMessageItemModel blank = new ShapeShifterMessageItemModel(null, null,
                new ShapeShifterBaseMessageValueModel(" ", null), false, null, null, null);
        List<ShapeShifterButtonModel> tapped = new ArrayList<>();

        // A Kotlin function type called from Java has to return Unit, hence Unit.INSTANCE.
        list.showMessages(Arrays.asList(offer, blank), button -> {
            tapped.add(button);
            return kotlin.Unit.INSTANCE;
        });

        assertEquals("the message with a blank text is not shown", 1, list.getChildCount());
        PromotionMessageView card = (PromotionMessageView) list.getChildAt(0);
        assertEquals(Color.parseColor("#FFEEDD"), card.getCardBackgroundColor().getDefaultColor());
        List<TextView> shown = texts(card, new ArrayList<>());
        // contentEquals compares against the CharSequence that getText returns, which need not be
        // a String.
        TextView title = shown.stream().filter(t -> "تخفیف قطار".contentEquals(t.getText())).findFirst().get();
        assertEquals(Color.parseColor("#112233"), title.getCurrentTextColor());
        TextView description = shown.stream().filter(t -> "۱۰٪ تخفیف بلیت‌های امشب".contentEquals(t.getText())).findFirst().get();
        assertEquals("a malformed colour falls back to black", Color.BLACK, description.getCurrentTextColor());
        Button button = (Button) shown.stream().filter(t -> "جزئیات".contentEquals(t.getText())).findFirst().get();
        button.performClick();
        assertEquals(1, tapped.size());
        // assertSame requires the very ShapeShifterButtonModel instance given to the offer, not an
        // equal copy.
        assertSame(link, tapped.get(0));
    }
}
