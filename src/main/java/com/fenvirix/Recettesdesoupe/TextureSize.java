/*
 * Mutable statics shared by the whole app; they stay zero until a view records them.
 */
package com.fenvirix.Recettesdesoupe;

/**
 * Largest bitmap size a hardware-accelerated canvas accepts, as read by the MaxTextureSize views.
 */
public class TextureSize {
    public static int maxWidth;
    public static int maxHeight;
}
