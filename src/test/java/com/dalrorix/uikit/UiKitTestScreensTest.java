/*
 * Robolectric tests that build the UI kit's demo activities, or create single components in a
 * plain AppCompatActivity, then check what they show and how they react to clicks, value changes
 * and new state. Demo screens are started with buildActivity(...).setup(). Lookups go through the
 * components' child ids, which repeat across demos. Tests whose screens load images first start
 * the local stub server and store its address as the base URL. tearDown stops the server and Koin
 * after every test.
 */
package com.dalrorix.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.dalrorix.uikit.component.stateview.StateViewComponent;
import com.dalrorix.uikit.component.stateview.model.empty.EmptyState;
import com.dalrorix.uikit.component.stateview.model.empty.EmptyStateModel;
import com.dalrorix.uikit.component.stateview.model.empty.StateButtonModel;
import com.dalrorix.uikit.component.stateview.model.loading.LoadingState;
import java.util.concurrent.atomic.AtomicInteger;
import com.dalrorix.uikit.component.button.AppButton;
import com.dalrorix.uikit.component.checkbox.CheckboxComponent;
import com.dalrorix.uikit.component.checkbox.CheckboxGroupComponent;
import com.dalrorix.uikit.component.checkbox.model.CheckboxItem;
import com.dalrorix.uikit.testView.TestCheckboxComponentActivity;
import com.dalrorix.uikit.testView.ChoiceGroupComponentActivity;
import com.dalrorix.uikit.testView.BadgeComponentActivity;
import com.dalrorix.uikit.testView.TestComponentsActivity;
import com.dalrorix.uikit.testView.TestImageViewGalleryComponentActivity;
import android.content.Intent;
import android.view.ViewGroup;
import com.dalrorix.uikit.component.datepickerDialog.datepicker.datepicker.JalaliDatePicker;
import com.dalrorix.uikit.component.datepickerDialog.datepicker.datepicker.GregorianDatePicker;
import java.text.SimpleDateFormat;
import java.util.Locale;
import com.dalrorix.uikit.component.dropdown.DropdownComponent;
import com.google.android.material.textfield.TextInputLayout;
import com.dalrorix.uikit.component.afterpayment.AfterPaymentViewComponent;
import com.dalrorix.uikit.component.afterpayment.model.AfterPaymentUiModel;
import com.dalrorix.uikit.component.paymentloadingview.PaymentLoadingViewComponent;
import com.dalrorix.uikit.component.paymentloadingview.model.PaymentLoadingData;
import com.dalrorix.uikit.component.badgecomponent.BadgeComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrorix.uikit.component.choicegroup.ChoiceGroupComponent;
import com.google.android.material.button.MaterialButton;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import app.prefs.PrefsHolder;
import java.util.ArrayList;
import java.util.List;
import stubserver.StubServer;
import static org.robolectric.Shadows.shadowOf;
import android.widget.TextView;

import com.dalrorix.uikit.component.numericstepper.NumericStepperComponent;
import com.dalrorix.uikit.component.paxrowcomponent.PaxRowComponent;
import com.dalrorix.uikit.testView.TestNumericStepperComponentActivity;
import com.dalrorix.uikit.testView.TestPaxRowComponentActivity;
import com.dalrorix.uikit.testView.TestTabLayoutComponentActivity;
import com.dalrorix.uikit.testView.TestToolbarComponentActivity;
import com.dalrorix.uikit.component.toolbar.ToolbarComponent;
import android.graphics.drawable.ColorDrawable;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.jalvetix.R;

/** The UI kit's test screens show their components, which keep a stepper's value within its range. */
@RunWith(RobolectricTestRunner.class)
public class UiKitTestScreensTest {

