/*
 * Asks the host to show an ad; MainActivity needs a network.
 */
package com.pelvono.ui;

public interface AdHost {
    void showAd();
}
