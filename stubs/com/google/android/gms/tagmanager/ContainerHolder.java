// Stand-in for Tag Manager's ContainerHolder: reads the container from its JSON raw resource, a
// flat object of keys and values; its status says whether that read succeeded.
package com.google.android.gms.tagmanager;

import android.content.res.Resources;

import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ContainerHolder {
    private final Resources resources;
    private final int resourceId;
    private Container container = new Container(new JSONObject());
    private Status status;

    ContainerHolder(Resources resources, int resourceId) {
        this.resources = resources;
        this.resourceId = resourceId;
        refresh();
    }

    /** Reads the container again; when that fails the last container read stays. */
    public void refresh() {
        try (InputStream in = resources.openRawResource(resourceId)) {
            container = new Container(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            status = new Status(true);
        } catch (Exception e) {
            status = new Status(false);
        }
    }

    public Status getStatus() {
        return status;
    }

    public Container getContainer() {
        return container;
    }
}
