package com.zalveto.musicstudio;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the Tag Manager container holder loaded by the application.
 */
public class ContainerHolderSingleton {
    private static ContainerHolder containerHolder;

    public static void setContainerHolder(ContainerHolder aContainerHolder) {
        containerHolder = aContainerHolder;
    }
}