    @After
    public void tearDown() {
        // Runs after every test, including ones that never started the stub server.
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Reads the stepper's shown value as text, so checks compare strings such as "5".
     */
    private static String value(NumericStepperComponent stepper) {
        return ((TextView) stepper.findViewById(R.id.valueText)).getText().toString();
    }

    @Test
    public void numericStepperScreenKeepsEachValueInRangeAndSteps() {
        // setup() takes the activity through create, start and resume, so every stepper in its
        // layout is inflated with its starting value.
        TestNumericStepperComponentActivity screen =
                Robolectric.buildActivity(TestNumericStepperComponentActivity.class).setup().get();
        NumericStepperComponent first = screen.findViewById(R.id.numericStepperComponent1);
        // The demo layout sets the starting values: 5 for the first stepper, 0 for the fourth and
        // 10 for the fifth. The sixth stepper's description is expected to mention -1000.
        assertEquals("5", value(first));
        assertEquals("0", value(screen.findViewById(R.id.numericStepperComponent4)));
        assertEquals("10", value(screen.findViewById(R.id.numericStepperComponent5)));
        assertTrue(((TextView) screen.findViewById(R.id.descriptionTextView6)).getText().toString().contains("-1000"));

        // Each click moves the value by one: plus takes 5 to 6, then two minus clicks take it to 5
        // and then 4.
        first.findViewById(R.id.plusButton).performClick();
        assertEquals("6", value(first));
        first.findViewById(R.id.minusButton).performClick();
        first.findViewById(R.id.minusButton).performClick();
        assertEquals("4", value(first));

        NumericStepperComponent atMax = screen.findViewById(R.id.numericStepperComponent3);
        // After one plus click, the third stepper reads 10 and its plus button reports disabled.
        atMax.findViewById(R.id.plusButton).performClick();
        assertEquals("10", value(atMax));
        assertFalse(atMax.getEnablePlusBtn());
        NumericStepperComponent fixed = screen.findViewById(R.id.numericStepperComponent7);
        // The seventh stepper has neither button enabled right after setup, before any click.
        assertFalse(fixed.getEnablePlusBtn() || fixed.getEnableMinusBtn());
    }

    @Test
    public void paxRowAndTabScreensShowTheirRows() {
        TestPaxRowComponentActivity pax = Robolectric.buildActivity(TestPaxRowComponentActivity.class).setup().get();
        // The pax row embeds the stepper's plusButton and valueText ids, so the same lookups and
        // clicks work inside it.
        PaxRowComponent child = pax.findViewById(R.id.paxRowComponent1);
        assertEquals("کودک", ((TextView) child.findViewById(R.id.titleTxt)).getText().toString());
        child.findViewById(R.id.plusButton).performClick();
        assertEquals("2", ((TextView) child.findViewById(R.id.valueText)).getText().toString());
        TextView error = pax.findViewById(R.id.paxRowComponent3).findViewById(R.id.errorTxt);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, ((View) pax.findViewById(R.id.paxRowComponent1).findViewById(R.id.errorTxt)).getVisibility());

        TestTabLayoutComponentActivity tabs = Robolectric.buildActivity(TestTabLayoutComponentActivity.class).setup().get();
        // The tab counts come from the demo layout: two in the first tab layout and ten in the
        // fourth.
        assertEquals(2, ((TabLayout) tabs.findViewById(R.id.tabLayout1)).getTabCount());
        assertEquals(10, ((TabLayout) tabs.findViewById(R.id.tabLayout4)).getTabCount());
    }

    /**
     * Every toolbar demo reuses the same child ids, so a part is found inside one demo's
     * ToolbarComponent rather than from the activity.
     */
    private static View part(TestToolbarComponentActivity screen, int toolbar, int view) {
        return ((ToolbarComponent) screen.findViewById(toolbar)).findViewById(view);
    }

    @Test
    public void toolbarScreenShowsEachDemosParts() {
        TestToolbarComponentActivity screen = Robolectric.buildActivity(TestToolbarComponentActivity.class).setup().get();
        // Demo 1 shows all four parts checked here: title, subtitle, start button and first end
        // button.
        assertEquals("عنوان", ((TextView) part(screen, R.id.tcTestDemo1, R.id.titleTextView)).getText().toString());
        assertEquals("توضیحات", ((TextView) part(screen, R.id.tcTestDemo1, R.id.subtitleTextView)).getText().toString());
        assertEquals(View.VISIBLE, part(screen, R.id.tcTestDemo1, R.id.startImageButton).getVisibility());
        assertEquals(View.VISIBLE, part(screen, R.id.tcTestDemo1, R.id.firstEndImageButton).getVisibility());

        // Later demos hide parts: demo 9 has no start button or subtitle, and demo 6 has no title.
        assertEquals(View.GONE, part(screen, R.id.tcTestDemo9, R.id.startImageButton).getVisibility());
        assertEquals(View.GONE, part(screen, R.id.tcTestDemo9, R.id.subtitleTextView).getVisibility());
        assertEquals(View.GONE, part(screen, R.id.tcTestDemo6, R.id.titleTextView).getVisibility());
        // Demo 11 fills the second end slot with a visible, labelled material button.
        assertEquals("لیبل دکمه", ((TextView) part(screen, R.id.tcTestDemo11, R.id.secondEndMaterialButton)).getText().toString());
        assertEquals(View.VISIBLE, part(screen, R.id.tcTestDemo11, R.id.secondEndMaterialButton).getVisibility());
        assertEquals(View.GONE, part(screen, R.id.tcTestDemo13, R.id.shadowView).getVisibility());
        // The root's background must be a ColorDrawable; its colour int is compared with the
        // resolved yellow resource.
        assertEquals(screen.getColor(R.color.yellow),
                ((ColorDrawable) part(screen, R.id.tcTestDemo14, R.id.rootLayout).getBackground()).getColor());
        // Each description text starts with its demo's number followed by a colon.
        assertTrue(((TextView) screen.findViewById(R.id.descriptionTextView14)).getText().toString().startsWith("14:"));
        assertTrue(((TextView) screen.findViewById(R.id.descriptionTextView13)).getText().toString().startsWith("13:"));
    }

