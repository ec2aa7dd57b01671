package ir.jalvetix.helper.retrofit.model.voice;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * The voice API's reply (VoiceApiService).
 */
public class VoiceConfigResponse extends BaseModel {
}
