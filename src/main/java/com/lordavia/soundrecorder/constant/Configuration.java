/*
 * Holds the remote settings: API key entries, a share icon URL and a remote config URL.
 * NetworkConfig fills instances from JSON through Gson, and copy overwrites one instance's icon
 * URL and key list from another.
 */
package com.lordavia.soundrecorder.constant;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    private List<ApiKeyInfo> apiKeys;
    private String appShareIconUrl;
    private String configRemoteUrl;

    public String getConfigRemoteUrl() {
        return configRemoteUrl;
    }

    public void setConfigRemoteUrl(String configRemoteUrl) {
        // Null or empty values are ignored and the previous URL is kept. Gson sets fields
        // directly, so values loaded from JSON skip this check.
        if (isValid(configRemoteUrl)) {
            this.configRemoteUrl = configRemoteUrl;
        }
    }

    private boolean isValid(String value) {
        return !TextUtils.isEmpty(value);
    }

    public List<ApiKeyInfo> getApiKeys() {
        return apiKeys;
    }

    public void setApiKeys(List<ApiKeyInfo> mApiKeys) {
        this.apiKeys = mApiKeys;
    }

    public String getAppShareIconUrl() {
        return appShareIconUrl;
    }

    public void setAppShareIconUrl(String iconUrl) {
        this.appShareIconUrl = iconUrl;
    }

    /**
     * Locks only this instance. The existing key list is cleared in place rather than replaced, so
     * a list obtained earlier from getApiKeys shows the new entries. configRemoteUrl is not
     * copied.
     */
    protected synchronized void copy(Configuration origin) {
        setAppShareIconUrl(origin.getAppShareIconUrl());

        if (this.apiKeys != null) {
            this.apiKeys.clear();
        } else {
            this.apiKeys = new ArrayList<>();
        }

        if (origin.getApiKeys() != null)
            this.apiKeys.addAll(origin.getApiKeys());
    }
}
