// Stand-in for Google Tag Manager (not served by any registry here; its servers can't be reached):
// one per application, holding its DataLayer. No saved or downloaded container can be had, so a
// load always falls back to the default container bundled as a raw resource.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;

public class TagManager {
    private static TagManager instance;
    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new TagManager(application);
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId,
                                                                        int defaultContainerResourceId) {
        ContainerHolder holder = new ContainerHolder(context.getResources(), defaultContainerResourceId);
        // Reads at once and ignores await's timeout, while Tag Manager loads asynchronously.
        return (time, unit) -> holder;
    }
}
