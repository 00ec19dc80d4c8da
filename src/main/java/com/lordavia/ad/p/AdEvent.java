package com.lordavia.ad.p;

/**
 * An event handed to BaseAd.handleEvent; it carries nothing yet.
 */
public class AdEvent {
}
