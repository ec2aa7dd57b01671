// Stand-in for the WebEngage SDK (com.webengage:android-sdk), which the registry does not serve.
// One action of a push: its id, text, target and kind; the prime action is the content tap.
package com.webengage.sdk.android.actions.render;

public class CallToAction {

    public enum TYPE { LINK, DEEP_LINK, NONE }

    private final String id;
    private final String text;
    private final String action;
    private final TYPE type;
    private final boolean primeAction;
    private final boolean nativeAction;

    public CallToAction(String id, String text, String action, TYPE type, boolean primeAction, boolean nativeAction) {
        this.id = id;
        this.text = text;
        this.action = action;
        this.type = type;
        this.primeAction = primeAction;
        this.nativeAction = nativeAction;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    public TYPE getType() {
        return type;
    }

    public boolean isPrimeAction() {
        return primeAction;
    }

    public boolean isNative() {
        return nativeAction;
    }
}