    @Test
    public void stateViewShowsAnEmptyStateWithItsActionThenALoadingLayout() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The view is built in code with a null AttributeSet and hidden first, so the check below
        // shows that setState itself makes it visible.
        StateViewComponent stateView = new StateViewComponent(host, null);
        stateView.setVisibility(View.GONE);
        AtomicInteger clicks = new AtomicInteger();
        // From Java, a Kotlin lambda returning Unit must return kotlin.Unit.INSTANCE. An
        // AtomicInteger serves as the counter because lambdas can only capture effectively final
        // locals.
        stateView.setState(new EmptyState(new EmptyStateModel("No buses", null, null,
                new StateButtonModel("Clear filters"), () -> { clicks.incrementAndGet(); return kotlin.Unit.INSTANCE; })));

        assertEquals(View.VISIBLE, stateView.getVisibility());
        assertEquals("No buses", ((TextView) stateView.findViewById(R.id.stateTitle)).getText().toString());
        // With only a title and a button given, the description view is expected to be GONE.
        assertEquals(View.GONE, stateView.findViewById(R.id.stateDescription).getVisibility());
        // Tapping the state button must run the callback exactly once.
        stateView.findViewById(R.id.stateButton).performClick();
        assertEquals(1, clicks.get());

        // LoadingState takes a layout resource; the checkbox component's layout is used here so
        // its checkbox id can be found afterwards.
        stateView.setState(new LoadingState(R.layout.component_checkbox));
        assertTrue(stateView.getState() instanceof LoadingState);
        // The loading layout replaces the empty content: one child, holding the checkbox and no
        // state title.
        assertEquals(1, stateView.getChildCount());
        assertTrue(stateView.findViewById(R.id.checkbox) != null && stateView.findViewById(R.id.stateTitle) == null);
    }

    @Test
    public void appButtonSwapsItsTextForTheLoadingAnimationAndBack() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppButton button = new AppButton(host, null);
        button.setText("Pay");
        // Loading clears the text and sets an icon; turning it off brings back "Pay" and removes
        // the icon.
        button.setLoading(true);
        assertEquals("", button.getText().toString());
        assertTrue(button.getIcon() != null);
        button.setLoading(false);
        assertEquals("Pay", button.getText().toString());
        assertTrue(button.getIcon() == null);
    }

    @Test
    public void checkboxScreenShowsStatesSizesAndTheServersIcon() throws InterruptedException {
        // The stub server starts first, and commit() stores its address before the activity is
        // built, because one checkbox icon comes from the server.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        TestCheckboxComponentActivity screen = Robolectric.buildActivity(TestCheckboxComponentActivity.class).setup().get();
        CheckBox second = screen.findViewById(R.id.checkboxComponent2).findViewById(R.id.checkbox);
        // Demo 2 starts checked and enabled, while demo 3 is disabled.
        assertTrue(second.isChecked() && second.isEnabled());
        CheckboxComponent disabled = screen.findViewById(R.id.checkboxComponent3);
        assertFalse(((CheckBox) disabled.findViewById(R.id.checkbox)).isEnabled());
        CheckBox normal = screen.findViewById(R.id.checkboxComponent9).findViewById(R.id.checkbox);
        CheckBox big = screen.findViewById(R.id.checkboxComponent10).findViewById(R.id.checkbox);
        // Only the order of sizes is checked: the tenth demo's text is larger than the ninth's.
        assertTrue(big.getTextSize() > normal.getTextSize());
        // Demo 7 shows its icon view and demo 1 hides it, both checked without waiting.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.checkboxComponent7).findViewById(R.id.checkboxIcon).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.checkboxComponent1).findViewById(R.id.checkboxIcon).getVisibility());

        ImageView fromServer = screen.findViewById(R.id.checkboxComponent6).findViewById(R.id.checkboxIcon);
        // Polls for at most 15 s, idling the main looper between 20 ms sleeps. The loop itself
        // never fails, so a timeout shows up as the null drawable in the assertion after it.
        long deadline = System.currentTimeMillis() + 15_000;
        while (fromServer.getDrawable() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(fromServer.getDrawable() != null);
    }

    @Test
    public void checkboxGroupShowsOneRowAnItemWithItsColours() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CheckboxGroupComponent group = new CheckboxGroupComponent(host);
        ArrayList<CheckboxItem> items = new ArrayList<>();
        // The arguments are, in order: label, checked flag, five colours, then one more flag. The
        // first label carries HTML bold tags.
        items.add(new CheckboxItem("<b>Rules</b> accepted", true, Color.GREEN, Color.GRAY, Color.YELLOW, Color.WHITE, Color.BLACK, true));
        items.add(new CheckboxItem("Newsletter", false, Color.GREEN, Color.GRAY, Color.YELLOW, Color.WHITE, Color.BLACK, false));
        group.setData(items);
        assertEquals(2, group.getChildCount());
        CheckBox rules = group.getChildAt(0).findViewById(R.id.checkbox);
        // The bold tags are rendered as styling, so the plain text has no markup.
        assertEquals("Rules accepted", rules.getText().toString());
        // Checked rows are expected to take Color.YELLOW, the fifth argument, as background: the
        // first row at once, the second after its click checks it.
        assertEquals(Color.YELLOW, ((ColorDrawable) group.getChildAt(0).getBackground()).getColor());
        CheckBox news = group.getChildAt(1).findViewById(R.id.checkbox);
        news.performClick();
        assertEquals(Color.YELLOW, ((ColorDrawable) group.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void choiceGroupScreenSelectsSingleOrManyAndShowsThePreselected() {
        ChoiceGroupComponentActivity screen = Robolectric.buildActivity(ChoiceGroupComponentActivity.class).setup().get();
        ChoiceGroupComponent preselected = screen.findViewById(R.id.choiceGroupCpn5);
        // Demo 5 has four buttons, with the second and fourth preselected and the first not.
        assertEquals(4, preselected.getChildCount());
        assertFalse(((MaterialButton) preselected.getChildAt(0)).isChecked());
        assertTrue(((MaterialButton) preselected.getChildAt(1)).isChecked() && ((MaterialButton) preselected.getChildAt(3)).isChecked());

        ChoiceGroupComponent single = screen.findViewById(R.id.choiceGroupCpn1);
        // In the single-choice demo, clicking the second button unchecks the first.
        single.getChildAt(0).performClick();
        single.getChildAt(1).performClick();
        assertFalse(((MaterialButton) single.getChildAt(0)).isChecked());
        assertTrue(((MaterialButton) single.getChildAt(1)).isChecked());
        // The last entry of getItemsChecked must be the second button's item.
        assertEquals("شماره دو", single.getItemsChecked().get(single.getItemsChecked().size() - 1).getLabel());

        ChoiceGroupComponent many = screen.findViewById(R.id.choiceGroupCpn3);
        // In multi-choice demo 3, both clicked buttons stay checked together.
        many.getChildAt(0).performClick();
        many.getChildAt(2).performClick();
        assertTrue(((MaterialButton) many.getChildAt(0)).isChecked() && ((MaterialButton) many.getChildAt(2)).isChecked());
    }

    @Test
    public void badgeScreenShowsLabelsIconsAndLists() {
        // The stub server is started and its address stored before the badge screen is built.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        BadgeComponentActivity screen = Robolectric.buildActivity(BadgeComponentActivity.class).setup().get();
        BadgeComponent full = screen.findViewById(R.id.full_bc_red);
        // The full badge holds two child views; the label-only badge holds a single red TextView.
        assertEquals(2, full.getChildCount());
        BadgeComponent label = screen.findViewById(R.id.label_bc_red);
        assertEquals(1, label.getChildCount());
        TextView text = (TextView) label.getChildAt(0);
        assertEquals("موضوع", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertTrue(full.hasOnClickListeners() && !label.hasOnClickListeners());

        RecyclerView list = screen.findViewById(R.id.badgeListComponent).findViewById(R.id.badgesListRv);
        // The list demo binds ten badges, and the decorated variant carries exactly one item
        // decoration.
        assertEquals(10, list.getAdapter().getItemCount());
        RecyclerView decorated = screen.findViewById(R.id.badgeListComponentDecoration).findViewById(R.id.badgesListRv);
        assertEquals(1, decorated.getItemDecorationCount());
    }

    @Test
    public void hubOpensEachComponentScreen() {
        TestComponentsActivity hub = Robolectric.buildActivity(TestComponentsActivity.class).setup().get();
        // The two arrays are parallel: clicking buttons[i] must start screens[i], so both must
        // keep the same order and length.
        int[] buttons = {R.id.toolbarButton, R.id.numericStepperButton, R.id.paxRowButton, R.id.badgeButton,
                R.id.choiceGroupButton, R.id.imageViewGalleryButton};
        Class<?>[] screens = {TestToolbarComponentActivity.class, TestNumericStepperComponentActivity.class,
                TestPaxRowComponentActivity.class, BadgeComponentActivity.class, ChoiceGroupComponentActivity.class,
                TestImageViewGalleryComponentActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            Intent opened = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        hub.findViewById(R.id.noActionButton).performClick();
        // The no-action button starts nothing, so no intent is left to take.
        assertTrue(shadowOf(hub).getNextStartedActivity() == null);
    }

    @Test
    public void galleryScreenShowsListSingleLoadingAndError() {
        // The gallery loads its images from the base URL, so the stub server starts before the
        // screen.
        PrefsHolder.getPreferences().edit().putString("BASE_URL", "http://127.0.0.1:" + StubServer.start(0)).commit();
        TestImageViewGalleryComponentActivity screen = Robolectric.buildActivity(TestImageViewGalleryComponentActivity.class).setup().get();
        View list = screen.findViewById(R.id.imageViewGalleryWithoutPopup);
        RecyclerView images = list.findViewById(R.id.imagesRecyclerView);
        assertEquals(View.VISIBLE, images.getVisibility());
        // The gallery without a popup shows a list of three images with its loading view hidden.
        assertEquals(3, images.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.imageViewGalleryLoading).getVisibility());
        // The other demos are reached by their index in the shared parent column: child 9 shows a
        // single image, child 5 its loading view and child 7 an error.
        ViewGroup column = (ViewGroup) list.getParent();
        assertEquals(View.VISIBLE, column.getChildAt(9).findViewById(R.id.imageViewSingleImage).getVisibility());
        assertEquals(View.VISIBLE, column.getChildAt(5).findViewById(R.id.imageViewGalleryLoading).getVisibility());
        View error = column.getChildAt(7);
        // In the error demo, the third child of its first child is expected to be visible.
        assertEquals(View.VISIBLE, ((ViewGroup) ((ViewGroup) error).getChildAt(0)).getChildAt(2).getVisibility());
    }

    @Test
    public void paymentViewsShowOnlyTheirGivenPartsAndRunTheButtons() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PaymentLoadingViewComponent loading = new PaymentLoadingViewComponent(host, null);
        // Three null arguments leave the success text GONE, while the given amount "1,200,000"
        // makes the unit price text show.
        loading.setData(new PaymentLoadingData("Checking the payment", "Please wait", null, null, null, "1,200,000", 1));
        assertEquals("Checking the payment", ((TextView) loading.findViewById(R.id.paymentTitle)).getText().toString());
        assertEquals(View.GONE, loading.findViewById(R.id.successPaymentText).getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.unitPriceText).getVisibility());
        // The animation ImageView must already hold a drawable right after setData.
        assertTrue(((android.widget.ImageView) loading.findViewById(R.id.animation)).getDrawable() != null);

        AtomicInteger tickets = new AtomicInteger();
        AfterPaymentViewComponent after = new AfterPaymentViewComponent(host, null);
        // Each Kotlin callback returns kotlin.Unit.INSTANCE from Java, and only the first, counted
        // in tickets, is checked. With the last arguments null, the add-to-calendar view stays
        // GONE.
        after.setData(new AfterPaymentUiModel(R.drawable.ic_share, R.color.success_400, "Paid", "Order", "TRV-1", "Get the ticket",
                () -> { tickets.incrementAndGet(); return kotlin.Unit.INSTANCE; }, null, () -> kotlin.Unit.INSTANCE, null, null));
        assertEquals("TRV-1", ((TextView) after.findViewById(R.id.orderNumber)).getText().toString());
        assertEquals(View.GONE, after.findViewById(R.id.addToCalendar).getVisibility());
        // Tapping getTicket runs the counting callback exactly once.
        after.findViewById(R.id.getTicket).performClick();
        assertEquals(1, tickets.get());
    }

    @Test
    public void dropdownShowsHintErrorAndChoiceAndPassesItsTapOn() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DropdownComponent dropdown = new DropdownComponent(host, null);
        AtomicInteger taps = new AtomicInteger();
        // The listener is set on the dropdown itself, yet a tap on its inner label view is
        // expected to reach it.
        dropdown.setOnClickListener(v -> taps.incrementAndGet());
        dropdown.setHint("City");
        dropdown.setError("Required");
        dropdown.setLabel("Tehran");
        TextInputLayout layout = dropdown.findViewById(R.id.textInputLayout);
        // The hint and error land on the inner TextInputLayout, and the chosen label on a separate
        // TextView.
        assertEquals("City", layout.getHint().toString());
        assertEquals("Required", layout.getError().toString());
        assertEquals("Tehran", ((TextView) dropdown.findViewById(R.id.labelTextView)).getText().toString());
        dropdown.findViewById(R.id.labelTextView).performClick();
        assertEquals(1, taps.get());
        // Disabling the dropdown is expected to disable the inner layout as well.
        dropdown.setEnabled(false);
        assertFalse(layout.isEnabled());
    }

    @Test
    public void datePickersShowAndReturnTheSameDay() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Locale.ENGLISH keeps yyyy-MM-dd parsing and formatting in ASCII digits, whatever the
        // default locale.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Each date goes through setDisplayDate and back out of getCurrentDate in both pickers,
        // and must come out as the same day.
        for (String date : new String[] {"2024-03-20", "2025-01-15", "1990-08-31", "2021-03-20"}) {
            JalaliDatePicker jalali = new JalaliDatePicker(host);
            jalali.setDisplayDate(day.parse(date));
            assertEquals(date, day.format(jalali.getCurrentDate()));
            GregorianDatePicker gregorian = new GregorianDatePicker(host);
            gregorian.setDisplayDate(day.parse(date));
            assertEquals(date, day.format(gregorian.getCurrentDate()));
        }
        // A later month of last year, then this year: the month and the day go back to today at most
        GregorianDatePicker picker = new GregorianDatePicker(host);
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        picker.setDisplayDate(day.parse((year - 1) + "-12-31"));
        android.widget.NumberPicker years = picker.findViewById(R.id.yearPicker);
        // NumberPicker.setValue doesn't call the change listener, so onValueChange is called by
        // hand with the old and new year.
        years.setValue(year);
        picker.onValueChange(years, year - 1, year);
        // Expects today: December 31 moved into this year is capped at today's month and day. For
        // example, on 2025-06-10 the picker ends on 2025-06-10.
        assertEquals(day.format(new java.util.Date()), day.format(picker.getCurrentDate()));
        // The same in the Jalali picker: day 28 of last year's last month, then this year
        JalaliDatePicker jalaliPicker = new JalaliDatePicker(host);
        android.widget.NumberPicker jalaliYears = jalaliPicker.findViewById(R.id.yearPicker);
        android.widget.NumberPicker jalaliMonths = jalaliPicker.findViewById(R.id.monthPicker);
        // Reads the year the Jalali picker opens on from its year picker.
        int jalaliYear = jalaliYears.getValue();
        jalaliYears.setValue(jalaliYear - 1);
        jalaliPicker.onValueChange(jalaliYears, jalaliYear, jalaliYear - 1);
        jalaliMonths.setValue(12);
        // Each setValue is followed by a manual onValueChange, first moving the year back one and
        // then the month to 12. The day is then set to 28 with no notification.
        jalaliPicker.onValueChange(jalaliMonths, 1, 12);
        ((android.widget.NumberPicker) jalaliPicker.findViewById(R.id.dayPicker)).setValue(28);
        jalaliYears.setValue(jalaliYear);
        jalaliPicker.onValueChange(jalaliYears, jalaliYear - 1, jalaliYear);
        // Only checks that the result isn't after now; the exact capped day is not compared.
        assertFalse(jalaliPicker.getCurrentDate().after(new java.util.Date()));
    }
}
