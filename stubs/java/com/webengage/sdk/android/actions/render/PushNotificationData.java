// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// A push as the SDK hands it to the app, read from the push's data: title, message, summary,
// style (BIG_TEXT or BIG_PICTURE), image (the big picture's URL), cta (the prime action's link),
// background colour, sticky, collapse_key; the rest goes to customData.
package com.webengage.sdk.android.actions.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.webengage.sdk.android.utils.WebEngageConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The constructor reads every value once from the map, so the getters only return it. A style must
 * name a STYLE constant exactly, or valueOf throws; a backgroundColor must parse with
 * Color.parseColor. A cta starting with http becomes a LINK action, any other a DEEP_LINK, both
 * with id prime. customData copies every entry, the keys read above included.
 */
public class PushNotificationData {

    public static class BigTextStyle {
        private final String bigText;
        private final String summary;

        BigTextStyle(String bigText, String summary) {
            this.bigText = bigText;
            this.summary = summary;
        }

        public String getBigText() {
            return bigText;
        }

        public String getSummary() {
            return summary;
        }
    }

    public static class BigPictureStyle {
        private final String bigPictureUrl;

        BigPictureStyle(String bigPictureUrl) {
            this.bigPictureUrl = bigPictureUrl;
        }

        public String getBigPictureUrl() {
            return bigPictureUrl;
        }
    }

    private final String title;
    private final String contentText;
    private final String contentSummary;
    private final WebEngageConstant.STYLE style;
    private final BigTextStyle bigTextStyleData;
    private final BigPictureStyle bigPictureStyleData;
    private final List<CallToAction> callToActions = new ArrayList<>();
    private final int backgroundColor;
    private final boolean sticky;
    private final Bundle customData = new Bundle();

    public PushNotificationData(Map<String, String> data) {
        title = data.get("title");
        contentText = data.get("message");
        contentSummary = data.get("summary");
        style = data.containsKey("style") ? WebEngageConstant.STYLE.valueOf(data.get("style")) : null;
        bigTextStyleData = style == WebEngageConstant.STYLE.BIG_TEXT ? new BigTextStyle(contentText, contentSummary) : null;
        bigPictureStyleData = style == WebEngageConstant.STYLE.BIG_PICTURE ? new BigPictureStyle(data.get("image")) : null;
        if (data.get("cta") != null) {
            String link = data.get("cta");
            callToActions.add(new CallToAction("prime", null, link,
                    link.startsWith("http") ? CallToAction.TYPE.LINK : CallToAction.TYPE.DEEP_LINK, true, false));
        }
        backgroundColor = data.containsKey("backgroundColor") ? Color.parseColor(data.get("backgroundColor")) : Color.TRANSPARENT;
        sticky = Boolean.parseBoolean(data.get("sticky"));
        for (Map.Entry<String, String> entry : data.entrySet()) {
            customData.putString(entry.getKey(), entry.getValue());
        }
    }

    public String getTitle() {
        return title;
    }

    public String getContentText() {
        return contentText;
    }

    public String getContentSummary() {
        return contentSummary;
    }

    public Bitmap getLargeIcon() {
        return null;
    }

    public int getSmallIcon() {
        return -1;
    }

    public String getAppName() {
        return null;
    }

    public boolean isSticky() {
        return sticky;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public WebEngageConstant.STYLE getStyle() {
        return style;
    }

    public BigTextStyle getBigTextStyleData() {
        return bigTextStyleData;
    }

    public BigPictureStyle getBigPictureStyleData() {
        return bigPictureStyleData;
    }

    public List<CallToAction> getCallToActions() {
        return callToActions;
    }

    public CallToAction getPrimeCallToAction() {
        for (CallToAction action : callToActions) {
            if (action.isPrimeAction()) {
                return action;
            }
        }
        return null;
    }

    public CallToAction getCallToActionById(String id) {
        for (CallToAction action : callToActions) {
            if (action.getId().equals(id)) {
                return action;
            }
        }
        return null;
    }

    public Bundle getCustomData() {
        return customData;
    }
}
