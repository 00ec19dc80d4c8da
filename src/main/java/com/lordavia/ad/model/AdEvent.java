package com.lordavia.ad.model;

/**
 * An event handed to BaseAd.handleEvent; it carries nothing yet.
 */
public class AdEvent {
}
