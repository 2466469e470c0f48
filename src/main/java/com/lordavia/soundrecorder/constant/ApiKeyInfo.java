package com.lordavia.soundrecorder.constant;

/**
 * One entry of the configuration's API keys. Gson fills it from the config; nothing reads it yet.
 */
public class ApiKeyInfo {
}
