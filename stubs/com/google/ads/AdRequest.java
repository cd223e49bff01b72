package com.google.ads;

/**
 * Stand-in for the AdMob ad request; it carries nothing.
 */
public class AdRequest {
}
