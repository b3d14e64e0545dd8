/*
 * Hands the reset of the special version to the fragment of the AppDetailView this object was
 * built for.
 */
package com.oa.eastfirst;

/**
 * Called by PackageAddedReceiver once the main and the extra app of the special version are both
 * installed: the apps page has done its job, so page 1 goes back to quick navigation.
 */
class AppListUpdater {
    final AppDetailView owner;

    AppListUpdater(AppDetailView owner) {
        this.owner = owner;
    }

    void update() {
        owner.fragment.resetSpecialVersion();
    }
}
