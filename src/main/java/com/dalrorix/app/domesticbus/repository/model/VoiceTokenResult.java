package com.dalrorix.app.domesticbus.repository.model;

import androidx.annotation.Keep;

/** The result of a voice token call (VoiceTokenModel's); nothing reads its fields. */
@Keep
public class VoiceTokenResult {
}
