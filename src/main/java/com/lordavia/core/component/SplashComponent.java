package com.lordavia.core.component;

/**
 * Marks the app's splash screen.
 */
public interface SplashComponent {
}
