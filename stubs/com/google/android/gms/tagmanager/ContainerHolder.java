/*
 * Stand-in for ContainerHolder of play-services-tagmanager, which no registry serves: the
 * loaded container and the status of its load.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result {
    Container getContainer();
}
