/*
 * Checks that the rule, loyalty, online ticketing and contact fragments each load an address built
 * from the config that the test stores under AppConfig. storeServerConfig fetches the configs
 * endpoint from the base that Server.start() returns and writes the result's configs object into
 * preferences. It returns that base so the assertions can compare whole addresses. show hosts each
 * fragment in a fresh activity, and loaded reads the WebView's last loaded address through
 * Robolectric's shadow. The config is stored before any fragment is shown.
 */
package com.dalrorix.app.global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.prefs.PrefsHolder;

import com.dalrorix.app.domesticflight.fragment.WebFragment;
import com.dalrorix.app.global.fragment.ContactWithUsFragment;
import com.dalrorix.app.global.fragment.LoyaltyWebViewFragment;
import com.dalrorix.app.global.fragment.OnlineTicketingFragment;
import com.dalrorix.app.global.fragment.RuleWebViewFragment;
import com.dalrorix.app.utils.NetworkUtils;
import com.google.gson.JsonParser;

import ir.jalvetix.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The rule, loyalty, online ticketing and contact pages load the addresses the stored config names. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @After
    public void tearDown() {
        // Stops the stub server so the next test can start its own, then ends Koin's global
        // context.
        StubServer.stop();
        DefaultContextExtKt.stopKoin();
    }

    /** Stores the server's config the way the start does (its "configs" under AppConfig). */
    private static String storeServerConfig() {
        String base = Server.start();
        // Reads the whole body as UTF-8 and keeps only result.configs, written back out as JSON
        // text, which is the shape stored under AppConfig.
        try (InputStream in = new URL(base + "/api/v1/devices/mobile/284/configs").openStream()) {
            String configs = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("result").get("configs").toString();
            // commit() writes synchronously, so the value is in place before any fragment below is
            // created.
            PrefsHolder.getPreferences().edit().putString("AppConfig", configs).commit();
        } catch (IOException e) {
            // Wraps the checked exception so the helper needs no throws clause, and the test still
            // fails with the cause.
            throw new UncheckedIOException(e);
        }
        return base;
    }

    private static AppCompatActivity show(Fragment page) {
        // setup() takes the activity through create, start and resume, so the fragment added next
        // reaches a resumed state.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow() runs the transaction at once, so the fragment's view already exists when
        // loaded() reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    private static String loaded(WebFragment page) {
        // requireView() throws if the fragment has no view yet, and each page here is passed as a
        // WebFragment whose layout holds web_view.
        return shadowOf((WebView) page.requireView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void eachPageLoadsTheAddressTheConfigNames() {
        String base = storeServerConfig();
        RuleWebViewFragment rules = new RuleWebViewFragment();
        show(rules);
        assertEquals(base + "/rules", loaded(rules));
        LoyaltyWebViewFragment loyalty = new LoyaltyWebViewFragment();
        show(loyalty);
        assertEquals(base + "/loyalty", loaded(loyalty));
        OnlineTicketingFragment ticketing = new OnlineTicketingFragment();
        show(ticketing);
        assertEquals(base + "/online-ticketing", loaded(ticketing));

        // With a url argument, the fragment must load that address instead of the configured
        // online-ticketing one.
        OnlineTicketingFragment linked = new OnlineTicketingFragment();
        Bundle args = new Bundle();
        args.putString("url", base + "/online-ticketing/4521");
        linked.setArguments(args);
        show(linked);
        assertEquals(base + "/online-ticketing/4521", loaded(linked));
    }

    @Test
    public void theContactPageCarriesTheChannelAndCallsTheFirstSupportNumber() {
        String base = storeServerConfig();
        ContactWithUsFragment contact = new ContactWithUsFragment();
        AppCompatActivity host = show(contact);
        // The contact page adds the channel that NetworkUtils reports to its configured address as
        // the abChannel query parameter.
        assertEquals(base + "/contact-us?abChannel=" + NetworkUtils.getChannel(), loaded(contact));

        // The tap records a started activity on the host's shadow instead of launching it, and its
        // data must hold the first support number from the stored config.
        contact.requireView().findViewById(R.id.action_button).performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals("tel:02100000000", dial.getDataString());
    }
}
