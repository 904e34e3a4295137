/*
 * Stand-in for TagManager of play-services-tagmanager, which no registry serves. It has no
 * network: it loads the default container from the raw resource it is given, a JSON object of
 * key to value, and hands the holder on through the real PendingResult of play-services-basement.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class TagManager {
    private final Context context;

    private TagManager(Context context) {
        this.context = context;
    }

    public static TagManager getInstance(Context context) {
        return new TagManager(context.getApplicationContext());
    }

    /**
     * The status is a success when the resource was read and parsed; otherwise a failure, with an
     * empty container.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        JSONObject values = new JSONObject();
        Status status;
        try (InputStream in = context.getResources().openRawResource(defaultContainerResourceId)) {
            values = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            status = new Status(CommonStatusCodes.SUCCESS);
        } catch (Exception ex) {
            status = new Status(CommonStatusCodes.INTERNAL_ERROR);
        }
        final Container container = new Container(values);
        final Status loadStatus = status;
        return PendingResults.<ContainerHolder>immediatePendingResult(new ContainerHolder() {
            @Override
            public Container getContainer() {
                return container;
            }

            @Override
            public Status getStatus() {
                return loadStatus;
            }
        });
    }
}
