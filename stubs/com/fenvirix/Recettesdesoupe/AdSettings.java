/*
 * Stand-in for the ad service's settings. This build has no ad network.
 */
package com.fenvirix.Recettesdesoupe;

public class AdSettings {
    public enum Placement {
        CONTENT
    }
}
