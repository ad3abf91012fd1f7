/*
 * Chainable parameter bean for one ad request: an enabled flag, the ordered platform ids to try, a
 * placement id, a size, and two tables from platform to app id and to ad id. Each setter returns
 * this so calls can be chained. putAppIds and putAdIds add only entries whose key and value are
 * both non-empty. setIds replaces the list's contents but keeps the same list object.
 */
package ad.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.synono.game.sdk.ad.config.ADSize;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * @description：广告请求参数对象bean
 */
public class AdRequestParams {

    public boolean enabled;

    public List<String> ids = new ArrayList<>();

    public String placementId;

    public ADSize adSize;

    /**
     * Hashtable rejects null keys and values, so the put methods filter before inserting.
     */
    public Hashtable<String, String> appIds = new Hashtable<>();

    public Hashtable<String, String> adIds = new Hashtable<>();

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getPlacementId() {
        return this.placementId;
    }

    public ADSize getAdSize() {
        return this.adSize;
    }

    public AdRequestParams setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AdRequestParams setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdRequestParams setAdSize(ADSize adSize) {
        this.adSize = adSize;
        return this;
    }

    public int getIdCount() {
        return this.ids.size();
    }

    @NonNull
    public List<String> getIds() {
        // Returns the live list, not a copy, so a caller's changes alter this object's ids.
        return this.ids;
    }

    public AdRequestParams putAppIds(@Nullable Map<String, String> appIds) {
        if (appIds != null) {
            for (String key : appIds.keySet()) {
                String value = appIds.get(key);
                // TextUtils.isEmpty is also true for null, so an entry such as gdt mapped to an
                // empty string is dropped, while a repeated key overwrites the earlier value.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) this.appIds.put(key, value);
            }
        }
        return this;
    }

    @Nullable
    public String getAppId(String key) {
        return this.appIds.get(key);
    }

    @Nullable
    public String getAdId(String key) {
        return this.adIds.get(key);
    }

    /**
     * Same filtering as putAppIds, but a null map throws NullPointerException.
     */
    @NonNull
    public AdRequestParams putAdIds(Map<String, String> adIds) {
        for (String key : adIds.keySet()) {
            String value = adIds.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) this.adIds.put(key, value);
        }
        return this;
    }

    public AdRequestParams setIds(@Nullable List<String> ids) {
        // The list object stays the same, so a list already handed out by getIds sees the new
        // contents; a null argument leaves the list empty.
        this.ids.clear();
        if (ids != null) this.ids.addAll(ids);
        return this;
    }
}
